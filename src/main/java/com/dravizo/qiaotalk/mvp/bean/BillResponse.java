/*
 * Decodes a bill list response. It reads the result code, then turns each element of the
 * "billItems" array into a BillItem by passing that element's JSON text to the BillItem
 * constructor.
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
 * 账单的响应类
 */

public class BillResponse implements ParseCallback, Serializable {

  public int code;
  public List<BillItem> billItems;


  public BillResponse(String data) {
    parser(data);
  }

  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        code = jsonObject.getInt("code");
        // getJSONArray throws when "billItems" is missing or is not an array. In that case code
        // keeps the value just read and billItems stays null. An empty array gives an empty list.
        JSONArray array = jsonObject.getJSONArray("billItems");
        if (array != null) {
          billItems = new ArrayList<>();
          int length = array.length();
          for (int i = 0; i < length; i++) {
            // Each element is turned back into JSON text so that BillItem can run its own string
            // parser on it.
            billItems.add(new BillItem(array.get(i).toString()));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
