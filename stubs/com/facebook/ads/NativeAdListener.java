// Stand-in for Facebook Audience Network's NativeAdListener: the load and error callbacks.
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
