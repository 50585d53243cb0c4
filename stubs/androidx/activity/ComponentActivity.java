/**
 * Stand-in for AndroidX Activity's ComponentActivity (androidx.activity:activity): an
 * android.app.Activity that is a LifecycleOwner (its LifecycleRegistry follows the activity through
 * the framework's own per-activity lifecycle callbacks: ON_CREATE after onCreate, ON_START after
 * onStart, ON_RESUME after onResume, ON_PAUSE before onPause, ON_STOP before onStop, ON_DESTROY
 * before onDestroy), a ViewModelStoreOwner, and the host of registerForActivityResult.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class ComponentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {

    /** Request codes of registerForActivityResult start here, above the small codes apps use. */
    private static final int RESULT_CODE_BASE = 0xC000;

    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore mViewModelStore;
    private final SparseArray<Registration<?, ?>> mResultRegistrations = new SparseArray<>();
    private int mNextResultCode = RESULT_CODE_BASE;

    public ComponentActivity() {
        // Activity.registerActivityLifecycleCallbacks and its pre/post hooks exist only from API
        // 29; AndroidX falls back to a reporting fragment below that level, and this stub has no
        // such fallback.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPostStarted(Activity activity) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPrePaused(Activity activity) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityPreStopped(Activity activity) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityPreDestroyed(Activity activity) {
                if (mLifecycleRegistry.getCurrentState() != Lifecycle.State.INITIALIZED) {
                    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                if (mViewModelStore != null && !isChangingConfigurations()) {
                    mViewModelStore.clear();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // A fresh store is made for each activity instance and is not carried across configuration
        // changes, unlike AndroidX, which keeps it through the non-configuration instance.
        if (mViewModelStore == null) {
            mViewModelStore = new ViewModelStore();
        }
        return mViewModelStore;
    }

    /**
     * Registers a request for a result: launching it starts the contract's Intent with a request
     * code of its own, and the result coming back to onActivityResult goes to the callback.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        // Codes here count up from RESULT_CODE_BASE and registering works in any lifecycle state;
        // AndroidX picks random codes and throws when registering once the owner is STARTED.
        final int requestCode = mNextResultCode++;
        final Registration<I, O> registration = new Registration<>(contract, callback);
        mResultRegistrations.put(requestCode, registration);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, Bundle options) {
                Intent intent = contract.createIntent(ComponentActivity.this, input);
                startActivityForResult(intent, requestCode, options);
            }

            @Override
            public void unregister() {
                mResultRegistrations.remove(requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?, ?> registration = mResultRegistrations.get(requestCode);
        if (registration != null) {
            registration.dispatch(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final class Registration<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void dispatch(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
