/*
 * An unchecked exception type that adds nothing to NullPointerException's behaviour.
 */
package app;

public class JavaNullPointerError extends NullPointerException {
}
