package com.mirizo.android.auth

/**
 * How the client secret goes to the token endpoint: as HTTP basic authentication or as form
 * parameters of the POST body.
 */
enum class RequestHeader {
    CLIENT_SECRET_BASIC,
    CLIENT_SECRET_POST
}
