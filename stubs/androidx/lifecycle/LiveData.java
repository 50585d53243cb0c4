/**
 * Stand-in for AndroidX Lifecycle's LiveData (androidx.lifecycle:lifecycle-livedata-core): a value
 * holder. Only the members the app calls (construction, value get/set) are here.
 */
package androidx.lifecycle;

public abstract class LiveData<T> {
    private volatile Object mData;
    private static final Object NOT_SET = new Object();

    public LiveData(T value) {
        mData = value;
    }

    public LiveData() {
        mData = NOT_SET;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data == NOT_SET ? null : (T) data;
    }

    protected void setValue(T value) {
        mData = value;
    }
}
