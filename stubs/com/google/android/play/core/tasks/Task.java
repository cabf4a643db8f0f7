// Replacement for Play Core's task (Play Core is not served by the registry): the outcome of an
// asynchronous request, a result or an exception, and the listeners told when it is complete.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Exception getException();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
