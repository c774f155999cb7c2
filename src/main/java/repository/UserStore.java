/*
 * Contract for reading, saving and clearing the locally stored user.
 */
package repository;

import com.dravizo.qiaotalk.mvp.bean.UserInfo;

public interface UserStore {
    UserInfo getUser();
    void saveUser(UserInfo user);
    void clearUser();
}
