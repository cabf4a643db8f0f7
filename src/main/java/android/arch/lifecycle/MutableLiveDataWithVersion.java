/*
 * Makes the LiveData version counter public by overriding getVersion and delegating to the parent.
 */
package android.arch.lifecycle;

public class MutableLiveDataWithVersion<T> extends MutableLiveData<T> {

    @Override
    public int getVersion() {
        return super.getVersion();
    }
}
