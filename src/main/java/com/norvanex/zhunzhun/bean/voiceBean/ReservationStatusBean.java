/*
 * Response type for a reservation-status request. It plugs DataBean into BaseResponse as the
 * payload type. DataBean holds a nullable can-reserve flag and an optional ReservationInfo with
 * queue position, counts, two status ints and four long time values. ReservationStatusCode
 * collects the integer status constants, but nothing in these classes checks the status fields
 * against them.
 */
package com.norvanex.zhunzhun.bean.voiceBean;

import com.norvanex.zhunzhun.bean.BaseResponse;

public class ReservationStatusBean extends BaseResponse<ReservationStatusBean.DataBean> {

    public static class DataBean {
        /**
         * Boxed Boolean, so it can be null as well as true or false; unboxing it directly throws
         * when it is null, so check for null first.
         */
        private Boolean can_reserve;
        /**
         * Stays null until set, so callers must handle a DataBean with no reservation.
         */
        private ReservationInfo reservation;

        public Boolean getCan_reserve() {
            return can_reserve;
        }

        public void setCan_reserve(Boolean can_reserve) {
            this.can_reserve = can_reserve;
        }

        public ReservationInfo getReservation() {
            return reservation;
        }

        public void setReservation(ReservationInfo reservation) {
            this.reservation = reservation;
        }
    }

    /**
     * All fields are primitives, so any field that is never set reads as 0 rather than null.
     */
    public static class ReservationInfo {
        private int reservation_id;
        private int position;
        private int estimated_wait_minutes;
        private int queue_size;
        /**
         * A plain int with no range check, so any value is accepted, including ones outside
         * ReservationStatusCode.
         */
        private int status;
        /**
         * Kept separately from status; both are plain ints, and nothing here links either one to
         * the other.
         */
        private int status_v2;
        private long create_time;
        private long notified_at;
        private long expire_at;
        private long server_time;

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

        public int getQueue_size() {
            return queue_size;
        }

        public void setQueue_size(int queue_size) {
            this.queue_size = queue_size;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus_v2() {
            return status_v2;
        }

        public void setStatus_v2(int status_v2) {
            this.status_v2 = status_v2;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getNotified_at() {
            return notified_at;
        }

        public void setNotified_at(long notified_at) {
            this.notified_at = notified_at;
        }

        public long getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(long expire_at) {
            this.expire_at = expire_at;
        }

        public long getServer_time() {
            return server_time;
        }

        public void setServer_time(long server_time) {
            this.server_time = server_time;
        }
    }

    /**
     * Constants run from -1 to 5 with no gaps.
     */
    public static class ReservationStatusCode {
        /**
         * UNBOOKED is -1 so it differs from the int default; an unset status reads as 0, which
         * equals WAITING.
         */
        public static final int UNBOOKED = -1;
        public static final int WAITING = 0;
        public static final int NOTIFIED = 1;
        public static final int CONNECTED = 2;
        public static final int CANCELLED = 3;
        public static final int TIMEOUT = 4;
        public static final int NOTIFIED_BUSY = 5;
    }
}
