// Replacement for the old android.arch.lifecycle ViewModel (the arch artifact is not served):
// an androidx ViewModel under the old name, so androidx's providers create and clear it.
package android.arch.lifecycle;

public abstract class ViewModel extends androidx.lifecycle.ViewModel {
}
