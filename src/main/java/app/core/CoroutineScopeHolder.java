/*
 * Coroutine scope that runs on the Default dispatcher under its own parentless Job, so cancelling
 * that Job cancels everything launched in the scope.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class CoroutineScopeHolder implements CoroutineScope {
    private final CoroutineContext coroutineContext = JobKt.Job(null).plus(Dispatchers.getDefault());

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ')';
    }
}
