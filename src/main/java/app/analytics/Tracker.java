/*
 * Analytics contract implemented by AnalyticsTracker: plain and parameterized events, screen views
 * and exception reports, each taking a Context.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;

public interface Tracker {
    public void trackEvent(Context context, String event);
    public void trackEventWithParams(Context context, String event, Map params);
    public void trackScreen(Context mContext, String bindFriend);
    public void trackException(Context mContext, Throwable throwable);
}
