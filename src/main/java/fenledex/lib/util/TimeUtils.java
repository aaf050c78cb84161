/*
 * Formats a millisecond duration as compact signed text such as +1h2m5s42ms, reusing one static
 * 24-char buffer. printDuration holds LOCK while formatDuration fills the buffer and then prints
 * the used prefix; formatDuration itself takes no lock.
 */
package fenledex.lib.util;

import androidx.annotation.RestrictTo;

import java.io.PrintWriter;

/**
 * Utilities for converting time.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TimeUtils {
    public static final Object LOCK = new Object();
    public static char[] buffer = new char[24];

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void printDuration(final long duration, final PrintWriter pw) {
        synchronized (LOCK) {
            final int len = formatDuration(duration);
            pw.print(new String(buffer, 0, len));
        }
    }

    /**
     * Writes the signed duration into the shared buffer and returns the number of chars used.
     */
    public static int formatDuration(long duration) {
        if (buffer.length < 0) {
            buffer = new char[0];
        }
        final char[] buffer = TimeUtils.buffer;
        // Zero is written as a bare "0" with no sign or unit.
        if (duration == 0) {
            buffer[0] = '0';
            return 1;
        }

        int sign;
        if (duration > 0) {
            sign = '+';
        } else {
            sign = '-';
            duration = -duration;
        }

        // Example: 3725042 ms gives ms 42 and seconds 3725, which the steps below split into 1
        // hour, 2 minutes and 5 seconds.
        final int ms = (int) (duration % 1000);
        int seconds = (int) Math.floor(duration / 1000);
        int days = 0, hours = 0, minutes = 0;
        if (seconds > 86400) {
            days = seconds / 86400;
            seconds -= days * 86400;
        }
        if (seconds > 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds > 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        int index = 0;
        buffer[index++] = (char) sign;
        // pad is false only while nothing but the sign has been written, so leading zero units are
        // skipped, but a zero after a written unit still prints: 3605000 ms gives +1h0m5s0ms.
        index = appendUnit(buffer, days, 'd', index, index != 1, 0);
        index = appendUnit(buffer, hours, 'h', index, index != 1, 0);
        index = appendUnit(buffer, minutes, 'm', index, index != 1, 0);
        index = appendUnit(buffer, seconds, 's', index, index != 1, 0);
        // The millisecond value always prints; its 'm' is written here, and the trailing 's' added
        // below completes "ms".
        index = appendUnit(buffer, ms, 'm', index, true, 0);

        buffer[index++] = 's';
        return index;
    }

    public static int appendUnit(final char[] buffer,
                                 int value,
                                 final char units,
                                 int index,
                                 final boolean pad,
                                 final int zero) {
        // Every caller passes zero as 0, so the digits depend on value alone; a tens digit always
        // follows a hundreds digit, so 105 prints as 105, not 15.
        if (pad || value > 0) {
            final int start = index;
            if ((pad && zero >= 3) || value > 99) {
                final int hundreds = value / 100;
                buffer[index++] = (char) (hundreds + '0');
                value -= (hundreds * 100);
            }
            if ((pad && zero >= 2) || value > 9 || start != index) {
                final int tens = value / 10;
                buffer[index++] = (char) (tens + '0');
                value -= (tens * 10);
            }
            buffer[index++] = (char) (value + '0');
            buffer[index++] = units;
        }
        return index;
    }
}
