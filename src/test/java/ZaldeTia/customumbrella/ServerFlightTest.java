/*
 * Checks the server's side of flight through its packets and config: which movement and toggle
 * packets it takes, how ServerConfig values shape velocity and fall damage, what ending flight
 * restores, and how missing config files get filled. Packets go through ClientPlayNetworking.send,
 * which hands the bytes straight to the server's receiver, so a test can send what the mod's own
 * client would not.
 */
package ZaldeTia.customumbrella;

import static ZaldeTia.customumbrella.TestGame.config;
import static ZaldeTia.customumbrella.TestGame.fly;
import static ZaldeTia.customumbrella.TestGame.flyingOnServer;
import static ZaldeTia.customumbrella.TestGame.player;
import static ZaldeTia.customumbrella.TestGame.properties;
import static ZaldeTia.customumbrella.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.customumbrella.client.ClientFlightController;
import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.flight.UmbrellaFlightManager;
import ZaldeTia.customumbrella.common.network.FlightInputFlags;
import ZaldeTia.customumbrella.common.network.ModNetworking;

import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_243;

/** The server's rules behind toggling and steering, and the configs they read. */
class ServerFlightTest {

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    /** What a modified client could send on the movement channel. */
    private static void sendMovement(int flags) {
        // The flags go as a single byte, so only their low eight bits reach the server.
        ClientPlayNetworking.send(ModNetworking.MOVEMENT_CHANNEL, PacketByteBufs.create().writeByte(flags));
    }

    @Test
    void movementIsTakenOnlyWhileFlyingWithUnknownBitsMasked() throws Exception {
        UUID id = player().method_5667();
        run("give main");
        // Movement sent before flight starts is dropped, so the effective input stays 0.
        sendMovement(FlightInputFlags.FORWARD);
        run("tick");
        assertEquals(0, UmbrellaFlightManager.getEffectiveInput(id));
        fly();
        // 0xC1 carries FORWARD along with bits that no flag uses; only FORWARD survives.
        sendMovement(0xC1);
        run("tick");
        assertEquals(FlightInputFlags.FORWARD, UmbrellaFlightManager.getEffectiveInput(id));
    }

    @Test
    void inputOlderThan500MsCountsAsReleased() throws Exception {
        UUID id = UUID.randomUUID();
        // A random id that is not in the game works, since the input store is keyed by UUID alone.
        UmbrellaFlightManager.setLatestInput(id, FlightInputFlags.ASCEND);
        assertEquals(FlightInputFlags.ASCEND, UmbrellaFlightManager.getEffectiveInput(id));
        // 550 ms passes the 500 ms limit; clearState then removes the entry so it does not outlive
        // the test.
        Thread.sleep(550);
        assertEquals(0, UmbrellaFlightManager.getEffectiveInput(id));
        UmbrellaFlightManager.clearState(id);
    }

    @Test
    void configuredSpeedsAndRatesDriveTheVelocity() throws Exception {
        ServerConfig.FLIGHT_SPEED.set(0.3);
        ServerConfig.VERTICAL_SPEED.set(0.2);
        // At rate 1.0 one tick reaches the target, so the velocity equals the set speeds: 0.2 up
        // for u and 0.3 forward for up.
        ServerConfig.ACCELERATION.set(1.0);
        ServerConfig.DECELERATION.set(0.5);
        fly();
        run("hold up", "hold u", "tick");
        class_243 velocity = player().method_18798();
        assertEquals(0.2, velocity.field_1351, 1e-9);
        assertEquals(0.3, velocity.field_1350, 1e-9);
        // With deceleration 0.5 the released forward axis halves, from 0.3 to 0.15.
        run("release up", "release u", "tick");
        assertEquals(0.15, player().method_18798().field_1350, 1e-9);
    }

    @Test
    void disableRestoresTheAllowFlyingThePlayerHadBefore() throws Exception {
        // The flag is set before flight, so ending flight must restore true rather than clear it.
        player().method_31549().field_7478 = true;
        fly();
        run("press ctrl+f", "tick 2");
        assertFalse(flyingOnServer());
        assertTrue(player().method_31549().field_7478);
    }

    @Test
    void aSecondToggleWithin100MsIsDroppedAndAnOpenScreenTakesNone() throws Exception {
        // Ctrl+F pressed while a screen is open is not sent, and closing the screen does not
        // replay it.
        run("give main", "press ctrl+f", "screen on", "tick 2", "screen off", "tick");
        assertFalse(flyingOnServer());
        // Both presses happen before any tick, so they are under 100 ms apart; had both been taken
        // they would turn flight on and off again, so flying proves the second was dropped.
        run("hold ctrl", "press f", "press f", "tick 3", "release ctrl");
        assertTrue(flyingOnServer());
    }

    @Test
    void withoutFallProtectionFlightBuildsFallDistanceAndLandingHurts() throws Exception {
        // With protection off, 30 ticks of descent from 74 end on the ground, and the game prints
        // the landing damage.
        ServerConfig.FALL_DAMAGE_PROTECTION.set(false);
        run("tp 0 74 0");
        fly();
        assertTrue(run("hold p", "tick 30").contains("Steve takes"));
    }

    @Test
    void playSoundsOffSilencesOpenAndClose() throws Exception {
        ClientConfig.PLAY_SOUNDS.set(false);
        // The open and close sounds both play on the client; with PLAY_SOUNDS off, neither is
        // printed.
        String printed = fly() + run("press ctrl+f", "tick 2");
        assertFalse(ClientFlightController.isFlying());
        assertFalse(printed.contains("sound"), printed);
    }

    @Test
    void missingConfigFilesAreWrittenComplete() throws Exception {
        Files.delete(config("customumbrella-server.properties"));
        Files.delete(config("customumbrella-client.properties"));
        // Each load writes a full file with the defaults when none exists, such as 0.6 for
        // flightSpeed.
        ServerConfig.load();
        ClientConfig.load();
        assertEquals("0.6", properties("customumbrella-server.properties").getProperty("flightSpeed"));
        assertEquals(12, properties("customumbrella-server.properties").size());
        assertEquals(4, properties("customumbrella-client.properties").size());
    }
}
