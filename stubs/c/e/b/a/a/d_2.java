// Stand-in for Google Mobile Ads' AdRequest and its Builder (a_2), under the obfuscated names the app calls.
package c.e.b.a.a;

public class d_2 {

    public static class a_2 {

        // build
        public d_2 a() {
            return new d_2();
        }
    }
}
