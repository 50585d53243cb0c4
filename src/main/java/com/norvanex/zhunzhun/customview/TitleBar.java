/*
 * Inflates a title bar layout into this RelativeLayout and fills its center, left and right texts
 * and its back and right images from XML attributes. It also makes the back button finish the
 * hosting activity. Only the two-argument constructor, the one used for XML inflation, runs init;
 * the other two constructors leave every view field null, so the getters return null for those
 * instances. The static back methods find the same back-button id in an activity or view tree and
 * replace its click listener so that a given activity is finished. Each back click finishes first
 * and then reports the click to both analytics helpers.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;

/**
 * 自定义标题栏
 */
public class TitleBar extends RelativeLayout {

    private static final String TAG = "TitleBar";

    private TextView centerTx;  //中间标题
    /**
     * The back button of this TitleBar, assigned in init.
     */
    private ImageView backImage;  //返回按钮
    private TextView leftTx;  //左标题
    private TextView rightTx;  //右标题
    private ImageView rightImage;
    /**
     * Background view of the inflated layout, handed out by getTitleBg so callers can restyle it.
     */
    private View titleBg;

    public TitleBar(Context context) {
        super(context);
    }

    /**
     * Requires the activity's content to hold a TitleBar built through init, whose back button is used.
     * Replaces the listener set in init, so the passed activity is finished instead of the
     * inflating context.
     */
    public static void back(final Activity activity) {
        // Searches the whole window, so it must run after setContentView. If no view has the
        // back-button id, findViewById returns null and setting the listener throws.
        back(activity, activity.getWindow().getDecorView());
    }

    /**
     * The same for a TitleBar inside root, such as a fragment's view before it is attached.
     */
    public static void back(final Activity activity, View root) {
        // When several title bars share root, only the first view found with this id gets the new
        // listener.
        ImageView backImage = root.findViewById(R.id.btn_back);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The activity is finished before tracking, so both analytics calls still run
                // while it finishes.
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    private void init(final Context context, AttributeSet attrs){
        // Passing this as root attaches the inflated views to this TitleBar, so the lookups below
        // search only its own children.
        View view = View.inflate(context, R.layout.custom_titlebar_layout, this);
        backImage = view.findViewById(R.id.btn_back);
        titleBg = view.findViewById(R.id.title_bg);
        centerTx = view.findViewById(R.id.custom_title_centerTx);
        leftTx = view.findViewById(R.id.custom_title_leftTx);
        rightTx = view.findViewById(R.id.custom_title_rightTx);
        rightImage = view.findViewById(R.id.btn_right);

        // The indices 0 to 5 below are positions in the TitleBar styleable. The array is recycled
        // at the end of init, after every read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String center = array.getString(0);
        String left = array.getString(3);
        String right = array.getString(5);
        // Index 1 defaults to true, so the back button shows unless the attribute turns it off.
        boolean showBackTxt = array.getBoolean(1, true);
        Drawable backImg = array.getDrawable(2);
        Drawable rightIamgeEx = array.getDrawable(4);

        // A missing string gives setText(null), which leaves the text empty but still visible.
        centerTx.setText(center);
        leftTx.setText(left);
        rightTx.setText(right);
        backImage.setVisibility(showBackTxt ? VISIBLE : GONE);
        // Without a drawable at index 4 the right image is hidden. The right text is not affected.
        if(rightIamgeEx != null) rightImage.setImageDrawable(rightIamgeEx);else rightImage.setVisibility(GONE);
        // With no drawable at index 2, the back image from the layout is kept.
        if(backImg != null)
        backImage.setImageDrawable(backImg);

        backImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only an Activity context is finished. Any other context matches neither branch,
                // so the click is only tracked.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        array.recycle();
    }



    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only constructor that builds the child views and reads the attributes.
        init( context,  attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public TextView getCenterTx() {
        return centerTx;
    }

    public TextView getLeftTx() {
        return leftTx;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightTx() {
        return rightTx;
    }

    public View getTitleBg() {
        return titleBg;
    }
}
