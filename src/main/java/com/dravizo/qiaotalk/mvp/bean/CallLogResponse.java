/*
 * Decodes a call-log list response into a code and a list of CallLog objects, one per element of
 * "callLogs". strerror is not filled by parsing. It changes only through its setter.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 通话记录响应类
 */

public class CallLogResponse implements ParseCallback, Serializable {

  public int code;
  public List<CallLog> callLogs;
  public String strerror;   // 错误信息

  public CallLogResponse(String data) {
    parser(data);
  }

  @Override
  public void parser(String data) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      // getInt throws when "code" is missing, which leaves callLogs null. Once code is read, the
      // list is always created, so a missing "callLogs" array gives an empty list rather than
      // null.
      code = jsonObject.getInt("code");
      callLogs = new ArrayList<>();
      // optJSONArray returns null for a missing or non-array value, so the loop is skipped instead
      // of throwing.
      JSONArray array = jsonObject.optJSONArray("callLogs");
      if (array != null) {
        int length = array.length();
        for (int i = 0; i < length; i++) {
          callLogs.add(new CallLog(array.get(i).toString()));
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public String getStrerror() {
    return strerror;
  }

  public void setStrerror(String strerror) {
    this.strerror = strerror;
  }
}
