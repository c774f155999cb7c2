/*
 * Holds one gift decoded either from a JSON object string or from a key-value map. Both paths fill
 * the same five fields. GiftListResponse creates one instance for each element of its array.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 礼物
 */

public class Gift implements ParseCallback, Serializable {

  public String giftId;
  public String name;
  public int price;
  public String icon;//礼物图标的url
  public String res;//礼物资源的url


  public Gift(String data) {
    parser(data);
  }

  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject != null) {
          // All five keys are required. A missing key throws, ending the parse with the earlier
          // fields set.
          giftId = jsonObject.getString("giftId");
          name = jsonObject.getString("name");
          price = jsonObject.getInt("price");
          icon = jsonObject.getString("icon");
          res = jsonObject.getString("res");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The map must hold Strings under the text keys and an Integer under "price". The int cast
   * unboxes that value, so a missing or non-Integer price makes this constructor throw.
   */
  public Gift(Map<String,Object> map) {
    this.giftId = (String) map.get("giftId");
    this.name = (String) map.get("name");
    this.price = (int) map.get("price");
    this.icon = (String) map.get("icon");
    this.res = (String) map.get("res");
  }

}
