/*
 * Holds the addresses the request helpers post to, each built by appending a fixed path to one
 * base address. The base comes from a JVM system property, falls back to the local default, and is
 * computed once when the class loads, so every constant shares it. AccountApi, PayClient and
 * PaymentHelper read these constants directly, and nothing here sends a request.
 */
package app.api;

/**
 * Every URL of the app's HTTP API. The host is read once from the system property
 * "qiaotalk.api.base" (for example http://10.0.2.2:18080 on an emulator); without it the API is
 * looked for on this machine.
 */
public class ApiUrls {

    /**
     * Used only when the base-address system property is unset, so a build that never sets it
     * talks to a server on the same machine.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";
    public static final String BASE_URL = trimSlash(System.getProperty("qiaotalk.api.base", DEFAULT_BASE_URL));

    // 账号
    public static final String LOGIN_URL = BASE_URL + "/api/user/login";
    public static final String REGISTER_URL = BASE_URL + "/api/user/register";
    public static final String LOGOUT_URL = BASE_URL + "/api/user/logout";
    public static final String SEND_SMS_CODE_URL = BASE_URL + "/api/sms/code";
    public static final String RESET_PASSWORD_URL = BASE_URL + "/api/user/password/reset";
    public static final String THIRD_PARTY_LOGIN_URL = BASE_URL + "/api/user/login/third";
    public static final String BIND_PHONE_URL = BASE_URL + "/api/user/mobile/bind";
    /**
     * Device registration has its own path under /api/device rather than /api/user.
     */
    public static final String REGISTER_DEVICE_URL = BASE_URL + "/api/device/register";
    public static final String AUTHENTICATE_ANCHOR_URL = BASE_URL + "/api/anchor/authenticate";

    // 用户资料
    public static final String MYSELF_URL = BASE_URL + "/api/user/myself";
    public static final String READ_USER_INFO_URL = BASE_URL + "/api/user/read";
    public static final String SET_USER_INFO_URL = BASE_URL + "/api/user/set";
    public static final String SET_ALBUM_URL = BASE_URL + "/api/user/album";
    public static final String DEL_SMALL_VIDEO_URL = BASE_URL + "/api/user/smallvideo/delete";
    public static final String UPDATE_CREDIT_CARD_URL = BASE_URL + "/api/user/bankcard";

    // 搜索、列表、标签
    public static final String SEARCH_USERS_URL = BASE_URL + "/api/user/search";
    public static final String FUZZY_SEARCH_USERS_URL = BASE_URL + "/api/search/fuzzy";
    public static final String EXACT_SEARCH_USERS_URL = BASE_URL + "/api/search/exact";
    public static final String ALL_LIST_URL = BASE_URL + "/api/home/list";
    /**
     * A separate path beside ALL_LIST_URL. Both constants stay in place, so a caller picks the
     * list version by which constant it uses.
     */
    public static final String ALL_LIST_V3_URL = BASE_URL + "/api/home/list/v3";
    public static final String RANK_LIST_URL = BASE_URL + "/api/rank/list";
    public static final String QUICK_MATCH_URL = BASE_URL + "/api/match/audiences";
    public static final String QUICK_MATCH_ANCHORS_URL = BASE_URL + "/api/match/anchors";
    public static final String ALL_ANCHOR_TAGS_URL = BASE_URL + "/api/tags/all";
    public static final String SET_ANCHOR_TAGS_URL = BASE_URL + "/api/tags/set";

    // 视频通话
    public static final String CHECK_OUTGOING_CALL_URL = BASE_URL + "/api/call/check";
    public static final String OUTGOING_CALL_URL = BASE_URL + "/api/call/outgoing";
    public static final String INCOMING_CALL_URL = BASE_URL + "/api/call/incoming";
    public static final String RESPONSE_INCOMING_CALL_URL = BASE_URL + "/api/call/incoming/response";
    public static final String OUTGOING_CALL_RESPONSE_URL = BASE_URL + "/api/call/outgoing/response";
    public static final String CALL_CONNECTED_URL = BASE_URL + "/api/call/connected";
    public static final String HEART_BEAT_URL = BASE_URL + "/api/call/heartbeat";
    public static final String CALL_DISCONNECTED_URL = BASE_URL + "/api/call/disconnected";
    public static final String CALL_LOGS_URL = BASE_URL + "/api/call/logs";
    public static final String DELETE_CALL_LOGS_URL = BASE_URL + "/api/call/logs/delete";

    // 礼物、消息、充值、账单
    public static final String GIFTS_URL = BASE_URL + "/api/mall/gifts";
    public static final String SEND_GIFT_URL = BASE_URL + "/api/gift/send";
    public static final String SEND_MSG_URL = BASE_URL + "/api/im/send";
    public static final String PRICE_LIST_URL = BASE_URL + "/api/mall/prices";
    /**
     * Holds the same path as PRICE_LIST_URL, so either name reaches the same endpoint.
     */
    public static final String MALL_PRICES_URL = BASE_URL + "/api/mall/prices";
    public static final String WX_RECHARGE_URL = BASE_URL + "/api/pay/wx/order";
    public static final String ALIPAY_RECHARGE_URL = BASE_URL + "/api/pay/alipay/order";
    public static final String BILL_LIST_URL = BASE_URL + "/api/bill/list";
    public static final String BILL_FEEDBACK_URL = BASE_URL + "/api/bill/feedback";
    public static final String WITHDRAW_URL = BASE_URL + "/api/bill/withdraw";

    // 好友、黑名单、举报、反馈
    public static final String REQUEST_FRIEND_URL = BASE_URL + "/api/friend/request";
    public static final String APPROVE_FRIEND_URL = BASE_URL + "/api/friend/approve";
    public static final String REJECT_FRIEND_URL = BASE_URL + "/api/friend/reject";
    public static final String REMOVE_FRIEND_URL = BASE_URL + "/api/friend/remove";
    public static final String ADD_BLACKLIST_URL = BASE_URL + "/api/blacklist/add";
    public static final String REMOVE_BLACKLIST_URL = BASE_URL + "/api/blacklist/remove";
    public static final String ALIAS_USER_URL = BASE_URL + "/api/friend/alias";
    public static final String REPORT_USER_URL = BASE_URL + "/api/user/report";
    public static final String FEEDBACK_URL = BASE_URL + "/api/feedback";

    // 配置
    public static final String SYSTEM_CONFIG_URL = BASE_URL + "/api/system/config";
    public static final String TEXT_CONFIG_URL = BASE_URL + "/api/system/text-config";
    public static final String APK_UPDATE_INFO_URL = BASE_URL + "/api/system/update";
    /**
     * Lies outside /api and names an HTML page, so it is meant for showing in a page view rather
     * than posting to.
     */
    public static final String ANCHOR_AGREEMENT_URL = BASE_URL + "/pages/anchor-agreement.html";

    /** The share link of the invite page. */
    public static String buildInviteUrl() {
        // Built on every call but always returns the same text, because BASE_URL is fixed after
        // class load.
        return BASE_URL + "/pages/invite";
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
