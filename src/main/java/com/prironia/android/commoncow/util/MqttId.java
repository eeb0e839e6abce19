/*
 * Supplies the client identifier for MQTT connections: the environment's OAuth token when it has
 * non-blank text, otherwise a random 23-character string of letters and digits drawn with
 * SecureRandom.
 */
package com.prironia.android.commoncow.util;

import com.prironia.android.commoncow.model.EnvironmentParcelable;

import java.security.SecureRandom;

public class MqttId {

    private static final SecureRandom random = new SecureRandom();

    /**
     * Holds 62 characters in order: ten digits, then 26 lowercase and 26 uppercase letters, filled
     * once by the static block below.
     */
    private static final char[] symbols;

    static {
        StringBuilder tmp = new StringBuilder();
        // numbers
        for (char ch = '0'; ch <= '9'; ++ch) {
            tmp.append(ch);
        }
        // lowercase letters
        for (char ch = 'a'; ch <= 'z'; ++ch) {
            tmp.append(ch);
        }
        // uppercase letters
        for (char ch = 'A'; ch <= 'Z'; ++ch) {
            tmp.append(ch);
        }
        symbols = tmp.toString().toCharArray();
    }

    private static String createMqttId() {
        char[] buf = new char[23]; // MQTT ID have a maximum length of 23 characters
        for (int i = 0; i < buf.length; ++i) {
            // nextInt(symbols.length) yields 0 to 61, so each position picks uniformly among all
            // 62 symbols.
            buf[i] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }

    public static String getMqttId(EnvironmentParcelable environment) {
        String myOAuth = environment.getOAuthToken();
        if (myOAuth == null || myOAuth.trim().equals("")) { // just in case...
            myOAuth = createMqttId();
        }
        return myOAuth;
    }
}
