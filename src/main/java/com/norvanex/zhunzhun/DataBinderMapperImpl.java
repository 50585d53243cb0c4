/*
 * Maps each data-bound layout of the app to the binding class built for it, and answers the
 * reverse and helper lookups the data binding framework asks a mapper for. A request carries an
 * R.layout id, which INTERNAL_LAYOUT_ID_LOOKUP turns into a private number from 1 to 84.
 * getDataBinder then checks the root view's tag and sends the request to one of two switch
 * helpers, which compare the tag and construct the binding. InnerLayoutIdLookup and InnerBrLookup
 * are static tables filled once during class initialization and only read by the shown code.
 * collectDependencies hands back three more mappers, for layouts this class does not know.
 */
package com.norvanex.zhunzhun;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.databinding.ActivityAboutTarotBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityAskCouponsBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityAskQuestionsBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityAstrologicalDiceDetailBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityCommentBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityCommunityDetailBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityConsultDetailBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityDreamInterpretationBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityEmotionTalkBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityFastTestBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityFastTestQuesListBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityFastTestReportListBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityFastTestResultBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityLoginBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityLoginNew2BindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityLoginNewBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityMainBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityMemberCenterBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityMyAdvisoryOrderBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityMyStarCoinBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityMyTestBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityNewRechargeStarCoinBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityPayResultBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityPrivateWebBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityQuestionnaireBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityQuickLoginBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityRechargeStarCoinBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySettingAboutTarotBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySettingBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySettingNewBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySettingNoticeBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySmsLoginBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySplashBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySplashNewBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySplashNewTransitionBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityStarCoinDetailsBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivitySupplementInformationBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityTalkConsultDetailBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityTalkPayResultBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityTarotH5ReportBindingImpl;
import com.norvanex.zhunzhun.databinding.ActivityTarotistPactBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogAdolescentModelBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogCheckNotifyPermissionsBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogCommitQuestionnaireBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogCommitQuestionnaireSuccessBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogDatePickBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogLayoutFirstGuideBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogMajorFestivalBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogMyBalanceBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogNewCheckNotifyPermissionsBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogNoListeningBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogOrderTipsBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogOrderTipsNewBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogSevenAccumulativeSignBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogTarotH5MatchReportBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogTarotH5ReportBindingImpl;
import com.norvanex.zhunzhun.databinding.DialogUpgradeMonthExplainBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentBaseListBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentCouponsAskBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentFinishedAnswerBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentFtBeginningBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentFtResultBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentFtShuffleBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentHomeBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentMessageBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentPersonBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentResultBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentSvipItemBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentUnpaidBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentVipItemBindingImpl;
import com.norvanex.zhunzhun.databinding.FragmentWaitAnswerBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecordStarCoinBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleAdvisoryOrderBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleAllAnswerBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleAskTarotBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleCommunityBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleErrorBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleFastTestBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleMyConsultBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleOrderAnswerBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecycleUnpaidBindingImpl;
import com.norvanex.zhunzhun.databinding.ItemRecyclerMessageOrderBindingImpl;
import com.norvanex.zhunzhun.databinding.PopupwinSelectDateBindingImpl;
import com.norvanex.zhunzhun.databinding.ViewEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the framework's DataBinderMapper, so each override below answers one kind of question
 * the framework asks. A method that returns null or 0 is saying this mapper does not handle the
 * request, not that an error happened.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run from 1 to 84 with no gaps. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of
   * ours". The order of values also decides which helper builds the binding, so a new layout needs
   * a number here, a lookup entry, a case in the right helper and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYABOUTTAROT = 1;
  private static final int LAYOUT_ACTIVITYASKCOUPONS = 2;
  private static final int LAYOUT_ACTIVITYASKQUESTIONS = 3;
  private static final int LAYOUT_ACTIVITYASTROLOGICALDICEDETAIL = 4;
  private static final int LAYOUT_ACTIVITYCOMMENT = 5;
  private static final int LAYOUT_ACTIVITYCOMMUNITYDETAIL = 6;
  private static final int LAYOUT_ACTIVITYCONSULTDETAIL = 7;
  private static final int LAYOUT_ACTIVITYDREAMINTERPRETATION = 8;
  private static final int LAYOUT_ACTIVITYEMOTIONTALK = 9;
  private static final int LAYOUT_ACTIVITYFASTTEST = 10;
  private static final int LAYOUT_ACTIVITYFASTTESTQUESLIST = 11;
  private static final int LAYOUT_ACTIVITYFASTTESTREPORTLIST = 12;
  private static final int LAYOUT_ACTIVITYFASTTESTRESULT = 13;
  private static final int LAYOUT_ACTIVITYLOGIN = 14;
  /**
   * The suffix 2 is part of the layout name. Its number, 16, sits right after
   * LAYOUT_ACTIVITYLOGINNEW at 15, because the names are numbered in sorted order.
   */
  private static final int LAYOUT_ACTIVITYLOGINNEW = 15;
  private static final int LAYOUT_ACTIVITYLOGINNEW2 = 16;
  /**
   * Value 17 is used in the worked examples below: (17 - 1) / 50 = 0, so the first helper builds
   * this binding.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 17;
  private static final int LAYOUT_ACTIVITYMEMBERCENTER = 18;
  private static final int LAYOUT_ACTIVITYMYADVISORYORDER = 19;
  private static final int LAYOUT_ACTIVITYMYSTARCOIN = 20;
  private static final int LAYOUT_ACTIVITYMYTEST = 21;
  private static final int LAYOUT_ACTIVITYNEWRECHARGESTARCOIN = 22;
  private static final int LAYOUT_ACTIVITYPAYRESULT = 23;
  private static final int LAYOUT_ACTIVITYPRIVATEWEB = 24;
  private static final int LAYOUT_ACTIVITYQUESTIONNAIRE = 25;
  private static final int LAYOUT_ACTIVITYQUICKLOGIN = 26;
  private static final int LAYOUT_ACTIVITYRECHARGESTARCOIN = 27;
  private static final int LAYOUT_ACTIVITYSETTING = 28;
  private static final int LAYOUT_ACTIVITYSETTINGABOUTTAROT = 29;
  private static final int LAYOUT_ACTIVITYSETTINGNEW = 30;
  private static final int LAYOUT_ACTIVITYSETTINGNOTICE = 31;
  private static final int LAYOUT_ACTIVITYSMSLOGIN = 32;
  private static final int LAYOUT_ACTIVITYSPLASH = 33;
  private static final int LAYOUT_ACTIVITYSPLASHNEW = 34;
  private static final int LAYOUT_ACTIVITYSPLASHNEWTRANSITION = 35;
  private static final int LAYOUT_ACTIVITYSTARCOINDETAILS = 36;
  private static final int LAYOUT_ACTIVITYSUPPLEMENTINFORMATION = 37;
  private static final int LAYOUT_ACTIVITYTALKCONSULTDETAIL = 38;
  private static final int LAYOUT_ACTIVITYTALKPAYRESULT = 39;
  private static final int LAYOUT_ACTIVITYTAROTH5REPORT = 40;
  private static final int LAYOUT_ACTIVITYTAROTISTPACT = 41;
  /**
   * Dialog layouts take numbers 42 to 57. They straddle the split at 50, so some dialogs are built
   * in the first helper and the rest in the second.
   */
  private static final int LAYOUT_DIALOGADOLESCENTMODEL = 42;
  private static final int LAYOUT_DIALOGCHECKNOTIFYPERMISSIONS = 43;
  private static final int LAYOUT_DIALOGCOMMITQUESTIONNAIRE = 44;
  private static final int LAYOUT_DIALOGCOMMITQUESTIONNAIRESUCCESS = 45;
  private static final int LAYOUT_DIALOGDATEPICK = 46;
  private static final int LAYOUT_DIALOGLAYOUTFIRSTGUIDE = 47;
  private static final int LAYOUT_DIALOGMAJORFESTIVAL = 48;
  private static final int LAYOUT_DIALOGMYBALANCE = 49;
  /**
   * Number 50 is the highest value the first helper accepts, because (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_DIALOGNEWCHECKNOTIFYPERMISSIONS = 50;
  /**
   * Number 51 is the lowest value the second helper accepts, because (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_DIALOGNOLISTENING = 51;
  private static final int LAYOUT_DIALOGORDERTIPS = 52;
  private static final int LAYOUT_DIALOGORDERTIPSNEW = 53;
  private static final int LAYOUT_DIALOGSEVENACCUMULATIVESIGN = 54;
  private static final int LAYOUT_DIALOGTAROTH5MATCHREPORT = 55;
  private static final int LAYOUT_DIALOGTAROTH5REPORT = 56;
  private static final int LAYOUT_DIALOGUPGRADEMONTHEXPLAIN = 57;
  /**
   * Fragment layouts take numbers 58 to 71, and every one of them falls in the second helper.
   */
  private static final int LAYOUT_FRAGMENTBASELIST = 58;
  private static final int LAYOUT_FRAGMENTCOUPONSASK = 59;
  private static final int LAYOUT_FRAGMENTFINISHEDANSWER = 60;
  private static final int LAYOUT_FRAGMENTFTBEGINNING = 61;
  private static final int LAYOUT_FRAGMENTFTRESULT = 62;
  private static final int LAYOUT_FRAGMENTFTSHUFFLE = 63;
  private static final int LAYOUT_FRAGMENTHOME = 64;
  private static final int LAYOUT_FRAGMENTMESSAGE = 65;
  private static final int LAYOUT_FRAGMENTPERSON = 66;
  private static final int LAYOUT_FRAGMENTRESULT = 67;
  private static final int LAYOUT_FRAGMENTSVIPITEM = 68;
  private static final int LAYOUT_FRAGMENTUNPAID = 69;
  private static final int LAYOUT_FRAGMENTVIPITEM = 70;
  private static final int LAYOUT_FRAGMENTWAITANSWER = 71;
  /**
   * Recycler item layouts take numbers 72 to 82. The popup and empty-view layouts that follow take
   * 83 and 84.
   */
  private static final int LAYOUT_ITEMRECORDSTARCOIN = 72;
  private static final int LAYOUT_ITEMRECYCLEADVISORYORDER = 73;
  private static final int LAYOUT_ITEMRECYCLEALLANSWER = 74;
  private static final int LAYOUT_ITEMRECYCLEASKTAROT = 75;
  private static final int LAYOUT_ITEMRECYCLECOMMUNITY = 76;
  private static final int LAYOUT_ITEMRECYCLEERROR = 77;
  private static final int LAYOUT_ITEMRECYCLEFASTTEST = 78;
  private static final int LAYOUT_ITEMRECYCLEMYCONSULT = 79;
  private static final int LAYOUT_ITEMRECYCLEORDERANSWER = 80;
  private static final int LAYOUT_ITEMRECYCLEUNPAID = 81;
  private static final int LAYOUT_ITEMRECYCLERMESSAGEORDER = 82;
  private static final int LAYOUT_POPUPWINSELECTDATE = 83;
  /**
   * This is the highest private number, 84, which matches the capacity given to both lookup
   * tables. Any new layout would be 85 or higher and would still route to the second helper, since
   * (85 - 1) / 50 = 1.
   */
  private static final int LAYOUT_VIEWEMPTY = 84;
  /**
   * Keys are the app's R.layout resource ids and values are the private numbers above. The initial
   * capacity of 84 equals the number of entries, so the static block fills it without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(84);

  static {
    // Runs once when the class is initialized, before any method can read the table. Each put
    // links one R.layout id to its private number. A repeated key would overwrite the earlier
    // value, but every line here uses a different layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_about_tarot, LAYOUT_ACTIVITYABOUTTAROT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_ask_coupons, LAYOUT_ACTIVITYASKCOUPONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_ask_questions, LAYOUT_ACTIVITYASKQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_astrological_dice_detail, LAYOUT_ACTIVITYASTROLOGICALDICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_comment, LAYOUT_ACTIVITYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_community_detail, LAYOUT_ACTIVITYCOMMUNITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_consult_detail, LAYOUT_ACTIVITYCONSULTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_dream_interpretation, LAYOUT_ACTIVITYDREAMINTERPRETATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_emotion_talk, LAYOUT_ACTIVITYEMOTIONTALK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_fast_test, LAYOUT_ACTIVITYFASTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_fast_test_ques_list, LAYOUT_ACTIVITYFASTTESTQUESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_fast_test_report_list, LAYOUT_ACTIVITYFASTTESTREPORTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_fast_test_result, LAYOUT_ACTIVITYFASTTESTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_login_new, LAYOUT_ACTIVITYLOGINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_login_new2, LAYOUT_ACTIVITYLOGINNEW2);
    // For example, a request for R.layout.activity_main finds 17 here. getDataBinder then routes
    // 17 to the first helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_member_center, LAYOUT_ACTIVITYMEMBERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_my_advisory_order, LAYOUT_ACTIVITYMYADVISORYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_my_star_coin, LAYOUT_ACTIVITYMYSTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_my_test, LAYOUT_ACTIVITYMYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_new_recharge_star_coin, LAYOUT_ACTIVITYNEWRECHARGESTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_pay_result, LAYOUT_ACTIVITYPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_private_web, LAYOUT_ACTIVITYPRIVATEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_questionnaire, LAYOUT_ACTIVITYQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_quick_login, LAYOUT_ACTIVITYQUICKLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_recharge_star_coin, LAYOUT_ACTIVITYRECHARGESTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_setting_about_tarot, LAYOUT_ACTIVITYSETTINGABOUTTAROT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_setting_new, LAYOUT_ACTIVITYSETTINGNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_setting_notice, LAYOUT_ACTIVITYSETTINGNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_sms_login, LAYOUT_ACTIVITYSMSLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_splash_new, LAYOUT_ACTIVITYSPLASHNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_splash_new_transition, LAYOUT_ACTIVITYSPLASHNEWTRANSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_star_coin_details, LAYOUT_ACTIVITYSTARCOINDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_supplement_information, LAYOUT_ACTIVITYSUPPLEMENTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_talk_consult_detail, LAYOUT_ACTIVITYTALKCONSULTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_talk_pay_result, LAYOUT_ACTIVITYTALKPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_tarot_h5_report, LAYOUT_ACTIVITYTAROTH5REPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.activity_tarotist_pact, LAYOUT_ACTIVITYTAROTISTPACT);
    // The dialog entries start at 42. They run on in the same order as the constants, so this
    // table and the constants can be compared line by line.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_adolescent_model, LAYOUT_DIALOGADOLESCENTMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_check_notify_permissions, LAYOUT_DIALOGCHECKNOTIFYPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_commit_questionnaire, LAYOUT_DIALOGCOMMITQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_commit_questionnaire_success, LAYOUT_DIALOGCOMMITQUESTIONNAIRESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_date_pick, LAYOUT_DIALOGDATEPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_layout_first_guide, LAYOUT_DIALOGLAYOUTFIRSTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_major_festival, LAYOUT_DIALOGMAJORFESTIVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_my_balance, LAYOUT_DIALOGMYBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_new_check_notify_permissions, LAYOUT_DIALOGNEWCHECKNOTIFYPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_no_listening, LAYOUT_DIALOGNOLISTENING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_order_tips, LAYOUT_DIALOGORDERTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_order_tips_new, LAYOUT_DIALOGORDERTIPSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_seven_accumulative_sign, LAYOUT_DIALOGSEVENACCUMULATIVESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_tarot_h5_match_report, LAYOUT_DIALOGTAROTH5MATCHREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_tarot_h5_report, LAYOUT_DIALOGTAROTH5REPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.dialog_upgrade_month_explain, LAYOUT_DIALOGUPGRADEMONTHEXPLAIN);
    // The fragment entries start at 58. From here to the end of the block, every value lands in
    // the second helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_base_list, LAYOUT_FRAGMENTBASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_coupons_ask, LAYOUT_FRAGMENTCOUPONSASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_finished_answer, LAYOUT_FRAGMENTFINISHEDANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_ft_beginning, LAYOUT_FRAGMENTFTBEGINNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_ft_result, LAYOUT_FRAGMENTFTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_ft_shuffle, LAYOUT_FRAGMENTFTSHUFFLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_person, LAYOUT_FRAGMENTPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_result, LAYOUT_FRAGMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_svip_item, LAYOUT_FRAGMENTSVIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_unpaid, LAYOUT_FRAGMENTUNPAID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_vip_item, LAYOUT_FRAGMENTVIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.fragment_wait_answer, LAYOUT_FRAGMENTWAITANSWER);
    // The item entries start at 72.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_record_star_coin, LAYOUT_ITEMRECORDSTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_advisory_order, LAYOUT_ITEMRECYCLEADVISORYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_all_answer, LAYOUT_ITEMRECYCLEALLANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_ask_tarot, LAYOUT_ITEMRECYCLEASKTAROT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_community, LAYOUT_ITEMRECYCLECOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_error, LAYOUT_ITEMRECYCLEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_fast_test, LAYOUT_ITEMRECYCLEFASTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_my_consult, LAYOUT_ITEMRECYCLEMYCONSULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_order_answer, LAYOUT_ITEMRECYCLEORDERANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycle_unpaid, LAYOUT_ITEMRECYCLEUNPAID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.item_recycler_message_order, LAYOUT_ITEMRECYCLERMESSAGEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.popupwin_select_date, LAYOUT_POPUPWINSELECTDATE);
    // This is the last entry, at 84. With it the table holds exactly 84 mappings, one per
    // constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvanex.zhunzhun.R.layout.view_empty, LAYOUT_VIEWEMPTY);
  }

  /**
   * Builds the binding for private numbers 1 to 50. Each case first compares the view's tag with
   * the one string that layout's binding accepts. A match constructs the binding class for that
   * layout, passing the component and root view. A mismatch throws, so a binding is never created
   * over a view whose tag names some other layout. Calling equals on the string literal means a
   * tag that is not a String just fails the comparison.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 1, the first case in the first helper, for getDataBinder's result of (1 - 1) / 50 =
      // 0.
      case  LAYOUT_ACTIVITYABOUTTAROT: {
        if ("layout/activity_about_tarot_0".equals(tag)) {
          return new ActivityAboutTarotBindingImpl(component, view);
        }
        // The message names the expected layout and includes whatever tag arrived. That lets a tag
        // mismatch be traced to the view that was passed in.
        throw new IllegalArgumentException("The tag for activity_about_tarot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASKCOUPONS: {
        if ("layout/activity_ask_coupons_0".equals(tag)) {
          return new ActivityAskCouponsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ask_coupons is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASKQUESTIONS: {
        if ("layout/activity_ask_questions_0".equals(tag)) {
          return new ActivityAskQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ask_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASTROLOGICALDICEDETAIL: {
        if ("layout/activity_astrological_dice_detail_0".equals(tag)) {
          return new ActivityAstrologicalDiceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_astrological_dice_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMENT: {
        if ("layout/activity_comment_0".equals(tag)) {
          return new ActivityCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMUNITYDETAIL: {
        if ("layout/activity_community_detail_0".equals(tag)) {
          return new ActivityCommunityDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_community_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONSULTDETAIL: {
        if ("layout/activity_consult_detail_0".equals(tag)) {
          return new ActivityConsultDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_consult_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDREAMINTERPRETATION: {
        if ("layout/activity_dream_interpretation_0".equals(tag)) {
          return new ActivityDreamInterpretationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dream_interpretation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEMOTIONTALK: {
        if ("layout/activity_emotion_talk_0".equals(tag)) {
          return new ActivityEmotionTalkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_emotion_talk is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFASTTEST: {
        if ("layout/activity_fast_test_0".equals(tag)) {
          return new ActivityFastTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fast_test is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFASTTESTQUESLIST: {
        if ("layout/activity_fast_test_ques_list_0".equals(tag)) {
          return new ActivityFastTestQuesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fast_test_ques_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFASTTESTREPORTLIST: {
        if ("layout/activity_fast_test_report_list_0".equals(tag)) {
          return new ActivityFastTestReportListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fast_test_report_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFASTTESTRESULT: {
        if ("layout/activity_fast_test_result_0".equals(tag)) {
          return new ActivityFastTestResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fast_test_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINNEW: {
        if ("layout/activity_login_new_0".equals(tag)) {
          return new ActivityLoginNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINNEW2: {
        if ("layout/activity_login_new2_0".equals(tag)) {
          return new ActivityLoginNew2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_new2 is invalid. Received: " + tag);
      }
      // Number 17. It is reached when getDataBinder is given R.layout.activity_main and the root
      // view is tagged with exactly the string on the next line.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERCENTER: {
        if ("layout/activity_member_center_0".equals(tag)) {
          return new ActivityMemberCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_member_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYADVISORYORDER: {
        if ("layout/activity_my_advisory_order_0".equals(tag)) {
          return new ActivityMyAdvisoryOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_advisory_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYSTARCOIN: {
        if ("layout/activity_my_star_coin_0".equals(tag)) {
          return new ActivityMyStarCoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_star_coin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYTEST: {
        if ("layout/activity_my_test_0".equals(tag)) {
          return new ActivityMyTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_test is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWRECHARGESTARCOIN: {
        if ("layout/activity_new_recharge_star_coin_0".equals(tag)) {
          return new ActivityNewRechargeStarCoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_recharge_star_coin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYRESULT: {
        if ("layout/activity_pay_result_0".equals(tag)) {
          return new ActivityPayResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRIVATEWEB: {
        if ("layout/activity_private_web_0".equals(tag)) {
          return new ActivityPrivateWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_private_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTIONNAIRE: {
        if ("layout/activity_questionnaire_0".equals(tag)) {
          return new ActivityQuestionnaireBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_questionnaire is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUICKLOGIN: {
        if ("layout/activity_quick_login_0".equals(tag)) {
          return new ActivityQuickLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGESTARCOIN: {
        if ("layout/activity_recharge_star_coin_0".equals(tag)) {
          return new ActivityRechargeStarCoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recharge_star_coin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGABOUTTAROT: {
        if ("layout/activity_setting_about_tarot_0".equals(tag)) {
          return new ActivitySettingAboutTarotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_about_tarot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGNEW: {
        if ("layout/activity_setting_new_0".equals(tag)) {
          return new ActivitySettingNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGNOTICE: {
        if ("layout/activity_setting_notice_0".equals(tag)) {
          return new ActivitySettingNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMSLOGIN: {
        if ("layout/activity_sms_login_0".equals(tag)) {
          return new ActivitySmsLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sms_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASHNEW: {
        if ("layout/activity_splash_new_0".equals(tag)) {
          return new ActivitySplashNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASHNEWTRANSITION: {
        if ("layout/activity_splash_new_transition_0".equals(tag)) {
          return new ActivitySplashNewTransitionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_new_transition is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTARCOINDETAILS: {
        if ("layout/activity_star_coin_details_0".equals(tag)) {
          return new ActivityStarCoinDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_star_coin_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUPPLEMENTINFORMATION: {
        if ("layout/activity_supplement_information_0".equals(tag)) {
          return new ActivitySupplementInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_supplement_information is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTALKCONSULTDETAIL: {
        if ("layout/activity_talk_consult_detail_0".equals(tag)) {
          return new ActivityTalkConsultDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_talk_consult_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTALKPAYRESULT: {
        if ("layout/activity_talk_pay_result_0".equals(tag)) {
          return new ActivityTalkPayResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_talk_pay_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTAROTH5REPORT: {
        if ("layout/activity_tarot_h5_report_0".equals(tag)) {
          return new ActivityTarotH5ReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tarot_h5_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTAROTISTPACT: {
        if ("layout/activity_tarotist_pact_0".equals(tag)) {
          return new ActivityTarotistPactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tarotist_pact is invalid. Received: " + tag);
      }
      // Number 42, the first dialog layout. The dialogs from here through 50 stay in this helper.
      case  LAYOUT_DIALOGADOLESCENTMODEL: {
        if ("layout/dialog_adolescent_model_0".equals(tag)) {
          return new DialogAdolescentModelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_adolescent_model is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHECKNOTIFYPERMISSIONS: {
        if ("layout/dialog_check_notify_permissions_0".equals(tag)) {
          return new DialogCheckNotifyPermissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_check_notify_permissions is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMITQUESTIONNAIRE: {
        if ("layout/dialog_commit_questionnaire_0".equals(tag)) {
          return new DialogCommitQuestionnaireBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_commit_questionnaire is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMITQUESTIONNAIRESUCCESS: {
        if ("layout/dialog_commit_questionnaire_success_0".equals(tag)) {
          return new DialogCommitQuestionnaireSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_commit_questionnaire_success is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDATEPICK: {
        if ("layout/dialog_date_pick_0".equals(tag)) {
          return new DialogDatePickBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_date_pick is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLAYOUTFIRSTGUIDE: {
        if ("layout/dialog_layout_first_guide_0".equals(tag)) {
          return new DialogLayoutFirstGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_layout_first_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMAJORFESTIVAL: {
        if ("layout/dialog_major_festival_0".equals(tag)) {
          return new DialogMajorFestivalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_major_festival is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMYBALANCE: {
        if ("layout/dialog_my_balance_0".equals(tag)) {
          return new DialogMyBalanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_balance is invalid. Received: " + tag);
      }
      // Number 50 is the last case here. Number 51 goes to the second helper, because 50 / 50 = 1.
      case  LAYOUT_DIALOGNEWCHECKNOTIFYPERMISSIONS: {
        if ("layout/dialog_new_check_notify_permissions_0".equals(tag)) {
          return new DialogNewCheckNotifyPermissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_check_notify_permissions is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case. getDataBinder sends this helper only numbers 1
    // to 50, each of which has a case above, so through that path every call returns a binding or
    // throws.
    return null;
  }

  /**
   * Builds the binding for private numbers 51 to 84, with the same compare-tag-then-construct rule
   * as the first helper. A failed comparison throws IllegalArgumentException with the layout name
   * and the tag that was received.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51 is the first value routed here: (51 - 1) / 50 = 1.
      case  LAYOUT_DIALOGNOLISTENING: {
        if ("layout/dialog_no_listening_0".equals(tag)) {
          return new DialogNoListeningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_no_listening is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERTIPS: {
        if ("layout/dialog_order_tips_0".equals(tag)) {
          return new DialogOrderTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERTIPSNEW: {
        if ("layout/dialog_order_tips_new_0".equals(tag)) {
          return new DialogOrderTipsNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_tips_new is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSEVENACCUMULATIVESIGN: {
        if ("layout/dialog_seven_accumulative_sign_0".equals(tag)) {
          return new DialogSevenAccumulativeSignBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_seven_accumulative_sign is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTAROTH5MATCHREPORT: {
        if ("layout/dialog_tarot_h5_match_report_0".equals(tag)) {
          return new DialogTarotH5MatchReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tarot_h5_match_report is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTAROTH5REPORT: {
        if ("layout/dialog_tarot_h5_report_0".equals(tag)) {
          return new DialogTarotH5ReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tarot_h5_report is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPGRADEMONTHEXPLAIN: {
        if ("layout/dialog_upgrade_month_explain_0".equals(tag)) {
          return new DialogUpgradeMonthExplainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_upgrade_month_explain is invalid. Received: " + tag);
      }
      // Number 58, the first fragment layout.
      case  LAYOUT_FRAGMENTBASELIST: {
        if ("layout/fragment_base_list_0".equals(tag)) {
          return new FragmentBaseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOUPONSASK: {
        if ("layout/fragment_coupons_ask_0".equals(tag)) {
          return new FragmentCouponsAskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coupons_ask is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFINISHEDANSWER: {
        if ("layout/fragment_finished_answer_0".equals(tag)) {
          return new FragmentFinishedAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_finished_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFTBEGINNING: {
        if ("layout/fragment_ft_beginning_0".equals(tag)) {
          return new FragmentFtBeginningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ft_beginning is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFTRESULT: {
        if ("layout/fragment_ft_result_0".equals(tag)) {
          return new FragmentFtResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ft_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFTSHUFFLE: {
        if ("layout/fragment_ft_shuffle_0".equals(tag)) {
          return new FragmentFtShuffleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ft_shuffle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGE: {
        if ("layout/fragment_message_0".equals(tag)) {
          return new FragmentMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPERSON: {
        if ("layout/fragment_person_0".equals(tag)) {
          return new FragmentPersonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_person is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESULT: {
        if ("layout/fragment_result_0".equals(tag)) {
          return new FragmentResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_result is invalid. Received: " + tag);
      }
      // Number 68. Its tag and class name keep the layout's own spelling.
      case  LAYOUT_FRAGMENTSVIPITEM: {
        if ("layout/fragment_svip_item_0".equals(tag)) {
          return new FragmentSvipItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_svip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUNPAID: {
        if ("layout/fragment_unpaid_0".equals(tag)) {
          return new FragmentUnpaidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unpaid is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIPITEM: {
        if ("layout/fragment_vip_item_0".equals(tag)) {
          return new FragmentVipItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWAITANSWER: {
        if ("layout/fragment_wait_answer_0".equals(tag)) {
          return new FragmentWaitAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wait_answer is invalid. Received: " + tag);
      }
      // Number 72, the first item layout. Numbers 72 to 84 continue to the end of this switch.
      case  LAYOUT_ITEMRECORDSTARCOIN: {
        if ("layout/item_record_star_coin_0".equals(tag)) {
          return new ItemRecordStarCoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_record_star_coin is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEADVISORYORDER: {
        if ("layout/item_recycle_advisory_order_0".equals(tag)) {
          return new ItemRecycleAdvisoryOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_advisory_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEALLANSWER: {
        if ("layout/item_recycle_all_answer_0".equals(tag)) {
          return new ItemRecycleAllAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_all_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEASKTAROT: {
        if ("layout/item_recycle_ask_tarot_0".equals(tag)) {
          return new ItemRecycleAskTarotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_ask_tarot is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLECOMMUNITY: {
        if ("layout/item_recycle_community_0".equals(tag)) {
          return new ItemRecycleCommunityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEERROR: {
        if ("layout/item_recycle_error_0".equals(tag)) {
          return new ItemRecycleErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_error is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEFASTTEST: {
        if ("layout/item_recycle_fast_test_0".equals(tag)) {
          return new ItemRecycleFastTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_fast_test is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEMYCONSULT: {
        if ("layout/item_recycle_my_consult_0".equals(tag)) {
          return new ItemRecycleMyConsultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_my_consult is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEORDERANSWER: {
        if ("layout/item_recycle_order_answer_0".equals(tag)) {
          return new ItemRecycleOrderAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_order_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECYCLEUNPAID: {
        if ("layout/item_recycle_unpaid_0".equals(tag)) {
          return new ItemRecycleUnpaidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycle_unpaid is invalid. Received: " + tag);
      }
      // Number 82. The layout name spells "recycler", unlike the "recycle" of the item layouts
      // before it, and both the tag and the class follow that spelling.
      case  LAYOUT_ITEMRECYCLERMESSAGEORDER: {
        if ("layout/item_recycler_message_order_0".equals(tag)) {
          return new ItemRecyclerMessageOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recycler_message_order is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPWINSELECTDATE: {
        if ("layout/popupwin_select_date_0".equals(tag)) {
          return new PopupwinSelectDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popupwin_select_date is invalid. Received: " + tag);
      }
      // Number 84 is the last case. Its tag must be exactly the string on the next line.
      case  LAYOUT_VIEWEMPTY: {
        if ("layout/view_empty_0".equals(tag)) {
          return new ViewEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case. Numbers 51 to 84 each have a case above, so a
    // call routed from getDataBinder returns a binding or throws.
    return null;
  }

  /**
   * Called with the root view of an inflated layout and its R.layout id. It returns the layout's
   * binding, or null when the id is not in this mapper's table. With null, the framework can try
   * the mappers from collectDependencies.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table gives 0, because that is SparseIntArray's default. For
    // example, an id belonging to another module's layout gives 0 and leads to the null return
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Private numbers start at 1, so a positive value means the layout belongs to this mapper.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours. Foreign layouts are therefore
      // never checked for a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched against any of the expected
        // strings. The request fails here instead of inside a helper.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in blocks of 50 per helper method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Only indexes 0 and 1 occur for numbers 1 to 84. Worked cases: 17 gives 16 / 50 = 0, 50
      // gives 49 / 50 = 0, 51 gives 50 / 50 = 1, and 84 gives 83 / 50 = 1. An index of 2 or more
      // would need a number of at least 101, and no case exists for it, so it would fall through
      // to null.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for a layout that is not ours. A known layout either gets its binding from a helper
    // or causes an exception before this line.
    return null;
  }

  /**
   * Multi-root variant of getDataBinder. The framework passes several root views for one layout
   * id. None of this mapper's layouts has a case here, so each call either throws or returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root view whose tag could be read. The method returns null
    // before touching the lookup table.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view form: 0 means the layout is not ours.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining roots in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first root view is untagged fails here with the same message as the
        // single-view method.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that does not throw, including the known layouts whose first view
    // has a tag.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. It returns 0 when the tag is
   * null or not in InnerLayoutIdLookup, and 0 is also what a caller should read as "not ours".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag can never be a key in the table, so the method answers 0 right away.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a tag it does not hold, for example any string that is not one
    // of the 84 keys. The null check below turns that into 0 before the Integer is unboxed, which
    // would otherwise throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name using InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. So only id 0 gives a name, "_all", and
    // every other id returns null to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers for the framework to consult for layouts this class does not hold. The
   * method builds a new list and new mapper instances on each call, so nothing here is shared
   * between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // This is the mapper for the data binding library's base adapters. Its type is written out in
    // full because it has the same simple name as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The names of these two library mappers are written out in full for the same reason: each one
    // is also called DataBinderMapperImpl.
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table for convertBrIdToString. It is public and static so the lookup needs no
   * instance of this class.
   */
  public static class InnerBrLookup {
    /**
     * A capacity of 1 matches its single entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, so it is the only id convertBrIdToString can turn into a name.
      sKeys.put(0, "_all");
    }

    /**
     * The private constructor stops any instance from being created. The class is only ever used
     * through its static field.
     */
    private InnerBrLookup() {
    }
  }

  /**
   * Holds the table for getLayoutId, the reverse of the tag checks done in the two helpers. Every
   * key here must equal, character for character, the string the matching case compares against,
   * or a tag that one method accepts would be unknown to the other.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 84 is rounded up inside HashMap to 128. That gives a resize
     * threshold of 96 at the default load factor of 0.75, so the 84 entries fit without a rehash.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(84);

    static {
      // Each key is the exact tag string checked in the helpers. Each value is the R.layout id,
      // not the private number, because getLayoutId returns resource ids.
      sKeys.put("layout/activity_about_tarot_0", com.norvanex.zhunzhun.R.layout.activity_about_tarot);
      sKeys.put("layout/activity_ask_coupons_0", com.norvanex.zhunzhun.R.layout.activity_ask_coupons);
      sKeys.put("layout/activity_ask_questions_0", com.norvanex.zhunzhun.R.layout.activity_ask_questions);
      sKeys.put("layout/activity_astrological_dice_detail_0", com.norvanex.zhunzhun.R.layout.activity_astrological_dice_detail);
      sKeys.put("layout/activity_comment_0", com.norvanex.zhunzhun.R.layout.activity_comment);
      sKeys.put("layout/activity_community_detail_0", com.norvanex.zhunzhun.R.layout.activity_community_detail);
      sKeys.put("layout/activity_consult_detail_0", com.norvanex.zhunzhun.R.layout.activity_consult_detail);
      sKeys.put("layout/activity_dream_interpretation_0", com.norvanex.zhunzhun.R.layout.activity_dream_interpretation);
      sKeys.put("layout/activity_emotion_talk_0", com.norvanex.zhunzhun.R.layout.activity_emotion_talk);
      sKeys.put("layout/activity_fast_test_0", com.norvanex.zhunzhun.R.layout.activity_fast_test);
      sKeys.put("layout/activity_fast_test_ques_list_0", com.norvanex.zhunzhun.R.layout.activity_fast_test_ques_list);
      sKeys.put("layout/activity_fast_test_report_list_0", com.norvanex.zhunzhun.R.layout.activity_fast_test_report_list);
      sKeys.put("layout/activity_fast_test_result_0", com.norvanex.zhunzhun.R.layout.activity_fast_test_result);
      sKeys.put("layout/activity_login_0", com.norvanex.zhunzhun.R.layout.activity_login);
      sKeys.put("layout/activity_login_new_0", com.norvanex.zhunzhun.R.layout.activity_login_new);
      sKeys.put("layout/activity_login_new2_0", com.norvanex.zhunzhun.R.layout.activity_login_new2);
      // For example, getLayoutId("layout/activity_main_0") returns R.layout.activity_main. Passing
      // that id to getDataBinder brings it back to private number 17.
      sKeys.put("layout/activity_main_0", com.norvanex.zhunzhun.R.layout.activity_main);
      sKeys.put("layout/activity_member_center_0", com.norvanex.zhunzhun.R.layout.activity_member_center);
      sKeys.put("layout/activity_my_advisory_order_0", com.norvanex.zhunzhun.R.layout.activity_my_advisory_order);
      sKeys.put("layout/activity_my_star_coin_0", com.norvanex.zhunzhun.R.layout.activity_my_star_coin);
      sKeys.put("layout/activity_my_test_0", com.norvanex.zhunzhun.R.layout.activity_my_test);
      sKeys.put("layout/activity_new_recharge_star_coin_0", com.norvanex.zhunzhun.R.layout.activity_new_recharge_star_coin);
      sKeys.put("layout/activity_pay_result_0", com.norvanex.zhunzhun.R.layout.activity_pay_result);
      sKeys.put("layout/activity_private_web_0", com.norvanex.zhunzhun.R.layout.activity_private_web);
      sKeys.put("layout/activity_questionnaire_0", com.norvanex.zhunzhun.R.layout.activity_questionnaire);
      sKeys.put("layout/activity_quick_login_0", com.norvanex.zhunzhun.R.layout.activity_quick_login);
      sKeys.put("layout/activity_recharge_star_coin_0", com.norvanex.zhunzhun.R.layout.activity_recharge_star_coin);
      sKeys.put("layout/activity_setting_0", com.norvanex.zhunzhun.R.layout.activity_setting);
      sKeys.put("layout/activity_setting_about_tarot_0", com.norvanex.zhunzhun.R.layout.activity_setting_about_tarot);
      sKeys.put("layout/activity_setting_new_0", com.norvanex.zhunzhun.R.layout.activity_setting_new);
      sKeys.put("layout/activity_setting_notice_0", com.norvanex.zhunzhun.R.layout.activity_setting_notice);
      sKeys.put("layout/activity_sms_login_0", com.norvanex.zhunzhun.R.layout.activity_sms_login);
      sKeys.put("layout/activity_splash_0", com.norvanex.zhunzhun.R.layout.activity_splash);
      sKeys.put("layout/activity_splash_new_0", com.norvanex.zhunzhun.R.layout.activity_splash_new);
      sKeys.put("layout/activity_splash_new_transition_0", com.norvanex.zhunzhun.R.layout.activity_splash_new_transition);
      sKeys.put("layout/activity_star_coin_details_0", com.norvanex.zhunzhun.R.layout.activity_star_coin_details);
      sKeys.put("layout/activity_supplement_information_0", com.norvanex.zhunzhun.R.layout.activity_supplement_information);
      sKeys.put("layout/activity_talk_consult_detail_0", com.norvanex.zhunzhun.R.layout.activity_talk_consult_detail);
      sKeys.put("layout/activity_talk_pay_result_0", com.norvanex.zhunzhun.R.layout.activity_talk_pay_result);
      sKeys.put("layout/activity_tarot_h5_report_0", com.norvanex.zhunzhun.R.layout.activity_tarot_h5_report);
      sKeys.put("layout/activity_tarotist_pact_0", com.norvanex.zhunzhun.R.layout.activity_tarotist_pact);
      sKeys.put("layout/dialog_adolescent_model_0", com.norvanex.zhunzhun.R.layout.dialog_adolescent_model);
      sKeys.put("layout/dialog_check_notify_permissions_0", com.norvanex.zhunzhun.R.layout.dialog_check_notify_permissions);
      sKeys.put("layout/dialog_commit_questionnaire_0", com.norvanex.zhunzhun.R.layout.dialog_commit_questionnaire);
      sKeys.put("layout/dialog_commit_questionnaire_success_0", com.norvanex.zhunzhun.R.layout.dialog_commit_questionnaire_success);
      sKeys.put("layout/dialog_date_pick_0", com.norvanex.zhunzhun.R.layout.dialog_date_pick);
      sKeys.put("layout/dialog_layout_first_guide_0", com.norvanex.zhunzhun.R.layout.dialog_layout_first_guide);
      sKeys.put("layout/dialog_major_festival_0", com.norvanex.zhunzhun.R.layout.dialog_major_festival);
      sKeys.put("layout/dialog_my_balance_0", com.norvanex.zhunzhun.R.layout.dialog_my_balance);
      sKeys.put("layout/dialog_new_check_notify_permissions_0", com.norvanex.zhunzhun.R.layout.dialog_new_check_notify_permissions);
      // Keys from here on belong to layouts that the second helper builds. This table itself has
      // no split and keeps all 84 keys in one map.
      sKeys.put("layout/dialog_no_listening_0", com.norvanex.zhunzhun.R.layout.dialog_no_listening);
      sKeys.put("layout/dialog_order_tips_0", com.norvanex.zhunzhun.R.layout.dialog_order_tips);
      sKeys.put("layout/dialog_order_tips_new_0", com.norvanex.zhunzhun.R.layout.dialog_order_tips_new);
      sKeys.put("layout/dialog_seven_accumulative_sign_0", com.norvanex.zhunzhun.R.layout.dialog_seven_accumulative_sign);
      sKeys.put("layout/dialog_tarot_h5_match_report_0", com.norvanex.zhunzhun.R.layout.dialog_tarot_h5_match_report);
      sKeys.put("layout/dialog_tarot_h5_report_0", com.norvanex.zhunzhun.R.layout.dialog_tarot_h5_report);
      sKeys.put("layout/dialog_upgrade_month_explain_0", com.norvanex.zhunzhun.R.layout.dialog_upgrade_month_explain);
      sKeys.put("layout/fragment_base_list_0", com.norvanex.zhunzhun.R.layout.fragment_base_list);
      sKeys.put("layout/fragment_coupons_ask_0", com.norvanex.zhunzhun.R.layout.fragment_coupons_ask);
      sKeys.put("layout/fragment_finished_answer_0", com.norvanex.zhunzhun.R.layout.fragment_finished_answer);
      sKeys.put("layout/fragment_ft_beginning_0", com.norvanex.zhunzhun.R.layout.fragment_ft_beginning);
      sKeys.put("layout/fragment_ft_result_0", com.norvanex.zhunzhun.R.layout.fragment_ft_result);
      sKeys.put("layout/fragment_ft_shuffle_0", com.norvanex.zhunzhun.R.layout.fragment_ft_shuffle);
      sKeys.put("layout/fragment_home_0", com.norvanex.zhunzhun.R.layout.fragment_home);
      sKeys.put("layout/fragment_message_0", com.norvanex.zhunzhun.R.layout.fragment_message);
      sKeys.put("layout/fragment_person_0", com.norvanex.zhunzhun.R.layout.fragment_person);
      sKeys.put("layout/fragment_result_0", com.norvanex.zhunzhun.R.layout.fragment_result);
      sKeys.put("layout/fragment_svip_item_0", com.norvanex.zhunzhun.R.layout.fragment_svip_item);
      sKeys.put("layout/fragment_unpaid_0", com.norvanex.zhunzhun.R.layout.fragment_unpaid);
      sKeys.put("layout/fragment_vip_item_0", com.norvanex.zhunzhun.R.layout.fragment_vip_item);
      sKeys.put("layout/fragment_wait_answer_0", com.norvanex.zhunzhun.R.layout.fragment_wait_answer);
      sKeys.put("layout/item_record_star_coin_0", com.norvanex.zhunzhun.R.layout.item_record_star_coin);
      sKeys.put("layout/item_recycle_advisory_order_0", com.norvanex.zhunzhun.R.layout.item_recycle_advisory_order);
      sKeys.put("layout/item_recycle_all_answer_0", com.norvanex.zhunzhun.R.layout.item_recycle_all_answer);
      sKeys.put("layout/item_recycle_ask_tarot_0", com.norvanex.zhunzhun.R.layout.item_recycle_ask_tarot);
      sKeys.put("layout/item_recycle_community_0", com.norvanex.zhunzhun.R.layout.item_recycle_community);
      sKeys.put("layout/item_recycle_error_0", com.norvanex.zhunzhun.R.layout.item_recycle_error);
      sKeys.put("layout/item_recycle_fast_test_0", com.norvanex.zhunzhun.R.layout.item_recycle_fast_test);
      sKeys.put("layout/item_recycle_my_consult_0", com.norvanex.zhunzhun.R.layout.item_recycle_my_consult);
      sKeys.put("layout/item_recycle_order_answer_0", com.norvanex.zhunzhun.R.layout.item_recycle_order_answer);
      sKeys.put("layout/item_recycle_unpaid_0", com.norvanex.zhunzhun.R.layout.item_recycle_unpaid);
      sKeys.put("layout/item_recycler_message_order_0", com.norvanex.zhunzhun.R.layout.item_recycler_message_order);
      sKeys.put("layout/popupwin_select_date_0", com.norvanex.zhunzhun.R.layout.popupwin_select_date);
      // This is the last of the 84 keys, one for each private number.
      sKeys.put("layout/view_empty_0", com.norvanex.zhunzhun.R.layout.view_empty);
    }

    /**
     * As with InnerBrLookup, the private constructor leaves the static table as the only way to
     * use this class.
     */
    private InnerLayoutIdLookup() {
    }
  }
}
