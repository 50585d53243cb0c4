package com.norvanex.zhunzhun.bean;

import java.util.List;

/**
 * Reply of getArchiveList: the user's astrolabe archives, data is the list. labels 0 marks the
 * user's own archive. mySelfArchiveData holds that own archive (never null): the archive screens
 * open the add screen prefilled with it when the list is still empty. Whoever loads the archive
 * list or the user profile stores it with setMySelfArchiveData.
 */
public class ArchiveListBean extends BaseResponse<List<ArchiveListBean.DataBean>> {
    public static DataBean mySelfArchiveData = new DataBean();

    public static DataBean getMySelfArchiveData() {
        return mySelfArchiveData;
    }

    public static void setMySelfArchiveData(DataBean data) {
        mySelfArchiveData = data != null ? data : new DataBean();
    }

    public static class DataBean {
        private int archive_id;
        private String user_id;
        private String nickname;
        private String avatar;
        private int sex;
        private String birthday;
        private String birth_place;
        private String address;
        private int labels;
        /** check: chosen in the archive pickers; fromMe: marks the user's own archive in the list. */
        private boolean check;
        private boolean fromMe;

        public int getArchive_id() {
            return archive_id;
        }

        public void setArchive_id(int archive_id) {
            this.archive_id = archive_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public int getLabels() {
            return labels;
        }

        public void setLabels(int labels) {
            this.labels = labels;
        }

        public boolean isCheck() {
            return check;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isFromMe() {
            return fromMe;
        }

        public boolean getFromMe() {
            return fromMe;
        }

        public void setFromMe(boolean fromMe) {
            this.fromMe = fromMe;
        }

    }
}
