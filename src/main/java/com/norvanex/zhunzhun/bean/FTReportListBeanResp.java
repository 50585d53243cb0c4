package com.norvanex.zhunzhun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of getFlashOrderList: the user's fast-test reports, data is the list. Rows are type 1013
 * of the test report list; timestamp is in seconds, as a string.
 */
public class FTReportListBeanResp extends BaseResponse<List<FTReportListBeanResp.DataBean>> {
    public static class DataBean implements MultiItemEntity {
        private String order_id;
        private String flash_question_des;
        private String timestamp;

        @Override
        public int getItemType() {
            return 1013;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getFlash_question_des() {
            return flash_question_des;
        }

        public void setFlash_question_des(String flash_question_des) {
            this.flash_question_des = flash_question_des;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

    }
}
