// Stand-in for Google Mobile Ads' AdListener, under the obfuscated name the app calls.
package c.e.b.a.a;

public abstract class b_2 {

    // onAdClosed
    public void a() {
    }
}
