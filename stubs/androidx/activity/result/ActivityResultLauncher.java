/** Stand-in for AndroidX Activity's ActivityResultLauncher (androidx.activity:activity): starts the contract's request. */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public void launch(I input) {
        launch(input, null);
    }

    public abstract void launch(I input, android.os.Bundle options);

    public abstract void unregister();
}
