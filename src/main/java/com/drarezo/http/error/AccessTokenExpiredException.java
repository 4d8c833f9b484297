package com.drarezo.http.error;

/** The server refused the access token as expired; a new login is needed. */
public class AccessTokenExpiredException extends McHttpException {
    /** Result code (and HTTP status) the server uses for an expired or invalid token. */
    public static final int CODE = 401;

    public AccessTokenExpiredException(String message) {
        super(CODE, message);
    }
}
