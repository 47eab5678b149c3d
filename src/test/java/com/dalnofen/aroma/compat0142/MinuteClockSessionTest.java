/*
 * Pins the byte layout and field bounds of MinuteClockSession.command. It also shows how
 * sendIfSupported spends a token: never when the device is unsupported, and only once per token
 * even when the write fails.
 */
package com.dalnofen.aroma.compat0142;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class MinuteClockSessionTest {
    private final MinuteClockSession session = new MinuteClockSession();
    private final List<byte[]> sent = new ArrayList<>();
    private final Calendar sunday = new Calendar.Builder().setDate(2026, Calendar.DECEMBER, 13)
            .setTimeOfDay(0, 5, 0).build();

    @Test
    public void buildsTheCommand() {
        // In both expected arrays the last byte is the sum of the four bytes before it: 8+48+14+30
        // = 100 here, and 8+0+0+5 = 13 for Sunday 00:05.
        assertArrayEquals(new byte[] {8, 48, 14, 30, 100}, MinuteClockSession.command(3, 14, 30));
    }

    @Test
    public void rejectsOutOfRangeFields() {
        // Each row puts one field a single step outside its range: weekday 0-6, hour 0-23 or
        // minute 0-59.
        for (int[] time : new int[][] {
                {-1, 0, 0}, {7, 0, 0}, {0, -1, 0}, {0, 24, 0}, {0, 0, -1}, {0, 0, 60}}) {
            assertThrows(IllegalArgumentException.class,
                    () -> MinuteClockSession.command(time[0], time[1], time[2]));
        }
    }

    @Test
    public void sendsSundayAsWeekdayZero() {
        session.sendIfSupported(1, true, sunday, sent::add);
        assertArrayEquals(new byte[] {8, 0, 0, 5, 13}, sent.get(0));
    }

    @Test
    public void unsupportedSendsNothingAndKeepsTheToken() {
        assertFalse(session.sendIfSupported(1, false, sunday, sent::add));
        assertEquals(0, sent.size());
        // This later send on token 1 proves that the unsupported call did not use the token up.
        session.sendIfSupported(1, true, sunday, sent::add);
        assertEquals(1, sent.size());
    }

    @Test
    public void aFailedWriteIsNotRetriedOnTheSameToken() {
        // Records the bytes and then reports failure, because add returns true.
        MinuteClockSession.Writer failing = value -> !sent.add(value);
        assertFalse(session.sendIfSupported(1, true, sunday, failing));
        assertFalse(session.sendIfSupported(1, true, sunday, failing));
        assertEquals(1, sent.size());
        // A new token allows one more attempt.
        session.sendIfSupported(2, true, sunday, failing);
        assertEquals(2, sent.size());
    }
}
