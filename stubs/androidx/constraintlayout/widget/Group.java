/**
 * Stand-in for AndroidX ConstraintLayout's Group (androidx.constraintlayout): an invisible helper
 * in a ConstraintLayout whose visibility is passed to the views listed in its
 * app:constraint_referenced_ids.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class Group extends View {
    private final List<String> mReferencedNames = new ArrayList<>();

    public Group(Context context) {
        this(context, null);
    }

    public Group(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    int ref = attrs.getAttributeResourceValue(i, 0);
                    if (ref != 0) {
                        value = context.getResources().getString(ref);
                    }
                    if (value != null) {
                        for (String name : value.split(",")) {
                            if (!name.trim().isEmpty()) {
                                mReferencedNames.add(name.trim());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            applyToReferencedViews((ConstraintLayout) parent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ConstraintLayout) {
            applyToReferencedViews((ConstraintLayout) getParent());
        }
    }

    /**
     * The group's visibility is pushed only when its own visibility is set or it is attached to a
     * window. The library applies it again before each layout of the parent, so here a later
     * change to a referenced view's visibility is kept.
     */
    void applyToReferencedViews(ConstraintLayout container) {
        final int visibility = getVisibility();
        for (String name : mReferencedNames) {
            int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
            if (id == 0) {
                continue;
            }
            View view = container.findViewById(id);
            if (view != null && view != this && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
