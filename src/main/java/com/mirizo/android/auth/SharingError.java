/*
 * Failure kinds passed to ISharingStatusListener.onSharingError alongside a reference id.
 */
package com.mirizo.android.auth;

public enum SharingError {
    STRAVA_DUPLICATE,
    STRAVA_MISSING_PERMISSION,
    UNKNOWN
}
