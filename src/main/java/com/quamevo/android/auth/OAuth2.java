/*
 * Sends the blocking HTTP token requests of the OAuth flow to a single token endpoint, using the
 * client settings of an AuthorizationCodeGrant. Each token operation builds a parameter map and
 * sends it, depending on the grant's request method, either as a query string with GET or through
 * URLParameters.addPostParameters with POST. The whole response body is then parsed as one JSON
 * object. The optional urlRequestHeader is added to every request when it is set.
 */
package com.quamevo.android.auth;

import com.quamevo.android.auth.http.RequestMethod;
import com.quamevo.android.auth.http.URLParameters;
import com.quamevo.android.auth.http.URLRequestHeader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuth2 {

    private final String tokenEndpoint;
    private final AuthorizationCodeGrant authorizationCodeGrant;
    /**
     * Package-private; CommonOAuth assigns it after construction and before any request.
     */
    URLRequestHeader urlRequestHeader;

    public OAuth2(String tokenEndpoint, AuthorizationCodeGrant authorizationCodeGrant) {
        this.tokenEndpoint = tokenEndpoint;
        this.authorizationCodeGrant = authorizationCodeGrant;
    }

    /**
     * For statuses above 299 the error stream is read, so a JSON error body is returned as a
     * result rather than thrown. Lines are trimmed and joined without separators. A body that is
     * not a JSON object throws JSONException, and the reader is closed by try-with-resources.
     */
    private static JSONObject readResponse(HttpURLConnection conn) throws IOException, JSONException {
        InputStreamReader in;
        if (conn.getResponseCode() > 299) {
            in = new InputStreamReader(conn.getErrorStream(), StandardCharsets.UTF_8);
        } else {
            in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
        }
        String line;
        StringBuilder responseBuilder = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(in)) {
            while((line = reader.readLine()) != null) {
                responseBuilder.append(line.trim());
            }

            return new JSONObject(responseBuilder.toString());
        }
    }

    private JSONObject doGetRequest(String url, Map<String, String> parameters)
            throws IOException, JSONException {
        String paramString = URLParameters.getParamsString(parameters);
        HttpURLConnection conn =
                (HttpURLConnection) new URL(url + "?" + paramString).openConnection();
        conn.setRequestMethod("GET");

        if (urlRequestHeader != null) {
            conn.setRequestProperty(urlRequestHeader.getKey(), urlRequestHeader.getValue());
        }

        JSONObject jsonObject = readResponse(conn);
        // The connection is released only after the body has been read in full.
        conn.disconnect();

        return jsonObject;
    }

    private JSONObject doPostRequest(String url, Map<String, String> parameters)
            throws IOException, JSONException {
        HttpURLConnection conn =
                (HttpURLConnection) (new URL(url)).openConnection();
        conn.setRequestMethod("POST");

        if (urlRequestHeader != null) {
            conn.setRequestProperty(urlRequestHeader.getKey(), urlRequestHeader.getValue());
        }

        // The parameters are written into the request body, and the request is sent when the
        // response is read.
        URLParameters.addPostParameters(conn, parameters);

        JSONObject jsonObject = readResponse(conn);
        conn.disconnect();

        return jsonObject;
    }

    /**
     * Sends a refresh_token grant with the client credentials. The redirect URI and scope are
     * added only when non-empty.
     */
    JSONObject refreshAccessToken(String refreshToken) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();

        params.put("grant_type", OAuthConstants.GRANT_TYPE_REFRESH_TOKEN);
        params.put("client_id", authorizationCodeGrant.getClientId());
        params.put("client_secret", authorizationCodeGrant.getClientSecret());
        params.put("refresh_token", refreshToken);

        String redirectUri = authorizationCodeGrant.getRedirectUri();
        if (!redirectUri.isEmpty()) {
            params.put("redirect_uri", redirectUri);
        }
        if (!authorizationCodeGrant.getScope().isEmpty()) {
            params.put("scope", authorizationCodeGrant.getScope());
        }

        if (authorizationCodeGrant.getRequestMethod() == RequestMethod.GET) {
            return doGetRequest(tokenEndpoint, params);
        }
        return doPostRequest(tokenEndpoint, params);
    }

    JSONObject getAccessTokenWithAuthCode(String code) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        // A non-empty code gives an authorization_code grant that carries the code. An empty code
        // switches to GRANT_TYPE_SIGMA_AUTH and sends no code parameter at all.
        if (!code.isEmpty()) {
            params.put("grant_type", OAuthConstants.GRANT_TYPE_AUTHORIZATION_CODE);
            params.put("code", code);
        } else {
            params.put("grant_type", OAuthConstants.GRANT_TYPE_SIGMA_AUTH);
        }

        String redirectUri = authorizationCodeGrant.getRedirectUri();
        if (!redirectUri.isEmpty()) {
            params.put("redirect_uri", redirectUri);
        }

        params.put("client_id", authorizationCodeGrant.getClientId());
        params.put("client_secret", authorizationCodeGrant.getClientSecret());

        if (authorizationCodeGrant.getRequestMethod() == RequestMethod.GET) {
            return doGetRequest(tokenEndpoint, params);
        }
        return doPostRequest(tokenEndpoint, params);
    }
}
