/*
 * Lets the user choose their profile tags and save them. onCreate shows the saved tags, fetches
 * every tag group from ApiUrls.ALL_ANCHOR_TAGS_URL into the list, and wires the title bar's save
 * button to submitTags. selectedTags is one list shared by the chip flow at the top, the
 * TagSelectAdapter and the submit step; onSelectionChanged redraws the flow and the count from it.
 * Saving posts the list as JSON and, on code 0, stores the returned user and closes.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.mine.adapter.TagSelectAdapter;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.TagGroup;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.api.ApiUrls;
import app.analytics.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTagBoardActivity extends ABaseActivity implements TagSelectAdapter.SelectionChangeListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.select_tag_num_tv)
    TextView selectTagNumTv;
    @BindView(R.id.select_tag_flow)
    TagFlowLayout selectTagFlow;
    @BindView(R.id.tag_lv)
    ListView tagLv;

    /**
     * The single list of chosen tags. It is handed by reference to both adapters, so changes made
     * through either are seen by the other and by submitTags.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Filled only by the tags response and shown through tagAdapter.
     */
    private List<TagGroup> tagGroups = new ArrayList<>();
    private TagSelectAdapter tagAdapter;
    /**
     * Upper limit from the app config. It stays 0 when no config is available, and then submitTags
     * turns down every non-empty selection.
     */
    private int maxTagCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_board_activity);
        unbinder = ButterKnife.bind(this);
        titleBar.initTitleWithSubmit(true,"我的标签","保存");
        // initTagViews must run before loadTagGroups, because it creates tagAdapter, which the
        // tags response callback notifies.
        initTagViews();
        loadTagGroups();
        initTitleBar();

        SystemConfig config = AppState.getSecretaryConfig();
        if(null != config){
            maxTagCount = config.getMaxTagCount();
        }
    }

    private void loadTagGroups(){
        OkGo.<String>post(ApiUrls.ALL_ANCHOR_TAGS_URL).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                handleTagsResponse(body,call,response);
            }

            public void handleTagsResponse(String body,Call call, Response response) {
                try {
                    // The expected body has a "code" int and, when that is 0, a "tags" array. Each
                    // item in that array holds a "type" string and its own "tags" string array,
                    // and becomes one TagGroup.
                    JSONObject jsonObject = new JSONObject(body);
                    if(jsonObject != null){
                        int code = jsonObject.getInt("code");
                        Logger.log("MyTagboardActivity",""+code);
                        if(code == 0){
                            JSONArray tagsArray = jsonObject.getJSONArray("tags");
                            if(tagsArray != null){
                                int len = tagsArray.length();
                                for(int i = 0; i < len; i++){
                                    JSONObject tagItem = tagsArray.getJSONObject(i);
                                    String type = tagItem.getString("type");
                                    JSONArray itemTags = tagItem.getJSONArray("tags");
                                    List<String> itemList = new ArrayList<>();
                                    for(int j = 0; j < itemTags.length(); j++){
                                        itemList.add(itemTags.getString(j));
                                    }
                                    TagGroup tagGroup = new TagGroup(type,itemList);
                                    // Groups are appended to whatever tagGroups already holds.
                                    tagGroups.add(tagGroup);
                                }
                                tagAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTitleBar(){
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                submitTags();
            }
        });
    }

    /**
     * An empty selection, or one larger than maxTagCount, is refused with a toast; for example, 6
     * tags against a limit of 5 shows "at most 5 tags". Nothing is sent when no cached user
     * exists.
     */
    private void submitTags(){
        if (selectedTags.size() == 0){
            showToast("你还未选择标签哦!");
            return;
        }
        if(selectedTags.size() > maxTagCount){
            showToast("最多设置" + maxTagCount + "个标签哦！");
        } else {
            UserInfo userInfo = AccountManager.getInstance().getUser();
            if(userInfo != null){
                // Body sent as JSON: {"id": uid, "session": session, "tags": [...]}, with tags in
                // selection order.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id",userInfo.uid);
                    jsonObject.put("session",userInfo.session);
                    JSONArray tagsArray = new JSONArray();
                    for(int i = 0 ; i < selectedTags.size(); i++){
                        tagsArray.put(i,selectedTags.get(i));
                    }
                    jsonObject.put("tags",tagsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkGo.<String>post(ApiUrls.SET_ANCHOR_TAGS_URL).upJson(jsonObject).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleSubmitResponse(body,call,response);
                    }

                    public void handleSubmitResponse(String body, Call call, Response response) {
                        ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(body);
                        if(apiResponse != null){
                            Logger.log("code",""+apiResponse.code);
                            if(apiResponse.code == 0){
                                // On code 0 the returned user replaces the cached one, so its tags
                                // are what loadSelectedTags reads next time. Other codes show the
                                // StatusMessages text and keep the screen open.
                                AccountManager.getInstance().saveUser(apiResponse.data);
                                Toast.makeText(MyTagBoardActivity.this, "设置标签成功", Toast.LENGTH_SHORT).show();
                                MyTagBoardActivity.this.finish();
                            } else {
                                Toast.makeText(MyTagBoardActivity.this, StatusMessages.getErrorMessage(apiResponse.code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }
    private void initTagViews() {
        // Fills selectedTags before the flow adapter wraps it, so the saved tags show at once.
        loadSelectedTags();
        selectTagFlow.setAdapter(new TagAdapter<String>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(MyTagBoardActivity.this)
                        .inflate(R.layout.tv_select_tag_item, selectTagFlow, false);
                tv.setText(s);
                return tv;
            }
        });
        tagAdapter = new TagSelectAdapter(this,tagGroups,selectedTags,this);
        tagLv.setAdapter(tagAdapter);
    }

    private void loadSelectedTags(){
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if(userInfo != null){
            if(userInfo.tags != null){
                for(int i = 0; i < userInfo.tags.length; i++){
                    selectedTags.add(userInfo.tags[i]);
                }
                // The count is set only when the user has a tags array; otherwise the view keeps
                // its layout text.
                selectTagNumTv.setText(""+selectedTags.size());
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        // This activity is passed to TagSelectAdapter as its listener. onChanged makes the flow
        // rebuild its chips from the shared selectedTags.
        selectTagFlow.onChanged();
        selectTagNumTv.setText(""+selectedTags.size());
    }
}
