/*
 * Decodes a gift list response into a result code and a list of Gift objects. Each element of the
 * "gifts" array is parsed by the Gift string constructor.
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
 * 礼物列表的响应bean
 */

public class GiftListResponse implements ParseCallback, Serializable {

  public int code;
  public List<Gift> gifts;


  public GiftListResponse(String data) {
    parser(data);
  }

  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        code = jsonObject.getInt("code");
        // A missing "gifts" key or a non-array value throws here, which leaves gifts null while
        // code is already set. An empty array yields an empty list.
        JSONArray array = jsonObject.getJSONArray("gifts");
        if (array != null) {
          gifts = new ArrayList<>();
          int length = array.length();
          for (int i = 0; i < length; i++) {
            gifts.add(new Gift(array.get(i).toString()));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
