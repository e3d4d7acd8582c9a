/*
 * Callback resumed with one result object, exposing a Kotlin coroutine context.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {
    void resumeWith(Object result);
    CoroutineContext getContext();
}
