/*
 * Subclass of class_1792 that only passes its properties to the superclass constructor.
 */
package ZaldeTia.customumbrella.common.item;

import net.minecraft.class_1792;

public class CustomUmbrellaItem extends class_1792 {

    public CustomUmbrellaItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
