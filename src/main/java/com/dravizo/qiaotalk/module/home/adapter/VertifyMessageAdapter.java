/*
 * Shows incoming friend-verification items in a list and lets the user approve, reject or delete
 * them. Two lists run in parallel: requests holds the user shown in each row, and systemMessages
 * holds the system message at the same index, whose AddFriendNotify event decides what the row
 * offers. Each button opens a confirmation dialog. Confirming either posts to the approve or
 * reject endpoint through sendRespondRequest, or deletes the row directly. Both paths drop the
 * entries from the two lists, delete the message from the NIMClient SystemMessageService, and
 * refresh the list and the host's empty view through updateEmptyState.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.fragment.SystemMessageActivity;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import app.api.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VertifyMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row data; getCount and getItem read only this list, so systemMessages must hold at least as
     * many entries, at matching indexes.
     */
    private List<UserInfo2> requests;
    private List<SystemMessage> systemMessages;
    /**
     * Kept as a field so the anonymous listeners in showAddFriendDialog can dismiss it.
     */
    private MyDialog dialog;

    /**
     * Replaces only the message list and leaves requests as it is, so callers must keep the two
     * lists aligned themselves.
     */
    public void setSystemMessages(List<SystemMessage> systemMessages) {
        this.systemMessages = systemMessages;
    }

    public VertifyMessageAdapter(Context context, List<UserInfo2> requests, List<SystemMessage> systemMessages) {
        this.context = context;
        this.requests = requests;
        this.systemMessages = systemMessages;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int i) {
        return requests.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final UserInfo2 user = requests.get(i);
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so inflation and view lookup happen
        // only for new rows.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.request_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.headIv.setImageURI(user.avatar);
        holder.nameTv.setText(user.nickname);
        // A missing location, or the literal string "null", shows the fallback text 未知 (unknown).
        if (!TextUtils.isEmpty(user.location) && !"null".equals(user.location)) {
            holder.addressTv.setText("" + user.location);
        } else {
            holder.addressTv.setText("未知");
        }
        // A sex value of 1 maps to true for SexTagView; any other value maps to false.
        boolean sex = user.sex == 1 ? true : false;
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows whose uid is empty or the string "null" do not open the profile.
                if (TextUtils.isEmpty(user.uid) || "null".equals(user.uid)) return;
                UserIntorduceActivity.start(context, user.uid);
            }
        });
        holder.userSexAge.setSex(sex, user.age);
        // Reads the message at the same position as the user, relying on the two lists being
        // aligned; a null attachment falls into the last branch.
        SystemMessage systemMessage = systemMessages.get(i);
        AddFriendNotify attachObject = (AddFriendNotify) systemMessage.getAttachObject();
        // The decline button's tag tells whether the item is a pending request (decline) or a finished one (delete)
        if (attachObject != null && attachObject.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
            holder.agreeIv.setVisibility(View.VISIBLE);
            holder.messageContent.setText("请加你为好友");
            holder.declineIv.setTag(true);
        } else if (attachObject != null && attachObject.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
            holder.agreeIv.setVisibility(View.GONE);
            holder.messageContent.setText("同意了你的好友请求");
            holder.declineIv.setTag(false);
        } else if (attachObject != null && attachObject.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
            holder.agreeIv.setVisibility(View.GONE);
            holder.messageContent.setText("拒绝了你的好友请求");
            holder.declineIv.setTag(false);
        } else {
            holder.agreeIv.setVisibility(View.GONE);
            holder.messageContent.setText("");
            holder.declineIv.setTag(false);
        }
        // Listeners are set on every call because a recycled row may now show another position,
        // and each closure captures the current i.
        holder.declineIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDecline = (boolean) view.getTag();
                if (isDecline) {
                    showAddFriendDialog(i, false);
                } else {
                    showDeleteDialog(i);
                }
            }
        });
        holder.agreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddFriendDialog(i, true);

            }
        });
        return view;
    }

    private void showDeleteDialog(final int position) {
        MyDialog dialog = new MyDialog(context);
        dialog.showSafely();
        dialog.setTitleText("温馨提示");
        dialog.setMessage("你确定删除这条消息吗？");
        dialog.showButtons();
        dialog.setButtonTexts("取消", "确定");
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                // Removes the entries by position: the user first, then the message at that index
                // in systemMessages, which stays unchanged until deleteSystemMessage2 removes it.
                requests.remove(position);
                deleteSystemMessage2(systemMessages.get(position));
                updateEmptyState();
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the confirmation dialog for a pending request; agree picks both the message text and,
     * on confirm, the approve or reject endpoint.
     */
    public void showAddFriendDialog(final int position, final boolean agree) {
        dialog = new MyDialog(context);
        dialog.showSafely();
        dialog.setTitleText("温馨提示");
        if (agree) {
            dialog.setMessage("你确定添加对方为好友吗？");
        } else {
            dialog.setMessage("你确定拒绝对方的好友请求吗？");
        }
        dialog.showButtons();
        dialog.setButtonTexts("取消", "确定");
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                sendRespondRequest(position, agree);
                dialog.dismiss();
            }
        });
    }

    private void sendRespondRequest(final int position, final boolean approve) {
        String url = approve ? ApiUrls.APPROVE_FRIEND_URL : ApiUrls.REJECT_FRIEND_URL;
        UserInfo user = AccountManager.getInstance().getUser();
        // With no logged-in user nothing is sent, and the dialog simply closes.
        if (user == null) return;
        // The form carries the current user's id and session plus the applicant's uid.
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        final UserInfo2 applicant = requests.get(position);
        final SystemMessage applicantMessage = systemMessages.get(position);
        params.put("applicantId", applicant.uid);
        OkGo.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            public void handleResponse(String json, Call call, Response response) {
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.getInt("code");
                    if (code == 0) {
                        // The entries captured when the request was built are removed by object,
                        // so rows changed meanwhile do not shift them and both lists stay aligned.
                        requests.remove(applicant);
                        deleteSystemMessage2(applicantMessage);
                        if (approve) {
                            Toast.makeText(context, "已经同意了好友请求", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "已拒绝了好友请求", Toast.LENGTH_SHORT).show();
                        }
                        updateEmptyState();
                    } else {
                        // A non-zero code leaves both lists untouched and shows the text
                        // StatusMessages maps the code to; an unparsable body is only logged.
                        Toast.makeText(context, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the list and toggles the host's empty view, which shows only when both lists are
     * empty. context must be a SystemMessageActivity, otherwise the cast throws
     * ClassCastException.
     */
    public void updateEmptyState() {
        notifyDataSetChanged();
        SystemMessageActivity activity = (SystemMessageActivity) context;
        if (requests.size() == 0 && systemMessages.size() == 0) {
            activity.setEmptyViewVisible(true);
        } else {
            activity.setEmptyViewVisible(false);
        }
    }

    /**
     * Deletes the message from the SDK store by its message id and removes the same object from
     * the local list; callers must also remove the matching request.
     */
    private void deleteSystemMessage2(SystemMessage systemMessage) {
        NIMClient.getService(SystemMessageService.class).deleteSystemMessage(systemMessage.getMessageId());
        systemMessages.remove(systemMessage);
    }

    /**
     * ButterKnife.bind fills these fields through VertifyMessageAdapter$ViewHolder_ViewBinding,
     * which is why they are package-visible rather than private.
     */
    class ViewHolder {
        @BindView(R.id.head_iv)
        SimpleDraweeView headIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.address_tv)
        TextView addressTv;
        @BindView(R.id.decline_iv)
        ImageView declineIv;
        @BindView(R.id.agree_iv)
        ImageView agreeIv;
        @BindView(R.id.operate_layout)
        RelativeLayout operateLayout;
        @BindView(R.id.message_content)
        TextView messageContent;
        @BindView(R.id.user_sex_age)
        SexTagView userSexAge;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
