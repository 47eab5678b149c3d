/*
 * Exercises the pure matcher Ae00ClockProfile.matches, which takes the service, write and notify
 * UUIDs, two endpoint flags and the list of discovered services. It accepts only the AE00 trio
 * with both flags set, and it rejects based on the service list.
 */
package com.dalnofen.aroma.compat0142;

import static com.dalnofen.aroma.compat0142.Ae00ClockExample.CONTROL;
import static com.dalnofen.aroma.compat0142.Ae00ClockExample.NOTIFY;
import static com.dalnofen.aroma.compat0142.Ae00ClockExample.WRITE;
import static com.dalnofen.aroma.compat0142.Ae00ClockProfile.matches;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class Ae00ClockProfileTest {
    private static final List<UUID> FOUND = List.of(CONTROL);

    @Test
    public void matchesTheClockEndpointsOnly() {
        assertTrue(matches(CONTROL, WRITE, true, NOTIFY, true, FOUND));
        // Each of these calls changes a single argument from the accepted call, which shows that
        // every field matters on its own.
        assertFalse(matches(NOTIFY, WRITE, true, NOTIFY, true, FOUND));
        assertFalse(matches(CONTROL, NOTIFY, true, NOTIFY, true, FOUND));
        assertFalse(matches(CONTROL, WRITE, true, WRITE, true, FOUND));
        assertFalse(matches(CONTROL, WRITE, false, NOTIFY, true, FOUND));
        assertFalse(matches(CONTROL, WRITE, true, NOTIFY, false, FOUND));
    }

    @Test
    public void rejectsByTheDiscoveredServices() {
        // A null list, or a list without AE00, fails even when the endpoints are correct.
        assertFalse(matches(CONTROL, WRITE, true, NOTIFY, true, null));
        assertFalse(matches(CONTROL, WRITE, true, NOTIFY, true, List.of(WRITE)));
        for (String excluded : new String[] {"7b7d3000-6a7a-4f2d-9a42-4d414e584e01",
                "7b7d1000-6a7a-4f2d-9a42-4d414e584e01", "7b7d2000-6a7a-4f2d-9a42-4d414e584e01",
                "a8910408-1aae-419a-a7be-3ae56717cd21"}) {
            // The UUID is passed as the assertion message, so a failure names the exclusion that
            // did not reject.
            assertFalse(excluded, matches(CONTROL, WRITE, true, NOTIFY, true,
                    List.of(CONTROL, UUID.fromString(excluded))));
        }
    }
}
