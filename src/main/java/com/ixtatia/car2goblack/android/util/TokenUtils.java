package com.ixtatia.car2goblack.android.util;

import org.scribe.model.Token;

/**
 * Holds static methods for encoding Tokens to Strings and decoding them again.
 */
public class TokenUtils {

    private TokenUtils() {
    }

    public static Token decodeToken(String accessTokenString) {
        // Expects "token&secret". A missing '&' throws ArrayIndexOutOfBoundsException, and any
        // extra '&' parts are ignored.
        String[] split = accessTokenString.split("&");
        return new Token(split[0], split[1]);
    }

    public static String encodeToken(Token accessToken) {
        // Inverse of decodeToken. It only round-trips if the token itself contains no '&'.
        return accessToken.getToken() + "&" + accessToken.getSecret();
    }
}
