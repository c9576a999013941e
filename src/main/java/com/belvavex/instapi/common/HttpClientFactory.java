/*
 * Builds an OkHttpClient with default settings for the Retrofit instance in InstaService.
 */
package com.belvavex.instapi.common;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    // 使用系统默认的证书校验与主机名校验
    public static OkHttpClient createClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
