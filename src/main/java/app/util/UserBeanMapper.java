/*
 * Builds a new UserInfo2 from a UserInfo by copying a fixed set of fields through their getters
 * and setters.
 */
package app.util;

import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;

public class UserBeanMapper {
    /**
     * user must be non-null. Only the fields listed here are carried over; for example, the
     * session field of UserInfo is not copied. A field added to both classes needs its own line
     * here, or it stays at UserInfo2's default. Values pass straight from each getter to the
     * matching setter with no conversion, and the result is always a new object.
     */
    public static UserInfo2 toUserProfile(UserInfo user) {
        UserInfo2 user2 = new UserInfo2();
        user2.setAccid(user.getAccid());
        user2.setAge(user.getAge());
        user2.setAlbum(user.getAlbum());
        user2.setAlbumThumb(user.getAlbumThumb());
        user2.setAnswercount(user.getAnswercount());
        user2.setAvatar(user.getAvatar());
        user2.setBirthday(user.getBirthday());
        user2.setCallCount(user.getCallCount());
        user2.setComplaintcount(user.getComplaintcount());
        user2.setCtime(user.getCtime());
        user2.setDisable(user.getDisable());
        user2.setIntroduce(user.getIntroduce());
        user2.setLatitude(user.getLatitude());
        user2.setLocation(user.getLocation());
        user2.setLongitude(user.getLongitude());
        user2.setNickname(user.getNickname());
        user2.setRole(user.getRole());
        user2.setSex(user.getSex());
        user2.setShowtime(user.getShowtime());
        user2.setSmallVideo(user.getSmallVideo());
        user2.setSmallVideoImg(user.getSmallVideoImg());
        user2.setStatus(user.getStatus());
        user2.setTags(user.getTags());
        user2.setThumbnail(user.getThumbnail());
        user2.setUid(user.getUid());
        user2.setUnit_price(user.getUnit_price());
        user2.setVip(user.getVip());
        user2.setVip_score(user.getVip_score());

        return user2;
    }
}
