package com.fenlania.core.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** HMAC-SHA256 of the data under the key, as lower-case hex. */
    public static String sign(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // Key and data are both taken as UTF-8 bytes. The other side must sign the same bytes to
        // match.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // Two digits per byte, so the 32-byte MAC always gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
