/**
 * Stand-in for AndroidX Lifecycle runtime's LifecycleRegistry (androidx.lifecycle:lifecycle-runtime):
 * a Lifecycle whose state is moved by its owner and which brings every observer (event observers,
 * DefaultLifecycleObserver, or @OnLifecycleEvent-annotated classes, adapted by the lifecycle-common
 * jar's Lifecycling) through the events between its own state and the new one, in order.
 */
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final WeakReference<LifecycleOwner> mOwner;
    private State mState = State.INITIALIZED;
    private final LinkedHashMap<LifecycleObserver, ObserverWithState> mObservers = new LinkedHashMap<>();
    private boolean mSyncing;
    private boolean mNewEventOccurred;

    public LifecycleRegistry(LifecycleOwner provider) {
        mOwner = new WeakReference<>(provider);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    /** Moves to the given state, sending the events in between to every observer. */
    public void setCurrentState(State state) {
        moveToState(state);
    }

    /** Moves to the state that follows the given event. */
    public void handleLifecycleEvent(Event event) {
        moveToState(event.getTargetState());
    }

    private void moveToState(State next) {
        if (mState == next) {
            return;
        }
        if (mState == State.INITIALIZED && next == State.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED");
        }
        mState = next;
        if (mSyncing) {
            mNewEventOccurred = true;
            return;
        }
        sync();
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        State initial = mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        ObserverWithState ows = new ObserverWithState(observer, initial);
        if (mObservers.containsKey(observer)) {
            return;
        }
        mObservers.put(observer, ows);
        if (mOwner.get() == null) {
            return;
        }
        // Brings the new observer up to the current state, one event at a time.
        while (ows.mState.compareTo(mState) < 0 && mObservers.get(observer) == ows) {
            Event event = Event.upFrom(ows.mState);
            if (event == null) {
                break;
            }
            ows.dispatchEvent(mOwner.get(), event);
        }
        if (!mSyncing) {
            sync();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    public int getObserverCount() {
        return mObservers.size();
    }

    private void sync() {
        LifecycleOwner owner = mOwner.get();
        // When the owner has been garbage collected, this stub returns without moving any
        // observer, while AndroidX's LifecycleRegistry throws IllegalStateException saying it is
        // too late to change the lifecycle state.
        if (owner == null) {
            return;
        }
        mSyncing = true;
        try {
            do {
                mNewEventOccurred = false;
                // Backward (teardown) events go to the newest observers first, forward ones to the oldest first.
                List<ObserverWithState> list = new ArrayList<>(mObservers.values());
                for (int i = list.size() - 1; i >= 0 && !mNewEventOccurred; i--) {
                    ObserverWithState ows = list.get(i);
                    while (ows.mState.compareTo(mState) > 0 && !mNewEventOccurred && isObserving(ows)) {
                        Event event = Event.downFrom(ows.mState);
                        if (event == null) {
                            break;
                        }
                        ows.dispatchEvent(owner, event);
                    }
                }
                for (int i = 0; i < list.size() && !mNewEventOccurred; i++) {
                    ObserverWithState ows = list.get(i);
                    while (ows.mState.compareTo(mState) < 0 && !mNewEventOccurred && isObserving(ows)) {
                        Event event = Event.upFrom(ows.mState);
                        if (event == null) {
                            break;
                        }
                        ows.dispatchEvent(owner, event);
                    }
                }
            } while (mNewEventOccurred || !isSynced());
        } finally {
            mSyncing = false;
        }
    }

    private boolean isObserving(ObserverWithState ows) {
        for (Map.Entry<LifecycleObserver, ObserverWithState> e : mObservers.entrySet()) {
            if (e.getValue() == ows) {
                return true;
            }
        }
        return false;
    }

    private boolean isSynced() {
        for (ObserverWithState ows : mObservers.values()) {
            if (ows.mState != mState) {
                return false;
            }
        }
        return true;
    }

    static final class ObserverWithState {
        State mState;
        final LifecycleEventObserver mObserver;

        ObserverWithState(LifecycleObserver observer, State initial) {
            mObserver = Lifecycling.lifecycleEventObserver(observer);
            mState = initial;
        }

        void dispatchEvent(LifecycleOwner owner, Event event) {
            State newState = event.getTargetState();
            mState = newState;
            mObserver.onStateChanged(owner, event);
        }
    }
}
