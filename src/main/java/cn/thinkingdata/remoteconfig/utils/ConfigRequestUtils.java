package cn.thinkingdata.remoteconfig.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.core.network.TDNetResponse;
import cn.thinkingdata.core.preset.TDPresetModel;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.core.RemoteConfigManager;
import cn.thinkingdata.remoteconfig.model.ConfigResult;
import cn.thinkingdata.remoteconfig.task.ClientParamsManager;
import cn.thinkingdata.remoteconfig.user.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the fetch request body, checks init settings and reads fetch answers.
 */
public final class ConfigRequestUtils {

    private ConfigRequestUtils() {
    }

    /**
     * Settings without appId or serverUrl give null (init is then ignored). An empty templateCode
     * becomes "default" and a missing mode NORMAL; appId and serverUrl are trimmed.
     */
    public static TDRemoteConfigSettings checkSettings(TDRemoteConfigSettings settings) {
        if (settings == null) {
            return null;
        }
        if (TextUtils.isEmpty(settings.appId) || TextUtils.isEmpty(settings.serverUrl)) {
            RemoteConfigLogger.error("init failed: appId and serverUrl are required");
            return null;
        }
        settings.appId = settings.appId.trim();
        settings.serverUrl = settings.serverUrl.trim();
        if (TextUtils.isEmpty(settings.templateCode)) {
            settings.templateCode = "default";
        }
        if (settings.mode == null) {
            settings.mode = TDRemoteConfigSettings.TDRemoteConfigMode.NORMAL;
        }
        return settings;
    }

    /**
     * The fetch body: app and template, device, the user's ids, the template's config version and
     * custom fetch params, the client params and the SDK and OS versions.
     */
    public static JSONObject buildRequestParams(Context context, String appId, RemoteConfigManager manager, UserInfo user) {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", appId);
            String templateCode = manager == null ? "" : manager.settings.templateCode;
            params.put("template_code", TextUtils.equals(templateCode, "default") ? "" : templateCode);
            params.put("device_id", TDPresetModel.getInstance(context).getDeviceId());
            params.put("account_id", user.accountId);
            params.put("distinct_id", user.distinctId);
            params.put("client_user_id", user.clientUserId);
            params.put("local_user_id", user.localUserId);
            JSONObject custom = new JSONObject();
            if (manager != null) {
                params.put("config_version", manager.configVersion);
                for (Map.Entry<String, String> entry : manager.customFetchParams.entrySet()) {
                    custom.put(entry.getKey(), entry.getValue());
                }
            }
            params.put("custom_params", custom);
            ClientParamsManager clientParams = ClientParamsManager.getInstance();
            JSONObject client = new JSONObject();
            synchronized (clientParams.lock) {
                clientParams.loadParams();
                JsonUtils.merge(clientParams.params, client);
            }
            params.put("client_params", client);
            params.put("sdk_version", "1.2.7");
            params.put("os", "Android");
            params.put("os_version", Build.VERSION.RELEASE);
            try {
                params.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception ignored) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Reads an answer {"code": 0, "msg": "...", "data": {config, type, templateInfo, localUserId,
     * version}}. No connection gives -10001, an HTTP error its status (e.g. 500), and an answer
     * that is not such JSON (or a success without data) -10002; otherwise code and msg are the
     * answer's.
     */
    public static ConfigResult parseResponse(TDNetResponse response, String appId) {
        ConfigResult result = new ConfigResult();
        if (response == null || response.statusCode == 0) {
            result.code = -10001;
            result.message = response == null ? "no response" : String.valueOf(response.errorMsg);
            return result;
        }
        if (response.statusCode != 200) {
            result.code = response.statusCode;
            result.message = "http status " + response.statusCode;
            return result;
        }
        try {
            JSONObject json = new JSONObject(response.responseData);
            if (!json.has("code")) {
                result.code = -10002;
                result.message = "invalid response";
                return result;
            }
            result.code = json.optInt("code");
            result.message = json.optString("msg", json.optString("message"));
            JSONObject data = json.optJSONObject("data");
            if (result.code == 0 && data == null) {
                result.code = -10002;
                result.message = "response without data";
                return result;
            }
            result.data = data;
            result.response = data;
            if (data != null) {
                result.version = data.optLong("version");
            }
        } catch (Exception e) {
            result.code = -10002;
            result.message = "invalid response: " + e.getMessage();
        }
        return result;
    }
}
