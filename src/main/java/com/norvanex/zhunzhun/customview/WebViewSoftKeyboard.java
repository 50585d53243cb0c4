/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is
 * open, and restores it to the full root height when the keyboard closes. assistActivity registers
 * a global layout listener on the first child of the content frame. On each layout pass the
 * listener measures the visible display frame and, when that height has changed, sets the child's
 * FrameLayout height and requests a new layout.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 *@description: 解决键盘遮挡输入界面的问题
 **/
public class WebViewSoftKeyboard {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * setContentView must have run first so the content frame has a child. The listener holds a
     * reference to this object, so assistActivity does not need to keep it.
     */
    private WebViewSoftKeyboard(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // The cast works because the child sits in the FrameLayout content frame. The params
        // object is then changed in place on later layouts.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // This is the height of the window area left visible by the system bars and the keyboard.
        return (r.bottom - r.top);
    }
    //键盘弹起
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always adjusts. The check
        // also stops the requestLayout below from looping.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root of 2000 px and a visible height of 1200 px, the difference is 800, which
            // is more than 500, so the height becomes 1200. With 1900 px visible the difference is
            // 100, so the height goes back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public static void assistActivity (Activity activity) {
        new WebViewSoftKeyboard(activity);
    }

}
