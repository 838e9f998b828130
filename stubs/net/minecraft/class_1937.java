package net.minecraft;

/** Stand-in for Minecraft's World (class_1937): a dimension, known by its registry key. */
public class class_1937 {

    public static final class_5321<class_1937> field_25179 = class_5321.of(new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.of(new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.of(new class_2960("the_end"));

    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }
}
