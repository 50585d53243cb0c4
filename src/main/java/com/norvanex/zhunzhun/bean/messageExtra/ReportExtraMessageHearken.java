/*
 * Declares nothing new, so only the shared base accessors apply here.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageHearken extends ReportExtraMessageBase {
}
