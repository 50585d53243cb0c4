/**
 * Stand-in for AndroidX Fragment's FragmentActivity (androidx.fragment:fragment): a
 * ComponentActivity with a FragmentManager (getSupportFragmentManager) whose state follows the
 * activity, as the real class moves it from its own callbacks: fragments are created in the
 * activity's onCreate, get their views and start in its onStart, resume in onPostResume, and
 * pause, stop and are destroyed in onPause, onStop and onDestroy.
 */
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {

    final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentActivity() {
        super();
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.CREATED);
        mFragments.dispatchDestroy();
    }
}
