/** Stand-in for AndroidX Lifecycle's ViewModelStoreOwner (androidx.lifecycle:lifecycle-viewmodel). */
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
