// Stand-in for Facebook Audience Network's NativeAd. No ad network here: loading reports an error.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // The error arrives before loadAd returns, while the library reports load results
            // later.
            listener.onError(this, new AdError("Network Error"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
