/*
 * Decides whether a connected device speaks the AE00 clock protocol. The given service and
 * characteristic UUIDs must equal three fixed values. The write characteristic must support writes
 * without response, and the notify characteristic must support notifications. The AE00 service
 * must also appear among the discovered services. The device is rejected if any of four other
 * fixed services is also present.
 */
package com.dalnofen.aroma.compat0142;

import java.util.Collection;
import java.util.UUID;

public final class Ae00ClockProfile {
    private static final UUID CONTROL =
            UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE =
            UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY =
            UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    private static final UUID IDENTITY =
            UUID.fromString("7b7d3000-6a7a-4f2d-9a42-4d414e584e01");
    private static final UUID PUMP =
            UUID.fromString("7b7d1000-6a7a-4f2d-9a42-4d414e584e01");
    private static final UUID OIL =
            UUID.fromString("7b7d2000-6a7a-4f2d-9a42-4d414e584e01");
    private static final UUID PROVISIONING =
            UUID.fromString("a8910408-1aae-419a-a7be-3ae56717cd21");

    /**
     * The private constructor prevents instances; the class is used only through its static check.
     */
    private Ae00ClockProfile() {}

    public static boolean matches(
            UUID controlService,
            UUID writeCharacteristic,
            boolean writeWithoutResponse,
            UUID notifyCharacteristic,
            boolean notifyCapable,
            Collection<UUID> discoveredServices) {
        // Any single failed condition rejects the device, including a null discovered list. A list
        // that lacks the AE00 service is rejected even when the passed control UUID matches.
        if (!CONTROL.equals(controlService)
                || !WRITE.equals(writeCharacteristic)
                || !NOTIFY.equals(notifyCharacteristic)
                || !writeWithoutResponse
                || !notifyCapable
                || discoveredServices == null
                || !discoveredServices.contains(CONTROL)) {
            return false;
        }
        // Devices exposing any of these services use a different protocol.
        for (UUID discoveredService : discoveredServices) {
            // One excluded service anywhere in the list rejects the device, whatever its position
            // and however many AE00 services are present.
            if (IDENTITY.equals(discoveredService)
                    || PUMP.equals(discoveredService)
                    || OIL.equals(discoveredService)
                    || PROVISIONING.equals(discoveredService)) {
                return false;
            }
        }
        // Reached only when every identity and capability check passed and no excluded service was
        // found.
        return true;
    }
}
