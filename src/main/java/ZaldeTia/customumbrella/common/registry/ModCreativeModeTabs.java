/*
 * Declares a deferred register for creative mode tabs holding one tab, "main", titled from a
 * translation key. The tab lists only the custom umbrella, with a fresh umbrella stack as its
 * icon.
 */
package ZaldeTia.customumbrella.common.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Creative-mode-tab registration: a single tab showing the custom umbrella.
 */
public final class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.f_279569_, "customumbrella");

    public static final RegistryObject<CreativeModeTab> MAIN_TAB = CREATIVE_MODE_TABS.register("main",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.customumbrella.main"))
            .m_257737_(() -> new ItemStack(ModItems.CUSTOM_UMBRELLA.get()))
            .m_257501_((parameters, output) -> output.m_246326_(ModItems.CUSTOM_UMBRELLA.get()))
            .m_257652_()
    );

    private ModCreativeModeTabs() {
    }
}
