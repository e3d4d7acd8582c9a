/*
 * Closes a resource in the way try-with-resources does. When a primary exception is passed in, a
 * failure during close is attached to it as a suppressed exception instead of replacing it. Any
 * throwable that escapes is rethrown as is, without being declared.
 */
package app.util.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class CloseHelper {

    public static final void closeAndSuppress(Closeable resource, Throwable exception) {
        try {
            if (resource != null) {
                if (exception == null) {
                    // With no primary exception, a failure from close propagates as the only
                    // error.
                    resource.close();
                } else {
                    try {
                        resource.close();
                    } catch (Throwable closeException) {
                        ExceptionsKt.addSuppressed(exception, closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Passes the throwable through unchanged, checked or not, rather than wrapping it.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
