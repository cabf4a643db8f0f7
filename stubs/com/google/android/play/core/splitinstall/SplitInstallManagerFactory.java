// Stand-in for Play Core's split-install manager factory: the Play Store's install service (a host)
// is not here, so the manager it makes installs nothing: every startInstall fails at once with
// API_NOT_AVAILABLE, and no session state is ever reported to the listeners.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new UnavailableManager();
    }

    private static final class UnavailableManager implements SplitInstallManager {
        private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();

        @Override
        public void registerListener(SplitInstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Task<Integer> startInstall(SplitInstallRequest request) {
            return new FailedTask<>(new IllegalStateException("Split Install Error("
                    + SplitInstallErrorCode.API_NOT_AVAILABLE + "): the install service is not available"));
        }
    }

    /** A task that is complete and failed; a listener added to it is told at once. */
    private static final class FailedTask<ResultT> extends Task<ResultT> {
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public ResultT getResult() {
            throw new IllegalStateException("the task failed", exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
