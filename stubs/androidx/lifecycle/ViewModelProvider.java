/**
 * Stand-in for AndroidX Lifecycle's ViewModelProvider (androidx.lifecycle:lifecycle-viewmodel):
 * returns the owner's ViewModel of a class, creating it with its no-argument constructor the
 * first time (the default factory's behaviour).
 */
package androidx.lifecycle;

public class ViewModelProvider {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";
    private final ViewModelStore mStore;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        mStore = owner.getViewModelStore();
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String name = modelClass.getCanonicalName();
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return get(DEFAULT_KEY + ":" + name, modelClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel vm = mStore.get(key);
        if (modelClass.isInstance(vm)) {
            return (T) vm;
        }
        T created;
        try {
            java.lang.reflect.Constructor<T> c = modelClass.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor work here; AndroidX's
            // NewInstanceFactory fails on such a constructor with RuntimeException.
            c.setAccessible(true);
            created = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        mStore.put(key, created);
        return created;
    }
}
