// Replacement for Play Core's task listener (Play Core is not served by the registry): told once
// when a task is complete.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
