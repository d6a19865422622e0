/*
 * Shows a splash layout for at least two seconds and then opens Main2Activity. The "noad" flag in
 * the "IAP" preferences decides the route. When the flag is false, onCreate starts a native ad
 * load, and after the delay a connected device waits through a polling loop before leaving. When
 * the flag is true, or the device is offline, it leaves at once. The c_2 helper is created with
 * this activity as its listener, and its callbacks c() and g() can set the flag while the splash
 * is showing.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import android.support.v7.app.AppCompatActivity;
import c.e.b.a.a.MobileAds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.files.SplashBannerAdListener;

import c.b.a.a.a.c_2;
import c.b.a.a.a.g;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Splash_Screen extends AppCompatActivity
        implements c_2.c_3 {
    public String packageName = "sylador.freefilecompressor.zip.unzipfiles";
    public final String tag = Splash_Screen.class.getSimpleName();
    public c_2 iapHelper;
    public SharedPreferences preferences;
    public NativeAd nativeAd;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    public Runnable pollRunnable;
    /**
     * Counts runs of pollRunnable. It is never reset, so the loop runs at most once for each
     * activity instance.
     */
    public int retryCount = 0;
    public void onCreate(final Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_splash__screen);
        this.preferences = getSharedPreferences("IAP", 0);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // The flag is read here, before the k(packageName) check below can set it. So the ad load
        // for this instance depends only on the stored value.
        if (!preferences.getBoolean("noad", false)) {
            AudienceNetworkAds.initialize(this);
            nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
            nativeAd.setAdListener(new SplashBannerAdListener(Splash_Screen.this));
            Splash_Screen.this.nativeAd.loadAd();

        } else {
            findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        }
        //iap
        iapHelper = new c_2(this,
                "YOUR_LICENSE_KEY"
                , this);
        iapHelper.g();

        // This only ever writes true. The delayed task rereads the flag, so a value set here still
        // skips the polling wait.
        if (iapHelper.k(packageName))
            preferences.edit().putBoolean("noad", true).apply();


        // The two-second sleep runs off the UI thread. If it throws, the exception is only printed
        // and this path never navigates.
        new Thread() {
            public void run() {
              try {
                    sleep(2000L);
                    Splash_Screen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // If the activity was closed during the sleep, it does not launch
                            // Main2Activity a second time.
                            if (Splash_Screen.this.isFinishing()) {
                                return;
                            }
                            if (!Splash_Screen.this.preferences.getBoolean("noad", false)) {

                                boolean bool = false;
                                try {
                                    // Any failure while querying connectivity leaves bool false,
                                    // which counts as offline and goes straight to Main2Activity.
                                    NetworkInfo localNetworkInfo = ((ConnectivityManager)Splash_Screen.this.getSystemService("connectivity")).getActiveNetworkInfo();
                                    if ((localNetworkInfo != null) && (localNetworkInfo.isConnected())) {
                                        bool = true;
                                    }
                                } catch (Exception ee) {
                                }

                                if (bool) {
                                    final Handler handler = new Handler();
                                    pollRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            // The first run is posted immediately and sets the
                                            // count to 1. Runs two and three come at 2 s and 4 s
                                            // and show the loading view. The fourth run, at about
                                            // 6 s, reaches 4 and opens Main2Activity, roughly 8 s
                                            // after onCreate in total.
                                            if (++retryCount < 4) {
                                                handler.postDelayed(pollRunnable, 2000);
                                                // show the loading view after the first delay
                                                if(retryCount>1){
                                                    findViewById(R.id.app_intro_loading).setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                startActivity(new Intent(Splash_Screen.this, Main2Activity.class));
                                                finish();

                                            }
                                        }
                                    };
                                    handler.post(pollRunnable);


                                } else {
                                    Splash_Screen.this.startActivity(new Intent(Splash_Screen.this, Main2Activity.class));
                                    Splash_Screen.this.finish();
                                }
                            } else {
                                Intent intent = new Intent(Splash_Screen.this, Main2Activity.class);
                                Splash_Screen.this.startActivity(intent);
                                Splash_Screen.this.finish();
                            }

                        }

                    });


                } catch (Exception e) {
                  e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd stays null when the flag was already set at creation, so nothing is loaded and
        // nothing needs releasing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Repeats the onCreate check as a c_2.c_3 callback, so a result that arrives later can still
     * set the flag.
     */
    public void c() {
        if (iapHelper.k(packageName))
            preferences.edit().putBoolean("noad", true).apply();
    }

    /**
     * Left empty: a failure reported here changes neither the flag nor navigation.
     */
    public void f(int paramInt, Throwable paramThrowable) {
    }

    /**
     * Same check as c(), through a second callback of the interface.
     */
    public void g() {
        if (iapHelper.k(packageName)) {
            preferences.edit().putBoolean("noad", true).apply();
        }
    }

    /**
     * Left empty: the details passed here are not used.
     */
    public void j(String paramString, g paramDetails) {
    }
}
