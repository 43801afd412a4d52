// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; gives the local (this phone's) device.
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {
    private static final HealthDevice LOCAL = new HealthDevice(java.util.UUID.randomUUID().toString());

    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        return LOCAL;
    }
}
