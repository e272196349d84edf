/*
 * Builds a check-in post from text that can hold emoticons, up to four picked images and an
 * optional address, then sends it with the current coordinates. When the screen is created, a
 * location client is configured and started. Its first fix stops it, stores the latitude and
 * longitude and fills the address label. Picked images come back through onActivityResult and are
 * added to a grid adapter created on first use, while emoticon taps insert their text at the
 * cursor. Sending posts the check-in, and only after that succeeds is the user profile fetched and
 * saved and the screen closed.
 */
package com.ixvono.ujia.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.adapter.ImageShowAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.DisplayUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.ixvono.ujia.widget.dialog.ImageChooseDialog;
import com.ixvono.ujia.widget.emotion.EmoteAdapter;
import com.ixvono.ujia.widget.emotion.EmoticonsEditText;
import com.ixvono.ujia.widget.emotion.FaceText;
import com.ixvono.ujia.widget.emotion.FaceTextUtils;
import com.ixvono.ujia.widget.myGridView.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckInActivity extends BaseFragmentActivity implements View.OnClickListener,BDLocationListener,AdapterView.OnItemClickListener{

	
	private EmoticonsEditText check_in_edit;
	private MyGridView check_in_mGridView;
	private ImageView check_in_pickimg,check_in_pickface,check_in_close_location;
	private LinearLayout check_in_grid_emoc;
	private GridView check_in_grid_emo;
	private TextView check_in_location;
	private Button check_in_send;
	
	/**
	 * Paths of the chosen images. checkIn sends this list, and showImageDialog checks its size
	 * against the limit of four.
	 */
	private List<String> pathList = new ArrayList<>();
	private ImageShowAdapter adapter;// 图片适配器
	private ImageChooseDialog chooseDialog;
	private LocationClient mLocationClient;// 定位Client
	/**
	 * Initial coordinate strings, sent unchanged by checkIn if no location callback has replaced
	 * them yet.
	 */
	private String longitude = "131";// 经度
	private String latitude = "30";// 纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in);
		initView();
	}
	

	private void initView(){
		bindViews();
		showTopbarTitle("签到");
		showBackBtn();
		check_in_pickimg.setOnClickListener(this);
		check_in_pickface.setOnClickListener(this);
		check_in_close_location.setOnClickListener(this);
		check_in_send.setOnClickListener(this);
		
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		initLocation();
	
		check_in_grid_emo.setOnItemClickListener(this);
		// Touching the text box hides the emoticon panel. Returning false lets the edit text still
		// handle the touch itself.
		check_in_edit.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				check_in_grid_emoc.setVisibility(View.GONE);
				return false;
			}});
		
		
		//监听输入框的输入字数
		check_in_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the text is non-empty. Whitespace counts
				// here, although checkIn trims the text before its own emptiness check.
				String con = s.toString();
				if (con.length() > 0) {
					check_in_send.setEnabled(true);
				}else{
					check_in_send.setEnabled(false);
				}
			}
		    });
		

	}
	
	private void bindViews(){
		check_in_edit = (EmoticonsEditText) findViewById(R.id.check_in_edit);
		check_in_mGridView = (MyGridView) findViewById(R.id.check_in_mGridView);
		check_in_pickimg = (ImageView) findViewById(R.id.check_in_pickimg);
		check_in_pickface = (ImageView) findViewById(R.id.check_in_pickface);
		check_in_location = (TextView) findViewById(R.id.check_in_location);
		check_in_close_location = (ImageView) findViewById(R.id.check_in_close_location);
		check_in_grid_emoc = (LinearLayout) findViewById(R.id.check_in_grid_emoc);
		check_in_grid_emo = (GridView) findViewById(R.id.check_in_grid_emo);
		
		check_in_send = (Button) findViewById(R.id.check_in_send);
	}

	// 定位接口的相关配置
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// The span is 0, and onReceiveLocation stops the client on its first result, so only one
		// fix updates the coordinates.
		int span = 0;
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时输出GPS结果
		option.setIgnoreKillProcess(true);// 设置stop时是否忽略杀死定位进程
		option.setEnableSimulateGps(false);// 设置是否启用gps仿真结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);// 注册监听函数
		mLocationClient.start();
		Logs.v("=========initLocation==========");
	}

	// 定位回调
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping here ends updates after the first fix. The coordinates are stored as strings,
		// the form checkInAPI is later given them in.
		mLocationClient.stop();
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		String city = location.getCity();
		String area = location.getDistrict();
		
		Logs.v("-------latitude-----" + latitude);
		Logs.v("-------longitude-----" + longitude);
		Logs.v("-------city-----" + city);
		Logs.v("-------area-----" + area);
		// checkIn later reads this label back as the address to send, so clearing it sends an
		// empty address.
		check_in_location.setText(location.getAddrStr());
	}
	
	
	/**
	 * 显示选择图片
	 */
	public void showImageDialog() {
		// The limit applies only once an adapter exists, which happens after the first image is
		// added. With exactly four paths, a warning is shown instead of the dialog.
		if (adapter != null && pathList.size() == 4) {
			AndroidUtils.toast(context, "只能添加4张照片");
		} else if (chooseDialog == null) {
			chooseDialog = new ImageChooseDialog(context);
			chooseDialog.setChooseAlbumListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseDialog.dismiss();
					ImageChooseDialog.openAlbum(CheckInActivity.this);
				}
			});
			chooseDialog.setChooseCamareListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseDialog.dismiss();
					ImageChooseDialog.openCamare(CheckInActivity.this);
				}
			});
			chooseDialog.show();
			// Gravity is set after show() so the dialog sits at the bottom of the screen.
			chooseDialog.getWindow().setGravity(Gravity.BOTTOM);
		} else if (!chooseDialog.isShowing()) {
			chooseDialog.show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Location updates stop when the screen leaves the foreground, and nothing here restarts
		// them on return.
		mLocationClient.stop();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_in_pickimg://添加图片
			showImageDialog();
			break;
		case R.id.check_in_pickface://添加表情
			// The face button toggles the emoticon panel. When opening it, the keyboard is hidden
			// first so the two do not overlap.
			if (check_in_grid_emoc.getVisibility() == View.VISIBLE) {
				check_in_grid_emoc.setVisibility(View.GONE);
			} else {
				// 隐藏输入法
				hideSoftInputView(this);
				check_in_edit.setFocusable(true);
				showEmotionView();
			}
			break;
			
		case R.id.check_in_close_location://关闭地址
			// Clearing the label removes the address from the post, since checkIn reads the
			// address from this text.
			check_in_location.setText("");
			break;
		case R.id.check_in_send://签到
			checkIn();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideSoftInputView(Context context) {
		if (context!=null) {
			InputMethodManager manager = ((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			// The cast holds because the caller passes this activity. With no focused view there
			// is no keyboard window to hide.
			View focusView = ((Activity) context).getCurrentFocus();
			if (focusView != null) {
				manager.hideSoftInputFromWindow(focusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * 初始化并显示表情view
	 */
	private void showEmotionView() {
		check_in_grid_emoc.setVisibility(View.VISIBLE);
		// A new adapter over the face list is set each time the panel opens.
		check_in_grid_emo.setAdapter(new EmoteAdapter(this, FaceTextUtils.faceTexts));
	}

	
	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 marks success. The check-in reply triggers a profile fetch, and the profile
		// reply is where success is announced, the model is saved and the screen closes.
		if (json.getInteger("c") == 0) {
			
			if (url.equals("/user/attendance/")) {//签到成功后获取用户信息

				httpClient.getUserInfoAPI();

			} else if (url.equals("/user/getDesc/")) {// 获取用户信息
				AndroidUtils.custToast(context, "签到成功！");
				// The whole reply is parsed into the profile model and saved only when parsing
				// yields an object; the screen closes either way.
				UserDetailModel userDetailModel = JSON.parseObject(
						json.toString(), UserDetailModel.class);
				if (userDetailModel != null)
					UserDetailModel.saveUserInfo(userDetailModel, context);
				ActivityManager.getInstance().popActivity(this);
			}
			
			
		} else {
			// On failure, the server message under "e" is shown, or a generic system error when
			// that message is empty.
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg))
				AndroidUtils.custToast(context, "系统错误！");
			else
				AndroidUtils.custToast(context, msg);
		}

	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. Request code 3012 carries a chosen image, and 3013 only
		// logs the size of a returned bitmap.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3012:// 图片
				String path;
				// With an Intent, the image path is resolved from its content Uri. Without one,
				// the file name stored under tempName in the temp preferences is joined to
				// external storage, and that image is scaled down and written back over the same
				// file.
				if (data != null) {
					Uri uri = data.getData();
					path = SDCardFileUtils.getPath(context, uri);
					Logs.v("Data");
				} else {
					// 没有返回数据时读取临时保存的图片文件
					Logs.v("File");
					SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
					String fileName = sp.getString("tempName", "");
					Logs.v("fileName="+fileName);
					path = Environment.getExternalStorageDirectory() + File.separator + fileName;
					Bitmap myBitmap = SDCardFileUtils.getSmallBitmap(path);
					if(myBitmap!=null){
						Logs.v("========bitmap=====getWidth====="+myBitmap.getWidth());
						Logs.v("========bitmap====getHeight======"+myBitmap.getHeight());
						SDCardFileUtils.saveBitmapToFile(path, myBitmap);
					}
				}
				
				Logs.v("--------------path==========" + path);
				// An unresolved path stops here with a failure message, leaving the image list
				// unchanged.
				if (TextUtils.isEmpty(path)) {
					AndroidUtils.custToast(context, "获取图片失败！");
					break;
				}
				// The adapter is created with the first image, using a 120 by 96 dp cell converted
				// to pixels, and is bound to the grid.
				if (adapter == null) {
					int width = DisplayUtils.dip2px(context, 120);
					int height = DisplayUtils.dip2px(context, 96);
					adapter = new ImageShowAdapter(context, pathList,
							width, height);
					check_in_mGridView.setAdapter(adapter);
				}
				adapter.addItem(path);
				break;
				
			case 3013://裁剪返回的数据
				if (data != null) {
					Bitmap photo = data.getParcelableExtra("data");
					if (photo != null) {
						Logs.v("width1:" + photo.getWidth() + "--height1:" + photo.getHeight());
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The tapped emoticon's text is inserted at the cursor and the text is set again, which
		// resets the selection, so the cursor is moved to just after the insertion. For example, a
		// cursor at 3 and a four-character code end with the cursor at 7.
		FaceText name = (FaceText) parent.getItemAtPosition(position);
		String str = name.text;
		if (check_in_edit != null && !TextUtils.isEmpty(str)) {
			int start = check_in_edit.getSelectionStart();
			Editable edit = check_in_edit.getText().insert(start, str);
			check_in_edit.setText(edit);
			CharSequence info = check_in_edit.getText();

			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				Selection.setSelection(spanText, start + str.length());
			}

		}

	}
	
	private void checkIn(){
		
		
		String text = check_in_edit.getText().toString().trim();// 内容
		String address = check_in_location.getText().toString().trim();// 地址
		
		// Only the text is required. The image list and address may be empty, and the coordinates
		// fall back to their initial values when no fix has arrived.
		if(TextUtils.isEmpty(text)){
			AndroidUtils.custToast(context, "请先编辑分享！");
		}else{
			
			Logs.v("==========text======="+text);
			Logs.v("==========address======="+address);
			Logs.v("==========pathList======="+pathList.size());
		
			httpClient.checkInAPI(text, pathList, address, longitude, latitude);
		}
		
		
	}
	
}
