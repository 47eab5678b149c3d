/*
 * Builds a Robolectric device whose AE00 service holds a write-without-response endpoint and a
 * notify endpoint, with any extra empty services beside it, then runs discovery. onNotifyReady
 * looks the three UUIDs up on that device and hands them to Ae00ClockCompatibility. It passes a
 * writer that reports success only when the write returns the success status. The test then prints
 * the bytes the device last received. connect must come first, because onNotifyReady reads the
 * discovered AE00 service.
 */
package com.dalnofen.aroma.compat0142;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sets the clock of a simulated AE00 device, as an app does once its notifications are on. */
@RunWith(RobolectricTestRunner.class)
public class Ae00ClockExample {
    /**
     * These are 16-bit ids expanded on the Bluetooth base UUID, and both the tests and
     * onNotifyReady look the service and endpoints up by them.
     */
    static final UUID CONTROL = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    /** A simulated device with the AE00 service and the given others, its services found. */
    static BluetoothGatt connect(UUID... otherServices) {
        BluetoothGattService control =
                new BluetoothGattService(CONTROL, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control.addCharacteristic(new BluetoothGattCharacteristic(
                WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        control.addCharacteristic(new BluetoothGattCharacteristic(
                NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        // The fixed address only identifies the simulated remote device, and the empty callback
        // ignores every GATT event.
        Application app = RuntimeEnvironment.getApplication();
        BluetoothGatt gatt = app.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("00:11:22:33:AE:00")
                .connectGatt(app, false, new BluetoothGattCallback() {});
        // Services are registered before discoverServices so that the discovery at the end finds
        // them.
        shadowOf(gatt).addDiscoverableService(control);
        for (UUID other : otherServices) {
            shadowOf(gatt).addDiscoverableService(
                    new BluetoothGattService(other, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        gatt.discoverServices();
        return gatt;
    }

    /** The app's part, with a Writer that writes without response. */
    static void onNotifyReady(Ae00ClockCompatibility clock, int token, BluetoothGatt gatt) {
        BluetoothGattService control = gatt.getService(CONTROL);
        BluetoothGattCharacteristic write = control.getCharacteristic(WRITE);
        // Turns the integer status of the three-argument writeCharacteristic into the boolean the
        // Writer returns, true only for SUCCESS.
        clock.onNotifyReady(token, gatt, control, write, control.getCharacteristic(NOTIFY),
                value -> gatt.writeCharacteristic(write, value,
                                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                        == BluetoothStatusCodes.SUCCESS);
    }

    @Test
    public void setsTheClock() {
        BluetoothGatt gatt = connect();
        onNotifyReady(new Ae00ClockCompatibility(), 1, gatt);
        // %<t reuses the same Calendar, so the weekday name, hour and minute all come from one
        // instant.
        System.out.printf("The device received %s for %tA %<tH:%<tM%n",
                Arrays.toString(shadowOf(gatt).getLatestWrittenBytes()), Calendar.getInstance());
    }
}
