/*
 * Decodes a multi-user response into a code and a list of UserInfo2. It accepts the user array
 * under either of two keys and passes each element's JSON text to the UserInfo2 constructor.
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
public class UserInfoListResponse implements ParseCallback, Serializable {

  public int code;
  public List<UserInfo2> list;

  public UserInfoListResponse(String data) {
    parser(data);
  }


  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        code = jsonObject.getInt("code");
        JSONArray array;
        // "users" takes priority when both keys exist. For example, {"code":0,"userinfos":[...]}
        // falls through to the second key.
        if (jsonObject.has("users")){
          array= jsonObject.getJSONArray("users");
        }else{
          // When neither key exists, this getJSONArray throws, so list stays null while code is
          // already set.
          array= jsonObject.getJSONArray("userinfos");
        }

        if (array != null) {
          int length = array.length();
          list = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            list.add(new UserInfo2(array.get(i).toString()));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
