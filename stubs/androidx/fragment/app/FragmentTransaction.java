/**
 * Stand-in for AndroidX Fragment's FragmentTransaction (androidx.fragment:fragment): a list of
 * add/replace/remove/hide/show/detach/attach/setMaxLifecycle operations that its FragmentManager
 * runs in order when the commit is executed.
 */
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;
    private static final int OP_SET_MAX_LIFECYCLE = 8;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        Lifecycle.State state;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        doAddOp(0, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        doAddOp(containerViewId, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        doAddOp(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Op(OP_DETACH, fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    public FragmentTransaction setMaxLifecycle(Fragment fragment, Lifecycle.State state) {
        if (state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Cannot set maximum Lifecycle to " + state);
        }
        Op op = new Op(OP_SET_MAX_LIFECYCLE, fragment);
        op.state = state;
        mOps.add(op);
        return this;
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    public int commit() {
        return commitInternal();
    }

    /**
     * No saved-state check is made here, so this behaves like commit; in AndroidX, commit throws
     * IllegalStateException once the host's state has been saved, and only this variant allows it.
     */
    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    public void commitNow() {
        markCommitted();
        mManager.execSingle(this);
    }

    /**
     * Like commitNow in this stub, this runs with no saved-state check, whereas AndroidX's
     * commitNow throws IllegalStateException after the state is saved.
     */
    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private int commitInternal() {
        markCommitted();
        return mManager.enqueue(this);
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    /**
     * AndroidX's doAddOp throws IllegalStateException for a fragment class that is anonymous,
     * local or not public static; this stub accepts any fragment class.
     */
    private void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment
                        + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment
                        + ": was " + fragment.mFragmentId + " now " + containerViewId);
            }
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        mOps.add(new Op(cmd, fragment));
    }

    void executeOps() {
        java.util.LinkedHashSet<Fragment> touched = new java.util.LinkedHashSet<>();
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    mManager.applyAdd(f);
                    break;
                case OP_REPLACE:
                    for (Fragment old : mManager.addedInContainer(f.mContainerId)) {
                        if (old != f) {
                            mManager.applyRemove(old);
                            touched.add(old);
                        }
                    }
                    if (!f.mAdded) {
                        mManager.applyAdd(f);
                    }
                    break;
                case OP_REMOVE:
                    mManager.applyRemove(f);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(f);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f);
                    break;
                case OP_DETACH:
                    mManager.applyDetach(f);
                    break;
                case OP_ATTACH:
                    mManager.applyAttach(f);
                    break;
                case OP_SET_MAX_LIFECYCLE:
                    f.mMaxState = op.state;
                    break;
                default:
                    break;
            }
            touched.add(f);
        }
        mManager.finishOps(touched);
    }
}
