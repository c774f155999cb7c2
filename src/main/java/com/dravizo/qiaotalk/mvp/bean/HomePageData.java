/*
 * Decodes the home-page response into a result code, a banner list and four user lists. Each list
 * is read from its own key with optJSONArray, and every element's JSON text is passed to the
 * Banner or UserInfo2 constructor. Missing keys are tolerated: code becomes 0 and the list for
 * that key stays null. An empty array gives an empty list.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 首页列表数据
 */

public class HomePageData implements ParseCallback, Serializable {

  public int code;
  public ArrayList<Banner> banners;//顶部广告
  public ArrayList<UserInfo2> golden;//金牌用户
  public ArrayList<UserInfo2> active;//活跃用户
  public ArrayList<UserInfo2> recommend;//推荐用户
  public ArrayList<UserInfo2> newer;//新人用户

  public HomePageData(String data) {
    parser(data);
  }

  @Override
  public int hashCode() {
    // Delegates to Object's identity hash, so two instances parsed from the same text still hash
    // differently.
    return super.hashCode();
  }

  @Override
  public void parser(String data) {
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        // optInt returns 0 when "code" is missing, instead of throwing as the other responses do.
        code = jsonObject.optInt("code");

        // The five lists are read in a fixed order: banners, golden, active, recommend, newer. Any
        // exception caught below skips the lists that come after the failure point.
        JSONArray array = jsonObject.optJSONArray("banners");
        if (array != null) {
          int length = array.length();
          banners = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            banners.add(new Banner(array.get(i).toString()));
          }
        }
        JSONArray arrayGolden = jsonObject.optJSONArray("golden");
        if (arrayGolden != null) {
          int length = arrayGolden.length();
          golden = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            golden.add(new UserInfo2(arrayGolden.get(i).toString()));
          }
        }

        JSONArray arrayActive = jsonObject.optJSONArray("active");
        if (arrayActive != null) {
          int length = arrayActive.length();
          active = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            active.add(new UserInfo2(arrayActive.get(i).toString()));
          }
        }
        JSONArray arrayRecomment = jsonObject.optJSONArray("recommend");
        if (arrayRecomment != null) {
          int length = arrayRecomment.length();
          recommend = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            recommend.add(new UserInfo2(arrayRecomment.get(i).toString()));
          }
        }

        JSONArray arrayNewer = jsonObject.optJSONArray("newer");
        if (arrayNewer != null) {
          int length = arrayNewer.length();
          newer = new ArrayList<>();
          for (int i = 0; i < length; i++) {
            newer.add(new UserInfo2(arrayNewer.get(i).toString()));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }


}
