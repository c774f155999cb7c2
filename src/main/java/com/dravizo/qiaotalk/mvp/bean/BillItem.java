/*
 * Holds one bill entry decoded from a JSON object string. The constructor hands its text to
 * parser, which requires all seven keys. BillResponse builds one instance for each element of its
 * array.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 账单的子条目
 */

public class BillItem implements ParseCallback, Serializable {


  public String itemId;
  public int type;
  public int money;
  public String peerUid;
  public long duration;
  public int status;
  public long time;

  public BillItem(String data) {
    parser(data);
  }


  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject != null) {
          // Each getter throws JSONException when its key is missing or the value cannot be
          // converted. The catch then leaves the fields already assigned as they are and the
          // remaining ones at 0 or null.
          itemId = jsonObject.getString("itemId");
          type = jsonObject.getInt("type");
          money = jsonObject.getInt("money");
          peerUid = jsonObject.getString("peerUid");
          // duration and time are read as long. Values too large for an int, such as epoch
          // milliseconds, therefore fit here.
          duration = jsonObject.getLong("duration");
          status = jsonObject.getInt("status");
          time = jsonObject.getLong("time");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
