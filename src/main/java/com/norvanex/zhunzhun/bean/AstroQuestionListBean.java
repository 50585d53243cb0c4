/*
 * Each DataBean holds one common question's kind, title and content, plus the check flag. Nothing
 * here sets check except setCheck, and a new row starts at false.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

/**
 * Reply of the astrolabe common-question list, data is the list. check marks the selected kind tab.
 */
public class AstroQuestionListBean extends BaseResponse<List<AstroQuestionListBean.DataBean>> {
    public static class DataBean {
        private int question_kind;
        private String title;
        private String content;
        /**
         * The flag is screen state rather than question content.
         */
        private boolean check;

        public int getQuestion_kind() {
            return question_kind;
        }

        public void setQuestion_kind(int question_kind) {
            this.question_kind = question_kind;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * This returns the same field as isCheck, so code using either accessor style sees one
         * value.
         */
        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

    }
}
