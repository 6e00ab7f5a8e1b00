/*
 * Stand-in for the native ad SDK's (com.duapps.ad) load error, under the short name the app calls.
 */
package com.duapps.ad;

/**
 * Why an ad did not load: a() the code, b() the message.
 */
public class a_2 {

    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
