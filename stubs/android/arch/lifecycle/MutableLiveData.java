// Replacement for the old android.arch.lifecycle MutableLiveData (the arch artifact is not served):
// androidx's MutableLiveData does the work; this class adds the public version count that
// MutableLiveDataWithVersion republishes (androidx keeps its own count package-private).
package android.arch.lifecycle;

public class MutableLiveData<T> extends androidx.lifecycle.MutableLiveData<T> implements LiveData<T> {

    // -1 before the first value, as in LiveData; rises by one with every value set or posted
    private int version = -1;

    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
        version = 0;
    }

    @Override
    public void setValue(T value) {
        // postValue ends here on the main thread as well, so both are counted
        version++;
        super.setValue(value);
    }

    public int getVersion() {
        return version;
    }
}
