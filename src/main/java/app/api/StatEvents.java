/*
 * Constant event names for analytics calls. The spellings mix underscore and joined forms
 * ("click_video_chat" beside "incomingcall"), so callers should use the constants instead of
 * retyping the text.
 */
package app.api;

/** Names of the analytics events the app sends (exported by DadianExporter). */
public class StatEvents {

    public static final String OPEN_APP = "open_app";
    public static final String CLICK_VIDEO_CHAT = "click_video_chat";
    public static final String INCOMING_CALL = "incomingcall";
    public static final String SEND_GIFT = "send_gift";
    public static final String RECEIVE_GIFT = "receive_gift";
    public static final String CHARGE = "charge";
    public static final String REGISTER = "register";
    public static final String CLICK_ENTRANCE = "clickentrance";
    public static final String LOGIN = "login";
}
