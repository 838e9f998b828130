package ZaldeTia.customumbrella.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Custom key bindings for umbrella flight. Movement defaults to the arrow
 * keys so it does not share keys with vanilla movement (WASD).
 *
 * <p>Registration happens in {@link #register()}, which is invoked from
 * {@link CustomUmbrellaModClient#onInitializeClient()}.
 */
@Environment(EnvType.CLIENT)
public final class ClientKeyMappings {

    /**
     * Translation key shared by all seven bindings, so they are listed together in the controls
     * screen.
     */
    private static final String CATEGORY = "key.categories.customumbrella";

    // Default GLFW key codes:
    //  70 = KEY_F
    // 265 = KEY_UP
    // 264 = KEY_DOWN
    // 263 = KEY_LEFT
    // 262 = KEY_RIGHT
    //  85 = KEY_U   (ascend)
    //  80 = KEY_P   (descend)
    public static final class_304 TOGGLE_FLIGHT = new class_304(
        "key.customumbrella.toggle_flight", class_3675.class_307.field_1668, 70, CATEGORY);

    /**
     * Movement bindings are polled every flying tick by ClientFlightController.tick(). F alone
     * never toggles, because ClientEventHandler also requires Control.
     */
    public static final class_304 FORWARD = new class_304(
        "key.customumbrella.forward", class_3675.class_307.field_1668, 265, CATEGORY);

    public static final class_304 BACKWARD = new class_304(
        "key.customumbrella.backward", class_3675.class_307.field_1668, 264, CATEGORY);

    public static final class_304 LEFT = new class_304(
        "key.customumbrella.left", class_3675.class_307.field_1668, 263, CATEGORY);

    public static final class_304 RIGHT = new class_304(
        "key.customumbrella.right", class_3675.class_307.field_1668, 262, CATEGORY);

    public static final class_304 ASCEND = new class_304(
        "key.customumbrella.ascend", class_3675.class_307.field_1668, 85, CATEGORY);

    public static final class_304 DESCEND = new class_304(
        "key.customumbrella.descend", class_3675.class_307.field_1668, 80, CATEGORY);

    /**
     * Registers all flight bindings with Fabric's {@code KeyBindingHelper}.
     * Invoked from {@link CustomUmbrellaModClient#onInitializeClient()}.
     */
    public static void register() {
        // Called once from onInitializeClient(), before the tick callback that polls these
        // bindings is registered.
        KeyBindingHelper.registerKeyBinding(TOGGLE_FLIGHT);
        KeyBindingHelper.registerKeyBinding(FORWARD);
        KeyBindingHelper.registerKeyBinding(BACKWARD);
        KeyBindingHelper.registerKeyBinding(LEFT);
        KeyBindingHelper.registerKeyBinding(RIGHT);
        KeyBindingHelper.registerKeyBinding(ASCEND);
        KeyBindingHelper.registerKeyBinding(DESCEND);
    }

    private ClientKeyMappings() {}
}
