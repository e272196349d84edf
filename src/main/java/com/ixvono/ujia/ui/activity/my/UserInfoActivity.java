/*
 * A profile editing screen. On creation it binds the form, fills in the stored phone and avatar,
 * and requests fresh user info; the "/user/getDesc/" reply is stored and fills the fields. The
 * top-bar confirm image validates the ID number and submits the form, and a successful save
 * triggers another fetch. Tapping the avatar opens a chooser for album or camera; onActivityResult
 * sends the picked image to be cropped at 200 by 200, then saves the crop to a file and uploads
 * it. The upload reply stores the new head path and deletes that file. sex and headFile carry
 * state between these steps.
 */
package com.ixvono.ujia.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.ixvono.ujia.util.ValidateTools;
import com.ixvono.ujia.widget.dialog.ImageChooseDialog;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class UserInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private RoundedImageView user_info_head;
	private EditText user_info_nick;
	private EditText user_info_name;
	private EditText user_info_age;
	private EditText user_info_phone;
	private EditText user_info_idno;
	private RadioGroup user_info_type;
	private RadioButton user_info_radio1;
	private RadioButton user_info_radio2;
	private EditText user_info_qq;
	private EditText user_info_address;
	private ImageChooseDialog chooseDialog;
	/**
	 * Set when a cropped bitmap is saved in onActivityResult; the "/user/updateHead/" reply
	 * deletes it, so the upload must start from that path.
	 */
	private File headFile;
	/**
	 * Starts as Constant.MAN and follows the radio group; it is sent with every save, even if the
	 * user never touches the radios.
	 */
	private String sex = Constant.MAN;
	/**
	 * Holds the stored model at startup and is replaced by each parsed "/user/getDesc/" reply.
	 */
	private UserDetailModel userDetailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persioninfo);
		initView();

	}

	private void initView() {
		bindViews();
		showTopbarTitle("个人信息");
		showBackBtn();
		// A tap on the top-bar image is the only path to editInfo.
		ImageView image = showRightImage(R.drawable.icon_sure);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editInfo();
			}
		});
		// This also fires when updateView calls check(), so a sex value from the server flows into
		// the sex field before the next save.
		user_info_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.user_info_radio1:
					sex = Constant.MAN;
					break;
				case R.id.user_info_radio2:
					sex = Constant.WOMAN;
					break;
				default:
					break;
				}
			}
		});
		// The stored "phone" string is shown first; a non-empty phone in the later server reply
		// replaces it.
		user_info_phone.setText(AndroidUtils.getStringByKey(context, "phone"));
		user_info_head.setOnClickListener(this);
		userDetailModel = UserDetailModel.getUserInfo(context);
		// The cached avatar appears at once while the fresh fetch is still pending.
		if (userDetailModel != null
				&& !TextUtils.isEmpty(userDetailModel.getHead())) {
			ImageLoader.getInstance()
					.displayImage("http://www.app-server.example" + userDetailModel.getHead(),
							user_info_head);
		}
		httpClient.getUserInfoAPI();
	}

	private void bindViews() {
		user_info_head = (RoundedImageView) findViewById(R.id.user_info_head);
		user_info_nick = (EditText) findViewById(R.id.user_info_nick);
		user_info_name = (EditText) findViewById(R.id.user_info_name);
		user_info_age = (EditText) findViewById(R.id.user_info_age);
		user_info_phone = (EditText) findViewById(R.id.user_info_phone);
		user_info_idno = (EditText) findViewById(R.id.user_info_idno);
		user_info_type = (RadioGroup) findViewById(R.id.user_info_type);
		user_info_radio1 = (RadioButton) findViewById(R.id.user_info_radio1);
		user_info_radio2 = (RadioButton) findViewById(R.id.user_info_radio2);
		user_info_qq = (EditText) findViewById(R.id.user_info_qq);
		user_info_address = (EditText) findViewById(R.id.user_info_address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_head:
			showImageDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示选择相片对话框
	 */
	private void showImageDialog() {
		// The dialog is built once, on the first tap; later taps reuse it and only show it again
		// if it is not already showing.
		if (chooseDialog == null) {
			chooseDialog = new ImageChooseDialog(context);
			chooseDialog.setChooseAlbumListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseDialog.dismiss();
					ImageChooseDialog.openAlbum(UserInfoActivity.this);
				}
			});
			chooseDialog.setChooseCamareListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseDialog.dismiss();
					ImageChooseDialog.openCamare(UserInfoActivity.this);
				}
			});
			chooseDialog.show();
			chooseDialog.getWindow().setGravity(Gravity.BOTTOM);
		} else if (!chooseDialog.isShowing()) {
			chooseDialog.show();
		}
	}

	private void editInfo() {
		// Every field is trimmed and sent even when empty; only the ID number is checked.
		String name = user_info_name.getText().toString().trim();
		String nickname = user_info_nick.getText().toString().trim();
		String qq = user_info_qq.getText().toString().trim();
		String idnumber = user_info_idno.getText().toString().trim();
		String age = user_info_age.getText().toString().trim();
		String address = user_info_address.getText().toString().trim();
		// An empty ID number skips validation; a non-empty one must pass ValidateTools.IDcard, or
		// nothing is sent.
		if (!TextUtils.isEmpty(idnumber)
				&& ValidateTools.IDcard(idnumber) == false) {
			AndroidUtils.custToast(context, "请填写正确身份证号！");
		} else {
			httpClient.modifyUserInfoAPI(name, nickname, qq, idnumber, sex,
					age, address);
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if (json.getInteger("c").intValue() == 0) {
			if (url.equals("/user/setDesc/")) {
				AndroidUtils.toast(context, "修改信息成功！");
				// Fetches again after a save so that the stored model and the fields match the
				// server.
				httpClient.getUserInfoAPI();
			} else if (url.equals("/user/updateHead/")) {
				// Only the head of an already stored model is updated, from "headUrl"; with no
				// stored model, nothing is saved, but the temporary file is still deleted.
				UserDetailModel model = UserDetailModel.getUserInfo(context);
				if (model != null) {
					model.setHead(json.getString("headUrl"));
					UserDetailModel.saveUserInfo(model, context);
				}
				headFile.delete();
			} else if (url.equals("/user/getDesc/")) {
				// The whole reply is parsed into the model and overwrites the stored copy before
				// the fields are filled.
				userDetailModel = JSON.parseObject(json.toString(),
						UserDetailModel.class);
				UserDetailModel.saveUserInfo(userDetailModel, context);
				updateView(userDetailModel);
			}
		} else {
			String msg = json.getString("e");
			if (TextUtils.isEmpty(msg)) {
				AndroidUtils.custToast(context, "系统错误!");
			} else {
				AndroidUtils.custToast(context, msg);
			}
		}
	}

	private void updateView(UserDetailModel detailModel) {
		// Each field is set only from a non-empty value, so a blank server value leaves the
		// current text as it is.
		if (detailModel != null) {
			if (!TextUtils.isEmpty(detailModel.getHead())) {
				ImageLoader.getInstance().displayImage(
						"http://www.app-server.example" + detailModel.getHead(), user_info_head);
			}
			if (!TextUtils.isEmpty(detailModel.getName())) {
				user_info_name.setText(detailModel.getName());
			}
			if (!TextUtils.isEmpty(detailModel.getNickname())) {
				user_info_nick.setText(detailModel.getNickname());
			}
			if (!TextUtils.isEmpty(detailModel.getAge())) {
				user_info_age.setText(detailModel.getAge());
			}
			if (!TextUtils.isEmpty(detailModel.getPhone())) {
				user_info_phone.setText(detailModel.getPhone());
			}
			if (!TextUtils.isEmpty(detailModel.getIdnumber())) {
				user_info_idno.setText(detailModel.getIdnumber());
			}
			if (!TextUtils.isEmpty(detailModel.getSex())) {
				// Any non-empty sex other than "男" checks the second radio.
				if (detailModel.getSex().equals("男")) {
					user_info_type.check(R.id.user_info_radio1);
				} else {
					user_info_type.check(R.id.user_info_radio2);
				}
			}
			if (!TextUtils.isEmpty(detailModel.getQq())) {
				user_info_qq.setText(detailModel.getQq());
			}
			if (!TextUtils.isEmpty(detailModel.getAddress())) {
				user_info_address.setText(detailModel.getAddress());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// picked or captured image, to be cropped
			case 3012:
				Uri uri = null;
				// When the intent carries no data, the image path is taken from the "tempName"
				// entry in the "temp" preferences and resolved under external storage.
				if (data != null) {
					uri = data.getData();
					Logs.v("Data");
				} else {
					Logs.v("File");
					String fileName = getSharedPreferences("temp",
							Context.MODE_PRIVATE).getString("tempName", "");
					Logs.v("fileName=" + fileName);
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// The cropped result comes back through this method under request code 3013.
				ImageChooseDialog.cropImage(this, uri, 200, 200);
				break;
			// cropped image
			case 3013:
				if (data != null) {
					// The crop arrives as a Bitmap extra named "data"; a missing bitmap ends the
					// step without an upload.
					Bitmap photo = data.getParcelableExtra("data");
					if (photo != null) {
						Logs.v("width1:" + photo.getWidth() + "--height1:"
								+ photo.getHeight());
						user_info_head.setImageBitmap(photo);
						// The file name uses the current time in milliseconds, so each crop gets a
						// new file; the upload starts only if that file exists.
						headFile = SDCardFileUtils.saveBitmapToFile(
								Constant.PROJECT_FOLDER_PATH
										+ System.currentTimeMillis() + ".png",
								photo);
						Logs.v("======file.exists()========"
								+ headFile.exists());
						Logs.v("======file======" + headFile.getAbsolutePath());
						if (headFile.exists()) {
							httpClient.upLoadUserHead(headFile);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

}
