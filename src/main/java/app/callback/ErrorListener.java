/*
 * Passes each plain error, together with its owning ErrorHandler, to the static
 * ErrorHandler.handleError. Errors that carry a message go to the default handling in
 * ErrorCallbackDefaults.
 */
package app.callback;

import errors.ErrorCallback;
import errors.ErrorCallbackDefaults;

public final class ErrorListener
    implements ErrorCallback {

  public ErrorListener(ErrorHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onError(Exception exception) {
    ErrorHandler.handleError(owner, exception);
  }

  @Override
  public void onErrorWithMessage(Exception exception, String message) {
    ErrorCallbackDefaults.onErrorWithMessage(this, exception, message);
  }

  public final ErrorHandler owner;
}
