/*
 * Turns configured real-world day and night lengths into Minecraft clock rates and times. Phase 0
 * up to 12000 of each 24000-tick cycle counts as day and the rest as night, and each half runs at
 * its own configured length. floorMod keeps phases correct for negative times. Callers use these
 * methods to set the clock each tick, find the wake time and estimate the seconds left.
 */
package dev.velverex.timescaledsleep;

/** Pure arithmetic used by the tick loop. */
final class ClockRates {
    static final long HALF_DAY_TICKS = 12_000L;
    static final long FULL_DAY_TICKS = 24_000L;
    static final long DAWN_WAKE_TIME = 23_449L;
    /**
     * Upper cap for acceleratedTickRate, whatever baseline and multiplier are requested.
     */
    static final float MAX_SERVER_TPS = 10_000F;

    private ClockRates() {
    }

    static float dayTimePerTick(
        long dayTime,
        double currentTicksPerSecond,
        double dayMinutes,
        double nightMinutes,
        double realTimeMultiplier
    ) {
        double minutes = isDay(dayTime) ? dayMinutes : nightMinutes;
        // With a 50-minute day this is 12000 / 3000 = 4 world ticks per real second; at 20 TPS and
        // multiplier 1 the return value is 4 / 20 = 0.2.
        double celestialTicksPerSecond = HALF_DAY_TICKS / (minutes * 60.0D);
        // Convert desired world-ticks/real-second into Minecraft's internal
        // world-ticks/server-tick representation.
        return (float) (celestialTicksPerSecond * realTimeMultiplier / currentTicksPerSecond);
    }

    static long nextDawn(long dayTime) {
        long phase = Math.floorMod(dayTime, FULL_DAY_TICKS);
        long cycleStart = dayTime - phase;
        // The result is always strictly after dayTime. For example, 30000 has phase 6000, so it
        // returns 24000 + 23449 = 47449. A phase of exactly 23449 moves on to the next cycle.
        return phase < DAWN_WAKE_TIME
            ? cycleStart + DAWN_WAKE_TIME
            : cycleStart + FULL_DAY_TICKS + DAWN_WAKE_TIME;
    }

    static int secondsUntil(
        long dayTime,
        long target,
        double dayMinutes,
        double nightMinutes,
        double realTimeMultiplier
    ) {
        if (target <= dayTime) {
            return 0;
        }

        double seconds = 0D;
        long cursor = dayTime;
        // Walks one half-day at a time, because day and night pass at different rates; each
        // segment ends at the next 12000 or 24000 boundary or at target, whichever comes first.
        while (cursor < target) {
            boolean day = isDay(cursor);
            long phase = Math.floorMod(cursor, FULL_DAY_TICKS);
            long boundary = cursor - phase + (day ? HALF_DAY_TICKS : FULL_DAY_TICKS);
            long segmentEnd = Math.min(target, boundary);
            double segmentMinutes = day ? dayMinutes : nightMinutes;
            double ticksPerSecond = HALF_DAY_TICKS / (segmentMinutes * 60.0D) * realTimeMultiplier;
            seconds += (segmentEnd - cursor) / ticksPerSecond;
            cursor = segmentEnd;
        }
        // Rounds up, so any fraction left, such as 0.2 s, still reports as 1 second.
        return (int) Math.ceil(seconds);
    }

    static float acceleratedTickRate(float baseline, double multiplier) {
        // Keep the requested rate within the server's maximum tick rate.
        return (float) Math.min(MAX_SERVER_TPS, baseline * multiplier);
    }

    static boolean isDay(long dayTime) {
        return Math.floorMod(dayTime, FULL_DAY_TICKS) < HALF_DAY_TICKS;
    }
}
