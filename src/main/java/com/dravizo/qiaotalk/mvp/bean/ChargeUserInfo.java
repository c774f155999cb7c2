/*
 * A UserInfo2 extended with a call charge type and a nested userInfo object. Construction from a
 * string runs the inherited field parsing, then reads "chargeType" and "userInfo" when the raw
 * text contains that key. The second constructor takes ready values and copies the nested user's
 * fields into this object's own inherited fields, so both views hold the same data.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import repository.ParseCallback;

/**
 * 相比父类 多了通话计费类型
 */
public class ChargeUserInfo extends UserInfo2 implements Serializable, ParseCallback {

  /**
   * These two fields have no initializers. Because of that, the values set while the superclass
   * constructor dispatches to this class's parser are not reset afterwards.
   */
  public int chargeType;//通话计费类型
  public UserInfo2 userInfo;

  @Override
  public void parser(String data) {
    // Fills the inherited fields first, using UserInfo2's optional reads.
    super.parser(data);
    // This is a plain substring search over the raw text, so the word appearing anywhere passes,
    // even inside a value. getInt and getString then throw if the keys are not real, and the catch
    // leaves chargeType and userInfo unchanged.
    if (!TextUtils.isEmpty(data) && data.contains("chargeType")) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject != null) {
          chargeType = jsonObject.getInt("chargeType");
          // getString coerces a nested object to its JSON text, which the UserInfo2 constructor
          // then parses.
          userInfo = new UserInfo2(jsonObject.getString("userInfo"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public ChargeUserInfo(String data) {
    // super(data) calls parser, which dispatches to the override above, so the fields are already
    // filled when the check below runs parser again.
    super(data);
    if (!TextUtils.isEmpty(data) && data.contains("chargeType")) {
      parser(data);
    }
  }

  public ChargeUserInfo( int chargeType, UserInfo2 userInfo) {
    this.chargeType = chargeType;
    this.userInfo = userInfo;
    // 将 userInfo 的数据拷贝到父类字段
    setUserInfoDetail(userInfo);
  }

  /**
   * Copies the listed fields field by field. alias and imExp are not copied. The array fields
   * album, albumThumb and tags are shared by reference, not duplicated. A null argument leaves
   * every field unchanged.
   */
  public void setUserInfoDetail(UserInfo2 userInfo) {
    if (userInfo != null) {
      this.uid = userInfo.uid;
      this.nickname = userInfo.nickname;
      this.accid = userInfo.accid;
      this.sex = userInfo.sex;
      this.status = userInfo.status;
      this.birthday = userInfo.birthday;
      this.vip = userInfo.vip;
      this.introduce = userInfo.introduce;
      this.avatar = userInfo.avatar;
      this.vip_score = userInfo.vip_score;
      this.callCount = userInfo.callCount;
      this.answercount = userInfo.answercount;
      this.complaintcount = userInfo.complaintcount;
      this.showtime = userInfo.showtime;
      this.ctime = userInfo.ctime;
      this.unit_price = userInfo.unit_price;
      this.role = userInfo.role;
      this.latitude = userInfo.latitude;
      this.longitude = userInfo.longitude;
      this.album = userInfo.album;
      this.age = userInfo.age;
      this.location = userInfo.location;
      this.disable = userInfo.disable;
      this.thumbnail = userInfo.thumbnail;
      this.albumThumb = userInfo.albumThumb;
      this.tags = userInfo.tags;
      this.smallVideo = userInfo.smallVideo;
      this.smallVideoImg=userInfo.smallVideoImg;
    }
  }

}
