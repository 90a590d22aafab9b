/*
 * Drives the mod as a running server would and checks its effects from outside: tick rate, clock
 * step, weather, sleeping flags and action-bar text. The container and mod are shared by all
 * tests, while each test gets a new MinecraftServer and overworld and starts from an empty config
 * file. Each server tick posts ServerTickEvent.Pre before the overworld moves the clock and sleep
 * counters, so what the mod decides on a tick rests on the state the previous tick left.
 */
package dev.velverex.timescaledsleep;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dev.sysalor.timescaled_sleep.branding.BrandedConfig;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod as the game loads it: once per JVM, since it listens on the global bus. */
class TimeScaledSleepTest {
    @TempDir
    static Path configFolder;
    static ModContainer container;

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerTickRateManager manager = server.tickRateManager();

    @BeforeAll
    static void loadMod() {
        container = new ModContainer(TimeScaledSleep.ID, configFolder);
        new TimeScaledSleep(container);
    }

    /** Writes the config file and has it read again, as the game does after an edit. */
    static void configure(String toml) throws IOException {
        Files.writeString(configFolder.resolve("timescaled-sleep.toml"), toml);
        // Index 0 is the config the mod registered first; load reads the file again into the
        // spec's values.
        container.getConfigs().get(0).load();
    }

    @BeforeEach
    void defaults() throws IOException {
        // An empty file makes every value fall back to its default, undoing what an earlier test
        // wrote.
        configure("");
    }

    ServerPlayer join(boolean inBed) {
        ServerPlayer player = new ServerPlayer();
        if (inBed) {
            player.goToBed();
        }
        level.players().add(player);
        return player;
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            server.tick();
        }
    }

    /** One sleeper from time 13000: once 100 ticks in bed, the night is accelerated. */
    ServerPlayer sleepUntilAccelerated() {
        level.setDayTime(13_000L);
        ServerPlayer sleeper = join(true);
        // After 100 ticks the counter is 100, but the mod last looked during tick 100's Pre event,
        // when it was still 99; the next tick's Pre sees 100 and speeds up.
        tick(100);
        assertEquals(20.0F, manager.tickrate());
        server.tick();
        // 100 is 20 TPS times the default speed-up of 5, the 5.0x shown in the status test.
        assertEquals(100.0F, manager.tickrate());
        return sleeper;
    }

    @Test
    void settingsComeFromTheConfigFile() throws IOException {
        configure("[clock]\nday_length_minutes = 5.0\n");
        server.tick();
        // 2.0 per tick at 20 TPS spreads the 12000-tick day over 5 × 60 × 20 = 6000 server ticks.
        assertEquals(2.0F, level.getDayTimePerTick(), 1e-6F);
    }

    @Test
    void dayAndNightLengthsSetTheClockFromTheLiveTickRate() {
        server.tick();
        // At 40 TPS a night step of 0.5 is 20 clock ticks per second, the night speed the
        // deep-sleep test also uses.
        assertEquals(0.2F, level.getDayTimePerTick(), 1e-6F);
        manager.setTickRate(40.0F);
        level.setDayTime(13_000L);
        server.tick();
        assertEquals(0.5F, level.getDayTimePerTick(), 1e-6F);
    }

    @Test
    void daylightCycleIsTurnedBackOn() {
        level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        server.tick();
        assertTrue(level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT));
    }

    @Test
    void deepSleepRunsTickRateAndClockFaster() {
        sleepUntilAccelerated();
        assertTrue(SleepController.shouldPreventVanillaSkip(level));
        // Night is 20 ticks/s at 20 TPS; 25 times that at 100 TPS is 5 per tick.
        assertEquals(5.0F, level.getDayTimePerTick(), 1e-6F);
    }

    @Test
    void dawnWakesSleepersClearsWeatherAndRestoresTickRate() {
        ServerPlayer sleeper = sleepUntilAccelerated();
        level.setWeather(true, true);
        // 23449 is the first wake time after 13000 by the ClockRatesTest cases, so this one tick
        // reaches dawn.
        level.setDayTime(23_449L);
        server.tick();
        assertFalse(sleeper.isSleeping());
        assertFalse(level.isRaining() || level.isThundering());
        assertEquals(20.0F, manager.tickrate());
    }

    @Test
    void gettingUpOrTurningAccelerationOffCancels() throws IOException {
        ServerPlayer sleeper = sleepUntilAccelerated();
        // Rain set before getting up has to survive: leaving bed cancels acceleration without
        // clearing the weather.
        level.setWeather(true, false);
        sleeper.stopSleepInBed(false, false);
        server.tick();
        assertEquals(20.0F, manager.tickrate());
        assertTrue(level.isRaining());

        sleeper.goToBed();
        // stopSleepInBed reset the sleep counter, so 101 ticks are needed again before
        // acceleration resumes.
        tick(101);
        configure("[sleep]\naccelerated_sleep = false\n");
        server.tick();
        assertEquals(20.0F, manager.tickrate());
        assertFalse(SleepController.shouldPreventVanillaSkip(level));
    }

    @Test
    void sleepersSeeTheStatusUnlessItIsOff() throws IOException {
        configure("[sleep]\nshow_status = false\n");
        ServerPlayer sleeper = sleepUntilAccelerated();
        assertNull(sleeper.actionBar());
        configure("");
        // The day time here is 13105, 100 ticks at 1.0 from 13000 plus the accelerating tick at
        // 5.0; the status is built in the Pre event, before this tick moves the clock.
        server.tick();
        // 23449 - 13105 ticks at 500 ticks/s is 20.7 s.
        assertEquals("Sleeping: 21 s until dawn, simulation 5.0x", sleeper.actionBar().getString());
    }

    @Test
    void stoppingRestoresTickRateAndDayTimePerTick() {
        // A step set before sleeping is what stopping has to put back, not the level's starting
        // 1.0.
        level.setDayTimePerTick(0.75F);
        sleepUntilAccelerated();
        server.stop();
        assertEquals(20.0F, manager.tickrate());
        assertEquals(0.75F, level.getDayTimePerTick());
    }

    @Test
    void configScreensShowTheLogo() {
        new BrandedConfig(container);
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
            .createScreen(container, new Screen());
        Screen section = ((ConfigurationScreen) screen).openSection(ModConfig.Type.COMMON);
        List<List<String>> drawn = new ArrayList<>();
        // A plain Screen is the control: the logo has to appear only on the mod's two config
        // screens.
        for (Screen shown : List.of(screen, section, new Screen())) {
            GuiGraphics graphics = new GuiGraphics();
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(shown, graphics));
            drawn.add(graphics.drawn());
        }
        String logo = "timescaled_sleep:textures/gui/logo.png at (5, 3) 24x24";
        assertEquals(List.of(List.of(logo), List.of(logo), List.of()), drawn);
    }

    @Test
    void spectatorsAreLeftOutAndThePercentageRoundsUp() {
        GameRules.IntegerValue percentage = level.getGameRules().getRule(GameRules.RULE_PLAYERS_SLEEPING_PERCENTAGE);
        // At 50%, ceil(0.5 × 3) = 2 sleepers are needed with three counted players, so one is not
        // enough; once the watcher is a spectator, ceil(0.5 × 2) = 1 is.
        percentage.set(50, server);
        ServerPlayer sleeper = join(true);
        join(false);
        ServerPlayer watcher = join(false);
        tick(101);
        assertEquals(20.0F, manager.tickrate());
        watcher.setSpectator(true);
        server.tick();
        assertEquals(100.0F, manager.tickrate());
        // At 0% no sleeper would be needed by that count, yet the rate drops once the only sleeper
        // leaves, so someone still has to be in bed.
        percentage.set(0, server);
        sleeper.stopSleepInBed(false, false);
        server.tick();
        assertEquals(20.0F, manager.tickrate());
    }

    @Test
    void frozenSprintingOrNoDaylightBlocksAcceleration() {
        sleepUntilAccelerated();
        manager.setFrozen(true);
        server.tick();
        assertEquals(20.0F, manager.tickrate());
        manager.setFrozen(false);
        manager.setSprinting(true);
        server.tick();
        assertEquals(20.0F, manager.tickrate());
        manager.setSprinting(false);
        level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        server.tick();
        assertEquals(20.0F, manager.tickrate());
    }

    @Test
    void tickRatesChangedElsewhereAreKept() {
        ServerPlayer sleeper = sleepUntilAccelerated();
        // A rate changed during acceleration becomes the new base, 40 × 5 = 200, and when sleep
        // ends the most recently set 33 is kept instead of the earlier 20.
        manager.setTickRate(40.0F);
        server.tick();
        assertEquals(200.0F, manager.tickrate());
        manager.setTickRate(33.0F);
        sleeper.stopSleepInBed(false, false);
        server.tick();
        assertEquals(33.0F, manager.tickrate());
    }
}
