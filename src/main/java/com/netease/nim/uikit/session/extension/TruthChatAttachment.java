/*
 * Carries a question, its optional answer choices and, once set, the chosen answer. parseData and
 * packData store the three as the JSON keys value, flag and data. The public getters change what
 * they show once data is set: getValue then returns the answer and getFlag returns null, so an
 * answered message no longer shows its question or choices through them.
 */
package com.netease.nim.uikit.session.extension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 真心话消息（类型 5）：问题 value、可选答案 flag；回答后 data 为选中的答案。
 */
public class TruthChatAttachment extends CustomAttachment {
    private static final String KEY_VALUE = "value";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_DATA = "data";

    private String value;
    private List<String> flag;
    private String data;

    public TruthChatAttachment(int type) {
        super(type);
    }

    /** 未回答时是问题；回答后是所选的答案。 */
    public String getValue() {
        // Example: after setQuestion("Q", choices) this returns "Q"; after setData("A") it returns
        // "A", though packData still writes "Q" under value.
        return data == null ? value : data;
    }

    /** 可选答案；回答过的消息不再给出答案。 */
    public List<String> getFlag() {
        return data == null ? flag : null;
    }

    public void setQuestion(String question, List<String> answers) {
        this.value = question;
        this.flag = answers;
    }

    public void setData(String answer) {
        this.data = answer;
    }

    public String getData() {
        return data;
    }

    @Override
    protected void parseData(JSONObject json) {
        value = json.optString(KEY_VALUE, null);
        // A missing key leaves the field null, so a message packed without data still reads as
        // unanswered.
        data = json.optString(KEY_DATA, null);
        JSONArray array = json.optJSONArray(KEY_FLAG);
        if (array != null) {
            flag = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                flag.add(array.optString(i));
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALUE, value);
            json.put(KEY_DATA, data);
            if (flag != null) {
                json.put(KEY_FLAG, new JSONArray(flag));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
