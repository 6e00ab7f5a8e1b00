/*
 * Stand-in for the native ad SDK's (com.duapps.ad) ad listener, under the short name the app calls.
 */
package com.duapps.ad;

/**
 * Hears from a native ad: a(ad) loaded, b(ad) clicked, a(ad, error) failed.
 */
public interface b_2 {

    void a(c ad);

    void b(c ad);

    void a(c ad, a_2 error);
}
