/*
 * Translates numeric codes from the server into Chinese text for display. getErrorMessage covers
 * request error codes 1 to 76, and getHangupReason covers call hang-up reasons 1 to 5. Both are
 * stateless static lookups, with one exception: the session-invalid code 11 also logs the current
 * account out through AccountManager during the lookup. Codes outside the listed ranges give a
 * generic "unknown operation" text for errors and an empty string for hang-up reasons.
 */
package com.dravizo.qiaotalk.common;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MainApp;

/**
 * Holds only static members, so it is used without creating an instance; the one constant names
 * the error code that has a side effect.
 */
public class StatusMessages {

    /**
     * Maps a server error code to a user-facing message.
     * An invalid session also logs the current account out.
     */
    public static String getErrorMessage(int status){
        // Each branch of the switch below, including default, overwrites this initial value, so
        // the method never returns the empty string.
        String message = "";
        // The cases are plain integer literals except the session case, which uses the
        // SESSION_INVALID constant. Because that constant is a static final int set from a
        // literal, it is a compile-time constant and is allowed as a case label even though it is
        // declared at the bottom of the class.
        switch(status){
            case 1:
                message = "未知错误";
                break;
            case 2:
                message = "手机号已经注册";
                break;
            case 3:
                message = "用户不存在";
                break;
            case 4:
                message = "已经加过好友";
                break;
            case 5:
                message = "好友数量达到上限";
                break;
            case 6:
                message = "已添加过黑名单";
                break;
            case 7:
                message = "黑名单数量达到上限";
                break;
            case 8:
                message = "接口未实现";
                break;
            case 9:
                message = "验证码无效";
                break;
            case 10:
                message = "用户名密码错误";
                break;
            // SESSION_INVALID is 11, so this case sits in numeric order between 10 and 12.
            case SESSION_INVALID:
                message = "会话无效,请退出重新登录";
                // Every call with code 11 runs logout2 with the application context, not just the
                // first one. Showing this message twice, for example from two failed requests,
                // therefore logs out twice. The call runs before the method returns, so the logout
                // has already happened when the caller shows the text.
                AccountManager.getInstance().logout2(MainApp.getContext());
                break;
            case 12:
                message = "cache不命中";
                break;
            case 13:
                message = "不能修改性别";
                break;
            case 14:
                message = "不能修改生日";
                break;
            case 15:
                message = "服务器忙";
                break;
            case 16:
                message = "没有设置用户属性";
                break;
            case 17:
                message = "用户状态无效";
                break;
            case 18:
                message = "价格无效";
                break;
            case 19:
                message = "相册地址不正确";
                break;
            case 20:
                message = "已经请求添加好友";
                break;
            case 21:
                message = "没有加好友请求";
                break;
            case 22:
                message = "已被拉入黑名单";
                break;
            case 23:
                message = "对方不是好友";
                break;
            case 24:
                message = "商城物品无效";
                break;
            case 25:
                message = "商城礼物无效";
                break;
            case 26:
                message = "无通话记录";
                break;
            case 27:
                message = "主播不能呼叫主播";
                break;
            case 28:
                message = "普通用户不能呼叫普通用户";
                break;
            case 29:
                message = "重置密码的验证码错误";
                break;
            case 30:
                message = "通话状态异常";
                break;
            case 31:
                message = "余额不足";
                break;
            case 32:
                message = "通话信息不正确";
                break;
            case 33:
                message = "已通过认证";
                break;
            case 34:
                message = "不能认证";
                break;
            case 35:
                message = "没有申请认证";
                break;
            case 36:
                message = "没有更多通话记录";
                break;
            case 37:
                message = "没有更多提现记录";
                break;
            case 38:
                message = "还未设置银行卡";
                break;
            case 39:
                message = "银行卡信息无效";
                break;
            case 40:
                // The threshold of 100 appears only inside the message text. No numeric check in
                // this class enforces it.
                message = "100聊币以上才能提现哦";
                break;
            case 41:
                message = "余额太少不能提现";
                break;
            case 42:
                message = "非法操作";
                break;
            case 43:
                message = "更新余额数量无效";
                break;
            case 44:
                message = "不是主播";
                break;
            case 45:
                message = "没有更多账单记录";
                break;
            case 46:
                message = "赠送礼物无效";
                break;
            case 47:
                message = "没有更多微信支付订单";
                break;
            case 48:
                message = "创建微信订单失败";
                break;
            case 49:
                message = "没有更多冻结账单";
                break;
            case 50:
                message = "通话已经结束";
                break;
            case 51:
                message = "没有更多备注名字";
                break;
            case 52:
                message = "账单不存在";
                break;
            case 53:
                message = "不能反馈别人的订单";
                break;
            case 54:
                message = "正在通话中";
                break;
            case 55:
                message = "对方开启免打扰模式了，换一个试试吧！";
                break;
            case 56:
                message = "密码格式不正确";
                break;
            case 57:
                message = "用户不在线";
                break;
            case 58:
                message = "用户已经被封停";
                break;
            case 59:
                message = "邀请码无效";
                break;
            case 60:
                message = "没有邀请人";
                break;
            case 61:
                message = "支付宝支付订单不存在";
                break;
            case 62:
                message = "user id池没有可用的user id";
                break;
            case 63:
                message = "user id已经用完";
                break;
            case 64:
                message = "无法呼叫陌生人";
                break;
            case 65:
                message = "达到每日好友请求数量限制";
                break;
            case 66:
                message = "主播标签无效";
                break;
            case 67:
                message = "标签数量超过限制";
                break;
            case 68:
                message = "管理员充值订单不存在";
                break;
            case 69:
                message = "未知计费类型";
                break;
            case 70:
                message = "快速匹配次数已经用完";
                break;
            case 71:
                message = "今天不是提现日期";
                break;
            case 72:
                message = "提现状态不正确";
                break;
            case 73:
                message = "没有操作权限";
                break;
            case 74:
                message = "上传成功, 请耐心等待审核";
                break;
            case 75:
                message = "用户资料不存在";
                break;
            case 76:
                message = "无法审核用户资料";
                break;
            // Zero, negative numbers and anything above 76 land here. For example,
            // getErrorMessage(77) and getErrorMessage(-1) both return "未知操作", meaning unknown
            // operation.
            default:
                message = "未知操作";
        }
        // The single exit point returns whatever the matched branch assigned.
        return message;
    }

    /**
     * Maps a call hang-up reason code to a message; unknown codes give an empty string.
     */
    static public String getHangupReason(int reason) {
        // Unlike getErrorMessage, this initial empty string is the result for any reason code
        // without a case. Callers that display the result may get blank text.
        String message = "";
        // Reason 1 is a hang-up by the caller, 2 by the callee, 3 a lost connection, 4 a low
        // balance and 5 a hang-up forced by the server.
        switch (reason){
            case 1:
                message = "主叫方挂断";
                break;
            case 2:
                message = "被叫方挂断";
                break;
            case 3:
                message = "连接中断";
                break;
            case 4:
                // This is the same text as error code 31 in getErrorMessage, so the wording alone
                // does not show which lookup produced it.
                message = "余额不足";
                break;
            case 5:
                message = "服务器强制挂断";
                break;
            // The empty default leaves the message unchanged. getHangupReason(0) or
            // getHangupReason(6) returns "".
            default:
        }
        // This lookup has no side effects, unlike the session case in getErrorMessage.
        return message;
    }

    /**
     * Server error code for an expired or rejected session. Used as a case label in
     * getErrorMessage, where matching it also triggers a logout, so changing this value changes
     * which code logs users out.
     */
    public static final int SESSION_INVALID=11;
}
