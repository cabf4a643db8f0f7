// Replacement for the old android.arch.lifecycle Observer (the arch artifact is not served):
// an androidx Observer under the old name, so either kind of LiveData takes it.
package android.arch.lifecycle;

public interface Observer<T> extends androidx.lifecycle.Observer<T> {
}
