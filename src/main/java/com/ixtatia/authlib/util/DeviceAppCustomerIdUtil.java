/*
 * Builds an identifier from a customer id, the device model name and the app package name. The
 * three values are joined with "|", hashed with SHA-1, written as lowercase hex, and then
 * Base64-encoded with line breaks removed.
 */
package com.ixtatia.authlib.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceAppCustomerIdUtil {

    private DeviceAppCustomerIdUtil() {
    }

    private static String byteArrayToHexString(byte[] b) {
        String result = "";
        for (byte aB : b) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two with any
            // leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
            result += Integer.toString((aB & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public static String generate(Context context, String customerId) {
        // Build.MODEL is a model name, so two devices of the same model give the same result for
        // the same customer and app.
        String deviceId = Build.MODEL;
        String packagename = context.getApplicationInfo().packageName;

        String inputString = customerId + "|" + deviceId + "|" + packagename;
        // getBytes() without a charset uses the platform default encoding, which affects the hash
        // of non-ASCII customer ids.
        String sha1String = sha1hex(inputString.getBytes());
        // The 40-character hex digest becomes 56 Base64 characters once the newline is removed.
        return Base64.encodeToString(sha1String.getBytes(), Base64.DEFAULT).replace("\n", "");
    }

    private static byte[] sha1(byte[] convertme) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return md.digest(convertme);
    }

    private static String sha1hex(byte[] bytes) {
        return byteArrayToHexString(sha1(bytes));
    }

}
