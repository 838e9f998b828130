/*
 * Registers a creative tab with id customumbrella:main when this class is first initialized. Its
 * icon and its single entry are both the umbrella item, and init exists only so that calling it
 * forces that initialization.
 */
package ZaldeTia.customumbrella.common.registry;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Groups all custom content into a unified creative tab. */
public final class ModItemGroups {

    /**
     * The icon supplier and entries callback are lambdas, so ModItems.CUSTOM_UMBRELLA is read only
     * when they run, not when this field is set.
     */
    public static final class_1761 MAIN_TAB = class_2378.method_10230(
            class_7923.field_44687,
            new class_2960("customumbrella", "main"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.customumbrella.main"))
                    .method_47320(() -> new class_1799(ModItems.CUSTOM_UMBRELLA))
                    .method_47317((parameters, output) -> output.method_45421(ModItems.CUSTOM_UMBRELLA))
                    .method_47324()
    );

    /**
     * Repeat calls do nothing more, because static initialization runs only once per class.
     */
    public static void init() {
        // Triggers class-loading and registration.
    }

    private ModItemGroups() {}
}
