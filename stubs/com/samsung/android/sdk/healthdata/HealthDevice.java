// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; a device that data comes from.
package com.samsung.android.sdk.healthdata;

public class HealthDevice {
    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
