/*
 * Each DataBean implements MultiItemEntity, so a multi-type list adapter picks its row layout from
 * getItemType. CommunityBean.CommunityListInfo extends DataBean, so its rows report the same type.
 */
package com.norvanex.zhunzhun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of getSharedOrderList: the public (community) questions, data is the list. Rows are type
 * 1002 of the home order lists.
 */
public class CommunityResponseBean extends BaseResponse<List<CommunityResponseBean.DataBean>> {
    public static class DataBean implements MultiItemEntity {
        private String order_id;
        private String item_id;
        /**
         * This is a reply field and is separate from getItemType. Its value does not affect which
         * layout a row uses.
         */
        private int item_type;
        private String question_des;
        /**
         * The time stays as the text the server sent. Any date handling happens in the caller.
         */
        private String created_time;
        /**
         * voice_num and confirm_remain start at 0 until set.
         */
        private int voice_num;
        private int confirm_remain;

        /**
         * This returns the constant 1002 for every row, whatever item_type holds. Changing it
         * moves all these rows, and all CommunityListInfo rows, to another view type. A list would
         * then need a layout registered for that new type.
         */
        @Override
        public int getItemType() {
            return 1002;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public String getQuestion_des() {
            return question_des;
        }

        public void setQuestion_des(String question_des) {
            this.question_des = question_des;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public int getVoice_num() {
            return voice_num;
        }

        public void setVoice_num(int voice_num) {
            this.voice_num = voice_num;
        }

        public int getConfirm_remain() {
            return confirm_remain;
        }

        public void setConfirm_remain(int confirm_remain) {
            this.confirm_remain = confirm_remain;
        }

    }
}
