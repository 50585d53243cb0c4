/*
 * Handles a tap on a push notification and sends the user to the right screen. onCreate reports
 * the launching intent to push analytics and then routes the tap. An intent with a data URI goes
 * straight to JumpClickActivity with source "push". Otherwise the JMessageExtra extra is parsed as
 * JSON, and the action_link inside its nested n_extras object becomes the URI of an ACTION_VIEW
 * intent. The splash activity is the fallback for a missing link or a logged-out user. The extras
 * route always calls finish, while the URI route leaves finishing to the code it calls.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.norvanex.zhunzhun.utils.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知点击处理
 */

public class OpenClickActivity extends AppCompatActivity {
    public static final String TAG = "JIGUANG";

    public  static final String
            PAGE_MajorFestivalActivity            = "MajorFestivalActivity", //重大节日
        PAGE_AstroConsultDetailActivity       = "AstroConsultDetailActivity", //星盘详情
        PAGE_ConsultDetailActivity            = "ConsultDetailActivity",
        PAGE_DiceConsultDetailActivity        = "DiceConsultDetailActivity",
        PAGE_AnswerDetailsActivity            = "AnswerDetailsActivity",
        PAGE_ChatActivity                     = "ChatActivity", //聊天界面
        PAGE_ExpertDetailActivity             = "ExpertDetailActivity", //大师详情
        PAGE_MyAdvisoryOrderActivity          = "MyAdvisoryOrderActivity", //咨询记录
        PAGE_MainActivity                     = "MainActivity"; //APP首页



    //推送Extras 键
    public static final String KEY_MSGID = "msg_id";
    public static final String KEY_WHICH_PUSH_SDK = "rom_type";
    public static final String KEY_TITLE = "n_title";
    public static final String KEY_CONTENT = "n_content";
    /**
     * n_extras holds a second JSON document encoded as a string, and it is parsed separately
     * below.
     */
    public static final String KEY_EXTRAS = "n_extras";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reports the launching intent to the analytics push helper before the activity's own
        // setup runs.
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }
    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Uri uri = getIntent().getData();
        // An intent that carries a data URI is handed whole to JumpClickActivity with source
        // "push", and the extras route below is skipped.
        if (getIntent().getData() != null) {
            String path = getIntent().getData().toString();
            JumpClickActivity.Companion.openActivity(getIntent(),OpenClickActivity.this,"push");
        } else {
            // data starts as null, so the empty check below always passes and the JMessageExtra
            // extra is always read on this route.
            String data = null;

        if (TextUtils.isEmpty(data)) {

            if (getIntent().getExtras() != null) {

                String key = "JMessageExtra"; // 获取极光extras信息

                String content = getIntent().getExtras().getString(key);

                data = content;

            }

        }

        // Without a payload nothing is started and the activity finishes.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

                    //根据自定义键值对实现页面跳转
                    try {
                    // Malformed payload text throws JSONException, and the catch at the end
                    // finishes the activity.
                    JSONObject jsonObject = new JSONObject(data);
                    String
                    msgId = jsonObject.optString(KEY_MSGID);
                    int whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK);
                    String title = jsonObject.optString(KEY_TITLE);
                    String content = jsonObject.optString(KEY_CONTENT);
                    String extras = jsonObject.optString(KEY_EXTRAS);

                    // A missing or malformed n_extras throws JSONException. It is caught below,
                    // and the activity is finished.
                    JSONObject extrasJson = new JSONObject(extras);

                    // The target is picked below: either the link URI, or the splash activity as a
                    // fallback.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 判断是否存在key为"action_link"的值
                    if (extrasJson.has("action_link")) {
                        String actionLink = extrasJson.getString("action_link");
                        // An empty action_link falls back to the splash activity.
                        if (actionLink != null && actionLink.length() != 0) {
                            try {

                                String actionLinkDecoded = URLDecoder.decode(actionLink, "UTF-8");
                                intent.putExtra("isPushData", true);
                                // Flags the intent as coming from a push, and uses the raw
                                // action_link as its URI so the system resolves which activity
                                // handles it.
                                intent.setData(Uri.parse(actionLink));

                            } catch (UnsupportedEncodingException e) {
                                intent.setClassName(this,"com.norvanex.zhunzhun.activity.SplashActivity");

                            }
                        }else {
                            intent.setClassName(this,"com.norvanex.zhunzhun.activity.SplashActivity");
                        }
                    }else {
                        intent.setClassName(this,"com.norvanex.zhunzhun.activity.SplashActivity");
                    }
                        // NEW_TASK is set on every target, because this activity finishes right
                        // after starting it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // A logged-out user always lands on the splash activity. setClassName
                        // keeps the URI and the isPushData extra already placed on the intent.
                        if (Global.isLogin(this)) {
                            startActivity(intent);
                        }else {
                            intent.setClassName(this,"com.norvanex.zhunzhun.activity.SplashActivity");
                            startActivity(intent);
                        }


                    // Finishing right after the launch means this activity leaves no screen of its
                    // own behind.
                    finish();



                } catch (JSONException e) {
                    finish();
                    return;
                }


            }

    }

    /**
     * Maps a rom_type code to a channel name. Codes with no case, such as 7 or any negative value,
     * keep the default "jpush". Example: 2 gives "huawei" and 8 gives "fcm".
     */
    public static String getPushSDKName(byte whichPushSDK) {
        String name = "jpush";
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                break;
        }
        return name;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent is only reported to tracking; the routing itself runs from onCreate
        // alone.
        TAPushTrackHelper.onNewIntent(this,intent);
    }

}
