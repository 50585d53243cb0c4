/*
 * Popup holding a single follow/unfollow entry. The constructor inflates the layout, and init()
 * wires that entry and sets the popup's size and touch behaviour. Callers then set the follow
 * state and a listener. A tap passes the current state to the listener without changing it, so the
 * caller performs the action and then calls setHadFollow to update the label.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.utils.Global;

public class TarotistDetailMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private TextView tv_func_follow;
    private OnClickItemListener onClickItemListener;
    /**
     * Starts false. Only setHadFollow changes it, and that method also picks the matching label.
     */
    private boolean hadFollow = false;

    private void init() {
        initViews();

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // Focusable so the popup takes input focus while shown. Outside touches are delivered to
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initViews() {
        tv_func_follow = rootView.findViewById(R.id.tv_func_follow);
        tv_func_follow.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The listener is skipped when Global.isFastClick(500) returns true, while the analytics
        // tracking below still runs on every tap.
        if (onClickItemListener != null && !Global.isFastClick(500)) {
            if (view.getId() == R.id.tv_func_follow) {
                // Passes the state from before the tap, so true means the user asked to unfollow.
                onClickItemListener.clickItem(hadFollow);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
    }

    public boolean getHadFollow() {
        return hadFollow;
    }

    public void setHadFollow(boolean hadFollow) {
        this.hadFollow = hadFollow;
        if (this.hadFollow) {
            tv_func_follow.setText("取消关注");
        } else {
            tv_func_follow.setText("关  注");
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void clickItem(boolean hadFollow);
    }

    public TarotistDetailMenuPopupWindow(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_tarotist_detail_menu, null);
        init();
    }
}
