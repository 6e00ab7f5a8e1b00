package com.baidu.dutube.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * URL encoding, and the keys under which text (urls, keywords) is cached on disk.
 */
public class StringUtils {

    /** UTF-8 form encoding of text; "" for null. */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Spaces become "+", as in HTML forms, not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The lower-case hex MD5 of text, a valid disk cache key (32 of [0-9a-f]); "" for empty text.
     */
    public static String toCacheKey(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // MD5 always gives 16 bytes, so the key is always 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask keeps a negative byte's high half in 0 to 15: 0xA5 gives 'a' then '5'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16))
                        .append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are always available on the platform.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
