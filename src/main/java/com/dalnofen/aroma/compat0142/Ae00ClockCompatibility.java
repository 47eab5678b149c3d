/*
 * Sends a set-clock command to a Bluetooth device once its notify channel is ready, but only when
 * the device matches the AE00 clock profile. The UUIDs of every service the GATT connection has
 * discovered are collected and passed, with the chosen service, the characteristics and their
 * property flags, to the profile check. The boolean result then goes to the session, which writes
 * the current weekday, hour and minute at most once per connection token.
 */
package com.dalnofen.aroma.compat0142;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public final class Ae00ClockCompatibility {
    /**
     * Lives as long as this object and keeps the last connection token tried, so repeated
     * notify-ready calls for one connection do not resend the time.
     */
    private final MinuteClockSession session =
            new MinuteClockSession();

    public void onNotifyReady(
            int connectionToken,
            BluetoothGatt gatt,
            BluetoothGattService control,
            BluetoothGattCharacteristic write,
            BluetoothGattCharacteristic notify,
            MinuteClockSession.Writer writer) {
        // Any missing piece returns before the session is touched, so no token is recorded and a
        // later call with the same token can still send.
        if (gatt == null || control == null || write == null || notify == null) {
            return;
        }
        List<UUID> discovered = new ArrayList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            discovered.add(service.getUuid());
        }
        // The property masks turn the flag bits into the two booleans the profile needs:
        // write-without-response on the write characteristic and notify on the notify one.
        boolean supported =
                Ae00ClockProfile.matches(
                        control.getUuid(),
                        write.getUuid(),
                        (write.getProperties()
                                        & BluetoothGattCharacteristic
                                                .PROPERTY_WRITE_NO_RESPONSE)
                                != 0,
                        notify.getUuid(),
                        (notify.getProperties()
                                        & BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                                != 0,
                        discovered);
        session.sendIfSupported(
                connectionToken, supported, Calendar.getInstance(), writer);
    }
}
