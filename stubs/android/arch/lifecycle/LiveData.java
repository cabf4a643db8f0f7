// Replacement for the old android.arch.lifecycle LiveData (the arch artifact is not served): the
// read side that callers use, implemented by android.arch.lifecycle.MutableLiveData, which hands
// the work on to androidx's MutableLiveData.
package android.arch.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public interface LiveData<T> {

    void observe(LifecycleOwner owner, androidx.lifecycle.Observer<? super T> observer);

    void observeForever(androidx.lifecycle.Observer<? super T> observer);

    void removeObserver(androidx.lifecycle.Observer<? super T> observer);

    void removeObservers(LifecycleOwner owner);

    T getValue();

    boolean hasObservers();

    boolean hasActiveObservers();
}
