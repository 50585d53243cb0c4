/*
 * Simulates the outcome of a network request for a JSON string by picking a result code, either
 * the caller's or a random one, and reporting it through one of the three HttpCallBack methods.
 * Codes 0, 1 and 2, and any code not matched, are reported at once on the calling thread. Codes 3
 * and 4 are reported from a Timer thread after 3000 ms. The jsonStr is passed back unchanged in
 * every callback.
 */
package com.norvanex.zhunzhun.utils;

import android.text.TextUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SimulateRequest {
    private static final String TAG = "SimulateRequest";
    private static SimulateRequest instance;
    /**
     * These codes are public, static and not final, so sendRequest compares against whatever
     * values they hold at call time.
     */
    public static int CODE_SUCCESS = 1;
    public static int CODE_UNLOGIN = 2;
    public static int CODE_TIME_OUT_SUCCESS = 3;
    public static int CODE_TIME_OUT = 4;
    public static int CODE_FAIL = 0;
    public static int CODE_RETURN_FAIL = 5;

    /**
     * Pass -1 for a random outcome; any other value is used as given. A null or empty jsonStr
     * throws before any callback runs.
     */
    public void sendRequest(String jsonStr,int setRandInt,HttpCallBack httpCallBack){
        if (TextUtils.isEmpty(jsonStr)){
            throw new IllegalArgumentException("请传入有效的json字符串");
        }
        int rand = setRandInt;
        if (setRandInt == -1){
            // nextInt(2) yields only 0 or 1, so a random run ends in either CODE_FAIL or
            // CODE_SUCCESS, never in a timeout or expired login.
            rand = new Random().nextInt(2);
        }
        if (rand == CODE_FAIL){//连接失败
            if (httpCallBack != null){
                httpCallBack.onFail(CODE_FAIL, jsonStr);
            }
        }else if (rand == CODE_TIME_OUT){//连接超时
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's background thread after this
                    // single delivery.
                    timer.cancel();
                    if (httpCallBack != null){
                        httpCallBack.onFail(CODE_TIME_OUT, jsonStr);
                    }
                }
            }, 3000);
        }else if (rand == CODE_TIME_OUT_SUCCESS){//连接超时成功
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (httpCallBack != null){
                        httpCallBack.onResponse(CODE_TIME_OUT_SUCCESS, jsonStr);
                    }
                }
            }, 3000);
        }else if (rand == CODE_UNLOGIN){//登录信息过期
            if (httpCallBack != null){
                httpCallBack.onLoginExpired(CODE_UNLOGIN, jsonStr);
            }
        }else if (rand == CODE_SUCCESS){//连接成功
            if (httpCallBack != null){
                httpCallBack.onResponse(CODE_SUCCESS, jsonStr);
            }
        }else {
            if (httpCallBack != null){
                httpCallBack.onResponse(CODE_RETURN_FAIL, jsonStr);
            }
        }
    }

    /**
     * Builds a new instance and stores it in instance on every call.
     */
    public static SimulateRequest getInstance() {
        instance = new SimulateRequest();
        return instance;
    }

    public interface HttpCallBack{
        void onResponse(int code,String jsonStr);
        void onLoginExpired(int code,String jsonStr);
        void onFail(int code,String jsonStr);
    }
}
