/*
 * Carries the settings of one pay popup as mutable fields with plain getters and setters: what is
 * sold (item_type, item_group, activity items), display flags (tip, coupon, wallet, direct show,
 * activity), a title, an optional order to create and extra request data. The nested
 * CreateOrderBean holds the order fields and fills platform, device id, user id and coupon kinds
 * when it is built; ParamsBean and SSPayClickBean are independent holders for order parameters and
 * pay-click tracking values. Setters store what they get without checks, and getters hand back the
 * stored objects themselves, not copies.
 */
package com.norvanex.zhunzhun.pay;

import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.utils.DeviceUtils;
import com.norvanex.zhunzhun.utils.Global;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PayPopwinBean {
    //item_type 用来区分 体验服 月度服  年度服 区分弹窗
    private Integer item_type = null;

    private boolean is_show_tip = false; //是否需要显示半月卡提示弹窗
    /**
     * Boxed with a default of 0, so it is non-null unless a caller passes null to
     * setIs_need_wallet.
     */
    private Integer is_need_wallet = 0;

    /**
     * Every popup starts as the normal type unless a caller overrides the source.
     */
    private String payPopupSource = "PAY_POPUP_NORMAL_TYPE";
    /**
     * The coupon flag starts true; only setShowCoupon(false) clears it.
     */
    private boolean isShowCoupon = true;

    /**
     * Prints only item_type, is_show_tip, is_need_wallet, the order bean through its own toString,
     * hashMap, isActivity and activityItemsBean; title, order_id, payPopupSource, isShowCoupon,
     * item_group and the other flags are left out of the text.
     */
    @Override
    public String toString() {
        return "PayPopwinBean(item_type=" + item_type + ", is_show_tip=" + is_show_tip + ", is_need_wallet=" + is_need_wallet + ", createOrderBean=" + createOrderBean + ", hashMap=" + hashMap + ", isActivity=" + isActivity + ", activityItemsBean=" + activityItemsBean + ")";
    }

    /**
     * Starts as an empty string rather than null, so getTitle returns non-null until
     * setTitle(null) is called.
     */
    private String title = "";
    /**
     * Each instance gets its own empty list; getActivityItemsBean returns this same list, so
     * adding to it from outside changes the bean, while setActivityItemsBean swaps the reference.
     */
    private ArrayList<PayItemListBean.DataBean.ItemsBean> activityItemsBean = new ArrayList<>();

    /**
     * Stays null until setCreateOrderBean is called, so callers must handle a missing order.
     */
    private CreateOrderBean createOrderBean = null;
    /**
     * Kept apart from createOrderBean; setting one does not fill the other.
     */
    private String order_id = null;

    /**
     * Returns null until setItem_type is called, so unboxing the result into an int would throw a
     * NullPointerException.
     */
    public Integer getItem_type() { return item_type; }
    public void setItem_type(Integer item_type) { this.item_type = item_type; }
    /**
     * is_show_tip() and get_show_tip() read the same field, and set_show_tip writes it.
     */
    public boolean is_show_tip() { return is_show_tip; }
    public void set_show_tip(boolean is_show_tip) { this.is_show_tip = is_show_tip; }
    public boolean get_show_tip() { return is_show_tip; }
    public Integer getIs_need_wallet() { return is_need_wallet; }
    public void setIs_need_wallet(Integer is_need_wallet) { this.is_need_wallet = is_need_wallet; }
    public String getPayPopupSource() { return payPopupSource; }
    public void setPayPopupSource(String payPopupSource) { this.payPopupSource = payPopupSource; }
    public boolean isShowCoupon() { return isShowCoupon; }
    public void setShowCoupon(boolean isShowCoupon) { this.isShowCoupon = isShowCoupon; }
    public ArrayList<PayItemListBean.DataBean.ItemsBean> getActivityItemsBean() { return activityItemsBean; }
    public void setActivityItemsBean(ArrayList<PayItemListBean.DataBean.ItemsBean> activityItemsBean) { this.activityItemsBean = activityItemsBean; }

    public CreateOrderBean getCreateOrderBean() {
        return createOrderBean;
    }

    /**
     * Stores the given reference; later changes to that bean show through getCreateOrderBean.
     */
    public void setCreateOrderBean(CreateOrderBean createOrderBean) {
        this.createOrderBean = createOrderBean;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Order fields for one purchase; platform, android_id, user_id and coupon kinds get values as
     * each instance is created, every other field stays null until its setter runs.
     */
    public static class CreateOrderBean {
        /**
         * item_id and item_val are boxed Integers that start null, so reading them into an int
         * before they are set throws a NullPointerException.
         */
        private Integer item_id = null;
        private String card_str = null;
        private String payment_method = null;
        /**
         * Set to app-android for new beans; only setOrder_platform changes it.
         */
        private String order_platform = "app-android";
        /**
         * Price and quantity are boxed Doubles that stay null until set, e.g. a bean with only
         * setPay_price(9.9) prints pay_num=null, pay_price=9.9 in toString.
         */
        private Double pay_num = null;
        private Double pay_price = null;
        /**
         * Read once when each order bean is built, so TarotApplication.application must already be
         * set by then.
         */
        private String android_id = DeviceUtils.getAndroidId(TarotApplication.application.getApplicationContext());
        /**
         * Copies Global.USER_ID at construction; a login or logout after that is not reflected in
         * an existing bean.
         */
        private String user_id = Global.USER_ID;
        private String question_des = null;
        private Integer item_val = null;
        /**
         * Extra order parameters as a JSONObject; null until setParams, and toString prints it
         * with JSONObject's own string form.
         */
        private JSONObject params = null;
        /**
         * Every new order starts with all three coupon kinds; a fresh array is made per instance.
         */
        private String[] coupon_kind_list = new String[]{"QUESTION", "CASH", "REPORT"};

        public Integer getItem_id() { return item_id; }
        public void setItem_id(Integer item_id) { this.item_id = item_id; }
        public String getCard_str() { return card_str; }
        public void setCard_str(String card_str) { this.card_str = card_str; }
        public String getPayment_method() { return payment_method; }
        public void setPayment_method(String payment_method) { this.payment_method = payment_method; }
        public String getOrder_platform() { return order_platform; }
        public void setOrder_platform(String order_platform) { this.order_platform = order_platform; }
        public Double getPay_num() { return pay_num; }
        public void setPay_num(Double pay_num) { this.pay_num = pay_num; }
        public Double getPay_price() { return pay_price; }
        public void setPay_price(Double pay_price) { this.pay_price = pay_price; }
        public String getAndroid_id() { return android_id; }
        /**
         * setAndroid_id and setUser_id overwrite the values copied at construction.
         */
        public void setAndroid_id(String android_id) { this.android_id = android_id; }
        public String getUser_id() { return user_id; }
        public void setUser_id(String user_id) { this.user_id = user_id; }
        public String getQuestion_des() { return question_des; }
        public void setQuestion_des(String question_des) { this.question_des = question_des; }
        public Integer getItem_val() { return item_val; }
        public void setItem_val(Integer item_val) { this.item_val = item_val; }
        public JSONObject getParams() { return params; }
        public void setParams(JSONObject params) { this.params = params; }
        /**
         * Returns the array itself, so writing an element through it changes this bean's kinds;
         * setCoupon_kind_list replaces the whole array.
         */
        public String[] getCoupon_kind_list() { return coupon_kind_list; }
        public void setCoupon_kind_list(String[] coupon_kind_list) { this.coupon_kind_list = coupon_kind_list; }

        /**
         * Wraps only order_platform, android_id and user_id in single quotes; the other values,
         * including nulls, print bare, e.g. coupon_kind_list=[QUESTION, CASH, REPORT] for a new
         * bean.
         */
        @Override
        public String toString() {
            // Arrays.toString prints the kinds themselves; an array's own toString shows only its
            // type and hash.
            return "CreateOrderBean(item_id=" + item_id + ", card_str=" + card_str + ", payment_method=" + payment_method + ", order_platform='" + order_platform + "', pay_num=" + pay_num + ", pay_price=" + pay_price + ", android_id='" + android_id + "', user_id='" + user_id + "', question_des=" + question_des + ", item_val=" + item_val + ", params=" + params + ", coupon_kind_list=" + Arrays.toString(coupon_kind_list) + ")";
        }
    }

    /**
     * Null until setHashMap; the outer toString prints it directly, so an unset map shows as
     * hashMap=null.
     */
    private HashMap<String, String> hashMap = null;
    /**
     * These flags start false and item_group starts 0; each changes only through its setter.
     */
    private boolean isUseCreateData = false;
    private boolean isShowDirect = false;
    private int item_group = 0;
    /**
     * Null until setResource_req_data; held as given, with no copy.
     */
    private JSONObject resource_req_data = null;
    private boolean isActivity = false;

    public HashMap<String, String> getHashMap() { return hashMap; }
    public void setHashMap(HashMap<String, String> hashMap) { this.hashMap = hashMap; }
    public boolean isUseCreateData() { return isUseCreateData; }
    public void setUseCreateData(boolean isUseCreateData) { this.isUseCreateData = isUseCreateData; }
    public boolean isShowDirect() { return isShowDirect; }
    public void setShowDirect(boolean isShowDirect) { this.isShowDirect = isShowDirect; }
    /**
     * item_group is a plain int, so unlike item_type it can't be null and reads 0 when never set.
     */
    public int getItem_group() { return item_group; }
    public void setItem_group(int item_group) { this.item_group = item_group; }
    public JSONObject getResource_req_data() { return resource_req_data; }
    public void setResource_req_data(JSONObject resource_req_data) { this.resource_req_data = resource_req_data; }
    public boolean isActivity() { return isActivity; }
    public void setActivity(boolean isActivity) { this.isActivity = isActivity; }

    /**
     * Order parameter values, all null by default; nothing in this class links them to
     * CreateOrderBean.params, which is a JSONObject.
     */
    public static class ParamsBean {
        private String flash_question_id = null;
        private String expert_id_str = null;
        private String father_order_id = null;
        private Integer upgrade_month = null;
        private Integer report_type = null;
        private Integer report_id = null;
        private String selected_item = null;
        private String activity_key = null;
        private Integer resource_id = null; // 账号体验资源位id

        public String getFlash_question_id() { return flash_question_id; }
        public void setFlash_question_id(String flash_question_id) { this.flash_question_id = flash_question_id; }
        public String getExpert_id_str() { return expert_id_str; }
        public void setExpert_id_str(String expert_id_str) { this.expert_id_str = expert_id_str; }
        public String getFather_order_id() { return father_order_id; }
        public void setFather_order_id(String father_order_id) { this.father_order_id = father_order_id; }
        public Integer getUpgrade_month() { return upgrade_month; }
        public void setUpgrade_month(Integer upgrade_month) { this.upgrade_month = upgrade_month; }
        public Integer getReport_type() { return report_type; }
        public void setReport_type(Integer report_type) { this.report_type = report_type; }
        public Integer getReport_id() { return report_id; }
        public void setReport_id(Integer report_id) { this.report_id = report_id; }
        public String getSelected_item() { return selected_item; }
        public void setSelected_item(String selected_item) { this.selected_item = selected_item; }
        public String getActivity_key() { return activity_key; }
        public void setActivity_key(String activity_key) { this.activity_key = activity_key; }
        public Integer getResource_id() { return resource_id; }
        public void setResource_id(Integer resource_id) { this.resource_id = resource_id; }

        @Override
        public String toString() {
            // Prints all nine fields in declaration order, null ones as null.
            return "ParamsBean(flash_question_id=" + flash_question_id + ", expert_id_str=" + expert_id_str + ", father_order_id=" + father_order_id + ", upgrade_month=" + upgrade_month + ", report_type=" + report_type + ", report_id=" + report_id + ", selected_item=" + selected_item + ", activity_key=" + activity_key + ", resource_id=" + resource_id + ")";
        }
    }

    /**
     * Holds six click values; item id, type, gross and activity key start null.
     */
    public static class SSPayClickBean {
        private String zz_item_id = null;
        private Integer zz_item_type = null;
        private Double zz_item_gross = null;
        /**
         * Quantity and voice count default to 1 rather than null when a click is recorded without
         * them.
         */
        private Integer zz_item_quantity = 1;
        private Integer zz_voice_num = 1;
        private String zz_activity_key0 = null;

        public String getZz_item_id() { return zz_item_id; }
        public void setZz_item_id(String zz_item_id) { this.zz_item_id = zz_item_id; }
        public Integer getZz_item_type() { return zz_item_type; }
        public void setZz_item_type(Integer zz_item_type) { this.zz_item_type = zz_item_type; }
        public Double getZz_item_gross() { return zz_item_gross; }
        public void setZz_item_gross(Double zz_item_gross) { this.zz_item_gross = zz_item_gross; }
        public Integer getZz_item_quantity() { return zz_item_quantity; }
        public void setZz_item_quantity(Integer zz_item_quantity) { this.zz_item_quantity = zz_item_quantity; }
        public Integer getZz_voice_num() { return zz_voice_num; }
        public void setZz_voice_num(Integer zz_voice_num) { this.zz_voice_num = zz_voice_num; }
        public String getZz_activity_key0() { return zz_activity_key0; }
        public void setZz_activity_key0(String zz_activity_key0) { this.zz_activity_key0 = zz_activity_key0; }

        @Override
        public String toString() {
            // Prints all six fields under the label ParamsBean(, the same prefix the other nested
            // holder uses.
            return "ParamsBean(zz_item_id=" + zz_item_id + ", zz_item_type=" + zz_item_type + ", zz_item_gross=" + zz_item_gross + ", zz_item_quantity=" + zz_item_quantity + ", zz_voice_num=" + zz_voice_num + ", zz_activity_key0=" + zz_activity_key0 + ")";
        }
    }
}
