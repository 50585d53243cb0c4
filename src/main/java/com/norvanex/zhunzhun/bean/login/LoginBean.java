/*
 * Holds a login reply: one DataBean with the session token, the user's ids and basic profile, and
 * two new-user flags. The class only stores values; nothing here decides what happens after login.
 */
package com.norvanex.zhunzhun.bean.login;

import com.norvanex.zhunzhun.bean.BaseResponse;

/**
 * Reply of login: the session and user ids; is_user_first_success is true on the first login.
 */
public class LoginBean extends BaseResponse<LoginBean.DataBean> {
    public static class DataBean {
        private String user_id;
        /**
         * Held as a plain String; this class does not check its form or keep it anywhere else.
         */
        private String session_token;
        private String display_id;
        private String nickname;
        private String avatar;
        /**
         * An int that stays 0 when the reply lacks it.
         */
        private int sex;
        /**
         * Kept as text with no format check.
         */
        private String birthday;
        private String phone;
        /**
         * An int flag beside the boolean below; they are separate fields that can disagree, and a
         * missing key gives 0 for this one and false for the other.
         */
        private int is_new_user;
        private boolean is_user_first_success;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSession_token() {
            return session_token;
        }

        public void setSession_token(String session_token) {
            this.session_token = session_token;
        }

        public String getDisplay_id() {
            return display_id;
        }

        public void setDisplay_id(String display_id) {
            this.display_id = display_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIs_new_user() {
            return is_new_user;
        }

        public void setIs_new_user(int is_new_user) {
            this.is_new_user = is_new_user;
        }

        /**
         * isIs_user_first_success and getIs_user_first_success return the same field, false until
         * set.
         */
        public boolean isIs_user_first_success() {
            return is_user_first_success;
        }

        public boolean getIs_user_first_success() {
            return is_user_first_success;
        }

        public void setIs_user_first_success(boolean is_user_first_success) {
            this.is_user_first_success = is_user_first_success;
        }

    }
}
