/*
 * Main mod entry point. It registers the COMMON config spec from Settings under its own file name.
 * It then adds SleepController's tick and server-stopping handlers to the game event bus. The
 * other classes log through the shared logger.
 */
package dev.velverex.timescaledsleep;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(TimeScaledSleep.ID)
public final class TimeScaledSleep {
    public static final String ID = "timescaled_sleep";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TimeScaledSleep(ModContainer container) {
        // Settings.SPEC must already be built here, which its static initializer ensures before
        // the field is read.
        container.registerConfig(ModConfig.Type.COMMON, Settings.SPEC, "timescaled-sleep.toml");
        NeoForge.EVENT_BUS.addListener(SleepController::onServerTick);
        NeoForge.EVENT_BUS.addListener(SleepController::onServerStopping);
        LOGGER.info("Timescaled Sleep initialized");
    }
}
