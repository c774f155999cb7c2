/*
 * Works through the me tab's flows on new accounts: the account summary, avatar, nickname,
 * introduction, sex and birthday, profile completion, album, intro video, tags, the anchor
 * application and price setting. Each test signs up a fresh user with signUp or anchor, stores it
 * in AccountManager, and reopens the me tab with meTab so screens start from that user. Screens
 * started for a result are built by hand from the intent the caller started, and their result is
 * passed back with receiveResult. Server state is read back with myself and fetchSelf to check
 * what each screen stored. Picked pictures and videos are real files that picture writes to the
 * app's cache directory.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravizo.qiaotalk.fragment.AlbumActivity;
import com.dravizo.qiaotalk.fragment.IdentificationActivity;
import com.dravizo.qiaotalk.module.PriceSettingActivity2;
import com.dravizo.qiaotalk.module.ProtocolActivity;
import com.dravizo.qiaotalk.module.home.UserDataSettingActivity;
import com.dravizo.qiaotalk.module.mine.MyTagBoardActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.video.PLVideoTextureActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import app.api.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" jobs from the me tab through the app's own screens, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends JobTest {

    /**
     * Incremented by every signUp, so each new account gets another phone number: the first is
     * 13977770001.
     */
    private static int nextPhone = 1;

    @Test
    public void accountOverview() throws Exception {
        UserInfo me = signUp();
        // 1234 is credited in the smallest unit; the me tab shows it divided by 100, as ¥12.34.
        server.credit(me.uid, 1234);
        MainTabActivity main = meTab();
        assertEquals("ID" + me.uid, text(main, R.id.tv_id));
        assertEquals("¥12.34", text(main, R.id.acount_tv));
        assertEquals("投诉率:0.0%", text(main, R.id.tv_complainrate));
        // A user who is not an anchor sees no anchor income block, and row 0 offers the anchor
        // application.
        assertEquals(View.GONE, main.findViewById(R.id.ll_anchor_income).getVisibility());
        View row0 = main.findViewById(R.id.body_container).findViewWithTag(0);
        assertEquals("成为主播", ((TextView) row0.findViewById(R.id.content_tx)).getText().toString());
        assertEquals("去认证", ((TextView) row0.findViewById(R.id.right_tx)).getText().toString());
    }

    @Test
    public void changeAvatar() throws Exception {
        UserInfo me = signUp();
        Activity modify = openUserInfo(meTab());
        row(modify, "头像设置").performClick();
        // The avatar row opens the photo picker dialog; pickFromAlbum selects the album entry and
        // returns the picker intent.
        Intent pick = pickFromAlbum(modify);
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", picture("avatar.jpg")));
        // The upload goes to the server in the background, so the test waits until the stored
        // avatar is no longer empty.
        until(() -> !myself(me).getString("avatar").isEmpty());
        Start.settle();
        assertTrue(myself(me).getString("avatar").startsWith("file:"));
        // The stored user in AccountManager takes the server's avatar value.
        assertEquals(myself(me).getString("avatar"), AccountManager.getInstance().getUser().avatar);
    }

    @Test
    public void nickname() throws Exception {
        UserInfo me = signUp();
        Activity modify = openUserInfo(meTab());
        row(modify, "昵称").performClick();
        // resultOf types the nickname, submits, and passes the result back to the modify screen.
        Activity nick = resultOf(modify, "新昵称", R.id.edit_introduce);
        assertEquals("新昵称", myself(me).getString("nickname"));
        assertEquals("新昵称", ((TextView) row(modify, "昵称").findViewById(R.id.right_title)).getText().toString());
        // reopened, the screen shows the stored nickname
        row(modify, "昵称").performClick();
        // The edit screen is built again from its new intent to check that it starts with the
        // stored nickname.
        nick = Robolectric.buildActivity(nick.getClass(), shadowOf(modify).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("新昵称", ((EditText) nick.findViewById(R.id.edit_introduce)).getText().toString());
    }

    @Test
    public void introduction() throws Exception {
        UserInfo me = signUp();
        Activity modify = openUserInfo(meTab());
        row(modify, "自我介绍").performClick();
        Intent intent = shadowOf(modify).getNextStartedActivityForResult().intent;
        Activity intro = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        ((EditText) intro.findViewById(R.id.edit_introduce)).setText("喜欢唱歌");
        // The counter shows 66 left after the 4-character text, so the field allows 70 characters.
        assertEquals("还可以输入66个字", text(intro, R.id.word_attention));
        click(intro, R.id.title_bar_right_text);
        // The intro screen's result code and intent are handed back to the modify screen by hand.
        shadowOf(modify).receiveResult(intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        Start.settle();
        assertEquals("喜欢唱歌", myself(me).getString("introduce"));
        // A freshly opened modify screen shows the stored introduction in its row.
        assertEquals("喜欢唱歌", ((TextView) row(openUserInfo(meTab()), "自我介绍").findViewById(R.id.right_title)).getText().toString());
    }

    @Test
    public void sexAndBirthdayOnce() throws Exception {
        UserInfo me = signUp();
        Activity modify = openUserInfo(meTab());
        row(modify, "性别").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking man stores sex 1 once the one-time confirmation dialog is accepted.
        popup.getContentView().findViewById(R.id.man_type).performClick();
        confirm("性别一旦设置就无法更改了哦！");
        assertEquals(1, myself(me).getIntValue("sex"));
        assertEquals("男", ((TextView) row(modify, "性别").findViewById(R.id.right_title)).getText().toString());

        row(modify, "生日").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 here is May.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback before its confirmation dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        confirm("生日一旦设置就无法更改了哦！");
        assertTrue(myself(me).getLongValue("birthday") > 0);
        assertTrue(myself(me).getIntValue("age") > 0);

        // once set, taps open nothing
        row(modify, "性别").performClick();
        row(modify, "生日").performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completeProfileBeforeApplying() throws Exception {
        UserInfo me = signUp();
        MainTabActivity main = meTab();
        // With no profile filled in, applying for anchor first asks the user to complete the
        // profile.
        main.findViewById(R.id.body_container).findViewWithTag(0).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("亲爱的聊友，完善个人信息之后才可以申请主播哦!", text(tip, R.id.mydialog_alert_message));
        tip.findViewById(R.id.btn_sure).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(UserDataSettingActivity.class, intent).setup().get();

        // Each save checks one missing field at a time, in order: avatar, nickname, sex, then age.
        click(form, R.id.title_bar_right_text);
        assertEquals("你还未设置头像哦!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.head_iv).performClick();
        shadowOf(form).receiveResult(pickFromAlbum(form), Activity.RESULT_OK, new Intent().putExtra("file_path", picture("head.jpg")));
        // The avatar upload reports its success in a toast of its own, which the test waits for.
        until(() -> ShadowToast.showedToast("设置成功,头像和昵称审核通过后才生效哦"));
        ((EditText) form.findViewById(R.id.name_edit)).setText("");
        click(form, R.id.title_bar_right_text);
        assertEquals("您还未设置昵称哦!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_edit)).setText("阿明");
        click(form, R.id.title_bar_right_text);
        assertEquals("您还未选择性别哦!", ShadowToast.getTextOfLatestToast());
        click(form, R.id.radio_btn_woman);
        click(form, R.id.title_bar_right_text);
        assertEquals("您还未设置年龄哦!", ShadowToast.getTextOfLatestToast());
        click(form, R.id.age_edit);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1965, 4, 20); // before 1970, so the birthday's time is negative
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.title_bar_right_text);
        Start.settle();
        assertEquals("设置个人信息成功,头像和昵称我们还将对其进行审核哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JSONObject stored = myself(me);
        assertEquals("阿明", stored.getString("nickname"));
        // The woman radio button stores sex 2.
        assertEquals(2, stored.getIntValue("sex"));
        assertTrue(stored.getIntValue("age") > 0 && !stored.getString("avatar").isEmpty());
        // After the form is saved, the profile counts as complete in AccountManager.
        assertTrue(AccountManager.getInstance().isProfileComplete());
    }

    @Test
    public void album() throws Exception {
        UserInfo me = signUp();
        // addPhoto taps the last grid cell, the "+" cell, and waits for the upload's toast.
        addPhoto(openAlbum(), "a1.jpg");
        assertTrue(ShadowToast.showedToast("相册更新提交成功,我们将对其进行审核!"));
        Activity album = openAlbum();
        // Uploaded photos wait for review; the notice counts them, here 1 against the limit of 4.
        assertEquals("个人相册最多上传4张,您当前共有1张照片正在审核!", text(album, R.id.album_notify));
        addPhoto(album, "a2.jpg");
        assertEquals(2, myself(me).getIntValue("albumUploadCount"));

        // approved, they show in the grid; one is deleted
        server.approveMedia(me.uid);
        AccountManager.getInstance().saveUser(fetchSelf(me));
        album = openAlbum();
        assertEquals("个人相册最多上传4张,您当前共有0张照片正在审核!", text(album, R.id.album_notify));
        GridView grid = (GridView) album.findViewById(R.id.album_grid_view);
        // Two approved photos plus the "+" cell give 3 grid items.
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping a photo opens PhotoWatchActivity to view it.
        grid.performItemClick(null, 1, 1);
        Intent watch = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoWatchActivity.class.getName(), watch.getComponent().getClassName());
        Robolectric.buildActivity(PhotoWatchActivity.class, watch).setup();
        // The title's right button switches the grid into edit mode, which shows the decline icon
        // used to delete a photo.
        click(album, R.id.title_bar_right_text);
        // The cell view is built from the adapter for position 0, and its decline icon deletes
        // that photo on the server.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.decline_iv).performClick();
        Start.settle();
        assertEquals(1, myself(me).getJSONArray("album").size());
        // The same button ends edit mode before more photos are added.
        click(album, R.id.title_bar_right_text);

        // one shown and three waiting for review fill the album
        addPhoto(album, "a3.jpg");
        addPhoto(album, "a4.jpg");
        addPhoto(album, "a5.jpg");
        album = openAlbum();
        // One shown photo plus three waiting make four, the notice counts 3 under review.
        assertEquals("个人相册最多上传4张,您当前共有3张照片正在审核!", text(album, R.id.album_notify));
        ((GridView) album.findViewById(R.id.album_grid_view)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the "+" cell after the single shown photo; with the album full, the tap
        // shows the limit toast instead of a picker.
        assertEquals("最多上传4张照片哦,请耐心等待审核哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introVideo() throws Exception {
        // Only an approved anchor is given here; the video row is used from an anchor's profile.
        UserInfo me = anchor();
        Activity modify = openUserInfo(meTab());
        row(modify, "视频").performClick();
        Intent intent = shadowOf(modify).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(VideoManagerActivity.class, intent).setup().get();

        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // The file is made one byte over 10 × 1024 × 1024, just past the size the screen
            // accepts.
            f.setLength(10 * 1024 * 1024 + 1);
        }
        pickVideo(screen, big);
        assertEquals("视频超过10M请重新选择", ShadowToast.getTextOfLatestToast());

        // picture writes a small JPEG; under the .mp4 name it serves as the clip file.
        File clip = new File(picture("clip.mp4"));
        pickVideo(screen, clip);
        until(() -> ShadowToast.showedToast("上传成功, 请耐心等待审核"));
        // The uploaded clip is under review, so smallVideo is listed in verifyingAttrs.
        assertTrue(myself(me).getJSONArray("verifyingAttrs").contains("smallVideo"));
        // the uploaded clip plays from the same tile
        click(screen, R.id.video_image);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PLVideoTextureActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(PLVideoTextureActivity.class, play).setup();

        // reopened while it is reviewed, no second pick
        Activity again = Robolectric.buildActivity(VideoManagerActivity.class, intent).setup().get();
        click(again, R.id.video_image);
        assertEquals("您原先上传的视频还在审核中哦!", ShadowToast.getTextOfLatestToast());

        // The right title button reveals the delete action; deleting clears the pending video on
        // the server.
        click(screen, R.id.title_bar_right_text);
        click(screen, R.id.delete_tv);
        Start.settle();
        assertEquals("删除小视频成功", ShadowToast.getTextOfLatestToast());
        assertTrue(myself(me).getJSONArray("verifyingAttrs").isEmpty());
    }

    @Test
    public void tags() throws Exception {
        UserInfo me = anchor();
        Activity modify = openUserInfo(meTab());
        row(modify, "标签").performClick();
        Intent intent = shadowOf(modify).getNextStartedActivity();
        // The board is built visible so the tag views are laid out and can be clicked.
        Activity board = Robolectric.buildActivity(MyTagBoardActivity.class, intent).setup().visible().get();
        Start.settle();
        click(board, R.id.title_bar_right_text);
        // Submitting with no tag chosen is refused with a toast.
        assertEquals("你还未选择标签哦!", ShadowToast.getTextOfLatestToast());
        ListView groups = (ListView) board.findViewById(R.id.tag_lv);
        // The first group's row is built from the adapter, and its flow layout holds the tags
        // clicked next.
        TagFlowLayout flow = (TagFlowLayout) groups.getAdapter().getView(0, null, groups).findViewById(R.id.tag_flow_item);
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        // Two tags picked from the first group, so the count reads 2.
        assertEquals("2", text(board, R.id.select_tag_num_tv));
        click(board, R.id.title_bar_right_text);
        Start.settle();
        assertEquals("设置标签成功", ShadowToast.getTextOfLatestToast());
        assertTrue(board.isFinishing());
        assertEquals(2, myself(me).getJSONArray("tags").size());
        // Reopened, the board counts the two stored tags.
        board = Robolectric.buildActivity(MyTagBoardActivity.class, intent).setup().get();
        assertEquals("2", text(board, R.id.select_tag_num_tv));
    }

    @Test
    public void applyToBecomeAnchor() throws Exception {
        UserInfo me = signUp();
        // Sex and birthday are set on the server directly so the profile is complete and row 0
        // asks to confirm the application.
        setUser(me, "sex", "1");
        setUser(me, "birthday", "700000000000");
        AccountManager.getInstance().saveUser(fetchSelf(me));
        MainTabActivity main = meTab();
        main.findViewById(R.id.body_container).findViewWithTag(0).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("亲爱的聊友，申请主播后就再也无法呼叫其他主播了噢！确定要申请吗？", text(tip, R.id.mydialog_alert_message));
        tip.findViewById(R.id.btn_sure).performClick();
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Submitting the agreement finishes it and starts IdentificationActivity.
        click(agreement, R.id.activity_agreement_summit);
        assertTrue(agreement.isFinishing());
        // the agreement screen's copy submits the same way
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        click(protocol, R.id.activity_agreement_summit);
        assertTrue(protocol.isFinishing());
        assertEquals(IdentificationActivity.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        // The identification screen is opened from the agreement's intent.
        Activity apply = Robolectric.buildActivity(IdentificationActivity.class, shadowOf(agreement).getNextStartedActivity()).setup().get();

        click(apply, R.id.commit_tv);
        // Submitting before the photo and video are given is refused.
        assertEquals("请先完善认证信息", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.image_icon).performClick();
        shadowOf(apply).receiveResult(pickFromAlbum(apply), Activity.RESULT_OK, new Intent().putExtra("file_path", picture("id.jpg")));
        until(() -> ShadowToast.showedToast("上传成功"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // Toasts are reset so the next wait sees the video's own upload success toast, not the
        // photo's.
        ShadowToast.reset();
        click(apply, R.id.video_icon);
        // The video icon starts a recording screen for a result; its result carries the clip's
        // file URI.
        Intent record = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("me.mp4")))));
        until(() -> ShadowToast.showedToast("上传成功"));
        click(apply, R.id.commit_tv);
        Start.settle();
        assertEquals("申请主播认证提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // After the application, myself reports role 2, and row 0 reads as an application in
        // progress.
        assertEquals(2, myself(me).getIntValue("role"));

        main = meTab();
        View row0 = main.findViewById(R.id.body_container).findViewWithTag(0);
        assertEquals("正在申请主播", ((TextView) row0.findViewById(R.id.content_tx)).getText().toString());
        row0.performClick();
        // Tapping that row opens ApplyingActivity.
        assertEquals(ApplyingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void price() throws Exception {
        UserInfo me = anchor();
        MainTabActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_anchor_income).getVisibility());
        View row0 = main.findViewById(R.id.body_container).findViewWithTag(0);
        assertEquals("价格设置", ((TextView) row0.findViewById(R.id.content_tx)).getText().toString());
        // A new anchor's unit price of 100 shows as 1 per minute and as ¥1.00 on the price screen.
        assertEquals("1聊币/分钟", ((TextView) row0.findViewById(R.id.right_tx)).getText().toString());
        row0.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity price = Robolectric.buildActivity(PriceSettingActivity2.class, intent).setup().get();
        assertEquals("¥1.00", text(price, R.id.tv_price));
        assertEquals("*每笔收入平台将抽取30%的服务费", text(price, R.id.tv_));
        ((GridView) price.findViewById(R.id.price_grid_view)).performItemClick(null, 2, 0);
        click(price, R.id.adjust_price_submit);
        Start.settle();
        assertEquals("设置价格成功", ShadowToast.getTextOfLatestToast());
        assertEquals(300, myself(me).getIntValue("unit_price"));
        row0 = meTab().findViewById(R.id.body_container).findViewWithTag(0);
        assertEquals("3聊币/分钟", ((TextView) row0.findViewById(R.id.right_tx)).getText().toString());

        // without the server config the price cannot be set
        AppState.setSecretaryConfig(null);
        price = Robolectric.buildActivity(PriceSettingActivity2.class, intent).setup().get();
        click(price, R.id.adjust_price_submit);
        assertEquals("抱歉，数据可能未同步，请重新打开app再进行相关操作", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A new user registered by SMS code, stored as the app's user. */
    private static UserInfo signUp() throws Exception {
        // The number pads nextPhone to four digits: nextPhone 12 gives 13977770012.
        UserInfo user = register("1397777" + String.format("%04d", nextPhone++));
        AccountManager.getInstance().saveUser(user);
        return user;
    }

    /** A new user the operator made an anchor, stored as the app's user. */
    private static UserInfo anchor() throws Exception {
        UserInfo user = signUp();
        // The server makes the user an anchor, and the refreshed user is saved so the app sees the
        // new role.
        server.approveAnchor(user.uid);
        AccountManager.getInstance().saveUser(fetchSelf(user));
        return user;
    }

    private static MainTabActivity meTab() throws Exception {
        // The loop has no body: it drains the queue of started activities so the intents read next
        // come from this start only.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before are not part of this start
        }
        MainTabActivity main = (MainTabActivity) Start.launch();
        // Opens the me tab and lets it load the user's data.
        click(main, R.id.activity_main_bottom_me_layout);
        Start.settle();
        return main;
    }

    private static Activity openUserInfo(MainTabActivity main) throws Exception {
        click(main, R.id.header_img);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoModifyActivity.class.getName(), intent.getComponent().getClassName());
        // The avatar in the me tab opens UserInfoModifyActivity, the screen with the profile rows.
        return Robolectric.buildActivity(UserInfoModifyActivity.class, intent).setup().get();
    }

    private static Activity openAlbum() throws Exception {
        // Each call starts from a new me tab, so the album screen reads the latest stored user.
        Activity modify = openUserInfo(meTab());
        row(modify, "相册管理").performClick();
        Intent intent = shadowOf(modify).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    /** Taps the "+" cell, picks a picture and waits until its upload reached the server. */
    private static void addPhoto(Activity album, String name) throws Exception {
        GridView grid = (GridView) album.findViewById(R.id.album_grid_view);
        int count = grid.getAdapter().getCount();
        // The last grid cell is the "+" cell; its tap opens the photo picker dialog.
        grid.performItemClick(null, count - 1, count - 1);
        // Reset before the upload, so the wait below ends at the first toast this upload shows.
        ShadowToast.reset();
        shadowOf(album).receiveResult(pickFromAlbum(album), Activity.RESULT_OK, new Intent().putExtra("file_path", picture(name)));
        until(() -> ShadowToast.shownToastCount() > 0);
    }

    private static View row(Activity activity, String title) {
        // Rows in items_container are tagged with their title, so they are found by that text.
        return activity.findViewById(R.id.items_container).findViewWithTag(title);
    }

    /** Types into the screen opened for a result, submits it, and hands its result back. */
    private static Activity resultOf(Activity caller, String value, int editId) throws Exception {
        // The screen was started for a result, so its intent is read from the caller's
        // started-for-result queue.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        ((EditText) screen.findViewById(editId)).setText(value);
        click(screen, R.id.title_bar_right_text);
        // Passes the screen's own result code and intent back to the caller, then lets the
        // caller's update finish.
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Start.settle();
        return screen;
    }

    /** In the photo picker dialog, "choose from the album": the picker's intent the app started. */
    private static Intent pickFromAlbum(Activity activity) {
        // The dialog's list is found in its view tree; item 1 is the album choice.
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, 1, 1);
        // Choosing the album starts the picker for a result; its intent is returned so a result
        // can be passed back to it.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void pickVideo(Activity screen, File file) throws Exception {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Registers an 8×8 frame for this path, so reading a frame from the video with
        // MediaMetadataRetriever yields a picture.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, frame);
        click(screen, R.id.video_image);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The pick result carries the file's URI, as a video picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Start.settle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first over the children of a ViewGroup; returns the first ListView found, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirm(String message) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog's message before accepting it, so the wrong dialog fails the
        // test.
        assertEquals(message, text(dialog, R.id.mydialog_alert_message));
        dialog.findViewById(R.id.btn_sure).performClick();
        Start.settle();
    }

    /** A small picture (or any file) in the app's cache, as the camera or gallery would leave it. */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 16×16 JPEG at quality 90, so the file decodes as an image.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void setUser(UserInfo me, String key, String value) throws Exception {
        // Writes one field of the user on the server, acting as that user through post.
        post(ApiUrls.SET_USER_INFO_URL, me, key, value);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) throws Exception {
        // Loads the class named in the intent's component; the cast is unchecked and assumes that
        // class is an Activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
