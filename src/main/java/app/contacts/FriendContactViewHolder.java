/*
 * Draws one swipeable row of the contact list and handles deleting a friend from it. inflate
 * builds the row and caches its child views, and bindData, reached through refresh, relies on
 * those views. bindData fills the avatar and name and wires two clicks: a tap on a friend row
 * opens that user's introduction screen, and the swipe menu's delete button asks for confirmation.
 * On confirmation a POST carrying the logged-in user's id and session and the friend id goes to
 * the removal endpoint, and a toast reports the result code.
 */
package app.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.SwipeMenuLayout;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nimlib.sdk.team.model.Team;

import app.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表项
 */
public class FriendContactViewHolder extends AbsContactViewHolder {

    protected HeadImageView headImage;
    protected TextView nameText;
    protected TextView descText;
    protected RelativeLayout headLayout;
    protected Button deleteButton;

    private MyDialog deleteDialog;

    private SwipeMenuLayout swipeLayout;//滑动Item
    private View contentView;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, AbsContactItem item) {
        // The adapter hands over the base item type; this cast expects every item bound here to be
        // a ContactItem.
        bindData(adapter, position, (ContactItem) item);
    }

    public void bindData(ContactDataAdapter adapter, int position, final ContactItem item) {
        final IContact contact = item.getContact();
        // Friends load their own avatar by account id; any other contact type is looked up as a
        // team, and its icon comes from the cached team data.
        if (contact.getContactType() == IContact.Type.Friend) {
            headImage.loadBuddyAvatar(contact.getContactId());
        } else {
            Team team = TeamDataCache.getInstance().getTeamById(contact.getContactId());
            headImage.loadTeamIconByTeam(team);
        }
        nameText.setText(contact.getDisplayName());

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the introduction screen only for friend rows and only while a
                // contact event listener is registered; team rows do nothing.
                if ( contact.getContactType() == IContact.Type.Friend && NimUIKit.getContactEventListener() != null) {
                    UserIntorduceActivity.start(context, item.getContact().getContactId());
                }
            }
        });
        descText.setVisibility(View.GONE);
        //点击item的删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This expects the delete button's direct parent to be the SwipeMenuLayout. The
                // menu is closed before the dialog opens so the row does not stay swiped open.
                SwipeMenuLayout parent= (SwipeMenuLayout) v.getParent();
                parent.closeMenu();
                showDeleteDialog(item);
            }
        });

    }

    @Override
    public View inflate(LayoutInflater inflater) {
        swipeLayout = (SwipeMenuLayout) inflater.inflate(R.layout.friend_contacts_item, null);
        contentView = swipeLayout.findViewById(R.id.content);
        headLayout = (RelativeLayout) swipeLayout.findViewById(R.id.head_layout);
        headImage = (HeadImageView) swipeLayout.findViewById(R.id.contacts_item_head);
        nameText = (TextView) swipeLayout.findViewById(R.id.contacts_item_name);
        descText = (TextView) swipeLayout.findViewById(R.id.contacts_item_desc);
        deleteButton = (Button) swipeLayout.findViewById(R.id.btnDelete);
        return swipeLayout;
    }


    public void showDeleteDialog(final ContactItem item) {
        // One dialog is created lazily per view holder and reused. Its listeners are replaced on
        // every call, so confirming always acts on the row that opened it last.
        if (deleteDialog == null) {
            deleteDialog = new MyDialog(context);
        }

        deleteDialog.showSafely();
        deleteDialog.setMessage("你确定要删除该好友吗？");
        deleteDialog.setTitleText("温馨提示");
        deleteDialog.showButtons();
        deleteDialog.setButtonTexts("取消", "确定");
        // The id is captured now, so the confirm listener deletes this contact even if the row is
        // rebound to another item later.
        final String contactId=item.getContact().getContactId();
        deleteDialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                deleteFriend(contactId);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * 删除当前登录用户的好友contactId
     *
     * @param contactId
     */
    public void deleteFriend(String contactId) {
        UserInfo user = AccountManager.getInstance().getUser();
        // With no logged-in user, nothing is sent and the user gets no feedback.
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("friendId", contactId);

            // The request is tagged with this holder, so OkGo can cancel it by that tag.
            PostRequest postReq = OkGo.post(ApiUrls.REMOVE_FRIEND_URL).tag(this);
            postReq.params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    handleDeleteResponse(s, call, response);
                }


                public void handleDeleteResponse(String responseStr, Call call, okhttp3.Response response) {
                    try {

                        JSONObject jsonObject = new JSONObject(responseStr);

                        if (jsonObject != null) {
                            int code = jsonObject.getInt("code");
                            // Code 0 means the removal succeeded; any other code is shown through
                            // the text that StatusMessages maps to it.
                            if (code == 0) {
                                Toast.makeText(context, "删除好友成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that has no integer "code", only prints a
                        // stack trace and shows no toast.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
