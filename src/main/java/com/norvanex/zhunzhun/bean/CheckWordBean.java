package com.norvanex.zhunzhun.bean;

/**
 * Reply of checkWord: check_status 1 = text accepted, 0 = contains a sensitive word.
 */
public class CheckWordBean extends BaseResponse<CheckWordBean.DataBean> {
    public static class DataBean {
        private int check_status;

        public int getCheck_status() {
            return check_status;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

    }
}
