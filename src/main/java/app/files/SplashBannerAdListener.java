/*
 * Reacts to the splash screen's native ad: a loaded ad reveals the ad container and keeps it in
 * the splash's adLayout field, while a failure only logs the message under the splash's tag.
 */
package app.files;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import sylador.freefilecompressor.zip.unzipfiles.R;
import sylador.freefilecompressor.zip.unzipfiles.Splash_Screen;

public class SplashBannerAdListener implements NativeAdListener {

  public final Splash_Screen splash;

  public SplashBannerAdListener(Splash_Screen splash) {
    this.splash = splash;
  }

  @Override
  public void onAdLoaded(Ad ad) {
    splash.adLayout = (NativeAdLayout) splash.findViewById(R.id.native_ad_container);
    splash.adLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // Nothing else changes, so a failed ad leaves the splash's layout as it was.
    Log.e(splash.tag, "Native ad not loaded: " + adError.getErrorMessage());
  }
}
