/*
 * Holds one home-page advertisement with a target url and an image url. It is built either from a
 * JSON object string through parser or directly from the two values.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 首页顶部广告
 */

public class Banner implements ParseCallback, Serializable {

  public String url;
  public String imgUrl;

  public Banner(String data) {
    parser(data);
  }

  public Banner(String url, String imgUrl) {
    this.url = url;
    this.imgUrl = imgUrl;
  }

  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        // optString returns an empty string for a missing key rather than throwing. Because of
        // this, url and imgUrl are null only when data is empty or cannot be parsed.
        url = jsonObject.optString("url");
        imgUrl = jsonObject.optString("imgUrl");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }


}
