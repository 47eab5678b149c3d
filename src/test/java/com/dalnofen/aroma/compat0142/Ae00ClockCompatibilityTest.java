/*
 * Checks on a simulated device that Ae00ClockCompatibility writes the local weekday-and-time
 * command once for a token. It writes nothing when the device also offers an excluded service, and
 * it keeps no record when the notify endpoint is missing. Every call uses token 7 on one shared
 * clock instance.
 */
package com.dalnofen.aroma.compat0142;

import static com.dalnofen.aroma.compat0142.Ae00ClockExample.connect;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ae00ClockCompatibilityTest {
    private final Ae00ClockCompatibility clock = new Ae00ClockCompatibility();

    /**
     * Calendar numbers Sunday as 1, so subtracting 1 gives the 0-based weekday, from Sunday 0
     * through Saturday 6.
     */
    private static byte[] command(Calendar time) {
        return MinuteClockSession.command(time.get(Calendar.DAY_OF_WEEK) - 1,
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /**
     * The result is null when nothing was written on this device.
     */
    private byte[] sentOnNotifyReady(BluetoothGatt gatt) {
        Ae00ClockExample.onNotifyReady(clock, 7, gatt);
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    @Test
    public void setsTheLocalTimeOncePerConnection() {
        Calendar before = Calendar.getInstance();
        byte[] sent = sentOnNotifyReady(connect());
        // The test accepts the time taken before or after the call, so it still passes when a
        // minute ends during the call.
        assertTrue(Arrays.equals(command(before), sent)
                || Arrays.equals(command(Calendar.getInstance()), sent));
        // A fresh device with the same token 7 and the same clock gets no write.
        assertNull(sentOnNotifyReady(connect()));
    }

    @Test
    public void aDeviceWithAnExcludedServiceGetsNothing() {
        assertNull(sentOnNotifyReady(
                connect(UUID.fromString("7b7d1000-6a7a-4f2d-9a42-4d414e584e01"))));
    }

    @Test
    public void aMissingEndpointWritesNothingAndKeepsNoRecord() {
        BluetoothGatt gatt = connect();
        BluetoothGattService control = gatt.getService(Ae00ClockExample.CONTROL);
        // With a null notify endpoint and a failing writer, token 7 must stay unused, and the next
        // full call proves this by writing.
        clock.onNotifyReady(7, gatt, control,
                control.getCharacteristic(Ae00ClockExample.WRITE), null, value -> false);
        assertNotNull(sentOnNotifyReady(gatt));
    }
}
