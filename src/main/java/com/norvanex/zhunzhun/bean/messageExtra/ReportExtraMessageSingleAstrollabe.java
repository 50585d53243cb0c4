/*
 * Adds one person's sex, name, birthday and birth area, the same getters as the couple view's
 * unsuffixed set.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageSingleAstrollabe extends ReportExtraMessageBase {
    public int getSex();

    public String getName();

    public String getBirthday();

    public String getBirth_area();
}
