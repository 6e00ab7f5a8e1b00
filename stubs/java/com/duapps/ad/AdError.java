/*
 * Stand-in for the native ad SDK's (com.duapps.ad) load error, AdError.
 */
package com.duapps.ad;

/**
 * Why an ad did not load: its code and message.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
