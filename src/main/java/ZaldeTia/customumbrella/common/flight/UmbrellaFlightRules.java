/*
 * Decides whether a server player may use umbrella flight by combining server config toggles with
 * checks on the player's life, activity, dimension and held or carried umbrella. canFly chains
 * these checks and returns false at the first one that fails. The flight manager calls it before
 * enabling flight, and the event handler re-checks it after world changes and on every server tick
 * for flying players.
 */
package ZaldeTia.customumbrella.common.flight;

import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.registry.ModItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public final class UmbrellaFlightRules {

    private UmbrellaFlightRules() {
    }

    public static boolean isHoldingUmbrella(class_3222 player) {
        class_1792 umbrella = ModItems.CUSTOM_UMBRELLA;
        if (!ServerConfig.REQUIRE_UMBRELLA_IN_HAND.get()) {
            // When holding is not required, a positive result from the inventory lookup for the
            // umbrella item is enough, wherever it sits.
            return player.method_31548().method_18861(umbrella) > 0;
        }
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        // Each hand counts only if its own toggle allows it, so with both toggles off and holding
        // required, this always returns false.
        boolean mainHandOk = ServerConfig.ALLOW_MAIN_HAND.get() && mainHand.method_31574(umbrella);
        boolean offHandOk = ServerConfig.ALLOW_OFF_HAND.get() && offHand.method_31574(umbrella);
        return mainHandOk || offHandOk;
    }

    public static boolean isDimensionAllowed(class_3222 player) {
        class_1937 level = player.method_37908();
        // Known vanilla dimensions: Nether and End have explicit toggles.
        // The Overworld is always allowed. Modded dimensions use the catch-all toggle.
        if (level.method_27983() == class_1937.field_25180) {
            return ServerConfig.ALLOW_FLIGHT_IN_NETHER.get();
        }
        if (level.method_27983() == class_1937.field_25181) {
            return ServerConfig.ALLOW_FLIGHT_IN_END.get();
        }
        if (level.method_27983() == class_1937.field_25179) {
            return true; // Overworld always allowed
        }
        // Modded dimension — use the catch-all toggle.
        return ServerConfig.ALLOW_FLIGHT_IN_MODDED_DIMENSIONS.get();
    }

    public static boolean conflictsWithOtherFlightSystem(class_3222 player) {
        return player.method_7325()     // spectator
                || player.method_6128()     // elytra
                || player.method_5765()   // riding an entity
                || player.method_6113();  // sleeping
    }

    /**
     * Because the tick handler re-runs this for flying players, dropping the umbrella or starting
     * to sleep or ride ends flight on the next tick.
     */
    public static boolean canFly(class_3222 player) {
        if (!ServerConfig.ENABLED.get()) return false;
        if (!player.method_5805()) return false; // must be alive
        if (conflictsWithOtherFlightSystem(player)) return false;
        if (!isDimensionAllowed(player)) return false;
        return isHoldingUmbrella(player);
    }
}
