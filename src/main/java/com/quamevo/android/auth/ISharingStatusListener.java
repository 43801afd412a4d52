/*
 * Callbacks that report a sharing failure or completion, by class name or time.
 */
package com.quamevo.android.auth;

public interface ISharingStatusListener {
    void onSharingError(String className);
    void onSharingComplete(String className);
    void onSharingComplete(Long time);
}
