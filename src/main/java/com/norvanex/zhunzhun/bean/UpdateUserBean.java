/*
 * Holds the profile returned by a user query or update: one DataBean of identity, personal and
 * contact fields. The object only stores values; no field is checked, converted or derived from
 * another.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of queryUser / updateUser: the user's profile.
 */
public class UpdateUserBean extends BaseResponse<UpdateUserBean.DataBean> {
    public static class DataBean {
        /**
         * Two ids are kept: user_id and display_id are independent strings, and neither is
         * computed from the other.
         */
        private String user_id;
        private String display_id;
        private String nickname;
        private String avatar;
        /**
         * An int, so a reply without it leaves 0; the other fields are Strings and stay null when
         * absent, except teen_password.
         */
        private int sex;
        private String birthday;
        private String birth_place;
        private String address;
        /**
         * Kept as a String, so leading zeros and a plus sign survive unchanged.
         */
        private String phone;
        /**
         * Stored as received, not worked out from birthday.
         */
        private String star_sign;
        /**
         * Starts as the empty string, so on a fresh object the getter returns "" rather than null;
         * callers testing for an unset value should use isEmpty(). The setter can still store
         * null.
         */
        private String teen_password = "";
        private String invitation_code;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getBirth_place() {
            return birth_place;
        }

        public void setBirth_place(String birth_place) {
            this.birth_place = birth_place;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStar_sign() {
            return star_sign;
        }

        public void setStar_sign(String star_sign) {
            this.star_sign = star_sign;
        }

        public String getTeen_password() {
            return teen_password;
        }

        public void setTeen_password(String teen_password) {
            this.teen_password = teen_password;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }

    }
}
