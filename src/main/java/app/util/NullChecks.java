/*
 * Helpers that throw exceptions whose stack traces start at the caller rather than inside these
 * helpers.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

import app.JavaNullPointerError;

public class NullChecks {

  // trim everything above the line where this function is called
  public static <T extends Throwable> T trimStackTrace(T orig) {
    String coordinate = NullChecks.class.getName();

    StackTraceElement[] trace = orig.getStackTrace();
    int rc = -1;
    int len = trace.length;

    // The last matching frame wins, so all nested helper frames are cut. With no match, rc stays
    // -1 and the full trace is kept.
    for (int i = 0; i < len; i++) {
      if (coordinate.equals(trace[i].getClassName())) {
        rc = i;
      }
    }

    List<StackTraceElement> lst = Arrays.asList(trace).subList(rc + 1, len);
    orig.setStackTrace(lst.toArray(new StackTraceElement[lst.size()]));

    return orig;
  }

  public static void throwNullPointer() {
    throw trimStackTrace(new JavaNullPointerError());
  }

  /** Throws exception that a parameter is null pointer */
  public static void checkParameterNotNull(String paramName) {
    // Index 0 is getStackTrace itself and index 1 is this method, so index 2 names the calling
    // method; this method always throws.
    StackTraceElement callingScope = Thread.currentThread().getStackTrace()[2];
    String methodClass = callingScope.getClassName();
    String methodName = callingScope.getMethodName();
    throw trimStackTrace(new IllegalArgumentException(
            "Parameter specified as non-null is null: method " + methodClass + "." + methodName + ", parameter " + paramName));
  }
}
