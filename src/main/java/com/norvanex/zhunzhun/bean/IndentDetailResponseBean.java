/*
 * Models the detail of one order as the data payload of BaseResponse. DataBean holds flat order
 * fields plus several nested groups: chart input stored as lists, palm details that also act as a
 * multi-type list item, drawn cards, and two lists of voice answers that share one type, each of
 * which may carry a nested re-ask answer. It also holds a flower activity block and an accelerator
 * block. All classes are mutable holders filled through setters. Only OrderAcceleratorBean and
 * PalmInfoBean add behaviour: the former maps null strings to empty ones and derives isPurchased,
 * and the latter reports a fixed list item type.
 */
package com.norvanex.zhunzhun.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class IndentDetailResponseBean extends BaseResponse<IndentDetailResponseBean.DataBean> {


    /**
     * Holds the order detail fields. Numeric fields default to 0, booleans to false, and object or
     * list fields to null when never set, so callers must check the nested beans and lists before
     * use.
     */
    public static class DataBean {

        private String user_id;
        private String puid;
        /**
         * Exposed as isIs_bind(), since the boolean getter takes an is-prefix on a field whose
         * name already starts with is_.
         */
        private boolean is_bind;
        /**
         * Separate from the item_id in OrderAcceleratorBean; nothing copies one into the other.
         */
        private String item_id;
        private String question_des;
        /**
         * These ints are kept as raw values, and this class defines no constants or ranges for
         * them, so their meaning is left to callers.
         */
        private int answer_type;
        private int confirm_remain;
        /**
         * A plain string; no link to another DataBean is resolved here.
         */
        private String father_order_id;
        private int voice_num;
        private int item_type;
        private int question_classify;
        private AstrolabeInfoBean astrolabe_info;
        /**
         * Named in camelCase while its neighbours use underscores. Renaming it changes the name
         * that the getter, the setter and any name-based mapping see.
         */
        private PalmInfoBean palmInfo;
        /**
         * The getter returns the stored list itself rather than a copy, so edits through it change
         * this bean. It is null until set.
         */
        private List<CardInfoBean> card_info;
        /**
         * answerVoiceInfo and add_voice_info both use AnswerVoiceInfoBean as the element type, so
         * entries in either list carry the same fields, including is_add. Nothing here keeps an
         * entry out of the other list.
         */
        private List<AnswerVoiceInfoBean> answerVoiceInfo;
        private boolean is_assessment_order;
        /**
         * Null until set and kept apart from answerVoiceInfo, so code that shows every answer must
         * read both lists.
         */
        private List<AnswerVoiceInfoBean> add_voice_info;
        /**
         * addable_times, total_add_num and reward_voice_num are independent ints. No method here
         * relates them to the size of add_voice_info.
         */
        private int addable_times;
        private int total_add_num;
        private int reward_voice_num;
        /**
         * Kept as a string, with no parsing or format check done here.
         */
        private String created_time;
        private String card_result_img; // 答案卡图片
        private FlowerActivityInfo flower_activity_info;
        private OrderAcceleratorBean order_accelerator;
        /**
         * An int kept apart from the is_flower flag on each voice answer; nothing here checks that
         * it matches any voice_id.
         */
        private int flower_voice_id;

        /**
         * Null unless set, so callers must check it before using the accelerator's null-guarded
         * getters.
         */
        public OrderAcceleratorBean getOrder_accelerator() {
            return order_accelerator;
        }

        public void setOrder_accelerator(OrderAcceleratorBean order_accelerator) {
            this.order_accelerator = order_accelerator;
        }

        public boolean isIs_assessment_order() {
            return is_assessment_order;
        }

        public void setIs_assessment_order(boolean is_assessment_order) {
            this.is_assessment_order = is_assessment_order;
        }

        public List<AnswerVoiceInfoBean> getAdd_voice_info() {
            return add_voice_info;
        }

        public void setAdd_voice_info(List<AnswerVoiceInfoBean> add_voice_info) {
            this.add_voice_info = add_voice_info;
        }

        public int getAddable_times() {
            return addable_times;
        }

        public void setAddable_times(int addable_times) {
            this.addable_times = addable_times;
        }

        public int getTotal_add_num() {
            return total_add_num;
        }

        public void setTotal_add_num(int total_add_num) {
            this.total_add_num = total_add_num;
        }

        public int getReward_voice_num() {
            return reward_voice_num;
        }

        public void setReward_voice_num(int reward_voice_num) {
            this.reward_voice_num = reward_voice_num;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public boolean isIs_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getQuestion_des() {
            return question_des;
        }

        public void setQuestion_des(String question_des) {
            this.question_des = question_des;
        }

        public int getAnswer_type() {
            return answer_type;
        }

        public void setAnswer_type(int answer_type) {
            this.answer_type = answer_type;
        }

        public int getConfirm_remain() {
            return confirm_remain;
        }

        public void setConfirm_remain(int confirm_remain) {
            this.confirm_remain = confirm_remain;
        }

        public String getFather_order_id() {
            return father_order_id;
        }

        public void setFather_order_id(String father_order_id) {
            this.father_order_id = father_order_id;
        }

        public int getVoice_num() {
            return voice_num;
        }

        public void setVoice_num(int voice_num) {
            this.voice_num = voice_num;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public int getQuestion_classify() {
            return question_classify;
        }

        public void setQuestion_classify(int question_classify) {
            this.question_classify = question_classify;
        }

        public AstrolabeInfoBean getAstrolabe_info() {
            return astrolabe_info;
        }

        public void setAstrolabe_info(AstrolabeInfoBean astrolabe_info) {
            this.astrolabe_info = astrolabe_info;
        }

        public PalmInfoBean getPalmInfo() {
            return palmInfo;
        }

        public void setPalmInfo(PalmInfoBean palmInfo) {
            this.palmInfo = palmInfo;
        }

        public List<CardInfoBean> getCard_info() {
            return card_info;
        }

        public void setCard_info(List<CardInfoBean> card_info) {
            this.card_info = card_info;
        }

        public List<AnswerVoiceInfoBean> getAnswerVoiceInfo() {
            return answerVoiceInfo;
        }

        public void setAnswerVoiceInfo(List<AnswerVoiceInfoBean> answerVoiceInfo) {
            this.answerVoiceInfo = answerVoiceInfo;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getCard_result_img() {
            return card_result_img;
        }

        public void setCard_result_img(String card_result_img) {
            this.card_result_img = card_result_img;
        }

        public FlowerActivityInfo getFlower_activity_info() {
            return flower_activity_info;
        }

        public void setFlower_activity_info(FlowerActivityInfo flower_activity_info) {
            this.flower_activity_info = flower_activity_info;
        }

        public int getFlower_voice_id() {
            return flower_voice_id;
        }

        public void setFlower_voice_id(int flower_voice_id) {
            this.flower_voice_id = flower_voice_id;
        }

        @Override
        public String toString() {
            // Builds a debug string from most fields, quoting strings and printing nested beans
            // and lists through their own toString. A null field or list prints as null rather
            // than []. The output does not include is_assessment_order, card_result_img,
            // flower_activity_info, order_accelerator or flower_voice_id.
            return "DataBean{" +
                    "user_id='" + user_id + '\'' +
                    ", puid='" + puid + '\'' +
                    ", is_bind=" + is_bind +
                    ", item_id='" + item_id + '\'' +
                    ", question_des='" + question_des + '\'' +
                    ", answer_type=" + answer_type +
                    ", confirm_remain=" + confirm_remain +
                    ", card_info=" + card_info +
                    ", answerVoiceInfo=" + answerVoiceInfo +
                    ", father_order_id='" + father_order_id + '\'' +
                    ", voice_num=" + voice_num +
                    ", item_type=" + item_type +
                    ", reward_voice_num=" + reward_voice_num +
                    ", add_voice_info=" + add_voice_info +
                    ", addable_times=" + addable_times +
                    ", total_add_num=" + total_add_num +
                    ", created_time='" + created_time + '\'' +
                    ", question_classify=" + question_classify +
                    ", astrolabe_info=" + astrolabe_info +
                    ", palmInfo=" + palmInfo +
                    '}';
        }

        /**
         * Activity block holding text, an end time kept as a long, and a show flag kept as an int
         * rather than a boolean, so is_show is compared against a number.
         */
        public static class FlowerActivityInfo {
            private String activity_text; // 活动文案
            /**
             * A long with no unit or time zone fixed here.
             */
            private long end_time;
            private int is_show;

            public String getActivity_text() {
                return activity_text;
            }

            public void setActivity_text(String activity_text) {
                this.activity_text = activity_text;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * Accelerator block whose five string fields start as empty strings. Their setters still
         * accept null, so each getter turns null back into an empty string. As a result getBody,
         * getItem_id, getTitle, getRemark and getUser_stage never return null, and callers can
         * call string methods on them without a check.
         */
        public static class OrderAcceleratorBean {
            /**
             * Defaults to false; it is the only boolean in this block.
             */
            private boolean can_show;
            private String item_id = "";
            /**
             * Minutes and percent are plain ints with no range enforced; progress_percent is not
             * clamped to 0..100 here.
             */
            private int popup_wait_minutes;
            private int progress_percent;
            private int voice_chat_minutes;
            private String user_stage = "";
            private String title = "";
            private String body = "";
            private String remark = "";

            public String getBody() {
                // setBody(null) stores null as it is, and this getter returns "" in its place.
                return body== null?"":body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public boolean isCan_show() {
                return can_show;
            }

            public void setCan_show(boolean can_show) {
                this.can_show = can_show;
            }

            public String getItem_id() {
                return item_id==null?"":item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public int getPopup_wait_minutes() {
                return popup_wait_minutes;
            }

            public void setPopup_wait_minutes(int popup_wait_minutes) {
                this.popup_wait_minutes = popup_wait_minutes;
            }

            public int getProgress_percent() {
                return progress_percent;
            }

            public void setProgress_percent(int progress_percent) {
                this.progress_percent = progress_percent;
            }

            public String getRemark() {
                return remark==null?"":remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getTitle() {
                return title==null?"":title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUser_stage() {
                // Uses the same null guard as the other strings. isPurchased relies on it so that
                // a null stage counts as not purchased.
                return user_stage== null ? "" : user_stage;
            }

            public void setUser_stage(String user_stage) {
                this.user_stage = user_stage;
            }

            public int getVoice_chat_minutes() {
                return voice_chat_minutes;
            }

            public void setVoice_chat_minutes(int voice_chat_minutes) {
                this.voice_chat_minutes = voice_chat_minutes;
            }

            /**
             *   是否购买过服务（user_stage 非空）
             */
            public boolean isPurchased() {
                // Goes through the getter rather than the field, so both null and "" give false:
                // setUser_stage(null) gives false and setUser_stage("a") gives true. Any non-empty
                // value counts, including " ", because TextUtils.isEmpty only checks for null or
                // zero length.
                return !TextUtils.isEmpty(getUser_stage());
            }
        }

        /**
         * Chart input held as four separate lists. Nothing here ties their lengths together, so
         * code that reads index i from one list must check the other lists' sizes before indexing
         * them.
         */
        public static class AstrolabeInfoBean {

            private ArrayList<String> birth_area;
            private ArrayList<String> birthday;
            private ArrayList<String> name;
            /**
             * A list of Integer, so elements may be null, and unboxing a null element to int
             * throws NullPointerException.
             */
            private ArrayList<Integer> sex;

            @Override
            public String toString() {
                // Lists print in their own bracketed form, and a list that was never set prints as
                // null.
                return "AstrolabeInfoBean{" +
                        "birthday=" + birthday +
                        ", sex=" + sex +
                        ", name=" + name +
                        ", birth_area=" + birth_area +
                        '}';
            }

            public ArrayList<String> getBirth_area() {
                return birth_area;
            }

            public void setBirth_area(ArrayList<String> birth_area) {
                this.birth_area = birth_area;
            }

            public ArrayList<String> getBirthday() {
                return birthday;
            }

            public void setBirthday(ArrayList<String> birthday) {
                this.birthday = birthday;
            }

            public ArrayList<String> getName() {
                return name;
            }

            public void setName(ArrayList<String> name) {
                this.name = name;
            }

            public ArrayList<Integer> getSex() {
                return sex;
            }

            public void setSex(ArrayList<Integer> sex) {
                this.sex = sex;
            }

        }

        /**
         * Palm details that also serve, through MultiItemEntity, as an item in
         * BaseRecyclerViewAdapterHelper multi-type lists, where the adapter chooses a layout from
         * getItemType.
         */
        public static class PalmInfoBean implements MultiItemEntity {
            @Override
            public String toString() {
                return "PalmInfoBean{" +
                        "sex=" + sex +
                        ", aspect=" + aspect +
                        ", birthday='" + birthday + '\'' +
                        ", picture_url='" + picture_url + '\'' +
                        ", icon='" + icon + '\'' +
                        '}';
            }

            /**
             * A single int here, unlike the list of Integer used for sex in AstrolabeInfoBean;
             * aspect is likewise a raw int with no range fixed.
             */
            private int sex;
            private int aspect;
            private String birthday;
            private String picture_url;
            /**
             * Starts as an empty string, but unlike the accelerator strings its getter has no null
             * guard, so setIcon(null) makes getIcon() return null.
             */
            private String icon = "";

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getAspect() {
                return aspect;
            }

            public void setAspect(int aspect) {
                this.aspect = aspect;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }


            // Fixed list item type for palm entries
            @Override
            public int getItemType() {
                // Returns 16 for every instance whatever its fields hold, so the adapter showing
                // these items must map 16 to the palm layout; the two values must change together.
                return 16;
            }
        }

        /**
         * A drawn card with three text fields and its position, all stored as strings and null
         * until set.
         */
        public static class CardInfoBean {

            private String card_str;
            private String card_des;
            private String card_text;

            private String card_position; // 卡牌位置

            @Override
            public String toString() {
                return "CardInfoBean{" +
                        "card_str='" + card_str + '\'' +
                        ", card_des='" + card_des + '\'' +
                        ", card_text='" + card_text + '\'' +
                        ", card_position='" + card_position + '\'' +
                        '}';
            }

            public String getCard_str() {
                return card_str;
            }

            public void setCard_str(String card_str) {
                this.card_str = card_str;
            }

            public String getCard_des() {
                return card_des;
            }

            public void setCard_des(String card_des) {
                this.card_des = card_des;
            }

            public String getCard_text() {
                return card_text;
            }

            public void setCard_text(String card_text) {
                this.card_text = card_text;
            }

            public String getCard_position() {
                return card_position;
            }

            public void setCard_position(String card_position) {
                this.card_position = card_position;
            }
        }

        /**
         * One expert voice answer. Its fields are declared after some methods and after toString,
         * which Java allows, and declaration order has no effect on behaviour.
         */
        public static class AnswerVoiceInfoBean {
            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            private String reply;
            /**
             * Exposed as isIs_add() and false unless set. It is the only field here that marks an
             * entry as an added answer.
             */
            private boolean is_add;

            private String comment;
            @Override
            public String toString() {
                // Debug string covering the voice, expert, audit, score and chat fields and the
                // nested re-ask answer. It leaves out reply, comment, is_add, sex,
                // accel_gifted_minutes, is_flower and expert_label.
                return "AnswerVoiceInfoBean{" +
                        "voice_id=" + voice_id +
                        ", voice_url='" + voice_url + '\'' +
                        ", duration='" + duration + '\'' +
                        ", upload_time='" + upload_time + '\'' +
                        ", expert_id='" + expert_id + '\'' +
                        ", expert_avatar='" + expert_avatar + '\'' +
                        ", expert_nickname='" + expert_nickname + '\'' +
                        ", expert_des='" + expert_des + '\'' +
                        ", is_audit=" + is_audit +
                        ", score=" + score +
                        ", is_overtime=" + is_overtime +
                        ", reask_status=" + reask_status +
                        ", chat_open=" + chat_open +
                        ", chat_price=" + chat_price +
                        ", reask_voice_info=" + reask_voice_info +
                        '}';
            }

            private int voice_id;
            private String voice_url;
            /**
             * Duration and upload time are strings, not numbers, so the caller must parse them
             * before doing any arithmetic.
             */
            private String duration;
            private String upload_time;
            private String expert_id;
            private String expert_avatar;
            private String expert_nickname;
            private String expert_des;
            /**
             * is_audit, reask_status, chat_open and is_flower are ints used as states or flags,
             * and no constants define their values here.
             */
            private int is_audit;
            private int score;
            private int sex;
            private boolean is_overtime;
            private int reask_status;
            private int chat_open;
            private int chat_price;
            /**
             * Minutes as a plain int, 0 unless set.
             */
            private int accel_gifted_minutes;
            private int is_flower;

            /**
             * The getter returns the stored ArrayList itself, which is null until set.
             */
            private ArrayList<String> expert_label;

            public ArrayList<String> getExpert_label() {
                return expert_label;
            }

            public void setExpert_label(ArrayList<String> expert_label) {
                this.expert_label = expert_label;
            }

            /**
             * A follow-up answer nested one level deep; it is null when none has been set.
             */
            private ReaskVoiceInfoBean reask_voice_info;

            public int getAccel_gifted_minutes() {
                return accel_gifted_minutes;
            }

            public void setAccel_gifted_minutes(int accel_gifted_minutes) {
                this.accel_gifted_minutes = accel_gifted_minutes;
            }

            public int getChat_open() {
                return chat_open;
            }

            public void setChat_open(int chat_open) {
                this.chat_open = chat_open;
            }

            public int getChat_price() {
                return chat_price;
            }

            public void setChat_price(int chat_price) {
                this.chat_price = chat_price;
            }

            public ReaskVoiceInfoBean getReask_voice_info() {
                return reask_voice_info;
            }

            public void setReask_voice_info(ReaskVoiceInfoBean reask_voice_info) {
                this.reask_voice_info = reask_voice_info;
            }

            public int getReask_status() {
                return reask_status;
            }

            public void setReask_status(int reask_status) {
                this.reask_status = reask_status;
            }

            public boolean isIs_overtime() {
                return is_overtime;
            }

            public void setIs_overtime(boolean is_overtime) {
                this.is_overtime = is_overtime;
            }

            public boolean isIs_add() {
                return is_add;
            }

            public void setIs_add(boolean is_add) {
                this.is_add = is_add;
            }

            public int getVoice_id() {
                return voice_id;
            }

            public void setVoice_id(int voice_id) {
                this.voice_id = voice_id;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public void setVoice_url(String voice_url) {
                this.voice_url = voice_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getUpload_time() {
                return upload_time;
            }

            public void setUpload_time(String upload_time) {
                this.upload_time = upload_time;
            }

            public String getExpert_id() {
                return expert_id;
            }

            public void setExpert_id(String expert_id) {
                this.expert_id = expert_id;
            }

            public String getExpert_avatar() {
                return expert_avatar;
            }

            public void setExpert_avatar(String expert_avatar) {
                this.expert_avatar = expert_avatar;
            }

            public String getExpert_nickname() {
                return expert_nickname;
            }

            public void setExpert_nickname(String expert_nickname) {
                this.expert_nickname = expert_nickname;
            }

            public String getExpert_des() {
                return expert_des;
            }

            public void setExpert_des(String expert_des) {
                this.expert_des = expert_des;
            }

            public int getIs_audit() {
                return is_audit;
            }

            public void setIs_audit(int is_audit) {
                this.is_audit = is_audit;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIs_flower() {
                return is_flower;
            }

            public void setIs_flower(int is_flower) {
                this.is_flower = is_flower;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            /**
             * A follow-up answer holding a subset of the outer answer's fields. It has no expert,
             * chat or nested re-ask fields, so the nesting stops after one level.
             */
            public static class ReaskVoiceInfoBean {

                private int voice_id;
                private String voice_url;
                private String duration;
                private String upload_time;
                private int is_audit;
                private int score;
                /**
                 * Exposed as isIs_overtime() and false unless set.
                 */
                private boolean is_overtime;

                public boolean isIs_overtime() {
                    return is_overtime;
                }

                public void setIs_overtime(boolean is_overtime) {
                    this.is_overtime = is_overtime;
                }

                public int getVoice_id() {
                    return voice_id;
                }

                public void setVoice_id(int voice_id) {
                    this.voice_id = voice_id;
                }

                public String getVoice_url() {
                    return voice_url;
                }

                public void setVoice_url(String voice_url) {
                    this.voice_url = voice_url;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getUpload_time() {
                    return upload_time;
                }

                public void setUpload_time(String upload_time) {
                    this.upload_time = upload_time;
                }

                public int getIs_audit() {
                    return is_audit;
                }

                public void setIs_audit(int is_audit) {
                    this.is_audit = is_audit;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }
            }
        }
    }
}
