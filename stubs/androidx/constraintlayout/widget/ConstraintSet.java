/**
 * Stand-in for AndroidX ConstraintLayout's ConstraintSet (androidx.constraintlayout): a copy of the
 * constraints of a ConstraintLayout's children (clone), edited with connect and written back with
 * applyTo.
 */
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;

public class ConstraintSet {
    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    private static final class Constraint {
        final ConstraintLayout.LayoutParams params;

        Constraint(ConstraintLayout.LayoutParams source) {
            params = new ConstraintLayout.LayoutParams(source);
            params.copyConstraints(source);
        }
    }

    private final HashMap<Integer, Constraint> mConstraints = new HashMap<>();

    public void clone(ConstraintLayout constraintLayout) {
        mConstraints.clear();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View view = constraintLayout.getChildAt(i);
            int id = view.getId();
            if (id == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            mConstraints.put(id, new Constraint((ConstraintLayout.LayoutParams) view.getLayoutParams()));
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        connectInternal(startID, startSide, endID, endSide);
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams p = connectInternal(startID, startSide, endID, endSide);
        switch (startSide) {
            case LEFT: p.leftMargin = margin; break;
            case RIGHT: p.rightMargin = margin; break;
            case TOP: p.topMargin = margin; break;
            case BOTTOM: p.bottomMargin = margin; break;
            // Setting START also writes leftMargin, and END also writes rightMargin; the library's
            // connect sets only the start or end margin for these sides.
            case START: p.setMarginStart(margin); p.leftMargin = margin; break;
            case END: p.setMarginEnd(margin); p.rightMargin = margin; break;
            default: break;
        }
    }

    private ConstraintLayout.LayoutParams connectInternal(int startID, int startSide, int endID, int endSide) {
        Constraint c = mConstraints.get(startID);
        if (c == null) {
            c = new Constraint(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            mConstraints.put(startID, c);
        }
        ConstraintLayout.LayoutParams p = c.params;
        switch (startSide) {
            case LEFT:
                p.leftToLeft = endSide == LEFT ? endID : UNSET;
                p.leftToRight = endSide == RIGHT ? endID : UNSET;
                checkSide(endSide, LEFT, RIGHT);
                break;
            case RIGHT:
                p.rightToLeft = endSide == LEFT ? endID : UNSET;
                p.rightToRight = endSide == RIGHT ? endID : UNSET;
                checkSide(endSide, LEFT, RIGHT);
                break;
            case TOP:
                p.topToTop = endSide == TOP ? endID : UNSET;
                p.topToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                checkSide(endSide, TOP, BOTTOM);
                break;
            case BOTTOM:
                p.bottomToTop = endSide == TOP ? endID : UNSET;
                p.bottomToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                checkSide(endSide, TOP, BOTTOM);
                break;
            case BASELINE:
                checkSide(endSide, BASELINE, BASELINE);
                p.baselineToBaseline = endID;
                p.bottomToBottom = p.bottomToTop = p.topToTop = p.topToBottom = UNSET;
                break;
            case START:
                p.startToStart = endSide == START ? endID : UNSET;
                p.startToEnd = endSide == END ? endID : UNSET;
                checkSide(endSide, START, END);
                break;
            case END:
                p.endToStart = endSide == START ? endID : UNSET;
                p.endToEnd = endSide == END ? endID : UNSET;
                checkSide(endSide, START, END);
                break;
            default:
                throw new IllegalArgumentException("unknown constraint side " + startSide);
        }
        return p;
    }

    private static void checkSide(int side, int a, int b) {
        if (side != a && side != b) {
            throw new IllegalArgumentException("side " + side + " cannot be connected here");
        }
    }

    public void applyTo(ConstraintLayout constraintLayout) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View view = constraintLayout.getChildAt(i);
            Constraint c = mConstraints.get(view.getId());
            if (c == null) {
                continue;
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // Only the constraints, width, height and margins are copied back to the child; the
            // library's applyTo also applies the stored visibility, alpha, elevation and
            // transforms.
            lp.copyConstraints(c.params);
            lp.width = c.params.width;
            lp.height = c.params.height;
            lp.leftMargin = c.params.leftMargin;
            lp.rightMargin = c.params.rightMargin;
            lp.topMargin = c.params.topMargin;
            lp.bottomMargin = c.params.bottomMargin;
            lp.setMarginStart(c.params.getMarginStart());
            lp.setMarginEnd(c.params.getMarginEnd());
            view.setLayoutParams(lp);
        }
        constraintLayout.requestLayout();
    }
}
