/**
 * Stand-in for AndroidX Lifecycle's ViewModel (androidx.lifecycle:lifecycle-viewmodel): an object
 * kept by a ViewModelStore and told through onCleared when its store is cleared.
 */
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
