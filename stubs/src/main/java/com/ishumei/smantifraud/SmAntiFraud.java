/*
 * Stand-in for the Shumei anti-fraud SDK (a device id service, not served anywhere): getDeviceId()
 * gives one id for this process, as the service gives one per device.
 */
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static final String DEVICE_ID = "B" + UUID.randomUUID().toString().replace("-", "");

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
