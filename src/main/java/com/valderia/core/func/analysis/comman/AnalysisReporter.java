package com.valderia.core.func.analysis.comman;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.config.AnalysisConfig;
import com.valderia.core.network.CoreUrlManager;
import com.valderia.core.network.HeaderManager;
import com.valderia.core.network.SDKRetrofitHelper;
import com.valderia.core.network.SDKServerResponse;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.encrypt.AESencryptUtil;
import com.valderia.core.utils.text.StringUtil;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Talks to the analysis server (the URLs in AnalysisConfig).
 * <ul>
 * <li>Upload: POST to the post URL. The body is the JSON array of the events' data; when a post
 * mask key is configured it is masked: AES/ECB/PKCS5 with the key padded or cut to 16 characters
 * (AESencryptUtil), then Base64. The headers are HeaderManager's, signed for that body.</li>
 * <li>Server time: GET the time URL; the answer's data holds the server's Unix time in seconds,
 * as a number or as {"time": n}.</li>
 * </ul>
 * Both answer in the SDK's response shape {"state":{"code":0,"msg":".."},"data":..}; only HTTP
 * 2xx with state code 0 counts as success.
 */
public class AnalysisReporter {

    /**
     * Called with the outcome of one upload.
     */
    public interface SendCallback {
        void onSuccess();

        void onError(Exception error);
    }

    interface AnalysisApi {
        @POST
        Call<SDKServerResponse> postEvents(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

        @GET
        Call<SDKServerResponse> getTime(@Url String url, @HeaderMap Map<String, String> headers);
    }

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Server time in seconds at the last sync, 0 until a sync succeeded. */
    private volatile long serverTime;
    /** Local time in seconds when serverTime was received. */
    private volatile long localSyncTime;

    private AnalysisReporter() {
    }

    private static class Holder {
        static final AnalysisReporter INSTANCE = new AnalysisReporter();
    }

    public static AnalysisReporter getInstance() {
        return Holder.INSTANCE;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getLocalSyncTime() {
        return localSyncTime;
    }

    private AnalysisApi api() {
        return CoreUrlManager.getAnalysisRetrofit().create(AnalysisApi.class);
    }

    /**
     * Asks the server for its time in the background. A failure leaves the last values, so
     * events then carry no server_time (or the one of the earlier sync).
     */
    public void fetchServerTime(Context context) {
        final String url = AnalysisConfig.getInstance().getTimeUrl();
        if (StringUtil.isBlank(url)) {
            return;
        }
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Call<SDKServerResponse> call = api().getTime(url, new HashMap<>(HeaderManager.getInstance().getHeadersMap()));
                    SDKRetrofitHelper.getInstance().syncEnqueue(call, new Callback<SDKServerResponse>() {
                        @Override
                        public void onResponse(Call<SDKServerResponse> call, Response<SDKServerResponse> response) {
                            SDKServerResponse body = response.body();
                            if (!response.isSuccessful() || body == null || !SDKRetrofitHelper.isSucceedState(body.getState())) {
                                LogUtil.d(JMData.TAG, "server time failed: " + response.code());
                                return;
                            }
                            long time = parseTime(body.getData());
                            if (time > 0) {
                                localSyncTime = EventUtil.currentTimeSeconds();
                                serverTime = time;
                                LogUtil.d(JMData.TAG, "server time: " + time + " local: " + localSyncTime);
                            }
                        }

                        @Override
                        public void onFailure(Call<SDKServerResponse> call, Throwable t) {
                            LogUtil.d(JMData.TAG, "server time error: " + t);
                        }
                    });
                } catch (Throwable t) {
                    LogUtil.d(JMData.TAG, "server time error: " + t);
                }
            }
        });
    }

    /**
     * Seconds from data: a number, or an object with "time". Millisecond values (13 digits) are
     * turned into seconds. 0 when nothing usable is there.
     */
    static long parseTime(String data) {
        if (StringUtil.isBlank(data)) {
            return 0;
        }
        try {
            JsonElement element = JsonParser.parseString(data);
            if (element.isJsonObject()) {
                element = element.getAsJsonObject().get("time");
            }
            if (element == null || !element.isJsonPrimitive()) {
                return 0;
            }
            long time = Long.parseLong(element.getAsString().trim());
            return time > 100000000000L ? time / 1000L : time;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uploads the events on the calling thread (the analysis worker), so uploads never overlap and
     * a batch is out of the cache before the next flush selects events.
     */
    public void sendEvents(Context context, List<Event> events, SendCallback callback) {
        try {
            AnalysisConfig config = AnalysisConfig.getInstance();
            String url = config.getPostUrl();
            if (StringUtil.isBlank(url)) {
                throw new IllegalStateException("analysis post url not set");
            }
            JSONArray array = new JSONArray();
            for (Event event : events) {
                array.put(event.getData());
            }
            String json = array.toString();
            String maskKey = config.getPostMaskKey();
            String body;
            MediaType type;
            if (StringUtil.isBlank(maskKey)) {
                body = json;
                type = JSON;
            } else {
                body = new AESencryptUtil(maskKey).encrypt64(json);
                type = TEXT;
            }
            Map<String, String> headers = HeaderManager.getInstance().getHeaderSign(body);
            LogUtil.d(JMData.TAG, "sendEvents count:" + events.size() + " url:" + url);
            Call<SDKServerResponse> call = api().postEvents(url, headers, RequestBody.create(body, type));
            final Exception[] failure = new Exception[1];
            SDKRetrofitHelper.getInstance().syncEnqueue(call, new Callback<SDKServerResponse>() {
                @Override
                public void onResponse(Call<SDKServerResponse> call, Response<SDKServerResponse> response) {
                    SDKServerResponse res = response.body();
                    if (!response.isSuccessful()) {
                        failure[0] = new Exception("upload failed: HTTP " + response.code());
                    } else if (res == null || !SDKRetrofitHelper.isSucceedState(res.getState())) {
                        failure[0] = new Exception("upload refused: " + (res == null ? "no body" : res.getState()));
                    }
                }

                @Override
                public void onFailure(Call<SDKServerResponse> call, Throwable t) {
                    failure[0] = t instanceof Exception ? (Exception) t : new Exception(t);
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
        } catch (Exception e) {
            LogUtil.d(JMData.TAG, "sendEvents error: " + e);
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
