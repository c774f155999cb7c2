/*
 * Holds a user profile. It is filled from a JSON object string, from a UserInfo, or left empty for
 * subclasses such as ChargeUserInfo to fill. Parsing reads every key optionally, so missing keys
 * become empty strings, 0 or null arrays instead of errors. The three photo and tag arrays are
 * read only in a nested chain. getDisplayName combines nickname and alias using the friend lookup
 * in AccountManager, and toString dumps every field.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dravizo.qiaotalk.AccountManager;
import app.util.FormatUtils;
import repository.ParseCallback;

public class UserInfo2 implements ParseCallback, Serializable {

  public String uid;
  public String nickname;
  public String accid;
  public int sex;
  public int status;
  public long birthday;
  public int vip;
  public String introduce;
  public String avatar;
  public int vip_score;
  public int callCount;
  public int answercount;
  public int complaintcount;
  public long showtime;
  public long ctime;
  public long unit_price;
  /**
   * Read by parser and used by getDisplayName. Neither the UserInfo copy constructor nor
   * ChargeUserInfo.setUserInfoDetail copies it.
   */
  public String alias;
  /**
   * Filled only when both "album" and "albumThumb" arrays are present, because parser reads it
   * inside that nested branch. It is absent from toString.
   */
  public int imExp;
  public int role;
  public String latitude;
  public String longitude;
  public int age;
  public String location;
  public int disable;
  public String thumbnail;
  /**
   * Null when the "album" key is missing or is not an array.
   */
  public String[] album;
  /**
   * Read only when "album" is also present.
   */
  public String[] albumThumb;
  /**
   * Read only when both "album" and "albumThumb" are present.
   */
  public String[] tags;
  public String smallVideo; // 小视频url
  public String smallVideoImg; // 小视频封面

  /**
   * Leaves every field at its default. ChargeUserInfo's value constructor reaches it implicitly
   * before copying fields in.
   */
  public UserInfo2() {

  }

  public UserInfo2(String jsonStr) {
    parser(jsonStr);
  }

  /**
   * Copies the listed fields one by one. Array fields keep the same references as the source, and
   * alias and imExp keep their defaults. A null userInfo yields an empty instance.
   */
  public UserInfo2(UserInfo userInfo) {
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

  @Override
  public void parser(String data) {
    // Null or empty data leaves every field at its default without trying to parse.
    if (!TextUtils.isEmpty(data)) {
      try {
        // Every opt getter falls back to a default: empty string for text, 0 for numbers. So only
        // text that is not a JSON object reaches the catch.
        JSONObject jsonObject = new JSONObject(data);
        uid = jsonObject.optString("uid");
        nickname = jsonObject.optString("nickname");
        accid = jsonObject.optString("accid");
        sex = jsonObject.optInt("sex");
        status = jsonObject.optInt("status");
        birthday = jsonObject.optLong("birthday");
        vip = jsonObject.optInt("vip");
        introduce = jsonObject.optString("introduce");
        avatar = jsonObject.optString("avatar");
        vip_score = jsonObject.optInt("vip_score");
        callCount = jsonObject.optInt("callCount");
        answercount = jsonObject.optInt("answercount");
        complaintcount = jsonObject.optInt("complaintcount");
        showtime = jsonObject.optLong("showtime");
        ctime = jsonObject.optLong("ctime");
        role = jsonObject.optInt("role");
        latitude = jsonObject.optString("latitude");
        longitude = jsonObject.optString("longitude");
        age = jsonObject.optInt("age");
        location = jsonObject.optString("location");
        // optLong is used here, so a price above the int range is kept whole.
        unit_price = jsonObject.optLong("unit_price");
        alias = jsonObject.optString("alias");
        disable = jsonObject.optInt("disable");
        thumbnail = jsonObject.optString("thumbnail");
        smallVideo = jsonObject.optString("smallVideo");
        smallVideoImg = jsonObject.optString("smallVideoImg");
        // The arrays form a chain: albumThumb is read only if album exists, and tags and imExp
        // only if albumThumb also exists. For example, a profile with tags but no album ends with
        // tags null and imExp 0.
        JSONArray array = jsonObject.optJSONArray("album");
        if (array != null) {
          album = new String[array.length()];
          for (int i = 0; i < array.length(); i++) {
            // getString coerces each element to text, so numeric entries become their string form.
            String avsatar = array.getString(i);
            album[i] = avsatar;
          }
          JSONArray arrayThumb = jsonObject.optJSONArray("albumThumb");
          if (arrayThumb != null) {
            albumThumb = new String[arrayThumb.length()];
            for (int i = 0; i < arrayThumb.length(); i++) {
              String avsatar = arrayThumb.getString(i);
              albumThumb[i] = avsatar;
            }
            JSONArray arrayTag = jsonObject.optJSONArray("tags");
            tags = new String[arrayTag.length()];
            for (int i = 0; i < arrayTag.length(); i++) {
              String avsatar = arrayTag.getString(i);
              tags[i] = avsatar;
            }
            imExp=jsonObject.optInt("imExp");
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getAccid() {
    return accid;
  }

  public void setAccid(String accid) {
    this.accid = accid;
  }

  public int getSex() {
    return sex;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getBirthday() {
    return birthday;
  }

  public void setBirthday(long birthday) {
    this.birthday = birthday;
  }

  public int getVip() {
    return vip;
  }

  public void setVip(int vip) {
    this.vip = vip;
  }

  public String getIntroduce() {
    return introduce;
  }

  public void setIntroduce(String introduce) {
    this.introduce = introduce;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public int getVip_score() {
    return vip_score;
  }

  public void setVip_score(int vip_score) {
    this.vip_score = vip_score;
  }

  public int getCallCount() {
    return callCount;
  }

  public void setCallCount(int callCount) {
    this.callCount = callCount;
  }

  public int getAnswercount() {
    return answercount;
  }

  public void setAnswercount(int answercount) {
    this.answercount = answercount;
  }

  public int getComplaintcount() {
    return complaintcount;
  }

  public void setComplaintcount(int complaintcount) {
    this.complaintcount = complaintcount;
  }

  public long getShowtime() {
    return showtime;
  }

  public void setShowtime(long showtime) {
    this.showtime = showtime;
  }

  public long getCtime() {
    return ctime;
  }

  public void setCtime(long ctime) {
    this.ctime = ctime;
  }

  public long getUnit_price() {
    return unit_price;
  }

  public void setUnit_price(long unit_price) {
    this.unit_price = unit_price;
  }

  public int getRole() {
    return role;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String[] getAlbum() {
    return album;
  }

  public void setAlbum(String[] album) {
    this.album = album;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public int getDisable() {
    return disable;
  }

  public void setDisable(int disable) {
    this.disable = disable;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String[] getAlbumThumb() {
    return albumThumb;
  }

  public void setAlbumThumb(String[] albumThumb) {
    this.albumThumb = albumThumb;
  }

  public String[] getTags() {
    return tags;
  }

  public void setTags(String[] tags) {
    this.tags = tags;
  }

  public String getSmallVideo() {
    return smallVideo;
  }

  public void setSmallVideo(String smallVideo) {
    this.smallVideo = smallVideo;
  }

  public String getSmallVideoImg() {
    return smallVideoImg;
  }

  public void setSmallVideoImg(String smallVideoImg) {
    this.smallVideoImg = smallVideoImg;
  }

  /**
   * Shows "nickname(alias)" only for friends with a non-blank alias. For example, nickname "Lin"
   * with alias "L" gives "Lin(L)". A non-friend, or a friend without an alias, gives just "Lin".
   */
  public String getDisplayName() {
    // The result depends on AccountManager's current friend state at call time, not on anything
    // parsed into this object.
    boolean isFriend = AccountManager.getInstance().isFriend(uid);
    if (isFriend){
      if (FormatUtils.isNullOrBlankString(alias)){
        return nickname;
      }else{
        return  nickname+"("+alias+")";
      }
    }else {
      return nickname;
    }
  }
  @Override
  public String toString() {
    // The label reads "UserInfo{" regardless of the runtime class. Arrays are printed through
    // Arrays.asList so their contents show instead of an array reference.
    final StringBuffer sb = new StringBuffer("UserInfo{");
    sb.append("uid='").append(uid).append('\'');
    sb.append(", nickname='").append(nickname).append('\'');
    sb.append(", accid='").append(accid).append('\'');
    sb.append(", sex=").append(sex);
    sb.append(", status=").append(status);
    sb.append(", birthday=").append(birthday);
    sb.append(", vip=").append(vip);
    sb.append(", introduce='").append(introduce).append('\'');
    sb.append(", avatar='").append(avatar).append('\'');
    sb.append(", vip_score=").append(vip_score);
    sb.append(", callCount=").append(callCount);
    sb.append(", answercount=").append(answercount);
    sb.append(", complaintcount=").append(complaintcount);
    sb.append(", showtime=").append(showtime);
    sb.append(", ctime=").append(ctime);
    sb.append(", unit_price=").append(unit_price);
    sb.append(", role=").append(role);
    sb.append(", latitude='").append(latitude).append('\'');
    sb.append(", longitude='").append(longitude).append('\'');
    sb.append(", age=").append(age);
    sb.append(", location='").append(location).append('\'');
    // Prints the literal text null for a missing array instead of calling Arrays.asList on null.
    sb.append(", album=").append(album == null ? "null" : Arrays.asList(album).toString());
    sb.append(", alias='").append(alias).append('\'');
    sb.append(", disable=").append(disable);
    sb.append(", thumbnail='").append(thumbnail).append('\'');
    sb.append(", albumThumb=")
        .append(albumThumb == null ? "null" : Arrays.asList(albumThumb).toString());
    sb.append(", tags=").append(tags == null ? "null" : Arrays.asList(tags).toString());
    sb.append(", smallVideo='").append(smallVideo).append('\'');
    sb.append(", smallVideoImg='").append(smallVideoImg).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
