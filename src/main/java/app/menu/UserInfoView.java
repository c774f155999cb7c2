/*
 * View contract for showing a user's profile and an updated nickname.
 */
package app.menu;

import com.dravizo.qiaotalk.mvp.bean.UserInfo;

public interface UserInfoView extends BaseView {

    void showUser(UserInfo data);

    void showNickname(String s);

}
