/*
 * Loads the anchor tag list from the server once and hands it to a TagsCallback. The first
 * requestTags call issues an AnchorApi request and parses the "tags" JSON array in the response.
 * The string tags of the first group are kept in a static list, and later calls return that list
 * at once without a request. Every path ends in exactly one onTagsLoaded call, with null standing
 * for no tags.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.Logger;
import app.api2.AnchorApi;
import callback.HttpCallback;
import com.alibaba.fastjson.JSON;
import com.dravizo.qiaotalk.mvp.bean.TagGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class AnchorTagLoader {
    /**
     * Lazily created singleton; the volatile field together with the double null check around the
     * class lock ensures it is built only once.
     */
    private static volatile AnchorTagLoader instance;
    /**
     * Static cache shared by all callers; null means nothing has been cached yet, and once any
     * list is assigned no further network request is made.
     */
    private static volatile ArrayList<String> cachedTags;
    public static AnchorTagLoader getInstance() {
        if (instance == null) {
            synchronized (AnchorTagLoader.class) {
                if (instance == null) {
                    instance = new AnchorTagLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void requestTags(final Context context, final TagsCallback callback) {
        // On a cache hit the callback runs synchronously on the caller's thread, before
        // requestTags returns.
        if (cachedTags != null) {
            if (callback != null) {
                callback.onTagsLoaded(cachedTags);
            }
            return;
        }
        AnchorApi.fetchAllAnchorTags(context, new HttpCallback() {
            @Override
            public void success(int code, String t, Response response) {
                if (code == 200 && !TextUtils.isEmpty(t)) {
                    Logger.logDebugMessage("" + "requestAllAnchorTags--" + t);
                    // Takes the "tags" field out of the response body, falling back to "" when it
                    // is absent.
                    String result = JsonUtil.optStringFromString(t, "tags", "");

                    List<TagGroup> tagGroupList = JSON.parseArray(result, TagGroup.class);
                    // The cache is assigned before the emptiness check, so an empty group list
                    // gives this caller null but gives every later caller an empty list.
                    cachedTags = new ArrayList<>();
                    if (tagGroupList == null || tagGroupList.size() == 0) {
                        if (callback != null) {
                            callback.onTagsLoaded(null);
                        }
                    } else {
                        // Only the first group's tags are kept; any further groups are ignored.
                        TagGroup tagGroup = tagGroupList.get(0);
                        for (String tag: tagGroup.getTags()) {
                            cachedTags.add(tag);
                        }
                        if (callback != null) {
                            callback.onTagsLoaded(cachedTags);
                        }
                    }
                } else if (callback != null) {
                    // A non-200 code or empty body leaves the cache null, so the next requestTags
                    // call retries the request.
                    callback.onTagsLoaded(null);
                }

            }

            @Override
            public void fail(int errorCode, String errorMsg, Exception e, Response response) {
                if (callback != null) {
                    // Transport failures also leave the cache unset, so the call can be retried.
                    callback.onTagsLoaded(null);
                }
            }
        });
    }

    /**
     * Receives the loaded tags, or null when none could be loaded.
     */
    public interface TagsCallback {

        void onTagsLoaded(ArrayList<String> list);
    }
}
