// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; the connection to the platform, which also keeps the data inserted into it.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataStore {
    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private static String clientPackageName;
    private static final Map<String, List<HealthData>> stored = new HashMap<>();

    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
        if (context != null) clientPackageName = context.getPackageName();
    }

    public static String getClientPackageName() {
        return clientPackageName;
    }

    /** Connects; the listener hears it on the main looper. */
    public void connectService() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (listener != null) listener.onConnected();
        });
    }

    public void disconnectService() {
        connected = false;
    }

    static synchronized void store(String dataType, List<HealthData> data) {
        List<HealthData> list = stored.get(dataType);
        if (list == null) {
            list = new ArrayList<>();
            stored.put(dataType, list);
        }
        list.addAll(data);
    }

    /** The data inserted so far under a data type (in insert order). */
    public static synchronized List<HealthData> getStoredData(String dataType) {
        List<HealthData> list = stored.get(dataType);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
