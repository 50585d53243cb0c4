/*
 * Collects a nickname, a gender and a birth date with hour, then saves them to the server.
 * initView binds the layout, records the static instance and the isFirst flag from the intent, and
 * wires the gender and submit clicks, the nickname watcher and the date picker. Submit first sends
 * the nickname to HttpUtils.checkWord; only a check_status of 1 moves on to updateUserInfo.
 * updateUserInfo derives a star sign from the picked month and day and posts everything through
 * HttpUtils.updateUser. Every network callback switches to the UI thread with runOnUiThread before
 * it touches views or shows toasts.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.CheckWordBean;
import com.norvanex.zhunzhun.bean.UpdateUserBean;
import com.norvanex.zhunzhun.bean.UpdateUserReq;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.norvanex.zhunzhun.databinding.ActivitySupplementInformationBinding;
import com.norvanex.zhunzhun.fragment.PersonFragment;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SupplementInformationActivity extends BaseActivity {


    /**
     * Static handle to the most recently created instance. initView sets it, so a newer instance
     * replaces an older one; onDestroy clears it.
     */
    private static SupplementInformationActivity instance;

    /**
     * The handle is cleared only if it still points to this instance. When an older instance is
     * destroyed after a newer one was created, the newer one's handle is left in place.
     */
    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    //设置数据
    private static final String TAG = "SupplementInformation";
    /**
     * Mirrors the nickname field's text after each edit. It stays null if the user never types.
     */
    private String nickname; //昵称
    /**
     * 1 means the male option and 0 the female option, as set in onClick. It starts at 1, so male
     * counts as chosen until the user taps female.
     */
    private int gender = 1; //性别
    /**
     * Holds the picker result as "yyyy-MM-dd-HH:mm". It stays null until a date is picked, and
     * updateUserInfo rejects a submit while it is empty.
     */
    private String birthday;//生日
    /**
     * Month from 1 to 12, filled by getTimeToSet. It is used for the star sign and is saved to
     * SPUtils after a successful update.
     */
    private int birthday_month;//出生月份
    private int birthday_day;//出生哪天
    /**
     * Static, so every instance shares it and each initView overwrites it. When true, skip and a
     * successful submit open MainActivity; otherwise they finish this screen.
     */
    public static boolean isFirst;

    @Override
    public int getContentView() {
        return R.layout.activity_supplement_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        supplementInformationBinding = DataBindingUtil.setContentView(this, R.layout.activity_supplement_information);
        instance = this;
        // A missing extra reads as false, so this screen then behaves as an edit screen that just
        // closes.
        isFirst = getIntent().getBooleanExtra(IS_FIRST, false);
        setClickListener();
        inputNickName();
        setDate();
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the label shown in tvBirthday: year, month, day, hour and minute, each followed by
     * its Chinese unit character, such as 年 after the year.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        Logger.i(String.valueOf(date.getTime()));
        return format.format(date);
    }

    /**
     * Besides formatting, this records birthday_month and birthday_day, so it must run for every
     * picked date before a submit. Calendar.MONTH counts from 0, hence the +1: a picked March
     * reads 2 and is stored as 3.
     */
    private String getTimeToSet(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        birthday_month = calendar.get(Calendar.MONTH) + 1;
        birthday_day = calendar.get(Calendar.DAY_OF_MONTH);

        Logger.i(String.valueOf(date.getTime()));
        return format.format(date);
    }

    public static String IS_FIRST = "isFirst";

    /**
     * Opens this screen from another activity. isFirst is passed as the IS_FIRST extra and read
     * back in initView.
     */
    public static void launch(Activity activity, boolean isFirst) {
        Intent intent = new Intent(activity, SupplementInformationActivity.class);
        intent.putExtra(IS_FIRST, isFirst);
        activity.startActivity(intent);
    }

    public ActivitySupplementInformationBinding supplementInformationBinding;

    /**
     * The activity itself is the listener for these views, and onClick tells them apart by view
     * id. The birthday EditText is made non-focusable, so it cannot gain focus from a touch.
     */
    private void setClickListener() {
        supplementInformationBinding.tvSkip.setOnClickListener(this);
        supplementInformationBinding.btnSubmit.setOnClickListener(this);
        supplementInformationBinding.selectMale.setOnClickListener(this);
        supplementInformationBinding.selectFemale.setOnClickListener(this);
        supplementInformationBinding.etBirthday.setFocusable(false);
    }

    /**
     * The picker's range runs from January 1, 1900 to the current moment, truncated to the minute.
     * It opens at the current time. Only the year, month and day of startDate are set, so its time
     * of day is taken from the current clock.
     */
    private void setDate() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
        supplementInformationBinding.tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new picker is built on every tap. setType turns on the year, month, day and
                // hour wheels and turns off minutes and seconds, so the four labels line up with
                // those four wheels. Confirming a date updates the shown label and the stored
                // birthday string.
                new TimePickerBuilder(SupplementInformationActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        supplementInformationBinding.tvBirthday.setText(getTime(date));
                        birthday = getTimeToSet(date);
                    }
                }).setType(new boolean[]{true, true, true, true, false, false})
                        .setLabel("年", "月", "日", "时", "", "")
                        .setDecorView((RelativeLayout) findViewById(R.id.rl_root_view))
                        .setContentTextSize(18)
                        .setTextColorCenter(getResources().getColor(R.color.date_select))
                        .setLineSpacingMultiplier(1.8f)
                        .isAlphaGradient(true)
                        .setDividerColor(getResources().getColor(R.color.transparent))
                        .setBgColor(getResources().getColor(R.color.date_bg))
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .build()
                        .show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    // 更新用户信息
    private UpdateUserReq updateUserReq;

    /**
     * Looks up each of two boolean setters by name through reflection and calls it with false.
     * Each attempt has its own try, so a missing first method does not stop the second, and
     * failures are ignored silently.
     */
    public void disableShowSoftInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {

        }

        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {

        }
    }


    /**
     * Because gender is an int, String.valueOf(gender) is never empty. The check therefore hinges
     * on nickname and birthday; if either is missing, a toast is shown and no request is sent.
     */
    private void updateUserInfo() {
        JSONObject paramsJson = new JSONObject();
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(String.valueOf(gender)) || TextUtils.isEmpty(birthday)) {
            AbScreenUtils.showToast(this, "请填写全部资料后提交");
            return;
        }
        // The star sign comes from the month and day that getTimeToSet recorded, not from the
        // birthday string.
        String constellationByBirthDay = PersonFragment.getConstellationByBirthDay(birthday_month, birthday_day);
        Logger.i("出生年月" + birthday_month + "\n" + birthday_day + "\n" + constellationByBirthDay);
        // A JSONException here is only printed, and the request is still sent with whatever keys
        // were added before it.
        try {
            paramsJson.put("nickname", nickname);
            paramsJson.put("sex", gender);
            paramsJson.put("birthday", birthday);
            paramsJson.put("star_sign", constellationByBirthDay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onSuccess casts data to UpdateUserBean.DataBean. It saves the birth month and day to
        // SPUtils, then takes the same isFirst branch as the skip button.
        HttpUtils.updateUser(this, paramsJson, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                SupplementInformationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        UpdateUserBean.DataBean userData = (UpdateUserBean.DataBean) data;
                        SPUtils.putInt(SupplementInformationActivity.this, Global.BIRTHDAY_MONTH_KEY, birthday_month);
                        SPUtils.putInt(SupplementInformationActivity.this, Global.BIRTHDAY_DAY_KEY, birthday_day);
                        Logger.i(userData.getNickname());
                        if (isFirst) {
                            MainActivity.launch(SupplementInformationActivity.this);
                            AbScreenUtils.showToast(SupplementInformationActivity.this, "提交资料成功");
                        } else {
                            SupplementInformationActivity.this.finish();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                SupplementInformationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AbScreenUtils.showToast(SupplementInformationActivity.this, "提交资料失败");
                    }
                });
            }

            @Override
            public void onLoginExpired() {

            }

        });

    }

    /**
     * Every click, whatever its id, is reported to SensorsDataAutoTrackHelper once the switch
     * ends.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                Logger.i("跳过" + isFirst);
                if (isFirst) {
                    MainActivity.launch(this);
                    Logger.i("enterMainActivity");
                } else {
                    finish();
                }
                break;


            // Submitting does not update the user directly. It starts the nickname check, and
            // updateUserInfo runs only if that check passes.
            case R.id.btn_submit:
                Logger.i("提交");
                checkWord(nickname);
                break;


            // The two gender cases are mirror images. Each swaps the backgrounds and the visible
            // check mark, then sets gender to 1 for male or 0 for female.
            case R.id.select_male:
                supplementInformationBinding.llMale.setBackgroundResource(R.drawable.shape_gender_select);
                supplementInformationBinding.llFemale.setBackgroundResource(R.drawable.shape_gender_unselect);
                supplementInformationBinding.maleSelect.setVisibility(View.VISIBLE);
                supplementInformationBinding.femaleSelect.setVisibility(View.INVISIBLE);
                gender = 1;
                break;


            case R.id.select_female:
                supplementInformationBinding.llMale.setBackgroundResource(R.drawable.shape_gender_unselect);
                supplementInformationBinding.llFemale.setBackgroundResource(R.drawable.shape_gender_female_select);
                supplementInformationBinding.maleSelect.setVisibility(View.INVISIBLE);
                supplementInformationBinding.femaleSelect.setVisibility(View.VISIBLE);
                gender = 0;
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Server status 1 starts the update and 0 shows the sensitive-word toast; any other status
     * does nothing. A failed request shows the same sensitive-word message, and an expired login
     * shows a prompt to log in again.
     */
    private void checkWord(String nickname) {
        HttpUtils.checkWord(nickname, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                SupplementInformationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        CheckWordBean.DataBean dataBean = (CheckWordBean.DataBean) data;

                        if (1 == dataBean.getCheck_status()) {
                            updateUserInfo();

                        } else if (dataBean.getCheck_status() == 0) {
                            AbScreenUtils.showToast(SupplementInformationActivity.this, "输入的昵称包含敏感词，请重新输入");
                        }


                    }
                });

            }

            @Override
            public void onFail() {
                SupplementInformationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AbScreenUtils.showToast(SupplementInformationActivity.this, "输入的昵称包含敏感词，请重新输入");
                    }
                });

            }

            @Override
            public void onLoginExpired() {
                SupplementInformationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AbScreenUtils.showToast(SupplementInformationActivity.this, "登录信息过期，请重新登录!");
                    }
                });

            }
        });
    }

    //定义一个过滤方法
    public InputFilter inputFilter = new InputFilter() {
        // 匹配汉字、英文字母、数字和下划线以外的字符
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        // The pattern is matched against the whole inserted text, not only source from start to
        // end. Returning null accepts the input unchanged; returning "" drops the whole insert.
        // For example, pasting "ab!" drops all three characters, because "!" falls outside
        // letters, digits, underscore and the CJK range U+4E00 to U+9FA5.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                AbScreenUtils.showToast(SupplementInformationActivity.this, "只能输入汉字,英文，数字");
                return "";

            }

        }

    };

    /**
     * Returns a new filter on each call. If stripping leaves nothing, the insert is dropped; if
     * nothing was stripped, null accepts it as is. Otherwise it returns the cleaned text from
     * index start onward. For example, "a😀b" with start 0 becomes "ab".
     */
    public static InputFilter getEditTextFilterEmoji() {

        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                CharSequence fromat = replaceEmoji(source);
                int lgth = fromat.toString().length();
                if (lgth == 0) {
                    return "";
                }
                if (!(source.toString().equals(fromat.toString()))) {

                    char[] va = new char[lgth - start];
                    TextUtils.getChars(fromat, start, lgth, va, 0);
                    String result = new String(va);
                    if (fromat instanceof Spanned) {
                        SpannableString sp = new SpannableString(result);
                        TextUtils.copySpansFrom((Spanned) fromat, start, lgth,
                                null, sp, 0);
                        return sp;
                    } else
                        return result;
                } else
                    return null;
            }

            /**
             *
             * 替换特殊符号例表情
             *
             *
             */
            private String replaceEmoji(CharSequence s) {

                // Any character outside ASCII letters, digits, whitespace, the listed ASCII
                // punctuation and £, ÷ and × is removed. This includes CJK characters as well as
                // emoji.
                Pattern pattern = Pattern
                        .compile("[^@#\\$%\\&\\-\\+\\(\\)\\*;:!\\?\\~`£\\{\\}\\[\\]=\\.,_/\\\\\\s'\\\"<>\\^\\|÷×a-zA-Z0-9]");

                Matcher matcher = pattern.matcher(s.toString());
                String replace = matcher.replaceAll("");
                return replace;

            }

        };

        return filter;

    }

    /**
     * Copies the field's text into nickname after every edit, so checkWord and updateUserInfo
     * always see the latest text.
     */
    private void inputNickName() {
        supplementInformationBinding.etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nickname = s.toString();
                "输入昵称后：".concat(nickname);
            }
        });

    }


}
