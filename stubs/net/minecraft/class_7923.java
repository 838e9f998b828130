package net.minecraft;

/** Stand-in for Minecraft's Registries (class_7923), with the registries the mod writes to. */
public final class class_7923 {

    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item");
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event");
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = new class_2378<>("item_group");

    private class_7923() {}
}
