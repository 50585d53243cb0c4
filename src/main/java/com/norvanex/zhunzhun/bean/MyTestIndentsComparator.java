/*
 * Orders a mixed list of tarot records and test-report records by their timestamps, with the
 * larger timestamp first.
 */
package com.norvanex.zhunzhun.bean;

import java.util.Comparator;

/**
 * Description:我的测试订单列表自定义比较器
 */

public class MyTestIndentsComparator implements Comparator{
    /**
     * Public scratch fields that every compare call overwrites. After a sort they hold only the
     * last pair that was compared.
     */
    public FTReportListBeanResp.DataBean ftReportListBean1;
    public FTReportListBeanResp.DataBean ftReportListBean2;
    public TarotH5IndentBeanResp.Data tarotH5IndentBean1;
    public TarotH5IndentBeanResp.Data tarotH5IndentBean2;

    @Override
    public int compare(Object o1, Object o2) {
        // Each branch compares o2's timestamp against o1's, which reverses natural order. With
        // numeric timestamps 100 for o1 and 200 for o2, the result is positive, so o1 sorts after
        // o2. An o1 that is not a tarot record is cast to a report record, so any third type
        // throws ClassCastException.
        if (o1 instanceof TarotH5IndentBeanResp.Data){
            tarotH5IndentBean1 = (TarotH5IndentBeanResp.Data) o1;
            if (o2 instanceof FTReportListBeanResp.DataBean){
                ftReportListBean1 = (FTReportListBeanResp.DataBean) o2;
                return ftReportListBean1.getTimestamp().compareTo(tarotH5IndentBean1.getTimestamp());
            }else {
                tarotH5IndentBean2 = (TarotH5IndentBeanResp.Data) o2;
                return tarotH5IndentBean2.getTimestamp().compareTo(tarotH5IndentBean1.getTimestamp());
            }
        }else {
            ftReportListBean2 = (FTReportListBeanResp.DataBean) o1;
            if (o2 instanceof FTReportListBeanResp.DataBean){
                ftReportListBean1 = (FTReportListBeanResp.DataBean) o2;
                return ftReportListBean1.getTimestamp().compareTo(ftReportListBean2.getTimestamp());
            }else {
                tarotH5IndentBean1 = (TarotH5IndentBeanResp.Data) o2;
                return tarotH5IndentBean1.getTimestamp().compareTo(ftReportListBean2.getTimestamp());
            }
        }
    }
}
