package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar) and the off hand. */
public final class class_1661 {

    public final class_1799[] main = new class_1799[36];
    public class_1799 offHand = class_1799.field_8037;
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    /** count: how many of the item the inventory holds. */
    public int method_18861(class_1792 item) {
        int count = offHand.method_31574(item) ? offHand.method_7947() : 0;
        for (class_1799 stack : main) {
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }

    public void copyFrom(class_1661 other) {
        System.arraycopy(other.main, 0, main, 0, main.length);
        offHand = other.offHand;
        selectedSlot = other.selectedSlot;
    }

    public void clear() {
        Arrays.fill(main, class_1799.field_8037);
        offHand = class_1799.field_8037;
    }
}
