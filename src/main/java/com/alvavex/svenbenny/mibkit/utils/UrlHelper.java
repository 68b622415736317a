/*
 * Adds a query string to a URL, encoding each key and value as UTF-8 form data.
 */
package com.alvavex.svenbenny.mibkit.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL helper.
 */
public class UrlHelper {
    /**
     * The URL with the params added as an encoded query string.
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        // Params follow the map's iteration order, and a HashMap gives no fixed order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this line is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
