/*
 * Reads the locally stored user through a DaoUserStore and forwards nickname changes to its view.
 * updateNickname ignores null or empty names and does nothing without a view. It only updates the
 * display and stores nothing.
 */
package presenter;

import android.text.TextUtils;

import app.menu.UserInfoView;

import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import repository.DaoUserStore;
import repository.UserStore;

public class UserInfoPresenter {

    private UserInfoView view;
    private UserStore userStore;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        userStore = new DaoUserStore();
    }

    public UserInfo getUser() {
        return userStore.getUser();
    }

    public void release() {

    }

    public void updateNickname(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (view != null) {
            view.showNickname(name);
        }
    }
}
