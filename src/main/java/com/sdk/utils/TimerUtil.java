/*
 * Counts online time per date. A singleton schedules a Timer whose task posts a message to a
 * static Handler. Each message adds 60000 to a SharedPreferences entry keyed by the date string
 * from YPubUtils.getDate() and then reports that date's total to a RealNameCallback. getInstance
 * must run before setTimer, because it stores the Activity and the handler reaches the preferences
 * through instance.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sdk.RealName.RealNameCallback;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    private static SharedPreferences sf;
    private static TimerUtil instance;
    private static String nowData = YPubUtils.getDate();
    private static Activity mActivity;
    Timer timer;



    private int num;
    private RealNameCallback rnCallback;

    /**
     * Every call replaces the stored Activity, but the preferences file is opened only when the
     * singleton is first created.
     */
    public static TimerUtil getInstance(Activity activity){
        mActivity = activity;
        if (instance == null) {
            instance = new TimerUtil();
            sf = activity.getSharedPreferences("ys_realname_time",Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Only one timer runs at a time. While one exists, later calls are ignored, including the
     * callback they pass, until clearTimer sets timer back to null.
     */
    public void setTimer(int start, int period, RealNameCallback rcallback){
        if (timer != null) {
            XLog.v("timer is not null");
            return;
        }
        rnCallback = rcallback;

        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so it only posts a message and
                // leaves the preference update and the callback to the handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        /**
         * 参数说明：
         * task:执行的任务
         * start：开始定时任务延时时间
         * period：定时任务执行周期，相隔多少毫秒执行一次
         */
        timer.schedule(task,start,period);

    }

    /**
     * Because it is built with the no-argument constructor, the handler is bound to the looper of
     * the thread that initialises TimerUtil.
     */
    static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1 ) {
                nowData = YPubUtils.getDate();
                XLog.v(nowData+"="+ instance.getIntValue(nowData));
                // Each tick adds a fixed 60000 whatever period setTimer was given, so three ticks
                // on one date leave 180000 stored under that date.
                instance.setIntValue(nowData,60000);
                instance.getOnLineTime();
            }
            super.handleMessage(msg);
        }
    };


    public void clearTimer(){

                    if (timer!=null) {
                        timer.cancel();
                        timer = null;
                    }
              }



    public int getOnLineTime(){
        nowData = YPubUtils.getDate();
        int time = getIntValue(nowData);
        if (null != rnCallback) {
            rnCallback.onlineTime(time);
        }
        return time;
    }


    public int getIntValue(String key) {
        if (sf==null){
            sf = mActivity.getSharedPreferences("ys_realname_time",mActivity.MODE_PRIVATE);
        }
        return sf.getInt(key,0);
    }

    public void setIntValue(String key, int value) {
        if (sf==null){
            sf = mActivity.getSharedPreferences("ys_realname_time",mActivity.MODE_PRIVATE);
        }
        // A read of 0 means the key has no entry yet, so the first write under a new date also
        // removes the entry keyed by YPubUtils.getBeforeDate().
        int time = getIntValue(key);
        sf.edit().putInt(key,time+value).commit();
        if (time <= 0) {
            XLog.v("before:"+YPubUtils.getBeforeDate());
            sf.edit().remove(YPubUtils.getBeforeDate()).commit();
        }
    }
}
