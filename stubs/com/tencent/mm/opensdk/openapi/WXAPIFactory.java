/**
 * Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk.openapi). WeChat is not
 * installed here:
 * - isWXAppInstalled() is false and getWXAppSupportAPI() is 0;
 * - sendReq(req) is accepted (true when req.checkArgs()) and recorded in {@link #sentRequests}; then,
 *   as WeChat would after the user backs out, the app's entry activity is started on the main
 *   looper with the response intent ({@link #lastResponseIntent}): <package>.wxapi.WXPayEntryActivity
 *   for a PayReq, <package>.wxapi.WXEntryActivity otherwise. The response says ERR_USER_CANCEL (-2);
 *   only a test calling {@link #answerPaidForTest(boolean)} makes a PayReq answer ERR_OK (paid).
 * - handleIntent(intent, handler) turns such an intent into a PayResp / SendMessageToWX.Resp and
 *   calls handler.onResp; it returns false for any other intent.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    public static final String EXTRA_OPEN_ID = "_wxapi_baseresp_openId";
    public static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    public static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    /** Every request passed to sendReq, in order. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<>();
    /** The intent the last sendReq prepared for the app's entry activity. */
    public static volatile Intent lastResponseIntent;

    private static volatile boolean answerPaid;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WXAPIFactory() {
    }

    /** Tests only: true makes later PayReqs answer ERR_OK (paid) instead of ERR_USER_CANCEL. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    /** Builds the intent WeChat would send back for req, with the given error code. */
    public static Intent responseIntent(Context context, BaseReq req, int errCode) {
        boolean pay = req instanceof PayReq;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
        intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_OK ? "" : "cancelled");
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        intent.putExtra(EXTRA_OPEN_ID, req.openId);
        if (pay) {
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            intent.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
        }
        return intent;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && !appId.isEmpty();
        }

        @Override
        public void unregisterApp() {
            this.appId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || context == null) {
                return false;
            }
            sentRequests.add(req);
            int code = (req instanceof PayReq && answerPaid) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            final Intent intent = responseIntent(context, req, code);
            lastResponseIntent = intent;
            MAIN.post(() -> {
                try {
                    Intent start = new Intent(intent);
                    if (!(context instanceof Activity)) {
                        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(start);
                } catch (RuntimeException ignored) {
                    // no entry activity: the app simply never hears back
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            BaseResp resp;
            if (type == PayReq.TYPE) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                resp = pay;
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.openId = intent.getStringExtra(EXTRA_OPEN_ID);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
        }
    }
}
