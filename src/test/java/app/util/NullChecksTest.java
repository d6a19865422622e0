/*
 * Checks both failure paths of NullChecks: throwNullPointer throws JavaNullPointerError whose top
 * stack frame is the caller, and checkParameterNotNull throws IllegalArgumentException naming the
 * calling class, method and parameter, with the trace starting in that method.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.JavaNullPointerError;

import org.junit.Test;

public class NullChecksTest {

    /**
     * checkParameterNotNull is called directly from here, so the message and the top frame both
     * name openArchive.
     */
    private static void openArchive(String path) {
        if (path == null) {
            NullChecks.checkParameterNotNull("path");
        }
    }

    @Test
    public void throwsWithItsOwnFramesTrimmedAndNamesTheMethodAndParameter() {
        try {
            NullChecks.throwNullPointer();
            fail();
        } catch (JavaNullPointerError e) {
            assertEquals(NullChecksTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
        try {
            openArchive(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter specified as non-null is null: method " + NullChecksTest.class.getName()
                    + ".openArchive, parameter path", e.getMessage());
            assertEquals("openArchive", e.getStackTrace()[0].getMethodName());
        }
    }
}
