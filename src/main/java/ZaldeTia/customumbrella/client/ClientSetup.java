/*
 * Runs client-only startup on the mod event bus. During client setup it queues registration of the
 * umbrella's "flying" item property. When overlays are being registered it adds the flight status
 * HUD. The property reads ClientFlightController's flying flag, so the umbrella's model can react
 * to whether the local player is flying.
 */
package ZaldeTia.customumbrella.client;

import ZaldeTia.customumbrella.CustomUmbrellaMod;
import ZaldeTia.customumbrella.common.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only initialization: GUI overlay registration and the item property for the
 * umbrella's flying visual state.
 */
@Mod.EventBusSubscriber(modid = "customumbrella", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main client thread, so the log line below can
        // print before the property actually exists.
        event.enqueueWork(ClientSetup::registerItemProperties);
        CustomUmbrellaMod.LOGGER.info("Custom Umbrella client setup complete.");
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Registering above all draws the flight status HUD after every other overlay, so it sits
        // on top.
        event.registerAboveAll("umbrella_flight_status", ClientHudOverlay.INSTANCE);
    }

    /**
     * A null entity, or any entity other than the local player, yields 0. So an umbrella held by
     * someone else or shown with no holder never shows the flying state, even while the local
     * player flies.
     */
    private static void registerItemProperties() {
        // "flying" property: 1 while the local player holds the umbrella and is flying, else 0.
        ItemProperties.register(
            ModItems.CUSTOM_UMBRELLA.get(),
            new ResourceLocation("customumbrella", "flying"),
            (stack, level, entity, seed) -> entity != null
                && entity == Minecraft.m_91087_().f_91074_
                && ClientFlightController.isFlying() ? 1.0F : 0.0F
        );
    }

    private ClientSetup() {
    }
}
