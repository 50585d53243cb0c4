/*
 * Response wrapper whose payload holds a request id plus a list of reports and a list of consult
 * orders. DataBean is bound as BaseResponse's generic parameter.
 */
package com.norvanex.zhunzhun.bean;

import com.norvanex.zhunzhun.bean.report.ReportBean;

import java.util.ArrayList;

public class OrderAndReportPopInfoBean extends BaseResponse<OrderAndReportPopInfoBean.DataBean> {
    /**
     * This is an inner, non-static class. A DataBean instance therefore needs an enclosing
     * OrderAndReportPopInfoBean instance before it can be created with new.
     */
    public class DataBean{
        private String req_id;
        /**
         * Both lists start empty. The getters return a non-null list unless a setter has been
         * given null.
         */
        private ArrayList<ReportBean> pop_report_list = new ArrayList<>();
        private ArrayList<ConsultResponseBean.DataBean.CompletedBean> pop_order_list = new ArrayList<>();

        public ArrayList<ConsultResponseBean.DataBean.CompletedBean> getPop_order_list() {
            return pop_order_list;
        }

        public ArrayList<ReportBean> getPop_report_list() {
            return pop_report_list;
        }

        public String getReq_id() {
            return req_id;
        }

        public void setPop_order_list(ArrayList<ConsultResponseBean.DataBean.CompletedBean> pop_order_list) {
            this.pop_order_list = pop_order_list;
        }

        public void setPop_report_list(ArrayList<ReportBean> pop_report_list) {
            this.pop_report_list = pop_report_list;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }
    }
}
