// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; inserts records into the platform.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class HealthDataResolver {
    public interface InsertRequest {
        void addHealthData(HealthData data);

        class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequestImpl(dataType);
            }
        }
    }

    static class InsertRequestImpl implements InsertRequest {
        final String dataType;
        final List<HealthData> data = new ArrayList<>();

        InsertRequestImpl(String dataType) {
            this.dataType = dataType;
        }

        @Override
        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }
    }

    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    /** Stores the request's records in the platform; the result arrives on the main looper. */
    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        InsertRequestImpl r = (InsertRequestImpl) request;
        HealthDataStore.store(r.dataType, r.data);
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL));
    }
}
