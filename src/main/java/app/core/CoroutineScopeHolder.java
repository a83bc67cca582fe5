package app.core;

import coroutinecontext.ScopeContext;
import coroutines.Dispatching;
import coroutines.Jobs;
import coroutines.Scope;

public final class CoroutineScopeHolder implements Scope {
    /**
     * Each holder gets its own job, combined with the default dispatcher.
     */
    private final ScopeContext coroutineContext = Jobs.newJob$default(null, 1, null).plus(Dispatching.defaultDispatcher());

    @Override
    public ScopeContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ')';
    }
}
