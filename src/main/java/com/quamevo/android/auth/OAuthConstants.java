package com.quamevo.android.auth;

/**
 * Constants interface defines key Strings for OAuth 2 specification.
 */
public interface OAuthConstants {

    String TAG = "OAuthAndroid";

    String RESPONSE_TYPE_AUTHORIZATION_CODE = "code";
    String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
    String GRANT_TYPE_SIGMA_AUTH = "sigma_auth";
}
