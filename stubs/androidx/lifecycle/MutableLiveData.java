/**
 * Stand-in for AndroidX Lifecycle's MutableLiveData (androidx.lifecycle:lifecycle-livedata-core):
 * a LiveData whose value can be set by anyone.
 */
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData(T value) {
        super(value);
    }

    public MutableLiveData() {
        super();
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
