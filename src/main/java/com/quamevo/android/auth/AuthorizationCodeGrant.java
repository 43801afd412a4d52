/*
 * Holds the client settings for an OAuth authorization-code login and turns them into the
 * authorization URL that the login page is opened on. The same instance is also read by OAuth2 for
 * the client id, secret, redirect URI, scope and request method of token requests.
 */
package com.quamevo.android.auth;

import com.quamevo.android.auth.http.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AuthorizationCodeGrant {
    private String clientId;
    private String clientSecret;
    private String redirectUri;
    private RequestMethod requestMethod;
    private String scope;
    private String state;
    private String language;

    AuthorizationCodeGrant(String clientId,
                           String clientSecret,
                           String redirectUrl,
                           String scope,
                           String state,
                           String language,
                           RequestMethod requestMethod) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUrl;
        this.scope = scope;
        this.state = state;
        this.language = language;
        this.requestMethod = requestMethod;
    }

    String getClientId() {return this.clientId;}

    String getClientSecret() {
        return this.clientSecret;
    }

    String getRedirectUri() {
        return this.redirectUri;
    }

    RequestMethod getRequestMethod() {
        return this.requestMethod;
    }

    String getScope() {
        return this.scope;
    }

    String getState() {
        return this.state;
    }

    String getFullAuthUrl(String baseAuthUrl) {
        String auth_url = baseAuthUrl
                + "?response_type="
                + OAuthConstants.RESPONSE_TYPE_AUTHORIZATION_CODE
                + "&client_id="
                + encodeParam(this.clientId)
                + "&redirect_uri=" +
                encodeParam(this.redirectUri);

        // Scope, state and language are added only when non-null and non-empty, so the server
        // never sees an empty parameter.
        if (this.scope != null && !this.scope.isEmpty()) {
            auth_url += "&scope=" + encodeParam(this.scope);
        }
        if (this.state != null && !this.state.isEmpty()) {
            auth_url += "&state=" + encodeParam(this.state);
        }
        if (this.language != null && !this.language.isEmpty()) {
            auth_url += "&language=" + encodeParam(this.language);
        }

        return auth_url;
    }

    /**
     * Form-encodes a value so characters such as '&', '=' and spaces cannot break the query
     * string. Null passes through as null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch only turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
