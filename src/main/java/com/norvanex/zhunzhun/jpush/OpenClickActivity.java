/*
 * Opened when a notification is clicked and finishes itself on every path. It takes the payload
 * from the intent's data URI, or else from the "JMessageExtra" extra, and parses it as JSON. It
 * then launches a VIEW intent for the "action_link" found in n_extras. It opens SplashActivity
 * instead when the link is missing or empty or the user is logged out.
 */
package com.norvanex.zhunzhun.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norvanex.zhunzhun.utils.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends AppCompatActivity {
    private static final String TAG = "JIGUANG";
    /**
     * JSON keys read from the click payload.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    public static final String PAGE_ChatActivity = "ChatActivity";
    public static final String PAGE_MyAdvisoryOrderActivity = "MyAdvisoryOrderActivity";
    public static final String PAGE_AstroConsultDetailActivity = "AstroConsultDetailActivity";
    public static final String PAGE_ConsultDetailActivity = "ConsultDetailActivity";
    public static final String PAGE_DiceConsultDetailActivity = "DiceConsultDetailActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "OpenClickActivity---onCreate");

        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        String content;

        // The data URI is preferred; the extra is consulted only when that is absent or empty.
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        } else {
            content = null;
        }

        //获取自定义消息内容
        if (TextUtils.isEmpty(content)) {
            if (getIntent().getExtras() != null) {
                content = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        //点击推送内容响应应用内跳转动作
        if (TextUtils.isEmpty(content)) {
            // With nothing to parse, the activity closes without opening anything.
            finish();
            return;
        }

        Log.w(TAG, "OpenClickActivity---msg content is " + content);
        try {
            // Whatever string was found must be a JSON object; anything else goes to the catch,
            // which finishes without opening anything.
            JSONObject contentJSON = new JSONObject(content);
            String messageID = contentJSON.optString(KEY_MSGID);
            int whickPushSDK = contentJSON.optInt(KEY_WHICH_PUSH_SDK);
            String title = contentJSON.optString(KEY_TITLE);
            String alertContent = contentJSON.optString(KEY_CONTENT);
            // optString returns "" when n_extras is absent, and parsing "" then throws, ending in
            // the same catch.
            String extras = contentJSON.optString(KEY_EXTRAS);

            JSONObject extrasJSON = new JSONObject(extras);
            String actionLink = "";
            Intent goThere = new Intent();
            goThere.setAction(Intent.ACTION_VIEW);

            if (extrasJSON.has("action_link")) {
                // getString coerces non-string values, so a numeric link becomes its decimal text.
                actionLink = extrasJSON.getString("action_link");
                if (actionLink == null || actionLink.length() == 0) {
                    goThere.setClassName(this, "com.norvanex.zhunzhun.activity.SplashActivity");
                } else {
                    try {
                        // 仅在日志中输出解码后的链接，跳转使用原始链接
                        Log.e(TAG, "OpenClickActivity[解码后] " + URLDecoder.decode(actionLink, "UTF-8"));

                        goThere.putExtra("isPushData", true);
                        goThere.setData(Uri.parse(actionLink));
                        Log.e(TAG, "actionLink " + actionLink);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "OpenClickActivity---推送action_link处理错误：" + e.getMessage());
                        goThere.setClassName(this, "com.norvanex.zhunzhun.activity.SplashActivity");
                    }
                }
            } else {
                goThere.setClassName(this, "com.norvanex.zhunzhun.activity.SplashActivity");
            }

            // Keeps the launched screen in its own task, separate from this activity, which closes
            // right after.
            goThere.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Global.isLogin(this)) {
                startActivity(goThere);
            } else {
                // When logged out, SplashActivity becomes the explicit target; any link data stays
                // attached.
                goThere.setClassName(this, "com.norvanex.zhunzhun.activity.SplashActivity");
                startActivity(goThere);
            }

            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            finish();
        }
    }

    /**
     * Maps the numeric rom_type channel code to a short name; any value not listed, including 0
     * and 7, maps to "jpush".
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 3:
                name = "meizu";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 8:
                name = "fcm";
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
            default:
                name = "jpush";
        }

        return name;
    }
}
