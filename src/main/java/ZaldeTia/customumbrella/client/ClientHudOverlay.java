package ZaldeTia.customumbrella.client;

import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.registry.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * HUD indicator that mirrors the local player's flight state with a coloured
 * active / off marker while the umbrella is held in either hand.
 *
 * <p>Registered from {@link CustomUmbrellaModClient} via
 * {@code HudRenderCallback.EVENT}.
 */
@Environment(EnvType.CLIENT)
public final class ClientHudOverlay {

    private ClientHudOverlay() {}

    /**
     * Drawn at a fixed (10, 10) on every HUD render; partialTick is not used.
     */
    public static void render(final class_332 guiGraphics,
                              final float partialTick) {
        if (!ClientConfig.SHOW_FLIGHT_STATUS.get()) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;

        // Either hand counts here, independent of ServerConfig's ALLOW_MAIN_HAND and
        // ALLOW_OFF_HAND switches.
        boolean hasUmbrella = mc.field_1724.method_6047().method_31574(ModItems.CUSTOM_UMBRELLA)
                || mc.field_1724.method_6079().method_31574(ModItems.CUSTOM_UMBRELLA);
        if (!hasUmbrella) return;

        boolean flying = ClientFlightController.isFlying();
        // Both keys need entries in the language files, otherwise the raw key is drawn.
        class_2561 text = class_2561.method_43471(flying ? "hud.customumbrella.status_active" : "hud.customumbrella.status_off");
        int x = 10;
        int y = 10;
        int color = flying ? 0x55FF55 : 0xAAAAAA;

        guiGraphics.method_51439(mc.field_1772, text, x, y, color, true);
    }
}
