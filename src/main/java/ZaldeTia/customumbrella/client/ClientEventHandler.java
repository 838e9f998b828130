package ZaldeTia.customumbrella.client;

import ZaldeTia.customumbrella.common.network.ModNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Per-client-tick driver. Sends the toggle-flight request to the server and
 * lets {@link ClientFlightController} run its tick.
 *
 * <p>Registered from {@link CustomUmbrellaModClient} via
 * {@code ClientTickEvents.END_CLIENT_TICK}.
 */
@Environment(EnvType.CLIENT)
public final class ClientEventHandler {

    /**
     * The toggle request is sent before ClientFlightController.tick(), and the flight tick runs
     * whether or not the toggle fired.
     */
    private ClientEventHandler() {}

    /** Runs at the end of every client tick; skipped without a player or while a screen is open. */
    public static void onClientTick(final class_310 mc) {
        // While a screen is open nothing below runs, so no toggle is read and no movement packets
        // are sent.
        if (mc.field_1724 == null || mc.field_1755 != null) return;

        // The toggle binding is consumed once per press and only counts while
        // Control is held down.
        boolean togglePressed = ClientKeyMappings.TOGGLE_FLIGHT.method_1436();
        // The binding is read before the Control test, so a press without Control is still used up
        // and does not fire on a later tick.
        if (togglePressed && class_437.method_25441()) {
            ClientPlayNetworking.send(ModNetworking.TOGGLE_CHANNEL, PacketByteBufs.create());
        }

        ClientFlightController.tick();
    }
}
