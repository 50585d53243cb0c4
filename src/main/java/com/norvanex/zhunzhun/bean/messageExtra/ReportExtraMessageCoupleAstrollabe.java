/*
 * Two-person chart view. The plain getters give sex, name, birthday and birth area, and the _1
 * getters give a second set of those same four values.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageCoupleAstrollabe extends ReportExtraMessageBase {
    public int getSex();

    public String getName();

    public String getBirthday();

    public String getBirth_area();

    public int getSex_1();

    public String getName_1();

    public String getBirthday_1();

    public String getBirth_area_1();
}
