/*
 * Changes one field of the signed-in user's profile in the NetEase IM SDK, passing the SDK's
 * result to the caller's callback.
 */
package app.task;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改云信用户资料的一个字段（如头像 AVATAR）
 */
public class UserInfoUpdater {

    public static void updateField(UserInfoFieldEnum field, Object value, RequestCallbackWrapper<Void> callback) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        // The map holds just this one field, so the update leaves the profile's other fields out.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(callback);
    }
}
