/*
 * Lets the user choose one reason for reporting a bill item and posts it to the server. The bill
 * item id comes from the "billitemId" extra that start sets. onCreate binds views, sets up the
 * title bar's submit button, fills the five reasons and attaches ReasonAdapter. Taps update
 * selectedReason and redraw the list so the chosen row shows its icon. Submit either asks for a
 * choice or sends the index with the current user's id and session, and a reply code of 0 closes
 * the screen.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import app.api.ApiUrls;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BillFeedBackActivity extends ABaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private List<String> reasons = new ArrayList<>();

    @BindView(R.id.lv)
    ListView lv;
    private ReasonAdapter adapter;
    /**
     * Index into reasons of the chosen row. -1 means nothing is chosen yet, and the submit
     * listener rejects that with a toast.
     */
    private int selectedReason = -1;
    private String billItemId;

    public static void start(Context context, String billitemId) {
        Intent intent = new Intent(context, BillFeedBackActivity.class);
        intent.putExtra("billitemId", billitemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billfeed_back);
        this.billItemId = getIntent().getStringExtra("billitemId");
        this.unbinder = ButterKnife.bind(this);
        initView();
        initReasons();
        this.lv.setOnItemClickListener(this);
        this.adapter = new ReasonAdapter();
        this.lv.setAdapter(this.adapter);
    }

    private void initView() {
        this.titleBar.initTitleWithSubmit(true, "选择问题", "提交");
        this.titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override // com.dravizo.qiaotalk.widget.TitleBar.OnSubmitListener
            public void onSubmit(View v) {
                if (BillFeedBackActivity.this.selectedReason == -1) {
                    BillFeedBackActivity.this.showToast("请选择原因");
                } else {
                    BillFeedBackActivity.this.submitReason(BillFeedBackActivity.this.selectedReason);
                }
            }
        });
    }

    /**
     * The order here defines the numbers sent as "reason": position 0 is the first entry.
     * Reordering or inserting entries changes what the server receives for each choice.
     */
    private void initReasons() {
        this.reasons.add("无故辱骂");
        this.reasons.add("色情聊天");
        this.reasons.add("恶意威胁");
        this.reasons.add("网络不好");
        this.reasons.add("系统故障");
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, and there is no way to clear a
        // choice once it is made.
        if (position != this.selectedReason) {
            this.selectedReason = position;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the outer activity's reasons list. Each row's icon is shown only when its
     * position equals selectedReason, so calling notifyDataSetChanged after the selection changes
     * moves the icon.
     */
    public class ReasonAdapter extends BaseAdapter {

        @Override // android.widget.Adapter
        public int getCount() {
            return BillFeedBackActivity.this.reasons.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return BillFeedBackActivity.this.reasons.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(BillFeedBackActivity.this).inflate(R.layout.feed_back_item, null);
            TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);
            ImageView select_icon = (ImageView) view.findViewById(R.id.select_icon);
            reason_tv.setText(BillFeedBackActivity.this.reasons.get(position));
            // 0 makes the icon visible and 8 (View.GONE) removes it from the layout.
            if (position == BillFeedBackActivity.this.selectedReason) {
                select_icon.setVisibility(0);
            } else {
                select_icon.setVisibility(8);
            }
            return view;
        }
    }

    /**
     * Builds the POST fields from the logged-in user's uid and session, the bill item id and the
     * reason index as a decimal string. For example, the third entry "恶意威胁" is sent as "2". The
     * request goes through OkGo to BILL_FEEDBACK_URL, and the reply is handled in onSuccess.
     */
    private void submitReason(int i) {
        UserInfo user = AccountManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("billItemId", this.billItemId);
        params.put("reason", "" + i);
        ((PostRequest) OkGo.post(ApiUrls.BILL_FEEDBACK_URL).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parseResponse(s, call, response);
            }

            // Reads the integer "code" from the JSON reply. 0 shows the confirmation toast and
            // finishes; any other value shows StatusMessages' text for that code. A reply that is
            // not valid JSON or lacks "code" is only printed, and the screen stays open.
            public void parseResponse(String json, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject != null) {
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            BillFeedBackActivity.this.showToast("已提交反馈，我们工作人员会及时处理!");
                            BillFeedBackActivity.this.finish();
                        } else {
                            BillFeedBackActivity.this.showToast(StatusMessages.getErrorMessage(code));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
