/*
 * Response type for a reserve-queue request: BaseResponse carries a DataBean with the new
 * reservation id, its queue position and an estimated wait in minutes, all as ints that read 0
 * when unset.
 */
package com.norvanex.zhunzhun.bean.voiceBean;

import com.norvanex.zhunzhun.bean.BaseResponse;

public class ReserveVoiceChatQueueBean extends BaseResponse<ReserveVoiceChatQueueBean.DataBean> {

    /**
     * Holds the same three fields that ReservationStatusBean.ReservationInfo has, under the same
     * names, but none of the status or time fields.
     */
    public static class DataBean {
        private int reservation_id;
        private int position;
        private int estimated_wait_minutes;

        public int getReservation_id() {
            return reservation_id;
        }

        public void setReservation_id(int reservation_id) {
            this.reservation_id = reservation_id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getEstimated_wait_minutes() {
            return estimated_wait_minutes;
        }

        public void setEstimated_wait_minutes(int estimated_wait_minutes) {
            this.estimated_wait_minutes = estimated_wait_minutes;
        }
    }
}
