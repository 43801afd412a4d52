// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; a pending result, delivered to its listener on the main looper.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {
    public interface ResultListener<T> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int status;

        public BaseResult(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "BaseResult(status=" + status + ")";
        }
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public void setResultListener(ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
    }
}
