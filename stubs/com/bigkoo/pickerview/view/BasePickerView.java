/**
 * Stand-in for PickerView's BasePickerView: shows the picker as a layer over the activity's content
 * (or the given decor view): a dimmed outside area, and at the bottom a title bar (cancel / submit)
 * above the wheels. Clicking outside dismisses it when cancelable.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final FrameLayout rootView;
    protected final LinearLayout contentContainer;
    protected final LinearLayout wheelContainer;
    protected final Button btnSubmit;
    protected final Button btnCancel;
    protected final TextView tvTitle;
    private boolean showing;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(options.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(options.bgColorTitle);
        btnCancel = new Button(context);
        btnCancel.setText(options.textContentCancel);
        btnCancel.setTextColor(options.textColorCancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        btnCancel.setBackground(null);
        btnCancel.setTag("cancel");
        btnSubmit = new Button(context);
        btnSubmit.setText(options.textContentConfirm);
        btnSubmit.setTextColor(options.textColorConfirm);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        btnSubmit.setBackground(null);
        btnSubmit.setTag("submit");
        tvTitle = new TextView(context);
        tvTitle.setText(options.textContentTitle);
        tvTitle.setTextColor(options.textColorTitle);
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_START);
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_END);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(btnCancel, lpCancel);
        titleBar.addView(tvTitle, lpTitle);
        titleBar.addView(btnSubmit, lpSubmit);
        wheelContainer = new LinearLayout(context);
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        wheelContainer.setBackgroundColor(options.bgColorWheel);
        contentContainer.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(wheelContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
    }

    protected WheelView newWheel() {
        WheelView w = new WheelView(context);
        w.setTextSize(mPickerOptions.textSizeContent);
        w.setTextColorCenter(mPickerOptions.textColorCenter);
        w.setTextColorOut(mPickerOptions.textColorOut);
        w.setDividerColor(mPickerOptions.dividerColor);
        w.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        w.setAlphaGradient(mPickerOptions.alphaGradient);
        wheelContainer.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    /** Reports the current selection to the select listener. */
    public abstract void returnData();

    private ViewGroup decorView() {
        if (mPickerOptions.decorView != null) return mPickerOptions.decorView;
        if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Adds the layer at once and calls nothing else, while PickerView's show also starts a
     * slide-in animation on the content, and its dismiss removes the layer only after a slide-out
     * animation; dismiss here removes it immediately.
     */
    public void show() {
        if (showing) return;
        ViewGroup parent = decorView();
        if (parent == null) return;
        if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getDialogContainerLayout() {
        return rootView;
    }

    protected View submitView() {
        return btnSubmit;
    }
}
