/*
 * Signs a request payload with HMAC-SHA256 under a fixed key and puts the lowercase hex digest in
 * front, giving the signed_body value InstaService posts.
 */
package com.belvavex.instapi.signing;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

        // 结果格式: "<HMAC-SHA256 十六进制签名>.<原始数据>"
        public static String sign(String data) throws Exception{
                String sig = RequestSigner.hmacSha256(data);
                return String.format("%s.%s", sig, data);
        }

        public static String hmacSha256(String data) throws Exception{
                // A new Mac is created on each call, because Mac instances are not thread-safe to
                // share.
                Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
                String key = "YOUR_SIGNATURE_KEY";
                SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
                sha256_HMAC.init(secret_key);
                byte[] res = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
                return toHex(res);
        }

        public static String toHex(byte[] bytes) {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < bytes.length; i++) {
                        // Masking with 0xff maps a negative byte into 0–255: byte -1 becomes ff,
                        // and 10 becomes a, then padded to 0a. Every byte yields two characters,
                        // so a 32-byte digest gives 64.
                        String hex = Integer.toHexString(0xff & bytes[i]);
                        if (hex.length() == 1)
                                hex = "0" + hex;
                        sb.append(hex);
                }
                return sb.toString().toLowerCase().trim();
        }

}
