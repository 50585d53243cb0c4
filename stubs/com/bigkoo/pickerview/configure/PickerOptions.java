/** Stand-in for PickerView's PickerOptions: what the builders collect. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public ViewGroup decorView;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean rejectFutureDate;
    public boolean cyclic1, cyclic2, cyclic3;
    public int option1, option2, option3;
    public boolean restoreItem;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public int outSideColor = 0x60000000;
    public float lineSpacingMultiplier = 1.6f;
    public boolean alphaGradient;
    public boolean cancelable = true;
}
