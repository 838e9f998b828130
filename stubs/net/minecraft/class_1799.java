package net.minecraft;

/** Stand-in for Minecraft's ItemStack (class_1799): an item and a count. */
public final class class_1799 {

    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    private class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return count > 0 && this.item == item;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    /** getCount */
    public int method_7947() {
        return count;
    }
}
