package com.norvanex.zhunzhun.utils;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TiaoZiUtil {
    private static TextView tv;
    private static String fullText;
    public static int startLength;
    private static long time;
    private static int length;
    private static int nextLength;
    private static RecyclerView recyclerView;
    private static int index;
    private static ThreadCallback threadCallback;

    /**
     * The fields are static, so all instances share one text, view, list and callback. The run
     * starts from the static startLength, which is 0 unless set beforehand.
     */
    public TiaoZiUtil(TextView tv, String fullText, long time,RecyclerView recyclerView,int index,ThreadCallback threadCallback) {
        TiaoZiUtil.tv = tv;
        TiaoZiUtil.fullText = fullText;
        TiaoZiUtil.time=time;
        length=fullText.length();
        TiaoZiUtil.recyclerView=recyclerView;
        TiaoZiUtil.index=index;
        TiaoZiUtil.threadCallback=threadCallback;
        startTv(startLength);
    }

    /**
     * Each step runs on a new thread: it shows the first n characters, sleeps time ms and recurses
     * with n + 1. For fullText = "ab" it shows "", "a", "ab" and then calls onSuccess. n must stay
     * within 0..fullText.length().
     */
    public static void startTv(final int n) {
        startTv(n, fullText);
    }

    private static void startTv(final int n, final String text) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (text != fullText) {
                        return;
                    }
                    String stv = text.substring(0, n);
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(stv);
                           recyclerView.smoothScrollToPosition(index);
                        }
                    });
                    Thread.sleep(time);
                    nextLength = n + 1;

                    if (nextLength <= text.length()) {
                        startTv(nextLength, text);
                    }else {
                        if(threadCallback!=null){
                            threadCallback.onSuccess();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    threadCallback.onFail();
                }

            }
        }).start();

    }

    public interface ThreadCallback{
        void onSuccess();
        void onFail();
    }

}
