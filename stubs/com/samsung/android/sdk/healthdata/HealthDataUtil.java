// Stand-in for the Samsung Health Data SDK (not served by any registry here): a plain health platform on the device; packs a list into a gzip-compressed JSON blob.
package com.samsung.android.sdk.healthdata;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class HealthDataUtil {
    private HealthDataUtil() {
    }

    public static <T> byte[] getJsonBlob(java.util.List<T> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
