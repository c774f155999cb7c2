/*
 * Holds one bank card record decoded from a JSON object string. The constructor passes its text
 * straight to parser, which reads the four string fields by key. Null or empty input leaves every
 * field null.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 银行卡的bean
 */

public class BankCard implements ParseCallback, Serializable {


  /**
   * Filled from the "cardNo" key. getString throws when the key is missing, so the fields after a
   * missing key keep their default null.
   */
  public String cardNo;
  public String cardHolder;
  public String IDCard;
  public String bank;

  public BankCard(String data) {
    parser(data);
  }


  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject != null) {
          // The fields are assigned in this order. When a key is missing, the exception ends the
          // parse, so the fields before it stay set and the rest stay null.
          cardNo = jsonObject.getString("cardNo");
          cardHolder = jsonObject.getString("cardHolder");
          IDCard = jsonObject.getString("IDCard");
          bank = jsonObject.getString("bank");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

}
