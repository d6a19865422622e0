// Stand-in for Google Mobile Ads' MobileAds. No ad network here: initializing does nothing.
package c.e.b.a.a;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
