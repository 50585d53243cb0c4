/*
 * Builds the UI configurations for the one-key phone-number login page: each static method loads
 * drawables, inflates its own custom views and passes them, with fixed colours, sizes and offsets,
 * to a ShanYanUIConfig.Builder whose built result it returns. Two methods leave full screen off,
 * and the two documented as landscape turn it on. The _huawei variants also show a logo and attach
 * an inflated privacy dialog whose confirm button ticks the SDK checkbox through
 * OneKeyLoginManager. No state is kept between calls: every call inflates fresh views, so no two
 * returned configs share a view, and every click handler also reports the tap to both analytics
 * helpers.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ContactUsActivity;

/**
 * 配置工具类
 */
public class ConfigUtils {


    /**
     * Portrait config with the logo hidden and the checkbox hidden but ticked from the start
     * (setPrivacyState(true)); the inflated custom layout gets no click listeners here, unlike in
     * getCJSConfig_huawei.
     */
    public static ShanYanUIConfig getCJSConfig(final Context mContext) {
        Drawable logbtnimg = ContextCompat.getDrawable(mContext, R.drawable.shape_appebd_btn_bg);
        Drawable authpagebg = ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_fragment_bg);
        // Each drawable is only handed to the builder below; none is changed here.
        Drawable imgreturn = ContextCompat.getDrawable(mContext, R.drawable.back);
        //自定义加载框
        RelativeLayout loading_dialog_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_layout, null);
        // Inflating with a null root drops the root layout attributes of the file, so MATCH_PARENT
        // params are set by hand to make the loading overlay fill its parent.
        loading_dialog_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts GONE so the overlay is not visible when the page first opens.
        loading_dialog_layout.setVisibility(View.GONE);
        //其他登录方式
        RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.phobackground, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus a 50 dp margin as computed by AbScreenUtils; for
        // example, if getScreenWidth returns 1080 and dp2px(mContext, 50) returns 150, the view is
        // 930 px wide and the rule below centres it.
        layoutParams.width = AbScreenUtils.getScreenWidth(mContext, false) - AbScreenUtils.dp2px(mContext, 50);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Pins the view to the top edge of its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeLayout.setLayoutParams(layoutParams);
        // Bottom offsets order the lower block: the 50-high login button sits 220 from the bottom,
        // so its top edge is at 270, and the privacy line at 285 lies just above it; the number
        // field is instead placed 160 from the top. The privacy text has only a prefix and a
        // suffix with empty middle parts, and no setAppPrivacyOne or setAppPrivacyTwo is called,
        // so this page carries no agreement links.
        ShanYanUIConfig mshanYanUIConfig = new ShanYanUIConfig.Builder()
                // 设置授权过渡动画，入场动画和出场动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setStatusBarColor(0xFF231A32)//状态栏背景颜色
                .setLightColor(true)// 是否是亮色，意思是状态栏字体颜色是白色还是黑色
                .setStatusBarHidden(false)//状态栏是否隐藏
                .setNavColor(Color.parseColor("#ffffff")) //导航栏背景颜色
                .setNavText("")//导航栏文字
                .setNavReturnBtnOffsetX(7) //返回按钮偏移量
                .setNavReturnBtnOffsetY(12)
                .setNavReturnBtnWidth(24)
                .setNavReturnBtnHeight(24)
                //设置授权页面背景图片

                .setAuthBGImgPath(authpagebg)

                .setLogoHidden(true)
                .setDialogDimAmount(0f)//灰度值
                .setNavReturnImgPath(imgreturn)//返回图标
                .setFullScreen(false)


                //  Number 号码栏属性
                .setNumberColor(Color.parseColor("#ffe5e1ee"))//字体颜色
                .setNumFieldOffsetY(160)
                .setNumberSize(24)

                //  LogBtn 登录按钮属性
                .setLogBtnText("使用本机号码登录")//按钮文字
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.bai01))//按钮文字颜色
                .setLogBtnImgPath(logbtnimg)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(50)
                .setLogBtnWidth(260)
                .setLogBtnOffsetBottomY(220)
                .setLogBtnWidth(260)//登录按钮宽度

                //  Privacy 协议栏属性
                .setAppPrivacyColor(Color.parseColor("#ff6c5b84"), Color.parseColor("#A18ED0"))
                .setPrivacyText("登录即同意", "", "", "", "并授权准准使用本机号码登录")
                .setPrivacyOffsetBottomY(285) //协议栏距离底部距离
                .setPrivacyState(true)
                .setPrivacyTextSize(14)
                .setPrivacyOffsetX(70)
                .setCheckBoxHidden(true)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setShanYanSloganHidden(true)
                .setPrivacySmhHidden(true)
                //  添加自定义 View
                .addCustomView(mRelativeLayout, false, false, null)
                //    修改loading
                .setLoadingView(loading_dialog_layout)
                .build();//设置控件属性


        return mshanYanUIConfig;
    }

    /**
     * Portrait config with a logo, a visible checkbox that starts unticked, and a custom privacy
     * dialog. Taps on the look and SMS views are handed to shanYanCustomInterface along with
     * mContext and the tapped TextView, so the caller tells them apart by view identity. The
     * interface is captured without a check and used only when a tap happens, so a null one would
     * throw at tap time.
     */
    public static ShanYanUIConfig getCJSConfig_huawei(final Context mContext, final ShanYanCustomInterface shanYanCustomInterface) {

        Drawable imgreturnbg = ContextCompat.getDrawable(mContext, R.drawable.back);
        Drawable logoIconDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_n);
        Drawable imgreturn = ContextCompat.getDrawable(mContext, R.drawable.none);
        Drawable logbtnimg = ContextCompat.getDrawable(mContext, R.drawable.shape_appebd_btn_bg);
        // The unchecked and checked icons are given to setUncheckedImgPath and setCheckedImgPath
        // below.
        Drawable uncheckedimg = ContextCompat.getDrawable(mContext, R.drawable.icon_login_unchoice);
        Drawable checkedimg = ContextCompat.getDrawable(mContext, R.drawable.icon_login_choice);
        Drawable authpagebg = ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_fragment_bg);
        //自定义加载框
        RelativeLayout loading_dialog_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_layout, null);
        loading_dialog_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading_dialog_layout.setVisibility(View.GONE);
        //其他登录方式
        RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.phobackground, null);
        // Unlike getCJSConfig, this custom layout fills its parent both ways, so the placement of
        // its child views comes from the layout file.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeLayout.setLayoutParams(layoutParams);

        // These lookups require the phobackground layout to hold tv_look, tv_login_sms and
        // tv_contact; a missing id gives null, and tv_contact.setText below would then throw.
        TextView tv_look = mRelativeLayout.findViewById(R.id.tv_look);
        TextView tv_login_sms = mRelativeLayout.findViewById(R.id.tv_login_sms);
        TextView tv_contact =  mRelativeLayout.findViewById(R.id.tv_contact);

        SpannableString spannableString = new SpannableString("遇到问题？可点击这里");
        // The text has ten characters, the first five being 遇到问题？, so the range 5 to 10 (end
        // exclusive) colours exactly the last five, 可点击这里; EXCLUSIVE_EXCLUSIVE keeps the colour
        // from spreading to text inserted at either end.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BF5BEB")), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_contact.setText(spannableString);

        mRelativeLayout.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The delegate runs before the tracking calls, so if it throws, the tap is not
                // reported to either analytics helper.
                shanYanCustomInterface.onClick(mContext, tv_look);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // Same pattern as the look view: the caller receives tv_login_sms and decides what the SMS
        // tap does.
        mRelativeLayout.findViewById(R.id.tv_login_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shanYanCustomInterface.onClick(mContext, tv_login_sms);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // The contact view is handled here rather than by the caller's interface.
        mRelativeLayout.findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starts ContactUsActivity from whichever activity is on top when the tap happens,
                // not from mContext, passing the URL from Global.CONTACT_US_URL().
                ContactUsActivity.start(ActivityUtils.getTopActivity(), Global.CONTACT_US_URL());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

//协议弹框
        final RelativeLayout privacy_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shanyan_demo_dialog_privacy, null);
        // The dialog layout is inflated with a null root too, so MATCH_PARENT params are set by
        // hand to make it cover the page.
        privacy_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        privacy_layout.findViewById(R.id.shanyan_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only hides the dialog and leaves the SDK checkbox as it was.
                privacy_layout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        privacy_layout.findViewById(R.id.shanyan_demo_privacy_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Ticks the SDK checkbox before hiding the dialog; with setPrivacyState(false)
                // below the box starts unticked, so this tap and a manual tick by the user are the
                // only ways it becomes ticked.
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                privacy_layout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // Top offsets stack the page: logo at 162 and 70 wide, number field at 270, the 50-high
        // login button at 347 so it ends at 397, then the privacy line at 460.
        // setAuthNavHidden(true) hides the top bar. setPrivacyState(false) starts the checkbox
        // unticked, and setCheckBoxTipDisable(true) and addCustomPrivacyAlertView(privacy_layout)
        // pair that unticked box with the dialog built above. The two agreement labels are joined
        // by the text parts given to setPrivacyText.
        ShanYanUIConfig mshanYanUIConfig = new ShanYanUIConfig.Builder()
                // 设置授权过渡动画，入场动画和出场动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setStatusBarColor(Color.parseColor("#ff1b1030"))//状态栏背景颜色
                .setLightColor(true)// 是否是亮色，意思是状态栏字体颜色是白色还是黑色
                .setStatusBarHidden(false)//状态栏是否隐藏
                // 是否将授权页顶部导航栏隐藏
                .setAuthNavHidden(true)
                .setNavColor(Color.parseColor("#ffffff")) //导航栏背景颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(Color.parseColor("#ff9b91a7"))//导航栏文字颜色
                .setNavReturnBtnOffsetX(7) //返回按钮偏移量
                .setNavReturnBtnOffsetY(12)
                .setNavReturnBtnWidth(300)
                .setNavReturnBtnHeight(24)
                //设置授权页面背景图片

                .setAuthBGImgPath(authpagebg)

                .setNavReturnImgHidden(false)
                .setDialogDimAmount(0f)//灰度值
                .setNavReturnImgPath(imgreturn)//返回图标
                .setFullScreen(false)

                //是否隐藏logo
                .setLogoHidden(false)

                //logo图标
                .setLogoImgPath(logoIconDrawable)

                //  logo宽 单位 dp
                .setLogoWidth(70)
                .setLogoWidth(70)

                // logo y偏移量
                .setLogoOffsetY(162)
                //  Number 号码栏属性
                .setNumberColor(Color.parseColor("#ffeeeeee"))//字体颜色
                .setNumFieldOffsetY(270)  //设置号码栏相对屏幕顶部Y偏移量
                .setNumberSize(28)
                .setNumberBold(true)

                //  LogBtn 登录按钮属性
                .setLogBtnText("本机号码一键登录")//按钮文字
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.bai01))//按钮文字颜色
                .setLogBtnImgPath(logbtnimg)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(18)
                .setLogBtnHeight(50)
                .setLogBtnWidth(260)
                .setLogBtnOffsetY(347)

                // 隐私属性
                .setAppPrivacyOne("用户协议", "https://docs.app-service.example/tmpl/terms.html")
                .setAppPrivacyTwo("隐私政策", "https://docs.app-service.example/tmpl/policy.html")
                .setAppPrivacyColor(Color.parseColor("#9B91A7"), Color.parseColor("#C3A5E4"))
                .setPrivacyText("已经阅读并同意", "和", "以及", "", "并授权获取本机号码")
                .setPrivacyOffsetY(460)
                .setPrivacyOffsetX(50)
                //设置复选框宽高，单位：dp
                .setCheckBoxWH(15, 15)
                //设置复选框四边margin，单位：dp
                .setCheckBoxMargin(10, 0, 0, 5)
                .setcheckBoxOffsetXY(0, 7)
                //检验复选框是否默认选中
                .setPrivacyState(false)
                .setPrivacyTextSize(12)
                .setCheckBoxHidden(false)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setShanYanSloganHidden(true)
                .setPrivacySmhHidden(false)
                .setCheckBoxTipDisable(true)
                //设置复选框图片
                .setUncheckedImgPath(uncheckedimg)
                .setCheckedImgPath(checkedimg)
                .addCustomPrivacyAlertView(privacy_layout)
                //  添加自定义 View
                .addCustomView(mRelativeLayout, false, false, null)
                //    修改loading
                .setLoadingView(loading_dialog_layout)
                .build();//设置控件属性


        return mshanYanUIConfig;
    }

    /**
     * 横屏页面样式。
     *
     * @return ShanYanUIConfig
     */
    public static ShanYanUIConfig getCJSLandscapeUiConfig(final Context mContext) {
        //其他登录方式
        RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.phobackground, null);
        // Full-screen variant: the custom layout is centred, pinned to the bottom, lifted by a
        // bottom margin of dp2px(mContext, 200) and given a width of dp2px(mContext, 330), the
        // same 330 that is passed to setLogBtnWidth below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(mContext, 200));
        layoutParams.width = AbScreenUtils.dp2px(mContext, 330);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayout.setLayoutParams(layoutParams);

        Drawable imgreturn = ContextCompat.getDrawable(mContext, R.drawable.back);
        Drawable logbtnimg = ContextCompat.getDrawable(mContext, R.drawable.shape_appebd_btn_bg);
        Drawable uncheckedimg = ContextCompat.getDrawable(mContext, R.drawable.uncheck_image);
        Drawable checkedimg = ContextCompat.getDrawable(mContext, R.drawable.check_image);
        Drawable authpagebg = ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_fragment_bg);
        //自定义加载框
        RelativeLayout loading_dialog_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_layout, null);
        // Same null-root reason as in the other methods: the params make the loading overlay fill
        // its parent, and GONE keeps it hidden at first.
        loading_dialog_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading_dialog_layout.setVisibility(View.GONE);

        // Bottom offsets order this page from the bottom up: the privacy line at 20, the 45-high
        // login button at 130 with its top at 175, then the 50-high number field at 200. The
        // checkbox starts ticked, and no custom privacy dialog is attached, unlike in the _huawei
        // landscape variant. No status-bar settings are passed, so the builder's own values apply.
        return new ShanYanUIConfig.Builder()
                //设置授权过渡动画，入场动画和出场动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")

                .setNavColor(Color.parseColor("#ffffff")) //导航栏背景颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(0xFF080808)//导航栏文字颜色
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(imgreturn)
                .setAuthBGImgPath(authpagebg)
                .setDialogDimAmount(0f)//灰度值

                // 是否全屏显示
                .setFullScreen(true)

                //是否隐藏logo
                .setLogoHidden(true)

                // 号码栏属性
                .setNumberColor(0xFFFFFFFF)//字体颜色
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)
                // 设置号码栏高度 单位 dp
                .setNumFieldHeight(50)

                // 设置登录按钮文字
                .setLogBtnText("本机号码一键登录")//按钮文字
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.bai01))//按钮文字颜色
                .setLogBtnImgPath(logbtnimg)

                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(330)
                .setLogBtnHeight(45)

                // 隐私属性
                .setAppPrivacyOne("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .setAppPrivacyTwo("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))

                .setPrivacyOffsetBottomY(20) //协议栏距离底部距离
                .setPrivacyTextSize(10)

                //设置复选框图片
                .setUncheckedImgPath(uncheckedimg)

                .setCheckedImgPath(checkedimg)

                .setCheckBoxMargin(10, 5, 10, 5)
                //检验复选框是否默认选中
                .setPrivacyState(true)

                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setLoadingView(loading_dialog_layout)
                .addCustomView(mRelativeLayout, false, false, null)
                .build();//设置控件属性
    }

    /**
     * 横屏页面样式。
     *
     * @return ShanYanUIConfig
     */
    public static ShanYanUIConfig getCJSLandscapeUiConfig_huawei(final Context mContext) {

        LayoutInflater.from(mContext);
        //自定义其他登录方式
        RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.phobackground, null);
        // Full-screen variant that combines the bottom placement of getCJSLandscapeUiConfig with
        // the logo, choice icons and custom privacy dialog of getCJSConfig_huawei; its custom
        // layout gets no click listeners, so taps on its views are not handled in this method.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(mContext, 200));
        layoutParams.width = AbScreenUtils.dp2px(mContext, 330);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayout.setLayoutParams(layoutParams);

        //自定义协议弹框
        final RelativeLayout privacy_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shanyan_demo_dialog_privacy_land, null);
        // The landscape dialog layout is looked up with the same cancel and ensure ids as the
        // portrait one, so it must define both or findViewById returns null and setOnClickListener
        // throws.
        privacy_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        privacy_layout.findViewById(R.id.shanyan_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only hides the dialog; the checkbox is left unchanged.
                privacy_layout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        privacy_layout.findViewById(R.id.shanyan_demo_privacy_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Ticks the SDK checkbox and then hides the dialog; because setPrivacyState(true)
                // below starts the box ticked, this has an effect only after the user has unticked
                // it.
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                privacy_layout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        Drawable imgreturn = ContextCompat.getDrawable(mContext, R.drawable.back);

        Drawable logoIconDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_n);
        Drawable logbtnimg = ContextCompat.getDrawable(mContext, R.drawable.shape_appebd_btn_bg);
        Drawable uncheckedimg = ContextCompat.getDrawable(mContext, R.drawable.icon_login_unchoice);
        Drawable checkedimg = ContextCompat.getDrawable(mContext, R.drawable.icon_login_choice);
        Drawable authpagebg = ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_fragment_bg);
        //自定义加载框
        RelativeLayout loading_dialog_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_layout, null);
        loading_dialog_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading_dialog_layout.setVisibility(View.GONE);

        // The top bar shows the text 我先看看 with its return image hidden, and the logo sits 170 from
        // the top. Each link label is the app label from loadLabel with a suffix appended; for
        // example, a label of Foo gives Foo用户协议 and Foo隐私政策. The bottom offsets (privacy 20,
        // button 130, number field 200) match getCJSLandscapeUiConfig, but the button text colour
        // here is a fixed parsed colour rather than R.color.bai01.
        return new ShanYanUIConfig.Builder()
                //设置授权过渡动画，入场动画和出场动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setStatusBarColor(Color.parseColor("#ff1b1030"))//状态栏背景颜色
                .setLightColor(true)// 是否是亮色，意思是状态栏字体颜色是白色还是黑色
                .setStatusBarHidden(false)//状态栏是否隐藏
                .setNavColor(Color.parseColor("#ffffff")) //导航栏背景颜色
                .setNavText("我先看看")//导航栏文字
                .setNavReturnImgHidden(true)
                .setNavTextColor(Color.parseColor("#ff9b91a7"))//导航栏文字颜色
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(imgreturn)
                .setAuthBGImgPath(authpagebg)
                .setDialogDimAmount(0f)//灰度值
                // 是否全屏显示
                .setFullScreen(true)

                //是否隐藏logo
                .setLogoHidden(false)
                //logo图标
                .setLogoImgPath(logoIconDrawable)
                //  logo宽 单位 dp
                .setLogoWidth(70)
                .setLogoWidth(70)
                // logo y偏移量
                .setLogoOffsetY(170)
                // 号码栏属性
                .setNumberColor(Color.parseColor("#ffeeeeee"))//字体颜色
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)
                .setNumFieldHeight(50)
                // 设置登录按钮文字
                .setLogBtnText("本机号码一键登录")//按钮文字
                .setLogBtnTextColor(Color.parseColor("#ffeeeeee"))//按钮文字颜色
                .setLogBtnImgPath(logbtnimg)
                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(330)
                .setLogBtnHeight(45)
                // 隐私属性
                .setAppPrivacyOne(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .setAppPrivacyTwo(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + "隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))
                .setPrivacyOffsetBottomY(20) //协议栏距离底部距离
                .setPrivacyTextSize(10)
                //设置复选框图片
                .setUncheckedImgPath(uncheckedimg)
                .setCheckedImgPath(checkedimg)
                //设置复选框四边margin，单位：dp
                .setCheckBoxMargin(10, 5, 10, 5)
                //检验复选框是否默认选中
                .setPrivacyState(true)
                .addCustomPrivacyAlertView(privacy_layout)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                //    修改loading
                .setLoadingView(loading_dialog_layout)
                .addCustomView(mRelativeLayout, false, false, null)
                .build();//设置控件属性
    }
}
