/*
 * Sends chat messages through the app server and maps instant-messaging SDK messages onto the
 * MSG_TYPE_ codes declared here. sendMessage takes the signed-in user's id and session from
 * AccountManager and fails at once when there is no user. getMessageType is a pure lookup with no
 * network access.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiUrls;
import callback.HttpCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.session.extension.CustomAttachment;
import com.netease.nim.uikit.session.extension.StickerAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息相关接口
 */
public class MessageApi {

    // 文本
    public static final int MSG_TYPE_TEXT = 0;
    // 图片
    public static final int MSG_TYPE_IMAGE = 1;
    // 语音
    public static final int MSG_TYPE_AUDIO = 2;
    // 自定义消息，类型 6
    public static final int MSG_TYPE_CUSTOM_6 = 3;
    // 自定义消息，类型 5
    public static final int MSG_TYPE_CUSTOM_5 = 4;

    /**
     * msgType is a String here, while getMessageType returns an int. msgContent is omitted when
     * empty, and toUid is always sent.
     */
    public static void sendMessage(final Context activityContext, String msgType, String msgContent, String toUid, final HttpCallback callback) {

        String url = ApiUrls.SEND_MSG_URL;

        Map<String, String> params = new HashMap<>();

        UserInfo userInfo = AccountManager.getInstance().getUser();
        // With no cached user, the callback fails immediately with code 0 and a re-login prompt,
        // and no request is made. Code 0 keeps this case apart from the -1 used when no HTTP
        // response arrived.
        if(userInfo==null){
            callback.fail(0, "请重新登录", null, null);
            return;
        }
        params.put("id", userInfo.getUid());
        params.put("session", userInfo.getSession());

        params.put("msgType",msgType);
        if(!TextUtils.isEmpty(msgContent)) {
            params.put("msgContent", msgContent);
        }
        params.put("toUid",toUid);

        PostRequest request = OkGo.post(url);
        // The Context serves as the OkGo tag, so the send can be cancelled by that object.
        request.params(params).tag(activityContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                // Empty bodies and null responses are dropped without calling the callback.
                if (response != null && !TextUtils.isEmpty(s)) {
                    callback.success(response.code(), s, response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only failures that carry an exception reach the callback.
                if (e != null) {
                    if (response == null) {
                        callback.fail(-1, null, e, response);
                    } else {
                        callback.fail(response.code(), response.message(), e, response);
                    }
                }
            }
        });
    }


    /**
     * Compares enum values through getValue() and returns -1 for null or any unmatched type. The
     * branches are tested in order, so custom attachments of type 6 and 5 are classified before
     * the sticker check. Note that the constants are numbered the other way round: type 6 gives 3
     * (MSG_TYPE_CUSTOM_6) and type 5 gives 4 (MSG_TYPE_CUSTOM_5). A sticker attachment is reported
     * as MSG_TYPE_TEXT, the same as plain text.
     */
    public static int getMessageType(IMMessage message) {

        if(message==null) {
            return -1;
        }

        int msgType = -1;

        if(message.getMsgType().getValue()==MsgTypeEnum.text.getValue()){
            // 文本消息
            msgType = MSG_TYPE_TEXT;
        }else if(message.getMsgType().getValue()==MsgTypeEnum.audio.getValue()){
            // 音频，语音消息
            msgType = MSG_TYPE_AUDIO;
        }else if(message.getMsgType().getValue()==MsgTypeEnum.image.getValue()){
            // 图片，图片消息
            msgType = MSG_TYPE_IMAGE;
        }else if(message.getMsgType().getValue()==MsgTypeEnum.custom.getValue()
                &&((CustomAttachment)message.getAttachment()).getType()== 6){
            // 自定义消息，类型 6
            msgType = MSG_TYPE_CUSTOM_6;
        }else if(message.getMsgType().getValue()==MsgTypeEnum.custom.getValue()
                &&((CustomAttachment)message.getAttachment()).getType()== 5){
            // 自定义消息，类型 5
            msgType = MSG_TYPE_CUSTOM_5;
        }else if(message.getMsgType().getValue()==MsgTypeEnum.custom.getValue()
                &&message.getAttachment() instanceof StickerAttachment){
            // 自定义消息中的贴图emoji表情
            msgType = MSG_TYPE_TEXT;
        }

        return msgType;
    }



}
