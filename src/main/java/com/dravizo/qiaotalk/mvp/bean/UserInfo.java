/*
 * Holds a user's profile, account, balance, statistics and media fields. They are filled mainly by
 * parser from a JSON object string, or else by the long constructor, the setters or direct access
 * to the public fields. parser reads the scalar fields first, then the required albumUploadCount
 * and quickmatch, then the monthly and daily statistics, then four string arrays, deriving balance
 * from role between them. Because of this order, a failure at any step leaves every later field at
 * whatever it held before. The class is Serializable with a fixed serialVersionUID.
 */
package com.dravizo.qiaotalk.mvp.bean;

import android.text.TextUtils;

import repository.ParseCallback;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfo implements ParseCallback,Serializable {
    /**
     * Kept fixed so that serialized copies stay readable while the class layout stays compatible;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 10L;
    public String uid;
    public String mobile;
    public String nickname;
    public String accid;
    /**
     * Read by getSexStr, which treats 0 as unset.
     */
    public int sex;
    public int status;
    public long birthday;
    public int vip;
    public String session;
    public String token;
    public String introduce;
    public String avatar;
    public int vip_score;
    public int callCount;
    public int answercount;
    public int complaintcount;
    public long showtime;
    public long ctime;
    public int last_login;
    public int unit_price;
    public int income;
    public int expend;
    public int exp;
    /**
     * Selects which balance parser copies into balance: 1 picks anchor_balance.
     */
    public int role;
    public String[] album;
    public String[] albumThumb;
    public int online;
    public int age;
    public String location;
    public String latitude;
    public String longitude;
    public String bankCard;
    public float consumer_balance;
    public float anchor_balance;
    /**
     * After parser this mirrors anchor_balance or consumer_balance, depending on role; setBalance
     * and the long constructor set it directly without that rule.
     */
    public float balance;
    public int disable;
    public String thumbnail;
    public String smallVideo;
    public String smallVideoImg;
    /**
     * Neither parser nor either constructor assigns it, so it stays 0 until setDistance or a
     * direct write.
     */
    public float distance ;
    public int albumUploadCount;
    public String[] tags;

    /**
     * Accessors for the monthly and daily statistics declared below; the four time values are
     * stored as float, but parser fills them from whole numbers.
     */
    public int getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(int monthIncome) {
        this.monthIncome = monthIncome;
    }

    public int getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(int dayIncome) {
        this.dayIncome = dayIncome;
    }

    public float getMonthOnlineTime() {
        return monthOnlineTime;
    }

    public void setMonthOnlineTime(float monthOnlineTime) {
        this.monthOnlineTime = monthOnlineTime;
    }

    public float getDayOnlineTime() {
        return dayOnlineTime;
    }

    public void setDayOnlineTime(int dayOnlineTime) {
        this.dayOnlineTime = dayOnlineTime;
    }

    public float getMonthShowTime() {
        return monthShowTime;
    }

    public void setMonthShowTime(float monthShowTime) {
        this.monthShowTime = monthShowTime;
    }

    public float getDayShowTime() {
        return dayShowTime;
    }

    public void setDayShowTime(int dayShowTime) {
        this.dayShowTime = dayShowTime;
    }

    /**
     * parser fills all six with optInt, so an absent key gives 0.
     */
    public int monthIncome;
    public int dayIncome;
    public float monthOnlineTime;
    public float dayOnlineTime;
    public float monthShowTime;
    public float dayShowTime;
    /**
     * Read with getInt, so parsing stops at this key when it is absent.
     */
    public int quickmatch;

    /**
     * 认证信息
     */
    public String[] verifyingAttrs;

    /**
     * Null or empty input leaves all fields at their defaults, so the four arrays stay null rather
     * than empty.
     */
    public UserInfo(String Json) {
        parser(Json);
    }

    /**
     * Sets only the listed fields. anchor_balance, the statistics, distance, exp,
     * albumUploadCount, quickmatch and all four arrays keep their defaults, and balance is taken
     * as given rather than derived from role.
     */
    public UserInfo(String uid, String mobile, String nickname, String accid, int sex, int status,
                    long birthday, int vip, String session, String token, String introduce, String avatar,
                    int vip_score, int callCount, int answercount, int complaintcount, long showtime,
                    long ctime, int last_login, int unit_price, int income, int expend, int role, String latitude,
                    String longitude, int age, String location, String bankCard, float consumer_balance,
                    int online, float balance, int disable, String thumbnail, String smallVideo, String smallVideoImg) {
        this.uid = uid;
        this.mobile = mobile;
        this.nickname = nickname;
        this.accid = accid;
        this.sex = sex;
        this.status = status;
        this.birthday = birthday;
        this.vip = vip;
        this.session = session;
        this.token = token;
        this.introduce = introduce;
        this.avatar = avatar;
        this.vip_score = vip_score;
        this.callCount = callCount;
        this.answercount = answercount;
        this.complaintcount = complaintcount;
        this.showtime = showtime;
        this.ctime = ctime;
        this.last_login = last_login;
        this.unit_price = unit_price;
        this.income = income;
        this.expend = expend;
        this.role = role;
        this.latitude = latitude;
        this.longitude = longitude;
        this.age = age;
        this.location = location;
        this.bankCard = bankCard;
        this.consumer_balance = consumer_balance;
        this.online = online;
        this.balance = balance;
        this.disable = disable;
        this.thumbnail = thumbnail;
        this.smallVideo = smallVideo;
        this.smallVideoImg = smallVideoImg;
    }

    /**
     * Leaves every field at its default, for callers that fill the object through setters.
     */
    public UserInfo() {
    }

    /**
     * Each call overwrites only the fields it reaches, so reusing one instance with a second body
     * keeps values from the first wherever the second parse stops early.
     */
    @Override
    public void parser(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                // A body that is not a JSON object throws here, and the catch leaves the object
                // untouched.
                JSONObject jsonObject = new JSONObject(body);
                // The opt readers never throw: a missing key gives an empty string for text and 0
                // for numbers, so an absent uid reads as an empty string, not null.
                this.uid = jsonObject.optString("uid");
                this.mobile = jsonObject.optString("mobile");
                this.nickname = jsonObject.optString("nickname");
                this.accid = jsonObject.optString("accid");
                this.sex = jsonObject.optInt("sex");
                this.status = jsonObject.optInt("status");
                this.birthday = jsonObject.optLong("birthday");
                this.vip = jsonObject.optInt("vip");
                this.session = jsonObject.optString("session");
                this.token = jsonObject.optString("token");
                this.introduce = jsonObject.optString("introduce");
                this.avatar = jsonObject.optString("avatar");
                this.vip_score = jsonObject.optInt("vip_score");
                this.callCount = jsonObject.optInt("callCount");
                this.answercount = jsonObject.optInt("answercount");
                this.complaintcount = jsonObject.optInt("complaintcount");
                this.showtime = jsonObject.optLong("showtime");
                this.ctime = jsonObject.optLong("ctime");
                this.expend = jsonObject.optInt("expend");
                this.role = jsonObject.optInt("role");
                this.latitude = jsonObject.optString("latitude");
                this.longitude = jsonObject.optString("longitude");
                this.age = jsonObject.optInt("age");
                this.location = jsonObject.optString("location");
                this.income = jsonObject.optInt("income");
                this.bankCard = jsonObject.optString("bankCard");
                this.unit_price = jsonObject.optInt("unit_price");
                // optDouble returns NaN for a missing or non-numeric key, and the cast keeps NaN,
                // so an absent anchor_balance can make balance NaN for role 1.
                this.anchor_balance = (float) jsonObject.optDouble("anchor_balance");
                this.consumer_balance = (float) jsonObject.optDouble("consumer_balance");
                this.disable = jsonObject.optInt("disable");
                this.thumbnail = jsonObject.optString("thumbnail");
                this.smallVideo = jsonObject.optString("smallVideo");
                this.smallVideoImg = jsonObject.optString("smallVideoImg");
                // getInt throws when the key is missing or not numeric. The catch then skips
                // everything below, so the six statistics, balance and the four arrays keep their
                // previous values, which for the arrays is null on a new object.
                this.albumUploadCount = jsonObject.getInt("albumUploadCount");
                this.quickmatch = jsonObject.getInt("quickmatch");

                this.monthIncome = jsonObject.optInt("monthIncome");
                this.dayIncome = jsonObject.optInt("dayIncome");
                // optInt truncates a fractional value before the float cast, so 2.7 becomes 2.0.
                this.monthOnlineTime = (float) jsonObject.optInt("monthOnlineTime");
                this.dayOnlineTime = (float) jsonObject.optInt("dayOnlineTime");
                this.monthShowTime = (float) jsonObject.optInt("monthShowTime");
                this.dayShowTime = (float) jsonObject.optInt("dayShowTime");

                // optJSONArray returns null for a missing key, which is read as an empty array. An
                // empty JSON array gives a zero-length String array.
                JSONArray albumArray = jsonObject.optJSONArray("album");
                if (albumArray == null) albumArray = new JSONArray();
                // Sized from the JSON length before copying; getString turns non-string elements
                // into text, so [5] gives "5".
                album = new String[albumArray.length()];
                for(int i = 0,size = albumArray.length();i<size;i++){
                    album[i] = albumArray.getString(i);
                }
                // Filled independently of album, so the two arrays can differ in length.
                JSONArray albumThumbArray = jsonObject.optJSONArray("albumThumb");
                if (albumThumbArray == null) albumThumbArray = new JSONArray();
                albumThumb = new String[albumThumbArray.length()];
                for(int i = 0,size = albumThumbArray.length();i<size;i++){
                    albumThumb[i] = albumThumbArray.getString(i);
                }
                // Derived from role: role 1 takes anchor_balance, any other role takes
                // consumer_balance. Example: anchor 12.5 and consumer 3.0 give 12.5 for role 1 and
                // 3.0 for role 2.
                this.balance = role==1?this.anchor_balance:this.consumer_balance;

                JSONArray tagsArray = jsonObject.optJSONArray("tags");
                if (tagsArray == null) tagsArray = new JSONArray();
                // Follows the same pattern as album: once parsing reaches this point, an absent
                // tags key yields a zero-length array rather than null.
                tags = new String[tagsArray.length()];
                for(int i = 0,size = tagsArray.length();i <size;i++){
                    tags[i] = tagsArray.getString(i);
                }
                JSONArray verifyingAttrsJSONArray = jsonObject.optJSONArray("verifyingAttrs");
                if (verifyingAttrsJSONArray == null) verifyingAttrsJSONArray = new JSONArray();
                verifyingAttrs = new String[verifyingAttrsJSONArray.length()];
                // Uses optString instead of getString, so reading an element here does not throw.
                for (int i = 0;i < verifyingAttrsJSONArray.length();i++){
                    verifyingAttrs[i] = verifyingAttrsJSONArray.optString(i);
                }
            } catch (Exception e) {
                // The catch takes Exception, not only JSONException, so any other failure is also
                // only logged.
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

    public int getSex() {
        return sex;
    }

    /**
     * Maps 0 to an empty string, 1 to 男 and any other value to 女, so an unexpected 5 or -1 still
     * shows 女.
     */
    public String getSexStr(){
        return sex == 0?"":(sex == 1?"男":"女");
    }

    public int getAlbumUploadCount() {
        return albumUploadCount;
    }

    public void setAlbumUploadCount(int albumUploadCount) {
        this.albumUploadCount = albumUploadCount;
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


    public String getMobile() {
        return mobile;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public long getBirthday() {
        return birthday;
    }


    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }


    public String getAccid() {
        return accid;
    }


    public void setAccid(String accid) {
        this.accid = accid;
    }


    public String getSession() {
        return session;
    }


    public void setSession(String session) {
        this.session = session;
    }


    public int getVip() {
        return vip;
    }


    public void setVip(int vip) {
        this.vip = vip;
    }


    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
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


    public int getLast_login() {
        return last_login;
    }


    public void setLast_login(int last_login) {
        this.last_login = last_login;
    }


    public int getUnit_price() {
        return unit_price;
    }


    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }


    public int getIncome() {
        return income;
    }


    public void setIncome(int income) {
        this.income = income;
    }


    public int getExpend() {
        return expend;
    }


    public void setExpend(int expend) {
        this.expend = expend;
    }


    public int getRole() {
        return role;
    }


    public void setRole(int role) {
        this.role = role;
    }


    /**
     * Returns the stored array itself, not a copy, so writes into it change this object; it is
     * null if no parse reached the album step.
     */
    public String[] getAlbum() {
        return album;
    }


    public void setAlbum(String[] album) {
        this.album = album;
    }


    public int getOnline() {
        return online;
    }


    public void setOnline(int online) {
        this.online = online;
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


    public String getBankCard() {
        return bankCard;
    }


    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }


    public float getConsumer_balance() {
        return consumer_balance;
    }


    public void setConsumer_balance(float consumer_balance) {
        this.consumer_balance = consumer_balance;
    }


    public float getAnchor_balance() {
        return anchor_balance;
    }

    public void setAnchor_balance(float anchor_balance) {
        this.anchor_balance = anchor_balance;
    }

    /**
     * Returns the value as last set by parser, setBalance or the long constructor. It is not
     * recomputed from role, so changing role or either balance later leaves it as it was.
     */
    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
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
     * Static, so callers can read the version constant without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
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
}
