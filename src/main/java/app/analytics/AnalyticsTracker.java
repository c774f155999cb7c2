/*
 * Implements Tracker as a lazily created singleton. Each of its four methods passes its arguments
 * unchanged to the matching static UmengHelper call, so callers such as Events reach the analytics
 * backend through getInstance().
 */
package app.analytics;

import android.content.Context;

import java.util.Map;

import umeng.UmengHelper;

public class AnalyticsTracker implements Tracker{

    private AnalyticsTracker() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static AnalyticsTracker getInstance(){
        if(instance == null){
            synchronized (AnalyticsTracker.class){
                instance = new AnalyticsTracker();
            }
        }
        return instance;
    }

    private static AnalyticsTracker instance;

    @Override
    public void trackEvent(Context context, String event) {
        UmengHelper.onEvent(context, event);
    }

    @Override
    public void trackEventWithParams(Context context, String s, Map map) {
        UmengHelper.onEventWithParams(context, s, map);
    }

    @Override
    public void trackScreen(Context mContext, String bindFriend) {
        UmengHelper.onScreen(mContext,bindFriend);
    }

    @Override
    public void trackException(Context mContext, Throwable throwable) {
        UmengHelper.reportError(mContext, throwable);
    }
}
