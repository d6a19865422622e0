// Stand-in for the billing library's TransactionDetails, under the obfuscated name the app calls.
package c.b.a.a.a;

/**
 * Holds no fields, unlike TransactionDetails.
 */
public class g {
}
