package ZaldeTia.customumbrella.client.mixin;

import ZaldeTia.customumbrella.client.ClientFlightController;
import ZaldeTia.customumbrella.common.config.ClientConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Camera feedback for flight. Injecting at {@code @At("RETURN")} of
 * {@code getFov} scales the already computed field of view, so any other
 * modifiers applied before the return are kept.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    /**
     * Example: a returned FOV of 70 becomes 70 * 1.05 = 73.5.
     */
    private static final double FLYING_FOV_MULTIPLIER = 1.05;

    /**
     * Widens the returned FOV by 5% while the player is flying and camera
     * effects are enabled.
     */
    @Inject(
        method = "method_3196",
        at = @At("RETURN"),
        cancellable = true
    )
    private void customumbrella$widenFovWhileFlying(
        final class_4184 camera,
        final float partialTick,
        final boolean useFOVSetting,
        final CallbackInfoReturnable<Double> callbackInfo) {
        if (!ClientConfig.CAMERA_EFFECTS.get()) return;
        if (!ClientFlightController.isFlying()) return;

        // Scales only the value this call is about to return, so the factor does not build up
        // across frames. setReturnValue needs cancellable = true.
        callbackInfo.setReturnValue(callbackInfo.getReturnValue() * FLYING_FOV_MULTIPLIER);
    }
}
