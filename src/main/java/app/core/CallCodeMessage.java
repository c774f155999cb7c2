/*
 * Turns a call's exit code into a fixed label for log lines. Codes outside the switch are kept
 * visible rather than dropped.
 */
package app.core;

/**
 * 通话结束码的说明文字（只用于日志）
 */
public class CallCodeMessage {

    public static String describe(int exitCode) {
        switch (exitCode) {
            case -1:
                return "INVALID";
            case 0:
                return "PEER_HANGUP";
            case 2:
                return "HANGUP";
            case 4:
                return "NET_CHANGE";
            case 5:
                return "REJECT";
            case 6:
                return "PEER_BUSY";
            case 8:
                return "NET_ERROR";
            case 10:
                return "CONFIG_ERROR";
            case 12:
                return "PROTOCOL_INCOMPATIBLE_SELF_LOWER";
            case 13:
                return "PROTOCOL_INCOMPATIBLE_PEER_LOWER";
            case 14:
                return "INVALIDE_CHANNELID";
            case 19:
                return "PEER_NO_RESPONSE";
            case 20:
                return "CANCEL";
            case 21:
                return "LOCAL_CALL_BUSY";
            // Unlisted codes keep their number, so 7 becomes "UNKNOWN(7)".
            default:
                return "UNKNOWN(" + exitCode + ")";
        }
    }
}
