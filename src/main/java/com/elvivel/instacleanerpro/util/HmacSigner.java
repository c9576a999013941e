/*
 * Computes HMAC-SHA256 signatures of strings and returns them as lowercase hexadecimal text.
 */
package com.elvivel.instacleanerpro.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

    public static String signRequest(String value) {
        String signedRequest = "";
        try {
            // This form signs with a fixed built-in key and swallows any exception, so a failed
            // signing returns the empty string instead of throwing.
            signedRequest = signRequest(value, "YOUR_HMAC_KEY");			// generate a signature based on the key and request parameters
        } catch (Exception ex) {
        }
        return signedRequest;
    }

    public static String signRequest(String value, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // Key and value are both encoded as UTF-8, so the same text and key always give the same
        // signature.
        SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
        mac.init(secret);
        byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
        return toHex(digest);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder("");
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF maps the signed byte to 0–255; a byte of 10 gives "a", padded to
            // "0a" so every byte becomes exactly two hex digits.
            String s = Integer.toHexString(0xFF & bytes[i]);
            if (s.length() == 1)
                s = "0" + s;
            buffer.append(s);
        }
        return buffer.toString().toLowerCase().trim();
    }
}
