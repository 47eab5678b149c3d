/*
 * Builds the five-byte clock command and sends it through a caller-supplied writer, allowing at
 * most one attempt per connection token.
 */
package com.dalnofen.aroma.compat0142;

import java.util.Calendar;

public final class MinuteClockSession {
    /**
     * The boolean the writer returns is passed straight back as the result of sendIfSupported.
     */
    public interface Writer {
        boolean write(byte[] value);
    }

    /**
     * Null until the first attempt. Only the most recent token is held, so the token sequence A,
     * B, A sends three times.
     */
    private Integer attemptedConnectionToken;

    public boolean sendIfSupported(
            int connectionToken, boolean supported, Calendar now, Writer writer) {
        // Only one attempt per connection.
        if (!supported
                || (attemptedConnectionToken != null
                        && attemptedConnectionToken == connectionToken)) {
            return false;
        }
        // Calendar numbers days Sunday=1 through Saturday=7, so subtracting one gives 0–6 with
        // Sunday as 0.
        byte[] command = command(
                now.get(Calendar.DAY_OF_WEEK) - 1,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));
        // Recorded before the write, so a write returning false still counts as the attempt for
        // this token and is not retried.
        attemptedConnectionToken = connectionToken;
        return writer.write(command);
    }

    public static byte[] command(int weekday, int hour, int minute) {
        if (weekday < 0
                || weekday > 6
                || hour < 0
                || hour > 23
                || minute < 0
                || minute > 59) {
            throw new IllegalArgumentException(
                    "Clock weekday, hour or minute is out of range.");
        }
        // Puts the weekday in the high nibble. Example: weekday 3, hour 14, minute 5 gives the
        // bytes 8, 48, 14, 5 and the checksum 75 (0x4B).
        int weekdayByte = weekday << 4;
        // Last byte is the low byte of the sum of the preceding bytes.
        return new byte[] {
            8,
            (byte) weekdayByte,
            (byte) hour,
            (byte) minute,
            (byte) ((weekdayByte + 8 + hour + minute) & 0xff)
        };
    }
}
