/*
 * Checks the ClockRates helpers with fixed numbers: the next wake time, the whole seconds until a
 * target day time with separate day and night speeds, and the cap on an accelerated tick rate.
 */
package dev.velverex.timescaledsleep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ClockRatesTest {
    @Test
    void nextDawnIsTheNextWakeTimeInTheRightCycle() {
        // Wake times fall 449 ticks before each multiple of 24000; a time exactly on one moves to
        // the next, and negative times follow the same cycle.
        assertEquals(23_449L, ClockRates.nextDawn(1_000L));
        assertEquals(47_449L, ClockRates.nextDawn(23_449L));
        assertEquals(47_449L, ClockRates.nextDawn(23_500L));
        assertEquals(71_449L, ClockRates.nextDawn(50_000L));
        assertEquals(-551L, ClockRates.nextDawn(-1_000L));
    }

    @Test
    void secondsUntilUsesEachHalfDaysSpeedAndRoundsUp() {
        assertEquals(0, ClockRates.secondsUntil(500L, 500L, 1.0D, 2.0D, 1.0D));
        assertEquals(0, ClockRates.secondsUntil(600L, 500L, 1.0D, 2.0D, 1.0D));
        // Day runs 200 ticks/s and night 100 ticks/s.
        assertEquals(3, ClockRates.secondsUntil(11_800L, 12_200L, 1.0D, 2.0D, 1.0D));
        assertEquals(3, ClockRates.secondsUntil(23_800L, 24_200L, 1.0D, 2.0D, 1.0D));
        // One tick at 200 ticks/s is 0.005 s, which rounds up to 1.
        assertEquals(1, ClockRates.secondsUntil(0L, 1L, 1.0D, 2.0D, 1.0D));
    }

    @Test
    void acceleratedTickRateIsCapped() {
        assertEquals(100.0F, ClockRates.acceleratedTickRate(20.0F, 5.0D));
        assertEquals(10_000.0F, ClockRates.acceleratedTickRate(1_000.0F, 20.0D));
    }
}
