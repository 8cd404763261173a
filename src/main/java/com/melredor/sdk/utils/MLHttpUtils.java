/*
 * Helpers for the signed server calls. getHeaderParams starts a header map with the current time.
 * Sign hashes the body params and those headers with the app key. sendPost sends both as a form
 * POST. Callers such as CheckUpdateTask and MelreDorVerify build the full params, sign, and only
 * then add X-App-Sign, so the sign never covers itself.
 */
package com.melredor.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class MLHttpUtils {

    /**
     * A new map for each request, holding its time; the caller adds X-App-Sign.
     */
    public static Map<String, String> getHeaderParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Time", String.valueOf(System.currentTimeMillis()));
        return headers;
    }

    /**
     * MD5 hex of the params and headers as key=value&amp; pairs sorted by key, then the app key.
     */
    public static String Sign(Map<?, ?> params, Map<?, ?> headers, String appKey) {
        // Headers are merged after the params, so a header key equal to a param key replaces that
        // value in the signed text. A null key throws in the TreeMap.
        Map<Object, Object> sorted = new TreeMap<>(params);
        sorted.putAll(headers);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Object, Object> entry : sorted.entrySet()) {
            // Example: params {b=2, a=1} and header X-App-Time=5 give "X-App-Time=5&a=1&b=2&"
            // followed by the app key, because uppercase letters sort before lowercase in String
            // order.
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.append(appKey).toString().getBytes("UTF-8"))) {
                // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
                // value, so the 16-byte MD5 always gives 32 lowercase hex digits.
                hex.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    /**
     * Posts the params as a form. Gives the answer's body, or null when the request fails or the
     * answer is not 200.
     */
    public static String sendPost(String url, Map<?, ?> params, Map<?, ?> headers) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Values are encoded here but signed unencoded: "a b" is sent as a+b while the
                // signed text holds a b. A null value is sent as the text null.
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            // Ten-second connect and read timeouts limit the wait. A timeout ends in the catch and
            // gives null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<?, ?> entry : headers.entrySet()) {
                connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 gives null without reading the error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8, whatever charset the answer declares.
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Log.e("MLHttpUtils", "sendPost " + url, e);
            return null;
        }
    }
}
