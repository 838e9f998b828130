package ZaldeTia.customumbrella.common.event;

import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightRules;
import ZaldeTia.customumbrella.common.network.ModNetworking;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Registers the server-side hooks that keep umbrella flight state in step with sessions, deaths,
 * respawns, world changes and ticks.
 */
public final class CommonEventHandler {

    private CommonEventHandler() {
    }

    public static void register() {
        // Every session starts from a clean flight state.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                UmbrellaFlightManager.clearState(handler.method_32311().method_5667()));

        // Calls disable rather than clearState so the stored mayfly flag is written back to the
        // player before the entries are dropped.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            UmbrellaFlightManager.disable(player);
            ModNetworking.clearRateLimitState(player.method_5667());
        });

        // Interrupt umbrella flight on death and notify the client, which is still connected.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only server players carry flight state, so other entities return at once.
            if (!(entity instanceof class_3222 serverPlayer)) return;

            UUID uuid = serverPlayer.method_5667();
            // Nothing to undo or sync when flight was not active.
            if (!UmbrellaFlightManager.isFlying(uuid)) return;

            UmbrellaFlightManager.disable(serverPlayer);
            ModNetworking.sendStateSync(serverPlayer, false);
        });

        // Interrupt umbrella flight on respawn. Flight state is keyed by UUID, which the
        // new player instance keeps, so it would otherwise persist.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            UUID uuid = newPlayer.method_5667();
            if (!UmbrellaFlightManager.isFlying(uuid)) return;

            UmbrellaFlightManager.disable(newPlayer);
            ModNetworking.sendStateSync(newPlayer, false);
        });

        // Changing worlds moves the player server-side, invalidating the expected flight path.
        // Re-validate rules and re-anchor the dead-reckoning position.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            UUID uuid = player.method_5667();
            if (!UmbrellaFlightManager.isFlying(uuid)) return;

            // The destination may be a dimension where flight is not allowed, so the rules are
            // checked again before re-anchoring.
            if (!UmbrellaFlightRules.canFly(player)) {
                UmbrellaFlightManager.disable(player);
                ModNetworking.sendStateSync(player, false);
                return;
            }

            UmbrellaFlightManager.resetExpectedPosition(uuid, player.method_19538());
        });

        // Server-authoritative movement tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Rules are checked again every tick, so dropping the umbrella or entering a
            // conflicting mode ends flight within one tick.
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();
                if (!UmbrellaFlightManager.isFlying(uuid)) continue;

                if (!UmbrellaFlightRules.canFly(player)) {
                    UmbrellaFlightManager.disable(player);
                    ModNetworking.sendStateSync(player, false);
                    continue;
                }

                // Reached only for players who are flying and still eligible.
                UmbrellaFlightManager.applyMovementTick(player);
            }
        });

        // SERVER_STOPPING fires before players are disconnected and saved, so flight is disabled
        // first to write the stored mayfly flag back; then all state is cleared for a clean restart.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            server.method_3760().method_14571().forEach(UmbrellaFlightManager::disable);
            UmbrellaFlightManager.clearAll();
        });
    }
}
