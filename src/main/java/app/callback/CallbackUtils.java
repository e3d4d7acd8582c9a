/*
 * Reads the int that a ValueSource supplies by calling its getValue once.
 */
package app.callback;

public abstract class CallbackUtils {
    public static int readValue(final ValueSource source) {
        return source.getValue();
    }
}
