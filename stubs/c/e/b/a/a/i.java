// Stand-in for Google Mobile Ads' InterstitialAd, under the obfuscated name the app calls.
// No ad network here: nothing ever loads, so a() (is loaded) is always false.
package c.e.b.a.a;

import android.content.Context;

/**
 * c drops its listener, so onAdClosed never fires, unlike the library.
 */
public class i {

    public i(Context context) {
    }

    // setAdUnitId
    public void d(String adUnitId) {
    }

    // loadAd
    public void b(d_2 request) {
    }

    // isLoaded
    public boolean a() {
        return false;
    }

    // show
    public void f() {
    }

    // setAdListener
    public void c(b_2 listener) {
    }
}
