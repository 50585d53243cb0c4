/** Stand-in for UtilCode's KeyboardUtils (com.blankj:utilcodex): asks InputMethodManager to show or hide the soft input. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {}

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) hideSoftInput(activity.getWindow());
    }

    public static void hideSoftInput(Window window) {
        if (window == null) return;
        View view = window.getCurrentFocus();
        if (view == null) view = window.getDecorView();
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = imm();
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the soft input for the focused view of the top activity. */
    public static void showSoftInput() {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) return;
        Window window = top.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View view = window.getCurrentFocus();
        if (view == null) view = window.getDecorView();
        showSoftInput(view);
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = imm();
        if (imm == null || view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
