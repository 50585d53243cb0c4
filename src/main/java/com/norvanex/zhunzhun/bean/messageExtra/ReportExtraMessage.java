/*
 * One Gson-mapped object holds the extra data of every report message type and implements eight
 * per-type interfaces. Code can parse once and pass the same instance on as whichever narrower
 * view fits the report. Each public field is bound by @SerializedName to the JSON key of the same
 * name, and keys absent from the JSON leave the field at its Java default. Several interfaces
 * declare the same getter, such as getCard_str or getSex, and one field backs them all. Only
 * is_add and ir_is_clicked have setters; the other fields change only through direct field access.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

import com.google.gson.annotations.SerializedName;

public class ReportExtraMessage implements
    ReportExtraMessageCoupleAstrollabe,
    ReportExtraMessageDice,
    ReportExtraMessageDream,
    ReportExtraMessageHearken,
    ReportExtraMessagePalm,
    ReportExtraMessageSingleAstrollabe,
    ReportExtraMessageTarot,
    ReportExtraMessageTarotReask
{

        @SerializedName("voice_url")
        public String voice_url;

        @SerializedName("question_des")
        public String question_des;

        @SerializedName("order_id")
        public String order_id;

        @SerializedName("duration")
        public String duration;

        @SerializedName("item_type")
        public int item_type;

        @SerializedName("card_str")
        public String card_str;

        @SerializedName("card_des_str")
        public String card_des_str;

        @SerializedName("card_result_img")
        public String card_result_img;

        /**
         * Exposed only through the tarot view's getReask_status, not the tarot-reask view.
         */
        @SerializedName("reask_status")
        public int reask_status;

        /**
         * sex, name, birthday and birth_area feed the single-chart view and the unsuffixed half of
         * the couple view. sex and birthday also serve the palm view.
         */
        @SerializedName("sex")
        public int sex;
        @SerializedName("name")
        public String name;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("birth_area")
        public String birth_area;

        /**
         * The _1 set mirrors the four fields above and is read only by the couple view's _1
         * getters.
         */
        @SerializedName("sex_1")
        public int sex_1;
        @SerializedName("name_1")
        public String name_1;
        @SerializedName("birthday_1")
        public String birthday_1;
        @SerializedName("birth_area_1")
        public String birth_area_1;

        @SerializedName("picture_url")
        public String picture_url;

        @SerializedName("aspect")
        public int aspect;

        /**
         * The reask_ fields hold a separate id, voice url, card strings, item type and duration,
         * all read by the tarot-reask view.
         */
        @SerializedName("reask_order_id")
        public String reask_order_id;

        @SerializedName("reask_voice_url")
        public String reask_voice_url;

        @SerializedName("reask_card_str")
        public String reask_card_str;

        @SerializedName("reask_card_des_str")
        public String reask_card_des_str;

        @SerializedName("reask_item_type")
        public int reask_item_type;

        @SerializedName("reask_duration")
        public String reask_duration;

        /**
         * Stays false unless the JSON sets it or setIs_add is called; the tarot view reads it
         * through isIs_add.
         */
        @SerializedName("is_add")
        public boolean is_add;

        /**
         * No interface declares a getter for this, so only code holding the concrete class reads
         * it.
         */
        @SerializedName("item_id")
        public String item_id;

        /**
         * Starts at 1. Gson builds this class through its implicit no-argument constructor, so the
         * 1 survives when the key is absent, while an explicit value in the JSON overwrites it.
         */
        @SerializedName("ir_is_clicked")
        public int ir_is_clicked = 1;

        /**
         * Same default of 1 as ir_is_clicked, with no accessor here.
         */
        @SerializedName("ir_is_clicked_overall")
        public int ir_is_clicked_overall = 1;

        @SerializedName("ir_voice_info_id")
        public int ir_voice_info_id;



    /**
     * Each override returns its field unchanged, so a missing JSON string gives null rather than
     * an empty string.
     */
    @Override
        public String getVoice_url() {
            return voice_url;
        }

        @Override
        public String getQuestion_des() {
            return question_des;
        }

        @Override
        public String getOrder_id() {
            return order_id;
        }

        @Override
        public String getDuration() {
            return duration;
        }

        @Override
        public int getItem_type() {
            return item_type;
        }

        @Override
        public String getCard_str() {
            return card_str;
        }

        @Override
        public String getCard_des_str() {
            return card_des_str;
        }

        public String getCard_result_img() {
            return card_result_img;
        }

        @Override
        public int getReask_status() {
            return reask_status;
        }

        @Override
        public int getSex() {
            return sex;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getBirthday() {
            return birthday;
        }

        @Override
        public String getBirth_area() {
            return birth_area;
        }

        @Override
        public int getSex_1() {
            return sex_1;
        }

        @Override
        public String getName_1() {
            return name_1;
        }

        @Override
        public String getBirthday_1() {
            return birthday_1;
        }

        @Override
        public String getBirth_area_1() {
            return birth_area_1;
        }

        @Override
        public String getPicture_url() {
            return picture_url;
        }

        @Override
        public int getAspect() {
            return aspect;
        }

        @Override
        public String getReask_order_id() {
            return reask_order_id;
        }

        @Override
        public String getReask_voice_url() {
            return reask_voice_url;
        }

        @Override
        public String getReask_card_str() {
            return reask_card_str;
        }

        @Override
        public String getReask_card_des_str() {
            return reask_card_des_str;
        }

        @Override
        public int getReask_item_type() {
            return reask_item_type;
        }

        @Override
        public String getReask_duration() {
            return reask_duration;
        }

        @Override
        public boolean isIs_add() {
            return is_add;
        }

        public String getItem_id() {
            return item_id;
        }

        public int getIr_is_clicked() {
            return ir_is_clicked;
        }

        /**
         * Changes the parsed object in place, so every holder of this instance sees the new value.
         */
        public void setIr_is_clicked(int ir_is_clicked) {
            this.ir_is_clicked = ir_is_clicked;
        }

        /**
         * Same in-place change as setIr_is_clicked. A holder of only the tarot view cannot call
         * it, since that interface declares just the getter.
         */
        public void setIs_add(boolean is_add) {
            this.is_add = is_add;
        }

        /**
         * Prints every field except the three ir_ fields. Null strings appear as 'null' inside the
         * quotes, for example voice_url='null'.
         */
        @Override
        public String toString() {
            return "com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessage{" +
                "voice_url='" + voice_url + '\'' +
                ", question_des='" + question_des + '\'' +
                ", order_id='" + order_id + '\'' +
                ", item_type=" + item_type +
                ", card_str='" + card_str + '\'' +
                ", card_des_str='" + card_des_str + '\'' +
                ", card_result_img='" + card_result_img + '\'' +
                ", reask_status=" + reask_status +
                ", sex=" + sex +
                ", name='" + name + '\'' +
                ", birthday='" + birthday + '\'' +
                ", birth_area='" + birth_area + '\'' +
                ", sex_1=" + sex_1 +
                ", name_1='" + name_1 + '\'' +
                ", birthday_1='" + birthday_1 + '\'' +
                ", birth_area_1='" + birth_area_1 + '\'' +
                ", picture_url='" + picture_url + '\'' +
                ", aspect=" + aspect +
                ", reask_order_id='" + reask_order_id + '\'' +
                ", reask_voice_url='" + reask_voice_url + '\'' +
                ", reask_card_str='" + reask_card_str + '\'' +
                ", reask_card_des_str='" + reask_card_des_str + '\'' +
                ", reask_item_type=" + reask_item_type +
                ", duration='" + duration + '\'' +
                ", reask_duration='" + reask_duration + '\'' +
                ", item_id='" + item_id + '\'' +
                ", is_add=" + is_add +
                '}';
        }
}
