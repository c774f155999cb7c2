/*
 * Posts the username, password and device id to the login endpoint; the loading indicator shows
 * from onBefore until a response or error. On a zero response code it sends the view home and
 * then, if the response carries a user with a non-empty uid, writes that user to the local user
 * table. Non-zero codes and network errors only hide the loading indicator; the view is told of no
 * failure.
 */
package presenter;

import android.text.TextUtils;

import app.api.ApiUrls;
import app.menu.LoginView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.MainApp;
import com.dravizo.qiaotalk.DatabaseManager;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import repository.DaoUserStore;
import repository.UserStore;

import app.util.AppInfoHelper;

import okhttp3.Call;
import okhttp3.Response;

public class LoginPresenter {
    private LoginView view;
    private UserStore userStore;

    public LoginPresenter(LoginView view) {
        this.view = view;
        userStore = new DaoUserStore();
    }

    public void login(String account, String password) {
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.LOGIN_URL).tag(this)
                .params("username", account)
                .params("password", password)
                .params("deviceId", AppInfoHelper.getDeviceUid(MainApp.appContext));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                view.showLoading();
            }

            public void handleResponse(String response, Call call, Response response2) {
                view.hideLoading();
                // The body is parsed into a code and, when present, a UserInfo payload.
                ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(response);
                if (apiResponse.code == 0) {
                    // The view is sent home before the user row is written.
                    view.navigateHome();
                    if (apiResponse.data != null && !TextUtils.isEmpty(apiResponse.data.uid)){
                        // Written straight through the DAO with insertOrReplace, so the
                        // delete-by-uid step in DaoUserStore.saveUser does not run here.
                        DatabaseManager.getInstance().getDaoSession().getUserBeanDao().insertOrReplace(apiResponse.data);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                view.hideLoading();
            }
        });

    }

}
