/*
 * Gathers integer codes that tag kinds of chat message item, plus one application id string. The
 * message codes run from 0 to 42, two list-level codes sit at 1000 and 1001, and a robot group
 * reuses values of the main sequence, so a code identifies an item only together with the group it
 * came from.
 */
package com.norvanex.zhunzhun.im;

public class Constants {
    /**
     * Set well above the message codes so they cannot clash with any value from 0 to 42.
     */
    public static final int ITEM_OFFICIAL_NOTIFICATION = 1000;
    public static final int ITEM_TITLE = 1001;

    public static final String AGORA_RTM_APP_ID = "YOUR_AGORA_RTM_APP_ID";

    /**
     * Peer and myself variants get separate codes, so the same content from the other side and
     * from the user has two values, e.g. text is 0 for peer and 5 for myself.
     */
    public final static int ITEM_MESSAGE_PEER_TEXT = 0;
    public final static int ITEM_MESSAGE_PEER_IMG = 1;
    public final static int ITEM_MESSAGE_PEER_RECORD = 2;

    public final static int ITEM_MESSAGE_MYSELF_VOICE_CHAT = 3;

    public final static int ITEM_MESSAGE_SYSTEM = 4;
    public final static int ITEM_MESSAGE_MYSELF_TEXT = 5;
    public final static int ITEM_MESSAGE_MYSELF_IMG = 6;
    public final static int ITEM_MESSAGE_MYSELF_RECORD = 7;

    public final static int ITEM_MESSAGE_ANSWWER_PEER_TAROT = 8;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_TAROT_REASK = 9;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_ASTROLLABE_SINGLE = 10;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_ASTROLLABE_COUPLE = 11;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_DICE = 12;//骰子
    public final static int ITEM_MESSAGE_ANSWWER_PEER_PALM = 13;//手诊
    public final static int ITEM_MESSAGE_ANSWWER_PEER_HEARKEN = 14;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_DREAM = 15;//解梦

    public final static int ITEM_MESSAGE_REWARD_ORDER = 16;//打赏

    //系统通知
    public final static int ITEM_MESSAGE_SYSTEM_WITH_JUMP = 17;//系统跳转

    //专家客服
    public final static int ITEM_MESSAGE_EXPERT_CUSTOM_SERVICE = 18;//专家客服聊天

    //语聊状态
    public final static int ITEM_MESSAGE_PEER_VOICE_CHAT_CANCEL = 19;


    public final static int ITEM_MESSAGE_MYSELF_VOICE_CHAT_CANCEL = 20;

    //我的客服
    public final static int ITEM_MESSAGE_MYSELF_CUSTOM_SERVICE = 21;

    public final static int ITEM_MESSAGE_ANSWWER_PEER_THEME_TEST = 22;
    public final static int ITEM_MESSAGE_ANSWWER_PEER_THEME_TEST_REASK = 23;
    public final static int ITEM_MESSAGE_ANSWWER_EC_TEST = 24;
    public final static int ITEM_MESSAGE_RECOMMEND_TALENT_CARD = 25;
    public final static int ITEM_MESSAGE_ANSWER_NEW_EC_TEST = 26;


    public final static int ITEM_MESSAGE_VOICE_ROOM_NOTICE = 27;


    public final static int ITEM_MESSAGE_GUEST_YOU_ASK = 28;


    public final static int ITEM_MESSAGE_CUSTOM_SERVICE_CARD = 29;


    public final static int ITEM_MESSAGE_PEER_IM_QUESTION_TOOL = 30;

    /**
     * Ends the contiguous run 0 to 31; the main sequence resumes at 35, leaving 32 to 34
     * unassigned.
     */
    public final static int ITEM_MESSAGE_PEER_REPORT_SERVICE = 31;

    //客服常驻
    public final static int ITEM_ROBOT_MESSAGE_PEER_TEXT = 8;
    //客服常驻 -- 编辑信息弹窗
    public final static int ITEM_ROBOT_MESSAGE_PEER_EDIT_INFO = 9;

    //客服常驻选择幸运驱转
    public final static int ITEM_ROBOT_MESSAGE_PEER_LUCK_CHOOSE = 10;

    //客服常驻 -- 自己输入信息
    public final static int ITEM_ROBOT_MESSAGE_PEER_INFO_CHECK = 11;

    //客服常驻--显示我输入的值
    public final static int ITEM_ROBOT_MESSAGE_MYSELF_TEXT = 12;

    // 派卡
    public final static int ITEM_MESSAGE_CARD_ARRAY_GOLD = 35;
    public final static int ITEM_MESSAGE_CARD_ARRAY_HIGH_QUALITY = 36;



    //重新问一件事卡片
    public final static int ITEM_MESSAGE_INVITED_REASK= 37;

    //新增消息定制问题
    public final static int ITEM_MESSAGE_NEW_CUSTOMIZED_QUESTIONS= 38;

    //邀请您进入语音房间的消息
    public final static int ITEM_MESSAGE_INVITE_VOICE_CHAT_CARD= 39;

    //gift card（CRM）礼品卡
    public final static int ITEM_MESSAGE_CRM_GIFT_CARD= 40;

    //OH 卡片
    public final static int ITEM_MESSAGE_OH_CARD= 41;
    /**
     * Highest message code in the class.
     */
    public static final int ITEM_MESSAGE_EXPERT_REFERRAL = 42;
}
