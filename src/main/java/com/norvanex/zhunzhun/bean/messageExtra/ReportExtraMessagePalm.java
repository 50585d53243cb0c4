/*
 * Adds birthday, sex, a picture url and an aspect number to the base.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessagePalm extends ReportExtraMessageBase {
    public String getBirthday();
    public int getSex();
    public String getPicture_url();//照片url
    public int getAspect();
}
