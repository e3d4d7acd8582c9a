/*
 * Supplies one int on request; CallbackUtils.readValue reads it through getValue.
 */
package app.callback;

public interface ValueSource {
    int getValue();
}
