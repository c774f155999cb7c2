/*
 * Holds app-level calls: fetching update info, reading a text config, and registering the device.
 * Registration uses identifiers collected from Build, the package name and the manifest meta-data.
 * Each call builds an OkGo request, tags it and passes the raw body to an HttpCallback. The
 * register and text-config calls use fixed tags paired with cancel methods. getChannel is a
 * synchronous helper that registerDevice uses to fill the channel field.
 */
package app.api2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.api.ApiUrls;
import callback.HttpCallback;
import app.util.AppInfoHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppApi {


    /**
     * Posts with no parameters. The tag comes from the activity when it is an ABaseActivity; any
     * other Context, such as an application context, leaves the tag empty. No cancel method in
     * this class targets it, so it is cancelled through that tag only.
     */
    public static void fetchEntries(final Context activityContext, final HttpCallback callback) {
        String tag = "";
        if (activityContext != null && activityContext instanceof ABaseActivity) {
            tag = ((ABaseActivity) activityContext).getTag();
        }
        PostRequest request = OkGo.post(ApiUrls.APK_UPDATE_INFO_URL).tag(tag);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if(response==null){
                    callback.fail(-1, null, e, response);
                }else{
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });

    }

    public static void fetchTextConfig(Context activityContext, final HttpCallback callback) {

        // The only GET call here. Only onSuccess is overridden, so failure handling is whatever
        // the base StringCallback does, and the callback sees successes only.
        GetRequest request = OkGo.get(ApiUrls.TEXT_CONFIG_URL).tag("requestTextConfigInfo");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }
        });
    }

    public static void cancelTextConfig() {
        OkGo.getInstance().cancelTag("requestTextConfigInfo");
    }


    public static void registerDevice(Context activityContext, final HttpCallback callback) {
        String url = ApiUrls.REGISTER_DEVICE_URL;
        Map<String, String> params = new HashMap<String, String>();
        // The device id comes from AppInfoHelper, which receives the same Context.
        params.put("deviceId", AppInfoHelper.getDeviceId(activityContext));
        // The version is a fixed literal sent as-is; it does not track the version of the
        // installed package.
        params.put("version", "2.8.0");
        params.put("package", activityContext.getPackageName());
        params.put("channel", getChannel(activityContext));
        params.put("os", "Android");
        // Release string, model name and build id are read from android.os.Build at call time.
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("deviceVersion", Build.ID);

        PostRequest request = OkGo.post(url).tag("requestRegisterDevice");
        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if(response==null){
                    callback.fail(-1, null, e, response);
                }else{
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    public static void cancelRegisterDevice() {
        OkGo.getInstance().cancelTag("requestRegisterDevice");
    }

    /**
     * Looks up this package's ApplicationInfo with its meta-data and reads the channel string
     * stored there. If the lookup throws NameNotFoundException, the stack trace is printed and the
     * empty default is returned. A missing key yields null, since Bundle.getString returns null
     * for absent entries.
     */
    public static String getChannel(Context context) {
        String channel = "";

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }
}
