/*
 * Extends Future with a method that registers a callback together with the executor to run it on.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenerFuture extends Future {
    public void addListener(Runnable runnable, Executor executor);
}
