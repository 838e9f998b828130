package ZaldeTia.customumbrella.client;

import ZaldeTia.customumbrella.CustomUmbrellaMod;
import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.network.ModNetworking;
import ZaldeTia.customumbrella.common.registry.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5272;

/**
 * Client entrypoint. Loads the client config, registers key bindings, the
 * flight-state receiver, the tick and HUD callbacks and the umbrella's
 * "flying" item model predicate.
 *
 * <p>The state-sync receiver hands the update to the main client thread via
 * {@code client.execute} so all flight-state writes (and their particle /
 * sound side-effects) stay on that thread.
 */
@Environment(EnvType.CLIENT)
public final class CustomUmbrellaModClient implements ClientModInitializer {

    /**
     * Order matters: the config is loaded before any callback reads it, and bindings are
     * registered before the tick callback that polls them.
     */
    @Override
    public void onInitializeClient() {
        // Load client config (HUD, particles, sounds toggles) first.
        ClientConfig.load();

        // Key bindings.
        ClientKeyMappings.register();

        // Server-to-client flight state, applied on the main client thread.
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.STATE_SYNC_CHANNEL,
            (client, handler, buf, responseSender) -> {
                // The boolean is read and captured here, so the queued task only uses the copied
                // value and never the buffer after the receiver returns.
                boolean nowFlying = buf.readBoolean();
                // Flag writes, open/close sounds and the tick counter reset all happen on the main
                // client thread.
                client.execute(() -> ClientFlightController.onStateSync(nowFlying));
            });

        // Per-client-tick driver — sends key state to the server, ticks
        // wind sound and particles.
        ClientTickEvents.END_CLIENT_TICK.register(ClientEventHandler::onClientTick);

        // HUD overlay (flight status indicator in the top-left of the screen).
        HudRenderCallback.EVENT.register(ClientHudOverlay::render);

        // Model predicate "customumbrella:flying": 1.0F while the local player
        // is the holder and is flying, otherwise 0.0F.
        class_5272.method_27879(
            ModItems.CUSTOM_UMBRELLA,
            new class_2960("customumbrella", "flying"),
            (stack, level, entity, seed) ->
                entity != null && entity == class_310.method_1551().field_1724 && ClientFlightController.isFlying() ? 1.0F : 0.0F);

        CustomUmbrellaMod.LOGGER.info("Custom Umbrella client setup complete.");
    }
}
