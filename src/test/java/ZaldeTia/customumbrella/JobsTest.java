/*
 * Plays each of the mod's jobs end to end through TestGame: typed commands drive keys, ticks and
 * world changes, and the asserts read server state, client state or printed output. Every test
 * starts after TestGame.reset, so configs, keys and the player are back at their defaults, and a
 * test can set a ConfigValue without undoing it. Server and client run in one process, so one run
 * call can show both sides of a toggle.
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
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.customumbrella.client.ClientFlightController;
import ZaldeTia.customumbrella.client.ClientKeyMappings;
import ZaldeTia.customumbrella.common.config.ClientConfig;
import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.network.ModNetworking;
import ZaldeTia.customumbrella.common.registry.ModItems;

import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5272;
import net.minecraft.class_7923;

/** One test a job, played through the stand-in game. */
class JobsTest {

    @BeforeEach
    void reset() throws Exception {
        // reset boots the game only on its first call, so the next two tests check what that first
        // boot registered and wrote.
        TestGame.reset();
    }

    @Test
    void modStartRegistersItemSoundsTabAndWritesTheServerConfig() throws Exception {
        // The umbrella must be found in the item registry under customumbrella:custom_umbrella and
        // be the same instance that ModItems holds.
        assertSame(ModItems.CUSTOM_UMBRELLA, class_7923.field_41178.method_10223(new class_2960("customumbrella", "custom_umbrella")));
        assertEquals(1, ModItems.CUSTOM_UMBRELLA.method_7882());
        for (String sound : List.of("umbrella_open", "umbrella_close", "umbrella_wind")) {
            assertNotNull(class_7923.field_41172.method_10223(new class_2960("customumbrella", sound)), sound);
        }
        // The tab command prints the creative tab's id, title, icon and entries; trim drops the
        // line break at the end of the print.
        assertEquals("creative tab customumbrella:main \"Custom Umbrella\", icon customumbrella:custom_umbrella,"
                + " entries [customumbrella:custom_umbrella]", run("tab").trim());
        // Twelve keys means the load at start wrote every server setting into the file that reset
        // deleted before booting.
        assertEquals(12, properties("customumbrella-server.properties").size());
    }

    @Test
    void clientStartRegistersBindingsStateSyncAndPredicate() throws Exception {
        // The client start writes its own file with four keys, apart from the server's twelve.
        assertEquals(4, properties("customumbrella-client.properties").size());
        // Holding up, down, left, right, u and p and pressing f must reach the six movement
        // bindings and the toggle binding, which shows the client start registered them on those
        // keys.
        run("hold up", "hold down", "hold left", "hold right", "hold u", "hold p", "press f");
        for (class_304 binding : List.of(ClientKeyMappings.FORWARD, ClientKeyMappings.BACKWARD, ClientKeyMappings.LEFT,
                ClientKeyMappings.RIGHT, ClientKeyMappings.ASCEND, ClientKeyMappings.DESCEND)) {
            assertTrue(binding.method_1434(), binding.toString());
        }
        assertTrue(ClientKeyMappings.TOGGLE_FLIGHT.method_1436());
        // This ClientPlayNetworking keeps an existing receiver and answers false, so false proves
        // the client start already registered one on the state sync channel; the empty lambda is
        // never installed.
        assertFalse(ClientPlayNetworking.registerGlobalReceiver(ModNetworking.STATE_SYNC_CHANNEL, (c, h, b, s) -> { }));
        assertNotNull(class_5272.get(ModItems.CUSTOM_UMBRELLA, new class_2960("customumbrella", "flying")));
    }

    @Test
    void serverConfigIsClampedParsedAndWrittenBack() throws Exception {
        // Each line tries one kind of bad input: 10 is above the flight speed range, 0 is below
        // the vertical speed range, fast is not a number, 1.5 is above the deceleration range, and
        // yes is not true.
        Files.writeString(config("customumbrella-server.properties"),
                "flightSpeed=10\nverticalSpeed=0\nacceleration=fast\ndeceleration=1.5\nenabled=yes\n");
        ServerConfig.load();
        // 10 is clamped down to 5.0 and 0 up to 0.05; the unreadable fast gives 0.15 and 1.5 is
        // clamped to 1.0.
        assertEquals(5.0, ServerConfig.FLIGHT_SPEED.get());
        assertEquals(0.05, ServerConfig.VERTICAL_SPEED.get());
        assertEquals(0.15, ServerConfig.ACCELERATION.get());
        assertEquals(1.0, ServerConfig.DECELERATION.get());
        assertFalse(ServerConfig.ENABLED.get());
        // load writes back what it settled on, so the file holds 5.0 rather than the typed 10, and
        // the keys the file lacked are added to make twelve.
        Properties written = properties("customumbrella-server.properties");
        assertEquals(12, written.size());
        assertEquals("5.0", written.getProperty("flightSpeed"));
    }

    @Test
    void clientConfigIsReadAndWrittenBack() throws Exception {
        // The two keys left out of the file must keep their true value, and yes again counts as
        // false.
        Files.writeString(config("customumbrella-client.properties"), "playSounds=false\nshowFlightStatus=yes\n");
        ClientConfig.load();
        assertFalse(ClientConfig.PLAY_SOUNDS.get());
        assertFalse(ClientConfig.SHOW_FLIGHT_STATUS.get());
        assertTrue(ClientConfig.SHOW_FLIGHT_PARTICLES.get());
        assertTrue(ClientConfig.CAMERA_EFFECTS.get());
        Properties written = properties("customumbrella-client.properties");
        assertEquals(4, written.size());
        // The file gets false, the value load used, and not the yes that was read.
        assertEquals("false", written.getProperty("showFlightStatus"));
    }

    @Test
    void ctrlFTogglesFlightAndFAloneDoesNothing() throws Exception {
        // F without Ctrl sends no toggle, even with the umbrella in the main hand.
        run("give main", "press f", "tick 2");
        assertFalse(flyingOnServer());
        fly();
        // Flight sets both method_5740 and the field_7478 ability flag; turning flight off must
        // clear both.
        assertTrue(player().method_5740());
        assertTrue(player().method_31549().field_7478);
        // A second Ctrl+F while flying turns flight off on the server and, through the state sync,
        // on the client.
        run("press ctrl+f", "tick 2");
        assertFalse(flyingOnServer());
        assertFalse(ClientFlightController.isFlying());
        assertFalse(player().method_5740());
        assertFalse(player().method_31549().field_7478);
    }

    @Test
    void toggleIsRefusedWithoutTheUmbrellaInHand() throws Exception {
        // First the hands are empty, then the umbrella is only in the inventory; since a hand is
        // required unless configured otherwise, both toggles are refused.
        run("press ctrl+f", "tick 2", "give inventory", "press ctrl+f", "tick 2");
        assertFalse(flyingOnServer());
        assertFalse(player().method_5740());
    }

    @Test
    void heldArrowKeysSteerTheServerVelocity() throws Exception {
        fly();
        // Up is forward, and at yaw 0 forward is +z, so x stays 0. With speed 0.6 each tick closes
        // 15% of the gap to 0.6: 0.09, then 0.1665, then 0.231525, which is 0.6 * (1 - 0.85^3).
        run("hold up", "tick 3");
        class_243 velocity = player().method_18798();
        assertEquals(0.0, velocity.field_1352, 1e-9);
        assertEquals(0.6 * (1 - Math.pow(0.85, 3)), velocity.field_1350, 1e-9);
        assertTrue(player().method_23321() > 0.2);
        // The client applies the velocity the server pushed at the end of the tick before.
        assertEquals(0.6 * (1 - Math.pow(0.85, 2)), class_310.method_1551().field_1724.method_18798().field_1350, 1e-9);
        // Once up is released the axis decays toward zero, here by 20% in one tick, so the new
        // value is 0.8 times the old one.
        run("release up", "tick");
        assertEquals(velocity.field_1350 * 0.8, player().method_18798().field_1350, 1e-9);
    }

    @Test
    void implausibleJumpIsSnappedBackButSmallOneIsNot() throws Exception {
        fly();
        // A 2-block teleport is accepted; the 14-block one from 66 to 80 within one tick is
        // snapped back to 66.
        run("tp 0 66 0", "tick");
        assertEquals(66.0, player().method_23318(), 1e-9);
        run("tp 0 80 0", "tick");
        assertEquals(66.0, player().method_23318(), 1e-9);
    }

    @Test
    void fallDistanceStaysZeroWhileFlyingAndIsClearedWhenFlightEnds() throws Exception {
        run("tp 0 74 0");
        fly();
        // Holding p descends; six ticks take the player from 74 to below 73.5 while field_6017
        // stays at zero.
        run("hold p", "tick 6");
        assertTrue(player().method_23318() < 73.5);
        assertEquals(0.0F, player().field_6017);
        // Taking the umbrella ends flight on the next tick, and field_6017 is still zero after it
        // ends.
        run("take", "tick");
        assertFalse(flyingOnServer());
        assertEquals(0.0F, player().field_6017);
    }

    @Test
    void deathEndsFlightAndTellsTheClient() throws Exception {
        fly();
        // The close sound in the output shows that the server told the client, whose sync handler
        // played it.
        String printed = run("die", "tick");
        assertFalse(flyingOnServer());
        assertFalse(ClientFlightController.isFlying());
        assertTrue(printed.contains("sound customumbrella:umbrella_close"), printed);
    }

    @Test
    void stateSyncPlaysSoundsAndFlightDrivesWindAndParticles() throws Exception {
        // The open sound plays on the client when the state sync arrives.
        assertTrue(fly().contains("sound customumbrella:umbrella_open"));
        String printed = run("tick 30");
        // Over 30 flying ticks the wind sound plays once and cloud particles appear seven times;
        // with both client settings off, the next 30 ticks print neither.
        assertEquals(1, TestGame.count(printed, "sound customumbrella:umbrella_wind"), printed);
        assertEquals(7, TestGame.count(printed, "particle minecraft:cloud"), printed);
        ClientConfig.PLAY_SOUNDS.set(false);
        ClientConfig.SHOW_FLIGHT_PARTICLES.set(false);
        printed = run("tick 30");
        assertFalse(printed.contains("sound") || printed.contains("particle"), printed);
    }

    @Test
    void hudShowsTheStatusWhileTheUmbrellaIsInAHand() throws Exception {
        assertTrue(run("tick").contains("HUD: nothing drawn"));
        // The status shows at (10, 10) with the umbrella in either hand: grey #AAAAAA while off
        // and green #55FF55 while flying.
        assertTrue(run("give off", "tick").contains("HUD: \"Umbrella: off\" at (10, 10), colour #AAAAAA"));
        assertTrue(fly().contains("HUD: \"Umbrella: flying\" at (10, 10), colour #55FF55"));
        // A hidden HUD and an open screen are switched on together, so this checks only that both
        // at once draw nothing; both are switched back before the config check.
        assertTrue(run("hudhidden on", "screen on", "tick").contains("HUD: nothing drawn"));
        run("hudhidden off", "screen off");
        // With SHOW_FLIGHT_STATUS off nothing is drawn, even while flying with the umbrella held.
        ClientConfig.SHOW_FLIGHT_STATUS.set(false);
        assertTrue(run("tick").contains("HUD: nothing drawn"));
    }

    @Test
    void flyingPredicateSwitchesTheModelForTheLocalPlayerOnly() throws Exception {
        // Before flight the flying value is 0.0 and the closed model is used; during flight the
        // local player's umbrella gives 1.0 and the open model, while another player's still gives
        // 0.0, so the value follows only this client's own flight.
        assertTrue(run("give main", "tick", "predicate").contains("held by you: 0.0, model customumbrella:item/custom_umbrella;"));
        fly();
        assertTrue(run("predicate").contains("held by you: 1.0, model customumbrella:item/custom_umbrella_open;"
                + " held by another player: 0.0, model customumbrella:item/custom_umbrella"));
    }

    @Test
    void fovWidensByFivePercentWhileFlying() throws Exception {
        // 70 is the base; flying multiplies it by 1.05 to 73.50, and turning CAMERA_EFFECTS off
        // gives 70.00 again although flight is still on.
        assertEquals("FOV 70.00", run("fov").trim());
        fly();
        assertEquals("FOV 73.50", run("fov").trim());
        ClientConfig.CAMERA_EFFECTS.set(false);
        assertEquals("FOV 70.00", run("fov").trim());
    }
}
