/*
 * Shows and edits the account held by AccountManager: onResume fills the screen from it, onClick
 * opens pickers and dialogs, and avatar images are cropped and uploaded. Request 10 crops
 * faceImage.jpeg and returns as 30; request 20 crops straight to tmp_faceImage.jpeg; request 50
 * resolves a document to a file path and crops it as 70. Results 20, 30 and 70 decode the file,
 * start a five-second timeout and upload JPEG bytes. Server replies arrive in onResult and, like
 * the timeout, are passed to mHandler as messages 40, 100, 200 or 400.
 */
package com.sytadex.go.account.setting;

import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.R;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.NoStopDatePickerDialog;
import com.go.util.DataUtils;
import com.go.util.cache.ImageLoader;
import com.go.util.dialog.ListDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends IActivity implements View.OnClickListener,
		ResultCallback {

	private Button mButtonLogout;
	private TextView mTextID;

	private RelativeLayout mLayoutGender;
	private RelativeLayout mLayoutPhone;
	private RelativeLayout mLayoutBirthday;
	private RelativeLayout mLayoutPassword;

	private TextView mTitleText;

	/** 昵称 */
	TextView mTextNickname;

	private RelativeLayout mLayoutInfo;
	private TextView mStatusTitle;
	private TextView mStatusValue;

	int birthYear;
	int birthMonth;
	int birthDay;

	/** 事件处理 */
	Handler mHandler;

	/** 上下文 */
	SettingActivity context = SettingActivity.this;

	int mMode = 0;

	/**
	 * Set to true when reply 40 arrives and when request code 60 returns.
	 */
	private boolean mUpload = false;
	String mImagePath = null;

	final boolean SDK_ABOVE_19 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	
	/**
	 * Directory holding the crop files faceImage.jpeg and tmp_faceImage.jpeg, under
	 * StoragePaths.baseDir.
	 */
	static final String SETTING_AVATAR_IMG_CACHE_DIR = 
			StoragePaths.baseDir + "main_entrance_icon_cache/";
	
	GoProgressBar progressBar;
	/**
	 * Replaced by each startTimeout call and null until the first one, which cancelTimeout depends
	 * on.
	 */
	Timer timer;	
	
	/**
	 * -1 until onResume picks a state; a later onResume in which no condition matches keeps the
	 * previous value.
	 */
	private int mAccountState = -1;
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new SettingDateSetListener(this);
	private DialogInterface.OnClickListener genderClickListener = 
			new SettingSexChoiceListener(this);
	private DialogInterface.OnClickListener photoClickListener = 
			new SettingAvatarDialogListener(this);
	ImageLoader mImageLoader;

	AccountManager mAccountManager;

	private CountdownTimerTask countdownTimerTask;

	TextView mTextBirthday;

	String mHead;

	private ImageView mReturn;

	/**
	 * Set in onResume to whether getVipLabel() returns non-empty text; left unchanged when that
	 * value is null.
	 */
	boolean hasPhone;

	/**
	 * Set in onResume to whether getPhone() holds text other than the not-filled string.
	 */
	boolean hasBirthday = false;

	/** The gender last chosen (1 male, 2 female), stored when its reply (400) comes. */
	int loadState;

	/**
	 * Returns null when the content resolver cannot open the URI or BitmapFactory cannot decode
	 * the data; any stream that was opened is closed in finally.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;

		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Encodes at JPEG quality 100; a null bitmap, as from a failed decode, gives null bytes, which
	 * uploadAvatar then receives.
	 */
	private static byte[] bitmapToJpegBytes(Bitmap bitmap) {
		byte[] bytes = null;

		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			bytes = baos.toByteArray();
		}

		return bytes;
	}

	/**
	 * Schedules CountdownTimerTask after 5000 ms, so a reply that never comes still ends in
	 * message 400 five seconds later. Each call makes a new Timer, and only the latest one is kept
	 * in timer for cancelTimeout.
	 */
	private void startTimeout() {
		progressBar.setVisibility(View.VISIBLE);
		timer = new Timer();
		countdownTimerTask = new CountdownTimerTask();
		timer.schedule(countdownTimerTask, 5000L);
	}

	/** 选择日期后显示生日并提交 */
	void onBirthdayChosen() {
		// Shows the date as zero-padded YYYY-MM-DD and sends it. Example: birthYear 1990,
		// birthMonth 2, birthDay 5 displays "1990-03-05" and calls fromMonthDay(3, 5).
		showProgressBar();
		mTextBirthday.setText(new StringBuilder().append(birthYear).append("-")
				.append(birthMonth + 1 < 10 ? "0" + (birthMonth + 1) : String.valueOf(birthMonth + 1))
				.append("-")
				.append(birthDay < 10 ? "0" + birthDay : String.valueOf(birthDay)));
		// getText() reads back the padded string just set, so the request sends exactly what is
		// displayed.
		mAccountManager.requestWithTypeAndCode(mTextBirthday.getText().toString(),
				DataUtils.fromMonthDay(birthMonth + 1, birthDay), context);
	}
	
	final void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The result comes back to onActivityResult as request code 50, where the document URI is
	 * turned into a file path.
	 */
	void openDocumentPicker() {
		Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
		intent.addCategory("android.intent.category.OPENABLE");
		intent.setType("image/*");
		startActivityForResult(intent, 50);
	}

	/**
	 * The crop extras ask the picker to write a 640x640 JPEG to tmp_faceImage.jpeg; case 20 reads
	 * that file rather than the returned Intent.
	 */
	void pickImageFromGallery() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				SETTING_AVATAR_IMG_CACHE_DIR, "tmp_faceImage.jpeg")));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 20);
	}

	void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Needs a prior startTimeout, since timer is null before one; only the most recent Timer is
	 * cancelled.
	 */
	void cancelTimeout() {
		timer.cancel();
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Runs on the Timer's own thread, so it only posts message 400 to mHandler, which treats a
	 * timeout like a 400 reply.
	 */
	private class CountdownTimerTask extends TimerTask {

		@Override
		public void run() {
			// treat the timeout as a failed request
			mHandler.sendEmptyMessage(400);
		}

	}
	
	@Override
	public final void onResult(long fun, int result, int errno, Object... obj) {
		// Only results 400, 40, 100 and 200 are forwarded, and any other result is ignored; the
		// work for each reply is done by mHandler, not here.
		switch (result) {

			case 400 :
				mHandler.sendEmptyMessage(400);
			break;

			case 40 :
				mUpload = true;
				Message msg = mHandler.obtainMessage(40);
				// Replies 40 and 200 pass obj[1] as msg.obj, so those replies need at least two
				// elements in obj.
				msg.obj = obj[1];
				mHandler.sendMessage(msg);
			break;

			case 100 :
				Message msgSucc = mHandler.obtainMessage(100);
				mHandler.sendMessage(msgSucc);
			break;
			case 200 :
				Message msgInfo = mHandler.obtainMessage(200);
				msgInfo.obj = obj[1];
				mHandler.sendMessage(msgInfo);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10 :
				if (resultCode == RESULT_OK) {
					// The cropper reads and writes the same faceImage.jpeg, so the cropped image
					// replaces the original; its result returns as code 30.
					Uri destUri = Uri.fromFile(new File(
							SETTING_AVATAR_IMG_CACHE_DIR, "faceImage.jpeg"));
					Intent intent = new Intent(
							"com.android.camera.action.CROP");
					intent.setDataAndType(destUri, "image/jpeg");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intent, 30);
				} else {
					Toast.makeText(SettingActivity.this, "取消头像设置", Toast.LENGTH_SHORT).show();
				}
			break;
			case 20 :
				// Needs a non-null Intent, but the bitmap comes from the crop file, not from data;
				// a result that is neither OK with data nor cancelled shows no toast.
				if (resultCode == RESULT_OK && data != null) {
					Bitmap bitmap = loadBitmapFromUri(Uri.fromFile(new File(
							SETTING_AVATAR_IMG_CACHE_DIR, "tmp_faceImage.jpeg")));
					startTimeout();
					mAccountManager.uploadAvatar(bitmapToJpegBytes(bitmap),
							this);
				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(SettingActivity.this, "取消头像设置", Toast.LENGTH_SHORT).show();
				}
			break;
			case 30 :
				if (resultCode == RESULT_OK && data != null) {
					Bitmap bitmap = loadBitmapFromUri(Uri.fromFile(new File(
							SETTING_AVATAR_IMG_CACHE_DIR, "faceImage.jpeg")));
					startTimeout();
					mAccountManager.uploadAvatar(
							bitmapToJpegBytes(bitmap), this);
				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(SettingActivity.this, "取消头像设置", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SettingActivity.this, "设置头像失败", Toast.LENGTH_SHORT).show();
				}
			break;
			case 50 :
				if (resultCode == RESULT_OK && data != null) {
					// 将选中图片的 Uri 转换为文件路径
					Uri selectedUri = data.getData();
					String path = null;
					// Document URIs are resolved by provider authority; other content URIs go
					// through the photos special case or the data column, and file URIs give their
					// path directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
							&& DocumentsContract.isDocumentUri(context, selectedUri)) {
						if ("com.android.externalstorage.documents".equals(selectedUri.getAuthority())) {
							String[] split = DocumentsContract.getDocumentId(selectedUri).split(":");
							// Example: document id primary:DCIM/a.jpg splits into primary and
							// DCIM/a.jpg, giving the external storage directory plus /DCIM/a.jpg;
							// a volume other than primary leaves path null.
							if ("primary".equalsIgnoreCase(split[0])) {
								path = Environment.getExternalStorageDirectory() + "/" + split[1];
							}
						} else if ("com.android.providers.downloads.documents".equals(selectedUri.getAuthority())) {
							String documentId = DocumentsContract.getDocumentId(selectedUri);
							try {
								// The document id is parsed as a long row id; a non-numeric id is
								// caught and leaves path null.
								path = DataUtils.getDataColumn(context,
										ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
												Long.valueOf(documentId)), null, null);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						} else if ("com.android.providers.media.documents".equals(selectedUri.getAuthority())) {
							String[] split = DocumentsContract.getDocumentId(selectedUri).split(":");
							String type = split[0];
							Uri contentUri = null;
							// For a type other than image, video or audio, contentUri is still
							// null when getDataColumn is called.
							if ("image".equals(type)) {
								contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							} else if ("video".equals(type)) {
								contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							} else if ("audio".equals(type)) {
								contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							}
							path = DataUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
						}
					} else if ("content".equalsIgnoreCase(selectedUri.getScheme())) {
						path = "com.google.android.apps.photos.content".equals(selectedUri.getAuthority())
								? selectedUri.getLastPathSegment()
								: DataUtils.getDataColumn(context, selectedUri, null, null);
					} else if ("file".equalsIgnoreCase(selectedUri.getScheme())) {
						path = selectedUri.getPath();
					}
					mImagePath = path;
					// Every case that resolved nothing arrives here as null and ends with the
					// failure toast, with no crop started.
					if (mImagePath == null) {
						Toast.makeText(SettingActivity.this, "设置头像失败", Toast.LENGTH_SHORT).show();
						break;
					}
					Uri destUri = Uri.fromFile(new File(mImagePath));
					Intent intentCut = new Intent(
							"com.android.camera.action.CROP");
					intentCut.setDataAndType(destUri, "image/jpeg");
					intentCut.putExtra("crop", "true");
					intentCut.putExtra("aspectX", 1);
					intentCut.putExtra("aspectY", 1);
					intentCut.putExtra("outputX", 640);
					intentCut.putExtra("outputY", 640);
					intentCut.putExtra("scale", true);
					intentCut.putExtra("return-data", false);
					// The crop writes to tmp_faceImage.jpeg and leaves the picked file untouched;
					// request 70 reads that file back.
					intentCut.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(SETTING_AVATAR_IMG_CACHE_DIR,
									"tmp_faceImage.jpeg")));
					intentCut.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intentCut.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intentCut, 70);
				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(SettingActivity.this, "取消头像设置", Toast.LENGTH_SHORT).show();
				}
			break;
			case 60 :
				mUpload = true;
			break;
			case 70 :
				// Unlike 20 and 30, only the result code is checked here, so data may be null.
				if (resultCode == RESULT_OK) {
					Bitmap bitmap = loadBitmapFromUri(Uri.fromFile(new File(
							SETTING_AVATAR_IMG_CACHE_DIR, "tmp_faceImage.jpeg")));
					startTimeout();
					mAccountManager.uploadAvatar(
							bitmapToJpegBytes(bitmap), this);
				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(SettingActivity.this, "取消头像设置", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SettingActivity.this, "设置头像失败", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yuebao_change_exit_btn) {
			// 退出登录
			StatsReporter.sendEvent(getApplicationContext(), "ck011");
			
			// The logout broadcast is sent first; SettingExitRunnable runs one second later
			// through a Handler on the current thread's looper.
			Intent intent = new Intent("action_send_goaccount_logout_flag");
			sendBroadcast(intent);
			new Handler().postDelayed(new SettingExitRunnable(this), 1000);

		} else if (v.getId() == R.id.yuebao_change_manage_phone_layout) {
			//修改手机
			StatsReporter.sendEvent(getApplicationContext(), "ck010");
			
			startActivity(new Intent(this, ChangePhoneActivity.class));

		} else if (v.getId() == R.id.goaccount_layout_phone_number) {
			StatsReporter.sendEvent(getApplicationContext(), "ck009");
			
			//绑定手机
			if (!mAccountManager.isLoggedInUser()
					&& !mAccountManager.isVerified()) {
				startActivity(new Intent(this, BindingPhoneActivity.class));
			} else {
				startActivity(new Intent(this, ChangePhoneActivity.class));
			}

		} else if (v.getId() == R.id.yuebao_change_layout_change_password) {
			StatsReporter.sendEvent(getApplicationContext(), "ck006");
			
			//修改密码
			startActivity(new Intent(getApplicationContext(),ChangePasswordActivity.class));

		} else if (v.getId() == R.id.yuebao_change_layout_change_sex) {
			//修改性别
			ListDialog choiceDialog = new ListDialog(context);
			// The dialog is shown before its message and items are set; the male string is listed
			// first and the female string second.
			choiceDialog.show();
			choiceDialog.setMessage(getString(R.string.goaccount_alert_choice_sex));
			choiceDialog.setItems(new String[]{getString(R.string.goaccount_dialog_choice_male),
					getString(R.string.goaccount_dialog_choice_female)});
			choiceDialog.setItemClickListener(genderClickListener);

		} else if (v.getId() == R.id.yuebao_change_layout_change_birthday) {
			// The stored birthday comes from getPhone() as YYYY-MM-DD. A null value passes both
			// checks but leaves time null, so no dialog opens; an empty or literal not-filled
			// value opens the picker on today's date instead.
			if ((!"".equals(mAccountManager.getPhone()))
					&& (!"未填".equals(mAccountManager.getPhone()))) {

				String date = mAccountManager.getPhone();

				String[] time = null;
				if (date != null && !"".equals(date)) {
					time = date.split("-");
				}
				if (time != null) {

					// Needs at least three dash-separated parts. The month is stored minus one and
					// onBirthdayChosen adds it back; for example 1990-03-05 gives 1990, 2 and 5.
					birthYear = DataUtils.parseInt(time[0]);
					birthMonth = DataUtils.parseInt(time[1]) - 1;
					birthDay = DataUtils.parseInt(time[2]);

					NoStopDatePickerDialog datePickerDialog = new NoStopDatePickerDialog(this, mDateSetListener,
							birthYear, birthMonth, birthDay);
					datePickerDialog.setTitle(getString(R.string.goaccount_birthday_option));
					datePickerDialog.show();
				}
			} else {
				// Calendar.MONTH is already zero-based, matching how birthMonth is stored.
				NoStopDatePickerDialog datePickerDialog = new NoStopDatePickerDialog(this, mDateSetListener, Calendar
						.getInstance().get(Calendar.YEAR), Calendar
						.getInstance().get(Calendar.MONTH), Calendar
						.getInstance().get(Calendar.DATE));
				datePickerDialog.setTitle(getString(R.string.goaccount_birthday_option));
				datePickerDialog.show();
			}

		} else if (v.getId() == R.id.live_accounts_modification_go_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_info_layout);

		// The store is refreshed before any view reads it; onResume, which runs after onCreate,
		// fills the screen from it.
		mAccountManager = AccountManager.getInstance(getApplicationContext());
		mAccountManager.refreshUserFromStore();
		
		mImageLoader = ImageLoader.getInstance();

		mReturn = (ImageView) findViewById(R.id.live_accounts_modification_go_back);
		mReturn.setOnClickListener(this);

		mLayoutInfo = (RelativeLayout) findViewById(R.id.personal_info_layout_id);
		mTitleText = (TextView) findViewById(R.id.go_account_user_id_textview);
		mTextID = (TextView) findViewById(R.id.yuebao_change_text_user_id);
		mLayoutPhone = (RelativeLayout) findViewById(R.id.goaccount_layout_phone_number);
		mLayoutPhone.setOnClickListener(this);
		findViewById(R.id.yuebao_change_manage_phone_layout).setOnClickListener(this);
		mStatusTitle = (TextView) findViewById(R.id.goaccount_phone_number_title);
		mStatusValue = (TextView) findViewById(R.id.goaccount_phone_number);
		mButtonLogout = (Button) findViewById(R.id.yuebao_change_exit_btn);
		mButtonLogout.setOnClickListener(this);
		mLayoutPassword = (RelativeLayout) findViewById(R.id.yuebao_change_layout_change_password);
		mLayoutPassword.setOnClickListener(this);
		mLayoutGender = (RelativeLayout) findViewById(R.id.yuebao_change_layout_change_sex);
		mLayoutGender.setOnClickListener(this);
		mTextNickname = (TextView) findViewById(R.id.yuebao_change_text_nickname);
		mLayoutBirthday = (RelativeLayout) findViewById(R.id.yuebao_change_layout_change_birthday);
		mLayoutBirthday.setOnClickListener(this);
		mTextBirthday = (TextView) findViewById(R.id.yuebao_change_text_birthday);

		progressBar = (GoProgressBar) findViewById(R.id.go_account_user_progressbar);
		
		// Created after the views are bound; every forwarded reply and the timeout go through it.
		mHandler = new SettingHandler(this);
		
		StatsReporter.sendStatistic(this, "-1", "h000", 1, "202", 0, "", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 根据账号状态决定显示哪些设置项
		if (99 == mAccountManager.getStatusCode()) {
			// Status code 99 takes priority (state 0), then a logged-in user (1), then a user who
			// is verified, not logged in and not disabled (2).
			mAccountState = 0;
		} else if (mAccountManager.isLoggedInUser()) {
			mAccountState = 1;
		} else if (!mAccountManager.isLoggedInUser()
				&& mAccountManager.isVerified()
				&& !mAccountManager.isDisabled()) {
			mAccountState = 2;
		} else if (mAccountManager.isLoggedInUser()
				&& mAccountManager.isVerified()
				&& mAccountManager.getStatusCode() != 3
				&& !mAccountManager.isDisabled()) {
			mAccountState = 3;
		}

		// These views are set the same way whatever the state.
		mLayoutInfo.setVisibility(View.VISIBLE);
		mTitleText.setText(getString(R.string.goaccount_account_id_title));
		mTextID.setText(mAccountManager.getUserId() + "");
		findViewById(R.id.goaccount_layout_nickname).setVisibility(
				View.GONE);
		// States 0, 1 and 3 show the phone row titled as email binding, with getAccessToken() as
		// its value, and the password row; for state 2 or -1 those views keep their previous
		// settings.
		switch (mAccountState) {
		
			case 0 :
				mLayoutPhone.setVisibility(View.VISIBLE);
				mStatusTitle.setText(getString(R.string.goaccount_binding_email));
				findViewById(R.id.yuebao_change_manage_phone_layout).setVisibility(
						View.GONE);
				mStatusValue.setText(mAccountManager.getAccessToken());
				mLayoutPassword.setVisibility(View.VISIBLE);

			break;
			case 1 :
				mLayoutPhone.setVisibility(View.VISIBLE);
				mStatusTitle.setText(getString(R.string.goaccount_binding_email));
				mStatusValue.setText(mAccountManager.getAccessToken());
				findViewById(R.id.yuebao_change_manage_phone_layout).setVisibility(
						View.GONE);
				mLayoutPassword.setVisibility(View.VISIBLE);

			break;
			case 3 :
				mLayoutPhone.setVisibility(View.VISIBLE);
				mStatusTitle.setText(getString(R.string.goaccount_binding_email));
				mStatusValue.setText(mAccountManager.getAccessToken());
				findViewById(R.id.yuebao_change_manage_phone_layout).setVisibility(
						View.GONE);
				mLayoutPassword.setVisibility(View.VISIBLE);

			break;
		}
		// A null label leaves the nickname text and hasPhone as they were.
		if (mAccountManager.getVipLabel() != null) {
			if (!"".equals(mAccountManager.getVipLabel())) {
				hasPhone = true;
				mTextNickname.setText(mAccountManager.getVipLabel());
			} else {
				hasPhone = false;
				mTextNickname.setText(R.string.goaccount_not_filled);
			}
		}

		// A null value leaves the birthday text and hasBirthday as they were.
		if (mAccountManager.getPhone() != null) {
			if ((!"".equals(mAccountManager.getPhone()))
					&& (!getString(R.string.goaccount_not_filled).equals(mAccountManager
							.getPhone()))) {
				hasBirthday = true;
				mTextBirthday.setText(mAccountManager.getPhone());
			} else {
				hasBirthday = false;
				mTextBirthday.setText(R.string.goaccount_not_filled);
			}
		}

	}

}
