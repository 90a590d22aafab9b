// Plays the game's and the loader's part for the mod, see README. Arguments: players, sleepers,
// starting day time, and whether it rains.
package example;

import java.nio.file.Path;

import dev.sysalor.timescaled_sleep.branding.BrandedConfig;
import dev.velverex.timescaledsleep.TimeScaledSleep;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class SleepThroughNight {
    public static void main(String[] args) {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        // TimeScaledSleep is built before BrandedConfig on the same container, as the loader would
        // do; config files live in a folder named config under the working directory, and a
        // missing one is written with defaults.
        ModContainer container = new ModContainer(TimeScaledSleep.ID, Path.of("config"));
        new TimeScaledSleep(container);
        new BrandedConfig(container);

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        level.setDayTime(Long.parseLong(args[2]));
        level.setWeather(Boolean.parseBoolean(args[3]), false);
        // The counts are parsed again on every loop test; players whose index is below the sleeper
        // count go to bed, so a sleeper count above the player count puts everyone in bed.
        for (int i = 0; i < Integer.parseInt(args[0]); i++) {
            ServerPlayer player = new ServerPlayer();
            if (i < Integer.parseInt(args[1])) {
                player.goToBed();
            }
            level.players().add(player);
        }

        Component shown = null;
        int tick = 0;
        // Stops once nobody is in bed or after 100000 ticks, so a run in which sleepers are never
        // woken still ends; with no players the loop does not start.
        while (tick < 100_000 && level.players().stream().anyMatch(ServerPlayer::isSleeping)) {
            server.tick();
            tick++;
            // Only the first player's action bar is watched, compared by reference: it starts
            // null, so nothing prints before the first message, and each new Component prints even
            // if its text repeats.
            Component actionBar = level.players().get(0).actionBar();
            if (actionBar != shown) {
                shown = actionBar;
                System.out.println("tick " + tick + " action bar: " + actionBar.getString());
            }
            if (tick % 250 == 0) {
                printState("tick " + tick, server, level);
            }
        }
        boolean asleep = level.players().stream().anyMatch(ServerPlayer::isSleeping);
        printState("tick " + tick + (asleep ? ", still in bed" : ", sleepers woken"), server, level);
        System.out.println("raining: " + level.isRaining());
        // Printing after stop shows what the mod put back on ServerStoppingEvent.
        server.stop();
        printState("server stopped", server, level);

        // orElseThrow fails if no IConfigScreenFactory was registered on the container;
        // openSection below likewise throws without a COMMON config.
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
            .createScreen(container, new Screen());
        Screen section = ((ConfigurationScreen) screen).openSection(ModConfig.Type.COMMON);
        for (Screen open : new Screen[] {screen, section}) {
            GuiGraphics graphics = new GuiGraphics();
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(open, graphics));
            System.out.println(open.getClass().getSimpleName() + " drew " + graphics.drawn());
        }
    }

    private static void printState(String when, MinecraftServer server, ServerLevel level) {
        System.out.printf("%s: day time %d, tick rate %.1f, day time per tick %.3f%n",
            when, level.getDayTime(), server.tickRateManager().tickrate(), level.getDayTimePerTick());
    }
}
