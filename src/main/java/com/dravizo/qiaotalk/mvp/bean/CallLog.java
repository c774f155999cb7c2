/*
 * Holds one call record decoded from a JSON object string, including the nested user object. The
 * user object is turned into a UserInfo2. CallLogResponse creates one instance for each array
 * element.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

public class CallLog implements ParseCallback, Serializable {

  public String callId;
  public int direction; //呼叫方向
  public long start_time;
  public long end_time;
  public int repeat_count; //重复呼叫的次数
  public int responsed; //被叫是否应答
  public UserInfo2 userBean; //用户信息

  public CallLog(String data) {
    parser(data);
  }

  @Override
  public void parser(String data) {
    // There is no empty-input check here, unlike most other beans. A string that is not a JSON
    // object lands in the catch and leaves every field at its default.
    try {
      JSONObject jsonObject = new JSONObject(data);
      callId = jsonObject.getString("callId");
      direction = jsonObject.getInt("direction");
      start_time = jsonObject.getLong("start_time");
      end_time = jsonObject.getLong("end_time");
      repeat_count = jsonObject.getInt("repeat_count");
      responsed = jsonObject.getInt("responsed");
      // getJSONObject requires "user" to be a JSON object. Its text is then parsed again by the
      // UserInfo2 constructor, which reads all keys optionally.
      JSONObject obj = jsonObject.getJSONObject("user");
      userBean = new UserInfo2(obj.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
