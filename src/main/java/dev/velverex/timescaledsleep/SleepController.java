/*
 * Runs accelerated sleep on the overworld each server tick, with one State per server held in an
 * identity map. Each tick it first ends a sleep whose wake time has passed. It then checks whether
 * enough non-spectators are deep asleep: if so it starts or keeps a raised tick rate, and if not
 * it cancels a running sleep. Finally it resets the overworld clock rate from the configured
 * lengths. At server stop the state is removed and the tick rate and the captured clock rate are
 * restored.
 */
package dev.velverex.timescaledsleep;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class SleepController {
    /**
     * Keyed by server instance; an entry is created on the server's first tick and removed when it
     * stops.
     */
    private static final Map<MinecraftServer, State> STATES = new IdentityHashMap<>();
    private static final long STATUS_INTERVAL_MILLIS = 1_000L;
    /**
     * Tolerance for comparing float tick rates, so a rate read back from the manager still matches
     * the value that was set.
     */
    private static final float RATE_EPSILON = 0.001F;

    private SleepController() {
    }

    public static void onServerTick(ServerTickEvent.Pre event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = server.overworld();
        // capture runs once per server, so the clock rate it records is the overworld's rate at
        // that first tick.
        State state = STATES.computeIfAbsent(server, ignored -> State.capture(level));

        // Checked before the sleep decision, so reaching dawn wakes players on the same tick it
        // happens.
        if (state.sleeping && level.getDayTime() >= state.wakeAt) {
            finishSleep(server, level, state, true);
        }

        boolean canAdvanceTime = level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
        // A frozen or sprinting tick manager counts as not enough sleepers, so the rate is never
        // raised on top of those modes.
        boolean enoughPlayersSleeping = canAdvanceTime
            && !server.tickRateManager().isFrozen()
            && !server.tickRateManager().isSprinting()
            && enoughPlayersAreDeepSleeping(level);

        if (Settings.ACCELERATED_SLEEP.get() && enoughPlayersSleeping) {
            if (!state.sleeping) {
                startSleep(server, level, state);
            } else {
                maintainAcceleratedTickRate(server, state);
            }
            maybeShowStatus(level, state);
        } else if (state.sleeping) {
            finishSleep(server, level, state, false);
        }

        // Runs every tick whatever happened above, because the rate depends on both the current
        // day or night half and the tick rate, which sleep may just have changed.
        applyClockRate(server, level, state);
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        State state = STATES.remove(server);
        if (state == null) {
            return;
        }

        restoreTickRate(server, state);
        // Puts back the clock rate captured on the first tick, after restoreTickRate, which does
        // nothing unless a sleep is still running.
        server.overworld().setDayTimePerTick(state.originalDayTimePerTick);
    }

    public static boolean shouldPreventVanillaSkip(ServerLevel level) {
        return Settings.ACCELERATED_SLEEP.get()
            && level.dimension() == ServerLevel.OVERWORLD
            && level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
    }

    private static void startSleep(MinecraftServer server, ServerLevel level, State state) {
        ServerTickRateManager manager = server.tickRateManager();
        state.sleeping = true;
        // The baseline is read before any change. appliedTickRate starts equal to it, so
        // maintainAcceleratedTickRate does not treat it as an outside change on its first call.
        state.baselineTickRate = manager.tickrate();
        state.appliedTickRate = state.baselineTickRate;
        state.wakeAt = ClockRates.nextDawn(level.getDayTime());
        // Zero lets the first status message go out at once.
        state.nextStatusAtMillis = 0L;
        maintainAcceleratedTickRate(server, state);
        TimeScaledSleep.LOGGER.info(
            "Accelerated sleep started: wakeAt={}, celestial={}x, simulation={}x",
            state.wakeAt,
            Settings.SLEEP_TIME_MULTIPLIER.get(),
            effectiveSimulationMultiplier(state)
        );
    }

    private static void maintainAcceleratedTickRate(MinecraftServer server, State state) {
        ServerTickRateManager manager = server.tickRateManager();
        float current = manager.tickrate();
        if (!approximatelyEqual(current, state.appliedTickRate)) {
            // The tick rate was changed elsewhere while sleeping.
            // Treat its value as the new baseline instead of fighting it.
            state.baselineTickRate = current;
            TimeScaledSleep.LOGGER.info("Adopting externally changed base tick rate {} TPS", current);
        }

        // Example: baseline 20 TPS with multiplier 5 gives a target of 100 TPS.
        float target = ClockRates.acceleratedTickRate(
            state.baselineTickRate,
            Settings.SLEEP_TICK_MULTIPLIER.get()
        );
        // setTickRate is called only when the rate actually needs to change.
        if (!approximatelyEqual(current, target)) {
            manager.setTickRate(target);
        }
        state.appliedTickRate = target;
    }

    private static void finishSleep(
        MinecraftServer server,
        ServerLevel level,
        State state,
        boolean reachedWakeBoundary
    ) {
        // Only a natural finish wakes players and may clear the weather; a cancelled sleep leaves
        // both alone.
        if (reachedWakeBoundary) {
            wakeSleepingPlayers(level);
            if (Settings.CLEAR_WEATHER_AFTER_SLEEP.get()
                && level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)
                && (level.isRaining() || level.isThundering())) {
                level.resetWeatherCycle();
            }
        }

        // Must run before sleeping is cleared, since restoreTickRate returns early when sleeping
        // is false.
        restoreTickRate(server, state);
        state.sleeping = false;
        // Long.MAX_VALUE keeps the wake check at the start of each tick from firing while no sleep
        // is running.
        state.wakeAt = Long.MAX_VALUE;
        state.nextStatusAtMillis = 0L;
        TimeScaledSleep.LOGGER.info(
            reachedWakeBoundary ? "Accelerated sleep completed" : "Accelerated sleep cancelled"
        );
    }

    private static void restoreTickRate(MinecraftServer server, State state) {
        if (!state.sleeping) {
            return;
        }

        ServerTickRateManager manager = server.tickRateManager();
        // The baseline is restored only if the rate is still the one set here; an outside change
        // is left in place.
        if (approximatelyEqual(manager.tickrate(), state.appliedTickRate)) {
            manager.setTickRate(state.baselineTickRate);
        } else {
            TimeScaledSleep.LOGGER.warn(
                "Server tick rate changed externally during sleep; leaving {} TPS untouched",
                manager.tickrate()
            );
        }
    }

    private static void applyClockRate(MinecraftServer server, ServerLevel level, State state) {
        // Example: a 10-minute night gives 12000 / 600 = 20 ticks/s. Times 25 that is 500, and
        // divided by a sleeping 100 TPS it is 5 world ticks per server tick.
        double multiplier = state.sleeping ? Settings.SLEEP_TIME_MULTIPLIER.get() : 1.0D;
        float rate = ClockRates.dayTimePerTick(
            level.getDayTime(),
            server.tickRateManager().tickrate(),
            Settings.DAY_LENGTH_MINUTES.get(),
            Settings.NIGHT_LENGTH_MINUTES.get(),
            multiplier
        );
        level.setDayTimePerTick(rate);
    }

    private static boolean enoughPlayersAreDeepSleeping(ServerLevel level) {
        List<ServerPlayer> activePlayers = level.players().stream()
            .filter(player -> !player.isSpectator())
            .toList();
        if (activePlayers.isEmpty()) {
            return false;
        }

        long deepSleeping = activePlayers.stream().filter(Player::isSleepingLongEnough).count();
        int percentage = level.getGameRules().getInt(GameRules.RULE_PLAYERS_SLEEPING_PERCENTAGE);
        // Example: 3 active players at 50% need ceil(1.5) = 2. A percentage of 0 still needs 1
        // sleeper.
        int required = Math.max(1, (int) Math.ceil(activePlayers.size() * percentage / 100.0D));
        return deepSleeping >= required;
    }

    private static void wakeSleepingPlayers(ServerLevel level) {
        // Works on a snapshot of the player list rather than the live list while each sleeper is
        // woken.
        List.copyOf(level.players()).stream()
            .filter(LivingEntity::isSleeping)
            .forEach(player -> player.stopSleepInBed(false, false));
        // Refreshes the level's sleeping list after the players are woken.
        level.updateSleepingPlayerList();
    }

    private static void maybeShowStatus(ServerLevel level, State state) {
        if (!Settings.SHOW_SLEEP_STATUS.get()) {
            return;
        }
        // nanoTime is monotonic, so changes to the wall clock do not affect the once-per-second
        // throttle.
        long now = System.nanoTime() / 1_000_000L;
        if (now < state.nextStatusAtMillis) {
            return;
        }
        state.nextStatusAtMillis = now + STATUS_INTERVAL_MILLIS;

        int seconds = ClockRates.secondsUntil(
            level.getDayTime(),
            state.wakeAt,
            Settings.DAY_LENGTH_MINUTES.get(),
            Settings.NIGHT_LENGTH_MINUTES.get(),
            Settings.SLEEP_TIME_MULTIPLIER.get()
        );
        String simulation = String.format("%.1f", effectiveSimulationMultiplier(state));
        Component message = Component.translatable("message.timescaled_sleep.sleeping", seconds, simulation);
        level.players().stream()
            .filter(LivingEntity::isSleeping)
            .forEach(player -> player.sendSystemMessage(message, true));
    }

    private static double effectiveSimulationMultiplier(State state) {
        // Avoids dividing by a zero or negative baseline; for example, baseline 20 and applied 100
        // give 5.0.
        return state.baselineTickRate <= 0.0F
            ? 1.0D
            : state.appliedTickRate / state.baselineTickRate;
    }

    private static boolean approximatelyEqual(float first, float second) {
        return Math.abs(first - second) < RATE_EPSILON;
    }

    /**
     * Per-server bookkeeping. baselineTickRate is the rate to return to and appliedTickRate is the
     * rate last set, so a gap between the manager's rate and appliedTickRate reveals an outside
     * change.
     */
    private static final class State {
        private final float originalDayTimePerTick;
        private boolean sleeping;
        private float baselineTickRate;
        private float appliedTickRate;
        private long wakeAt = Long.MAX_VALUE;
        private long nextStatusAtMillis;

        private State(float originalDayTimePerTick) {
            this.originalDayTimePerTick = originalDayTimePerTick;
        }

        private static State capture(ServerLevel level) {
            GameRules.BooleanValue daylight = level.getGameRules().getRule(GameRules.RULE_DAYLIGHT);
            // Turn the daylight cycle back on if the world has it disabled.
            if (!daylight.get()) {
                daylight.set(true, level.getServer());
                TimeScaledSleep.LOGGER.info(
                    "Automatically enabled doDaylightCycle on world startup (legacy clock repair)"
                );
            }
            // The clock rate is read after the rule change and restored when the server stops.
            return new State(level.getDayTimePerTick());
        }
    }
}
