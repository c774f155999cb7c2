// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A call record. */
public final class i_2 implements Serializable {
    private long chatId;
    private AVChatType type = AVChatType.UNKNOWN;
    private List<String> accounts = new ArrayList<>();
    private AVChatRecordState state = AVChatRecordState.Missed;
    private int duration;
    private long startTime;

    /** Parses a record synced from the server: {"chatId","type","state","duration","time","accounts":[...]}. */
    public static i_2 a(String json) {
        i_2 record = new i_2();
        try {
            JSONObject o = new JSONObject(json);
            record.chatId = o.optLong("chatId");
            record.type = AVChatType.typeOfValue(o.optInt("type", -1));
            record.state = AVChatRecordState.stateOfValue(o.optInt("state", AVChatRecordState.Missed.getValue()));
            record.duration = o.optInt("duration");
            record.startTime = o.optLong("time");
            JSONArray array = o.optJSONArray("accounts");
            for (int i = 0; array != null && i < array.length(); i++) {
                record.accounts.add(array.getString(i));
            }
        } catch (JSONException e) {
            com.netease.nimlib.i.b_2.c("AVChatRecord", "bad record " + json);
        }
        return record;
    }

    public void a(AVChatType type) {
        this.type = type;
    }

    public void a(List<String> accounts) {
        this.accounts = accounts;
    }

    public void a(AVChatRecordState state) {
        this.state = state;
    }

    public void a(int durationSec) {
        this.duration = durationSec;
    }

    public void b(long startTime) {
        this.startTime = startTime;
    }

    public long b() {
        return startTime;
    }

    public void c(long chatId) {
        this.chatId = chatId;
    }

    public long c() {
        return chatId;
    }

    public int getDuration() {
        return duration;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public AVChatType getType() {
        return type;
    }

    public List<String> getAccounts() {
        return accounts;
    }
}
