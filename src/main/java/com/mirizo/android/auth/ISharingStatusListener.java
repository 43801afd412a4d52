/*
 * Callbacks reporting sharing success by activity id or key, or a failure.
 */
package com.mirizo.android.auth;

public interface ISharingStatusListener {
    void onSharingComplete(Long sportActivityId);
    void onSharingComplete(String key);
    void onSharingError(String referenceId, SharingError error);
}
