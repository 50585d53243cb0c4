/**
 * Stand-in for ShanYan one-key login's auth-page look (com.chuanglan.shanyan_sdk.tool): the Builder
 * keeps every value it is given under the setter's name (see {@link #get(String)}); since the
 * auth page never opens here, nothing draws them.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    /** A view added with addCustomView. */
    public static final class CustomView {
        public final View view;
        public final boolean finishAuthOnClick;
        public final boolean navigation;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishAuthOnClick, boolean navigation, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishAuthOnClick = finishAuthOnClick;
            this.navigation = navigation;
            this.listener = listener;
        }
    }

    private final Map<String, Object> values;
    private final List<CustomView> customViews;

    private ShanYanUIConfig(Builder b) {
        // Both collections are copied here, so a Builder that keeps being used after build() does
        // not change configs it has already built.
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(b.values));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
    }

    /** The value given to the setter of that name (without "set"/"add"), e.g. get("LogBtnText"). */
    public Object get(String name) {
        return values.get(name);
    }

    public List<CustomView> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        /**
         * If a setter is called twice, only the last value is kept; the LinkedHashMap leaves the
         * name in the place where it was first put.
         */
        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }

        /**
         * Views are only listed; their listener is never called here, unlike the real SDK, which
         * calls it when the view is clicked on the auth page. Repeated views are kept.
         */
        public Builder addCustomView(View view, boolean finishAuthOnClick, boolean navigation, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finishAuthOnClick, navigation, listener));
            return this;
        }

        public Builder addCustomPrivacyAlertView(View view) { return put("CustomPrivacyAlertView", view); }
        /**
         * Setters that take several arguments store them as one array in argument order, e.g.
         * get("ActivityTranslateAnim") gives a String[] of {enterAnim, exitAnim} and
         * get("CheckBoxMargin") an int[] of {left, top, right, bottom}.
         */
        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) { return put("ActivityTranslateAnim", new String[]{enterAnim, exitAnim}); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("AppPrivacyColor", new int[]{baseColor, linkColor}); }
        public Builder setAppPrivacyOne(String name, String url) { return put("AppPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("AppPrivacyTwo", new String[]{name, url}); }
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) { return put("PrivacyText", new String[]{s1, s2, s3, s4, s5}); }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return put("CheckBoxMargin", new int[]{left, top, right, bottom}); }
        public Builder setCheckBoxWH(int width, int height) { return put("CheckBoxWH", new int[]{width, height}); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", new int[]{x, y}); }
        /**
         * Primitive values come back boxed from get(), as a Float here, an Integer or a Boolean
         * elsewhere, so a caller must cast to the boxed type.
         */
        public Builder setDialogDimAmount(float amount) { return put("DialogDimAmount", amount); }
        public Builder setLoadingView(View view) { return put("LoadingView", view); }
        public Builder setAuthBGImgPath(Drawable value) { return put("AuthBGImgPath", value); }
        public Builder setCheckedImgPath(Drawable value) { return put("CheckedImgPath", value); }
        public Builder setUncheckedImgPath(Drawable value) { return put("UncheckedImgPath", value); }
        public Builder setLogBtnImgPath(Drawable value) { return put("LogBtnImgPath", value); }
        public Builder setLogoImgPath(Drawable value) { return put("LogoImgPath", value); }
        public Builder setNavReturnImgPath(Drawable value) { return put("NavReturnImgPath", value); }
        public Builder setAuthNavHidden(boolean value) { return put("AuthNavHidden", value); }
        public Builder setCheckBoxHidden(boolean value) { return put("CheckBoxHidden", value); }
        public Builder setCheckBoxTipDisable(boolean value) { return put("CheckBoxTipDisable", value); }
        public Builder setFullScreen(boolean value) { return put("FullScreen", value); }
        public Builder setLightColor(boolean value) { return put("LightColor", value); }
        public Builder setLogBtnTextBold(boolean value) { return put("LogBtnTextBold", value); }
        public Builder setLogoHidden(boolean value) { return put("LogoHidden", value); }
        public Builder setNavReturnImgHidden(boolean value) { return put("NavReturnImgHidden", value); }
        public Builder setNumberBold(boolean value) { return put("NumberBold", value); }
        public Builder setPrivacySmhHidden(boolean value) { return put("PrivacySmhHidden", value); }
        public Builder setPrivacyState(boolean value) { return put("PrivacyState", value); }
        public Builder setShanYanSloganHidden(boolean value) { return put("ShanYanSloganHidden", value); }
        public Builder setSloganHidden(boolean value) { return put("SloganHidden", value); }
        public Builder setStatusBarHidden(boolean value) { return put("StatusBarHidden", value); }
        public Builder setLogBtnHeight(int value) { return put("LogBtnHeight", value); }
        public Builder setLogBtnOffsetBottomY(int value) { return put("LogBtnOffsetBottomY", value); }
        public Builder setLogBtnOffsetY(int value) { return put("LogBtnOffsetY", value); }
        public Builder setLogBtnTextColor(int value) { return put("LogBtnTextColor", value); }
        public Builder setLogBtnTextSize(int value) { return put("LogBtnTextSize", value); }
        public Builder setLogBtnWidth(int value) { return put("LogBtnWidth", value); }
        public Builder setLogoOffsetY(int value) { return put("LogoOffsetY", value); }
        public Builder setLogoWidth(int value) { return put("LogoWidth", value); }
        public Builder setNavColor(int value) { return put("NavColor", value); }
        public Builder setNavReturnBtnHeight(int value) { return put("NavReturnBtnHeight", value); }
        public Builder setNavReturnBtnOffsetX(int value) { return put("NavReturnBtnOffsetX", value); }
        public Builder setNavReturnBtnOffsetY(int value) { return put("NavReturnBtnOffsetY", value); }
        public Builder setNavReturnBtnWidth(int value) { return put("NavReturnBtnWidth", value); }
        public Builder setNavTextColor(int value) { return put("NavTextColor", value); }
        public Builder setNumFieldHeight(int value) { return put("NumFieldHeight", value); }
        public Builder setNumFieldOffsetBottomY(int value) { return put("NumFieldOffsetBottomY", value); }
        public Builder setNumFieldOffsetY(int value) { return put("NumFieldOffsetY", value); }
        public Builder setNumberColor(int value) { return put("NumberColor", value); }
        public Builder setNumberSize(int value) { return put("NumberSize", value); }
        public Builder setPrivacyOffsetBottomY(int value) { return put("PrivacyOffsetBottomY", value); }
        public Builder setPrivacyOffsetX(int value) { return put("PrivacyOffsetX", value); }
        public Builder setPrivacyOffsetY(int value) { return put("PrivacyOffsetY", value); }
        public Builder setPrivacyTextSize(int value) { return put("PrivacyTextSize", value); }
        public Builder setShanYanSloganTextColor(int value) { return put("ShanYanSloganTextColor", value); }
        public Builder setStatusBarColor(int value) { return put("StatusBarColor", value); }
        public Builder setLogBtnText(String value) { return put("LogBtnText", value); }
        public Builder setNavText(String value) { return put("NavText", value); }
    }
}
