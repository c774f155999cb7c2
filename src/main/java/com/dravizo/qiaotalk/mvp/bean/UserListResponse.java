/*
 * Decodes a user list response into a list of UserInfo objects taken from the "users" array. Each
 * element's JSON text goes to the UserInfo string constructor.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 查看多个用户信息的响应bean
 */
public class UserListResponse implements ParseCallback, Serializable {

  /**
   * parser never reads "code", so this field always keeps its default 0.
   */
  public int code;
  public List<UserInfo> users;

  public UserListResponse(String data) {
    parser(data);
  }


  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        // A missing "users" key or a non-array value throws, which leaves users null. An empty
        // array gives an empty list.
        JSONArray array = jsonObject.getJSONArray("users");
        if (array != null) {
          int length = array.length();
          users = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            users.add(new UserInfo(array.get(i).toString()));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
