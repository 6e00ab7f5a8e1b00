/*
 * Stand-in for the native ad SDK's (com.duapps.ad) ad listener, DuAdListener.
 */
package com.duapps.ad;

/**
 * Hears from a native ad: loaded, clicked, or failed.
 */
public interface DuAdListener {

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);

    void onError(DuNativeAd ad, AdError error);
}
