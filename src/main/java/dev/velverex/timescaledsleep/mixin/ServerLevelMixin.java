/*
 * Replaces the sleeper-count call inside the level's tick: when SleepController asks to prevent
 * the skip, the answer is false and the count is not made at all; otherwise the game's own answer
 * stands.
 */
package dev.velverex.timescaledsleep.mixin;

import dev.velverex.timescaledsleep.SleepController;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.SleepStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps the game from skipping the night while SleepController accelerates it instead.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelMixin {
    @Redirect(
        method = "tick",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/server/players/SleepStatus;areEnoughSleeping(I)Z")
    )
    private boolean timescaledSleep$areEnoughSleeping(SleepStatus status, int percentage) {
        // Casting via Object reaches the ServerLevel this mixin is applied to.
        return !SleepController.shouldPreventVanillaSkip((ServerLevel) (Object) this)
            && status.areEnoughSleeping(percentage);
    }
}
