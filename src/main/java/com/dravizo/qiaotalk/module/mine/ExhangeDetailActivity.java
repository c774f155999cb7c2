/*
 * Shows the details of one bill passed in the launching intent: amount, status, creation time, a
 * composed order name, and a label and icon chosen by bill type. For call and gift bills it also
 * asks the server for the other user's profile, and fills in nickname, ID and avatar when the
 * reply arrives; call bills also show the formatted duration. Tapping the question text opens
 * BillFeedBackActivity with the bill's itemId.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;
import app.util.FormatUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.BillFeedBackActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.mvp.bean.BillItem;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhangeDetailActivity extends ABaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.type_icon)
    SimpleDraweeView typeIcon;
    @BindView(R.id.mame_tv)
    TextView mameTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.amount_tv)
    TextView amountTv;
    @BindView(R.id.type_name)
    TextView typeName;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.call_container)
    LinearLayout callContainer;
    @BindView(R.id.state_name)
    TextView stateName;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.question_tv)
    TextView questionTv;

    private BillItem billItem;
    private UserInfo2 peerUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage_detail);
        unbinder = ButterKnife.bind(this);

        titleBar.initTitle(true, "交易明细", false, 0);

        // The intent must carry a bundle extra named "bundle" holding a serializable BillItem
        // under "data"; with no bundle, getBundleExtra returns null and the next line fails.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        billItem = (BillItem) bundle.getSerializable("data");
        questionTv.setOnClickListener(this);

        bindDetails();


    }

    private void bindDetails() {
        if (billItem != null) {
            // Types other than 0 to 4 match no case, so no label or icon is set and the layout's
            // defaults remain.
            switch (billItem.type) {
                case 0:
                    fetchPeerIfNeeded();
                    callContainer.setVisibility(View.VISIBLE);
                    timeTv.setText(formatDuration());
                    typeName.setText("视频通话");
                    break;
                case 1:
                    fetchPeerIfNeeded();
                    typeName.setText("礼物");
                    break;
                case 2:
                    mameTv.setText("充值");
                    typeIcon.setImageResource(R.drawable.shouruchongzhi_icon);
                    typeName.setText("充值");
                    break;
                case 3:
                    mameTv.setText("提现");
                    typeName.setText("提现");
                    typeIcon.setImageResource(R.drawable.shouruchongzhi_icon);
                    break;
                case 4:
                    mameTv.setText("消息");
                    typeName.setText("消息");
                    typeIcon.setImageResource(R.drawable.exchange_message_icon);
                    break;
            }

            // money is in hundredths; for example 2550 becomes 25.5 before formatting.
            amountTv.setText(FormatUtils.formatCurrency(billItem.money * 1.0f / 100));
            // Status 0 shows the normal text and any other value the abnormal text.
            stateName.setText(billItem.status == 0 ? "正常" : "异常");
            createTime.setText(FormatUtils.formatDateTime(billItem.time));
            orderName.setText(buildOrderName(billItem));
        }
    }

    /**
     * duration is taken as seconds; for example 125 gives "2分5秒", while 45 gives only "45秒"
     * because a zero minute part is left out.
     */
    public String formatDuration() {
        String timeStr = "";
        int SEC = 1;
        int MIN = 60 * SEC;
        long min = billItem.duration / MIN;
        if (min > 0) {
            timeStr += min + "分";
        }
        long sec = (billItem.duration % MIN);
        timeStr += sec + "秒";
        return timeStr;
    }


    /**
     * 获取对端用户
     */
    private void fetchPeerIfNeeded() {
        // The peer is fetched only when the bill has a non-empty itemId.
        if (!TextUtils.isEmpty(billItem.itemId) && billItem.itemId != null) {
            fetchPeerUser();
        }
    }

    /**
     * 获取对端用户的昵称、ID和头像
     */
    public void fetchPeerUser() {
        String url = ApiUrls.READ_USER_INFO_URL;
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(billItem.peerUid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(url).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                UserInfoListResponse result = new UserInfoListResponse(s);

                if (result != null) {
                    List<UserInfo2> list = result.list;
                    if (list != null && list.size() != 0) {
                        peerUser = list.get(0);
                    }
                    if (peerUser != null) {
                        mameTv.setText(peerUser.nickname);
                        idTv.setVisibility(View.VISIBLE);
                        idTv.setText("ID:" + peerUser.uid);
                        typeIcon.setImageURI(peerUser.avatar);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question_tv:
                BillFeedBackActivity.start(this, billItem.itemId);
                break;
        }
    }

    public String buildOrderName(BillItem billItem) {
        // Joins the compact time, status, type and itemId with no separators; for example status
        // 0, type 2 and itemId "A7" append "02A7" after the time text.
        String orderName = FormatUtils.formatCompactTimestamp(billItem.time) + billItem.status + billItem.type + billItem.itemId;
        return orderName;
    }
}
