/*
 * Collects a new user's profile (avatar, nickname, sex and birthday) and submits it to the server.
 * onCreate binds views, wires listeners and then fills the form from the cached UserInfo in
 * AccountManager. The fields sexSet and ageSet record which values the profile already holds;
 * those values are locked in the UI and left out of the request. Picking an avatar opens a photo
 * picker, and its result is uploaded through NosService, then written to the NIM user profile, and
 * only then stored in avatarUrl. The title bar's submit button checks that avatar, nickname, sex
 * and birthday are all present before posting everything with OkGo.
 */
package com.dravizo.qiaotalk.module.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import app.task.UserInfoUpdater;

import app.analytics.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.UserInfoModifyActivity;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.dravizo.qiaotalk.widget.BirthdayPickerDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import app.util.ToastUtils;
import app.util.PhotoPickerDialog;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料设置
 */
public class UserDataSettingActivity extends ABaseActivity implements View.OnClickListener {

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.head_iv)
	SimpleDraweeView headIv;
	@BindView(R.id.radio_btn_man)
	RadioButton radioBtnMan;
	@BindView(R.id.radio_btn_woman)
	RadioButton radioBtnWoman;
	@BindView(R.id.radio_group_sex)
	RadioGroup radioGroupSex;
	@BindView(R.id.name_edit)
	EditText nameEdit;
	@BindView(R.id.age_edit)
	TextView ageEdit;
	@BindView(R.id.intercept_radio_check_tv)
	TextView interceptRadioCheckTv;

	private final String tag = UserInfoModifyActivity.class.getSimpleName();
	/**
	 * Matched in onActivityResult to recognise the photo picker's result.
	 */
	private static final int REQUEST_CODE_AVATAR = 18; // 选择器requestCode
	/**
	 * Created in initViews and cleared at the start of each submit, so no keys from an earlier
	 * attempt remain.
	 */
	private Map<String, String> requestParams; // 网络请求数据

	/**
	 * Set only from the cached profile or after the avatar is saved to the NIM profile; submit
	 * refuses to proceed while it is empty or the text "null".
	 */
	private String avatarUrl; // 头像地址
	private static final int UPLOAD_TIMEOUT_MS = 30 * 1000;
	/**
	 * Posts uploadTimeoutTask on the main thread, which aborts an avatar upload that hasn't
	 * finished within UPLOAD_TIMEOUT_MS.
	 */
	private final Handler uploadTimeoutHandler = new Handler();
	/**
	 * Initial date shown by the picker; the month is zero-based as in DatePicker and Calendar, so
	 * 10 opens on November.
	 */
	private int birthYear = 1990; // 出生年份
	private int birthMonth = 10; // 出生月
	private int birthDay = 10; // 出生天
	/**
	 * 0 means not chosen, 1 man and 2 woman; submit is blocked while it stays 0.
	 */
	private int sex = 0; // 性别
	/**
	 * Long.MIN_VALUE marks a birthday not yet chosen; otherwise it holds milliseconds from the
	 * cached profile or the picker.
	 */
	private long birthday = Long.MIN_VALUE;
	/**
	 * True when the cached profile already has a sex or an age; such values are locked in the UI
	 * and not sent on submit.
	 */
	private boolean sexSet, ageSet;
	/**
	 * Non-null only while an avatar upload is in flight; cancelUpload and the timeout task both
	 * check it before aborting.
	 */
	AbortableFuture<String> avatarUploadFuture;

	/**
	 * 跳转
	 * @param context
	 */
	public static void start(Context context) {
		// A null context is ignored rather than starting anything.
		if (context != null) {
			context.startActivity(new Intent(context, UserDataSettingActivity.class));
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_setting);
		unbinder = ButterKnife.bind(this);
		initViews();
		// Listeners are bound before fillUserData runs, so the radioGroupSex.check call there also
		// fires the change listener.
		bindListeners();
		fillUserData();
	}

	/**
	 * 设置点击与选择监听
	 */
	private void bindListeners() {
		headIv.setOnClickListener(this);
		ageEdit.setOnClickListener(this);
		interceptRadioCheckTv.setOnClickListener(this);
		radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's current selection rather than checkedId; any id other than the
				// two buttons leaves sex unchanged.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.radio_btn_man:
						sex = 1;
						break;
					case R.id.radio_btn_woman:
						sex = 2;
						break;
				}
			}
		});
		titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
			@Override
			public void onSubmit(View view) {
				// The checks run in a fixed order and report only the first missing item: avatar,
				// then nickname, then sex, then birthday.
				if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
					if (TextUtils.isEmpty(nameEdit.getText().toString())) {
						showToast("您还未设置昵称哦!");
					} else if (sex == 0) {
						showToast("您还未选择性别哦!");
					} else if (birthday == Long.MIN_VALUE) {
						showToast("您还未设置年龄哦!");
					} else {
						submitUserData();
					}
				} else {
					showToast("你还未设置头像哦!");
				}
			}
		});
	}

	public void initViews() {
		titleBar.initTitleWithSubmit(true, "个人资料设置", "完成");
		requestParams = new HashMap<>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_iv:
				PhotoPickerDialog.PickImageOptions pickOptions = new PhotoPickerDialog.PickImageOptions();
				pickOptions.titleResId = R.string.set_head_image;
				pickOptions.useCustomCrop = true;
				pickOptions.cropEnabled = false;
				// Asks for a 720 by 720 image; the chosen file's path comes back through
				// onActivityResult.
				pickOptions.cropWidth = 720;
				pickOptions.cropHeight = 720;
				PhotoPickerDialog.showPhotoPicker(this, REQUEST_CODE_AVATAR, pickOptions);
				break;
			// This view is shown over the disabled radio buttons once sex is set, so a tap
			// explains why sex can't change.
			case R.id.intercept_radio_check_tv:
				showToast("性别只能选择一次哦!");
				break;
			case R.id.age_edit:
				// The picker opens only when a cached user exists and has no age; with no cached
				// user, the tap does nothing.
				UserInfo userInfo = AccountManager.getInstance().getUser();
				if (userInfo != null) {
					if (userInfo.age != 0) {
						showToast("年龄只能选择一次哦!");
					} else {
						showDatePicker();
					}
				}

				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 填充用户数据
	 */
	public void fillUserData() {
		UserInfo userInfo = AccountManager.getInstance().getUser();
		// Without a cached user there is nothing to edit, so the screen closes.
		if (userInfo == null) {
			finish();
		} else {
			// The literal text "null" is treated like an empty avatar, which leaves avatarUrl
			// unset so that submit will ask for one.
			if (!"null".equals(userInfo.avatar) && !TextUtils.isEmpty(userInfo.avatar)) {
				headIv.setImageURI(userInfo.avatar);
				avatarUrl = userInfo.avatar;
			}
			// A nickname equal to the text "nickName" is treated as unset, and the field stays
			// empty.
			if (!"nickName".equals(userInfo.nickname) && !TextUtils.isEmpty(userInfo.nickname)) {
				nameEdit.setText(userInfo.nickname);
			}
			// A sex already on the profile is locked: the group and both buttons are disabled and
			// the overlay view is shown.
			if (userInfo.sex == 2) {
				radioGroupSex.check(R.id.radio_btn_woman);
				radioGroupSex.setEnabled(false);
				radioBtnMan.setEnabled(false);
				radioBtnWoman.setEnabled(false);
				interceptRadioCheckTv.setVisibility(View.VISIBLE);
				sex = 2;
				sexSet = true;
			} else if (userInfo.sex == 1) {
				radioGroupSex.check(R.id.radio_btn_man);
				radioGroupSex.setEnabled(false);
				radioBtnWoman.setEnabled(false);
				radioBtnMan.setEnabled(false);
				interceptRadioCheckTv.setVisibility(View.VISIBLE);
				sex = 1;
				sexSet = true;
			} else {
				radioGroupSex.setEnabled(true);
				radioBtnWoman.setEnabled(true);
				radioBtnMan.setEnabled(true);
				interceptRadioCheckTv.setVisibility(View.GONE);
				sex = 0;
			}
			// With an age on the profile, the stored birthday is kept so that submit's birthday
			// check passes, while ageSet keeps it out of the request.
			if (userInfo.age != 0) {
				ageEdit.setText(userInfo.age + "");
				birthday = userInfo.birthday;
				ageSet = true;
			} else {
				ageEdit.setText("请选择年龄");
				ageSet = false;
			}
		}
	}

	/**
	 * 选择生日
	 */
	private void showDatePicker() {
		new BirthdayPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Keeping the chosen date makes the next picker open on it.
				birthYear = year;
				birthMonth = month;
				birthDay = dayOfMonth;
				onBirthdaySelected();
			}
		}, birthYear, birthMonth, birthDay).show();
	}

	/**
	 * 选择完成生日
	 */
	private void onBirthdaySelected() {
		updateAgeDisplay();
		// GregorianCalendar also uses zero-based months, so the picker's month passes straight
		// through; the result is local midnight of that day in milliseconds.
		birthday = new GregorianCalendar(birthYear, birthMonth, birthDay).getTimeInMillis();
	}

	/**
	 * 更新年龄
	 */
	public void updateAgeDisplay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Age is only the difference between calendar years, ignoring month and day: a birth year
		// 30 years before the current one shows 30 even if the birthday hasn't come yet.
		int age = year - birthYear;
		ageEdit.setText(age + "");
	}

	/**
	 * 上传个人资料
	 */
	public void submitUserData() {
		UserInfo userInfo = AccountManager.getInstance().getUser();
		if (userInfo != null) {
			requestParams.clear();
			DialogMaker.showProgressDialog(this, "正在上传个人信息", true);
			requestParams.put("id", userInfo.uid);
			requestParams.put("session", userInfo.session);
			requestParams.put("avatar", avatarUrl);
			requestParams.put("nickname", nameEdit.getText().toString());
			// Sex and birthday are sent only when the profile didn't already have them; id,
			// session, avatar and nickname are always sent.
			if (!sexSet) {
				requestParams.put("sex", sex + "");
			}
			if (!ageSet) {
				requestParams.put("birthday", birthday + "");
			}
			OkGo.post(ApiUrls.SET_USER_INFO_URL).params(requestParams).execute(new StringCallback() {

				@Override
				public void onSuccess(String s, Call call, Response response) {
					handleUpdateResponse(s, call, response);
				}

				public void handleUpdateResponse(String s, Call call, Response response) {
					DialogMaker.dismissProgressDialog();
					ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(s);
					if (apiResponse != null) {
						// Code 0 replaces the cached user with the returned one and closes the
						// screen. Code 74 shows its own toast and also closes, without updating
						// the cache. Any other code stays on the screen with a message from
						// StatusMessages.
						if (apiResponse.code == 0) {
							Logger.logInfo("result", "更新成功");
							UserInfo u = apiResponse.data;
							AccountManager.getInstance().saveUser(u);
							showToast("设置个人信息成功,头像和昵称我们还将对其进行审核哦!");
							finish();
						} else if (apiResponse.code == 74){
							ToastUtils.showShortToast(UserDataSettingActivity.this, "上传成功, 请耐心等待审核");
							finish();
						}else {
							Logger.logInfo("code",apiResponse.code+"");
							ToastUtils.showShortToast(UserDataSettingActivity.this, StatusMessages.getErrorMessage(apiResponse.code));
						}
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					// A failed request only hides the progress dialog, leaving the form as it was
					// for another try.
					super.onError(call, response, e);
					DialogMaker.dismissProgressDialog();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Anything other than a successful pick with this request code is ignored.
		if (requestCode == REQUEST_CODE_AVATAR && resultCode == RESULT_OK) {
			uploadAvatar(data.getStringExtra("file_path"));
		}
	}

	/**
	 * 上传头像
	 * @param path
	 */
	private void uploadAvatar(final String path) {
		if (!TextUtils.isEmpty(path)) {
			final File file = new File(path);
			if (file == null) {
				return;
			}

			// 进入等待对话框
			DialogMaker.showProgressDialog(this, null, null, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelUpload(R.string.update_cancel);
				}
			}).setCanceledOnTouchOutside(true);

			Logger.log(tag, "start upload avatar, local file path=" + file.getAbsolutePath());

			// 超时
			uploadTimeoutHandler.removeCallbacks(uploadTimeoutTask);
			uploadTimeoutHandler.postDelayed(uploadTimeoutTask, UPLOAD_TIMEOUT_MS);

			// 上传文件
			avatarUploadFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
			avatarUploadFuture.setCallback(new RequestCallbackWrapper<String>() {
				@Override
				public void onResult(int code, final String url, Throwable exception) {
					onAvatarUploaded(code, url, exception);
				}

				public void onAvatarUploaded(int code, final String url, Throwable exception) {
					Log.i("code",""+code);
					// Success needs code 200 and a non-empty url; the url is then saved to the NIM
					// profile, and avatarUrl changes only if that second call also returns 200.
					if (code == 200 && !TextUtils.isEmpty(url)) {
						LogUtil.i(tag, "upload avatar success, url =" + url);
						UserInfoUpdater.updateField(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
							@Override
							public void onResult(int code, Void result, Throwable exception) {
								onAvatarSaved(code, result, exception);
							}

							public void onAvatarSaved(int code, Void result, Throwable exception) {
								if (code == 200) {
									avatarUrl = url;
									Toast.makeText(UserDataSettingActivity.this, "设置成功,头像和昵称审核通过后才生效哦", Toast.LENGTH_LONG).show();
									resetAvatarUpload();
								} else {
									Toast.makeText(UserDataSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					} else {
						Toast.makeText(UserDataSettingActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
						resetAvatarUpload();
					}
				}
			});
		}
	}

	/**
	 * 取消上传
	 *
	 * @param msgId
	 */
	private void cancelUpload(int msgId) {
		// Does nothing when no upload is in flight, so a timeout firing after a reset shows no
		// toast.
		if (avatarUploadFuture != null) {
			avatarUploadFuture.abort();
			Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
			resetAvatarUpload();
		}
	}

	// 上传超时检查任务
	private Runnable uploadTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (avatarUploadFuture != null) {
				cancelUpload(R.string.upload_image_faild);
			}
		}
	};

	/**
	 * 重置头像上传
	 */
	private void resetAvatarUpload() {
		// Clearing the future turns any pending timeout into a no-op; the image view is refreshed
		// with avatarUrl, which after a failure is still the previous avatar.
		avatarUploadFuture = null;
		if (!TextUtils.isEmpty(avatarUrl)) {
			headIv.setImageURI(avatarUrl);
		}
		DialogMaker.dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any progress dialog left open by an upload or submit that is still running when
		// the activity is destroyed.
		if (DialogMaker.isShowing()) {
			DialogMaker.dismissProgressDialog();
		}
	}
}
