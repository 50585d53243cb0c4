/*
 * Centred dialog with a non-cyclic wheel of date strings and a report button. onCreate inflates
 * the binding, then initViews fills the wheel and wires the button before the window is sized to
 * 300 dp. Back key and outside touches cannot cancel it. Each wheel selection is pushed straight
 * into NewHomeFragmentA's companion, while the button only forwards position 1 to the listener set
 * through setOnClickItemListener.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.databinding.DialogDatePickBinding;
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class DatePickDialog extends Dialog {
    private DialogDatePickBinding dataBinding;

    private View rootView;

    private Context context;

    /**
     * Optional; when it is null, a button tap only reaches the analytics helpers.
     */
    private OnClickItemListener onClickItemListener;

    public DatePickDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DatePickDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping around.
        dataBinding.wheelView.setCyclic(false);
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("2021-07-05");
        mOptionsItems.add("2021-07-06");

        mOptionsItems.add("2021-07-07");
        mOptionsItems.add("2021-07-08");
        mOptionsItems.add("2021-07-09");

        mOptionsItems.add("2021-07-10");
        mOptionsItems.add("2021-07-11");

        // The adapter shows the list in insertion order, so wheel index 0 is the first string
        // added.
        dataBinding.wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        dataBinding.wheelView.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index refers to the same list handed to the adapter, so it reads the string
                // the user is looking at.
                AbScreenUtils.showToast(context,"选择了"+mOptionsItems.get(index));
                //获取选择的日期,赋值给首页对应的值
                NewHomeFragmentA.Companion.setCheckDate(mOptionsItems.get(index));
                // Both home values receive the same string on every selection, independent of the
                // button, so scrolling alone already changes them even if the button is never
                // tapped.
                NewHomeFragmentA.Companion.setSignDate(mOptionsItems.get(index));
            }
        });

        dataBinding.tvCheckMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the listener decides what follows the
                // report tap.
                if(onClickItemListener != null) {
                    onClickItemListener.clickItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_date_pick,null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        initViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DimensionUtils.dip2px(context, 300);                          //设置宽度
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener{
        void clickItem(int position);
    }
}
