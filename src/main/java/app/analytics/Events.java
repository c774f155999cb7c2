/*
 * Builds analytics events with string parameters and sends each one through the AnalyticsTracker
 * singleton, using the MainApp context so callers need no Context of their own. Every method is
 * static, and the only shared state is the platform and place constants. Most parameter values are
 * turned into strings by concatenating them with an empty string, so a null argument arrives as
 * the text "null" rather than a null entry. Several methods share one event name, such as "charge"
 * or "incomingcall", and differ only in the parameter key they set.
 */
package app.analytics;

import com.dravizo.qiaotalk.MainApp;

import java.util.HashMap;
import java.util.Map;

public class Events {
    /**
     * Values for the "platform" parameter of the register and login events; trackRegisterDefault
     * sends platformPhone.
     */
    public static String platformPhone = "phone";
    public static String platformWeixin = "weixin";
    public static String platformQq = "qq";
    public static String platformWeibo = "weibo";
    /**
     * Place value sent by trackClickEntranceDefault in place of a caller-supplied one.
     */
    public static final String defaultPlace = "liao";
    public static void trackOpenApp(String sex, String role){
        Map map = new HashMap();

        map.put("sex", ""+sex);
        map.put("role",""+role);

        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(),
                "open_app" ,map);
    }
    public static void trackClickVideoChat(){

        AnalyticsTracker.getInstance().trackEvent(MainApp.getContext(), "click_video_chat");
    }
    public static void trackVideoChatConnected(boolean connected) {

        Map map = new HashMap();
        // The boolean becomes the text "true" or "false", for example connected="false".
        map.put("connected", ""+connected);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "click_video_chat", map);

    }

    public static void trackIncomingCall() {
        AnalyticsTracker.getInstance().trackEvent(MainApp.getContext(), "incomingcall");
    }
    public static void trackIncomingCallReceived(boolean receive) {
        Map map = new HashMap();
        map.put("receive", ""+receive);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "incomingcall", map);
    }
    public static void trackCallDuration(int secs) {
        Map map = new HashMap();
        // Integer division truncates to whole minutes before bucketing: 59 s gives 0 and "<1 min",
        // 185 s gives 3 and "3~10 min", 3600 s gives 60 and ">60 min". Negative input also lands
        // in "<1 min", so every call sets a duration.
        int minutes = secs/60;
        if(minutes<1){
            map.put("duration", "<1 min");
        }else if(minutes>=1 && minutes < 3){
            map.put("duration", "1~3 min");
        }else if(minutes>=3 && minutes < 10){
            map.put("duration", "3~10 min");
        }else if(minutes>=10 && minutes < 30){
            map.put("duration", "10~30 min");
        }else if(minutes>=30 && minutes < 60){
            map.put("duration", "30~60 min");
        }else if(minutes>=60){
            map.put("duration", ">60 min");
        }
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "incomingcall", map);
    }
    public static void trackSendGift(String giftOwner) {
        Map map = new HashMap();
        map.put("gift", ""+giftOwner);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "send_gift", map);
    }

    public static void trackReceiveGift(String giftOwner) {
        Map map = new HashMap();
        map.put("gift", ""+giftOwner);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "receive_gift", map);
    }

    public static void trackChargePrice(String price) {
        Map map = new HashMap();
        map.put("price", ""+price);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "charge", map);
    }
    public static void trackChargeType(String type) {
        Map map = new HashMap();
        map.put("type", ""+type);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "charge", map);
    }
    public static void trackChargeResult(String result, String type, String orderSubject) {
        Map map = new HashMap();
        // Joins the three arguments with underscores into one value, so "a", "b", "c" gives
        // "a_b_c"; a null part shows up as "null".
        map.put("result", result+"_"+type+"_"+orderSubject);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "charge", map);
    }
    public static void trackRegisterDefault() {
        Map map = new HashMap();
        map.put("platform", Events.platformPhone);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "register", map);
    }
    public static void trackRegister(String platform) {
        Map map = new HashMap();
        // The platform is stored as passed, without string conversion, so a null stays a null map
        // value.
        map.put("platform", platform);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "register", map);
    }
    /**
     * Parameter key shared by both click-entrance methods, so they report under the same name.
     */
    private static String clickPlaceKey = "clickPlace";
    public static void trackClickEntrance(String place){
        Map map = new HashMap();
        map.put(clickPlaceKey, ""+place);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "clickentrance", map);
    }
    public static void trackClickEntranceDefault() {
        Map map = new HashMap();
        map.put(clickPlaceKey, defaultPlace);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "clickentrance", map);
    }
    /**
     * Despite the parameter name, any platform string can be passed; it is stored unconverted
     * under "platform".
     */
    public static void trackLogin(String platformPhone) {
        Map map = new HashMap();
        map.put("platform", platformPhone);
        AnalyticsTracker.getInstance().trackEventWithParams(MainApp.getContext(), "login", map);
    }
}
