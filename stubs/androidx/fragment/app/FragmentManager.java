/**
 * Stand-in for AndroidX Fragment's FragmentManager (androidx.fragment:fragment): keeps the
 * fragments added to an activity (or to a parent fragment, as its child manager), runs
 * FragmentTransactions (posted to the main looper on commit, at once on commitNow) and moves every
 * fragment to the manager's own state, which follows the host: attach/create when the activity is
 * created, views when it starts, resumed when it resumes, and back down on pause, stop and destroy.
 * A fragment's state is further capped by detach (no view), removal (torn down) and
 * setMaxLifecycle.
 */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mHost;
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final LinkedHashMap<String, Fragment> mActive = new LinkedHashMap<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };
    int mCurState = Fragment.INITIALIZING;
    private boolean mDestroyed;
    private int mNextCommitId;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragments that are added, in the order they were added. */
    public List<Fragment> getFragments() {
        if (mAdded.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(mAdded);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (Fragment f : mActive.values()) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** Runs every committed transaction that has not run yet. */
    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    // ---- transactions ----

    int enqueue(FragmentTransaction transaction) {
        // There is no saved-state check here, unlike the library's FragmentManager, which throws
        // IllegalStateException when a transaction is committed after the host saved its state and
        // state loss was not allowed.
        if (mDestroyed || mHost == null) {
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
        // Returns a running count of commits; the library returns the back-stack entry id instead,
        // or a negative number when the transaction was not added to the back stack.
        return mNextCommitId++;
    }

    void execSingle(FragmentTransaction transaction) {
        if (mDestroyed || mHost == null) {
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        transaction.executeOps();
    }

    /**
     * Has no guard against being re-entered from a fragment callback; the library's version throws
     * IllegalStateException when transactions are already executing.
     */
    boolean execPendingActions() {
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction t = mPending.remove(0);
            if (mDestroyed) {
                continue;
            }
            t.executeOps();
            didSomething = true;
        }
        return didSomething;
    }

    // Each apply* method changes a fragment's flags only; finishOps then moves the fragments the
    // transaction touched to their new states, so one transaction's operations act together.

    void applyAdd(Fragment fragment) {
        if (mAdded.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        if (fragment.mFragmentManager != null && fragment.mFragmentManager != this && fragment.mHost != null) {
            throw new IllegalStateException("Fragment " + fragment + " is already attached to a FragmentManager.");
        }
        mActive.put(fragment.mWho, fragment);
        mAdded.add(fragment);
        fragment.mAdded = true;
        fragment.mRemoving = false;
        fragment.mDetached = false;
        fragment.mFragmentManager = this;
    }

    void applyRemove(Fragment fragment) {
        if (!mActive.containsKey(fragment.mWho)) {
            return;
        }
        mAdded.remove(fragment);
        fragment.mAdded = false;
        fragment.mRemoving = true;
    }

    void hideFragment(Fragment fragment) {
        if (!fragment.mHidden) {
            fragment.mHidden = true;
            if (fragment.mView != null) {
                fragment.mView.setVisibility(View.GONE);
            }
            fragment.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment fragment) {
        if (fragment.mHidden) {
            fragment.mHidden = false;
            if (fragment.mView != null) {
                fragment.mView.setVisibility(View.VISIBLE);
            }
            fragment.onHiddenChanged(false);
        }
    }

    void applyDetach(Fragment fragment) {
        if (!fragment.mDetached) {
            fragment.mDetached = true;
            mAdded.remove(fragment);
            fragment.mAdded = false;
        }
    }

    void applyAttach(Fragment fragment) {
        if (fragment.mDetached) {
            fragment.mDetached = false;
            if (!mAdded.contains(fragment)) {
                mAdded.add(fragment);
            }
            fragment.mAdded = true;
        }
    }

    void finishOps(Iterable<Fragment> touched) {
        for (Fragment f : touched) {
            if (!mActive.containsKey(f.mWho)) {
                continue;
            }
            moveToState(f);
            if (f.mRemoving && f.mState == Fragment.INITIALIZING) {
                mActive.remove(f.mWho);
                f.mRemoving = false;
                f.mFragmentManager = null;
            }
        }
    }

    List<Fragment> addedInContainer(int containerId) {
        ArrayList<Fragment> result = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mContainerId == containerId) {
                result.add(f);
            }
        }
        return result;
    }

    // ---- state ----

    /** Moves the manager (and so every fragment in it) to a new state. */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mActive.values())) {
            moveToState(f);
        }
        if (state >= Fragment.CREATED) {
            execPendingActions();
        }
    }

    void dispatchDestroy() {
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
        dispatchState(Fragment.INITIALIZING);
    }

    private int targetState(Fragment f) {
        int target = mCurState;
        if (f.mRemoving || mDestroyed && mCurState == Fragment.INITIALIZING) {
            target = Math.min(target, Fragment.INITIALIZING);
        }
        if (!f.mAdded && !f.mDetached && !f.mRemoving) {
            target = Math.min(target, Fragment.INITIALIZING);
        }
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        switch (f.mMaxState) {
            case RESUMED:
                break;
            case STARTED:
                target = Math.min(target, Fragment.STARTED);
                break;
            case CREATED:
                target = Math.min(target, Fragment.CREATED);
                break;
            default:
                target = Math.min(target, Fragment.ATTACHED);
                break;
        }
        return target;
    }

    void moveToState(Fragment f) {
        int target = targetState(f);
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(mHost, this, mParent);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
            target = targetState(f);
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    break;
                default:
                    return;
            }
            target = targetState(f);
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View found;
        if (mParent != null) {
            View parentView = mParent.getView();
            found = parentView != null ? parentView.findViewById(f.mContainerId) : null;
        } else {
            found = mHost.findViewById(f.mContainerId);
        }
        if (!(found instanceof ViewGroup)) {
            String name;
            try {
                name = mHost.getResources().getResourceName(f.mContainerId);
            } catch (Exception e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " (" + name + ") for fragment " + f);
        }
        return (ViewGroup) found;
    }

    @Override
    public String toString() {
        return "FragmentManager{" + Integer.toHexString(System.identityHashCode(this)) + " in "
                + (mParent != null ? mParent : mHost) + "}";
    }
}
