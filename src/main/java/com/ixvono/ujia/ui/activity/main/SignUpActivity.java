/*
 * Runs the sign-up form for the venue stored in UjiaApp.schoolDetailModel, which must be set
 * before this activity starts. updateView fills the school name, the saved user profile and one
 * radio button per course type. Listeners then keep the price, course type id and the
 * temporary-residence sections in step with the user's choices, and the user's red packets for the
 * venue are requested. On submit, signUp validates the fields and sends them with the chosen
 * course type and red packet id. onSuccess either records the first red packet or opens payment
 * for the returned order and closes this screen.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.PayOrderModel;
import com.ixvono.ujia.ui.model.RedPackageModel;
import com.ixvono.ujia.ui.model.SchoolDetailModel;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.util.ValidateTools;

import java.util.List;

/**
 * 报名的主页
 */
public class SignUpActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText sign_up_school_name;
	private RadioGroup sign_up_type, sign_up_sextype, sign_up_hukoutype,sign_up_zzz_type;
	private EditText sign_up_name, sign_up_qq, sign_up_idno, sign_up_zzz_no,
			sign_up_zzz_addr, sign_up_address, sign_up_price;
	private TextView sign_up_redbag;
	private Button sign_up_commit;
	private RadioButton sign_up_sex_1, sign_up_sex_2, sign_up_hukou1,
			sign_up_hukou2, sign_up_zzz_type1, sign_up_zzz_type2;
	private LinearLayout sign_up_zzz_type_container, sign_up_zzz_container;

	/**
	 * Read once from the static UjiaApp field in onCreate. Calling toString on it there requires
	 * it to be non-null.
	 */
	private SchoolDetailModel schoolDetailModel;
	private UserDetailModel user;
	/**
	 * Holds the selected course type id. It stays null if the venue has no course types.
	 */
	private String courseTypeId;
	/**
	 * Stays "-1" unless the red packet response returns at least one entry, and is sent with the
	 * sign-up request either way.
	 */
	private String redbagid="-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		schoolDetailModel = UjiaApp.schoolDetailModel;
		Logs.v("=========schoolDetailModel=========" + schoolDetailModel.toString());
		initView();
	}

	private void initView() {
		bindViews();
		showTopbarTitle("报名");
		showBackBtn();
		sign_up_commit.setOnClickListener(this);
		// updateView runs before the course type listener is attached, so its check(0) does not
		// trigger the listener. That is why updateView sets the price and courseTypeId itself.
		updateView();
		
		//监听培训类型变化，主要是底下价格的变化
		sign_up_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child position. This works because updateView gives each
				// course button its list index as its id, and the price and course id are read
				// from that child's tags.
				sign_up_price.setText(String.valueOf(group.getChildAt(checkedId).getTag(R.id.tag1)));
				courseTypeId = String.valueOf(group.getChildAt(checkedId).getTag(R.id.tag2));
			}
		});
		//监听户籍变化
		sign_up_hukoutype
			.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A hukou1 choice hides the temporary-residence section and hukou2 shows it.
				switch (checkedId) {
				case R.id.sign_up_hukou1:
					sign_up_zzz_type_container.setVisibility(View.GONE);
					break;
				case R.id.sign_up_hukou2:
					sign_up_zzz_type_container.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		// 监听暂住证变化
		sign_up_zzz_type
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The number and address fields are shown only when the first
						// temporary-residence option is checked.
						switch (checkedId) {
						case R.id.sign_up_zzz_type1:
							sign_up_zzz_container.setVisibility(View.VISIBLE);
							break;
						case R.id.sign_up_zzz_type2:
							sign_up_zzz_container.setVisibility(View.GONE);
							break;
						}
					}
				});
		
		// Asks for page 1 of the user's red packets for this venue. The reply is handled in
		// onSuccess under "/user/my_redbag_by_venue/".
		httpClient.getRedPackage(1, Constant.PAGE_SIZE, "1", String.valueOf(schoolDetailModel.getTeachingVenueId()));
	}

	private void bindViews() {
		sign_up_school_name=(EditText)findViewById(R.id.sign_up_school_name);
		sign_up_type=(RadioGroup)findViewById(R.id.sign_up_type);
		sign_up_name=(EditText)findViewById(R.id.sign_up_name);
		sign_up_sextype=(RadioGroup)findViewById(R.id.sign_up_sextype);
		sign_up_sex_1=(RadioButton)findViewById(R.id.sign_up_sex_1);
		sign_up_sex_2=(RadioButton)findViewById(R.id.sign_up_sex_2);
		sign_up_qq=(EditText)findViewById(R.id.sign_up_qq);
		sign_up_idno=(EditText)findViewById(R.id.sign_up_idno);
		sign_up_hukoutype=(RadioGroup)findViewById(R.id.sign_up_hukoutype);
		sign_up_hukou1=(RadioButton)findViewById(R.id.sign_up_hukou1);
		sign_up_hukou2=(RadioButton)findViewById(R.id.sign_up_hukou2);
		sign_up_zzz_type_container=(LinearLayout)findViewById(R.id.sign_up_zzz_type_container);
		sign_up_zzz_type=(RadioGroup)findViewById(R.id.sign_up_zzz_type);
		sign_up_zzz_type1=(RadioButton)findViewById(R.id.sign_up_zzz_type1);
		sign_up_zzz_type2=(RadioButton)findViewById(R.id.sign_up_zzz_type2);
		sign_up_zzz_container=(LinearLayout)findViewById(R.id.sign_up_zzz_container);
		sign_up_zzz_no=(EditText)findViewById(R.id.sign_up_zzz_no);
		sign_up_zzz_addr=(EditText)findViewById(R.id.sign_up_zzz_addr);
		sign_up_address=(EditText)findViewById(R.id.sign_up_address);
		sign_up_price=(EditText)findViewById(R.id.sign_up_price);
		sign_up_redbag=(TextView)findViewById(R.id.sign_up_redbag);
		sign_up_commit=(Button)findViewById(R.id.sign_up_commit);
	}

	/**
	 * 给控件赋值
	 */
	private void updateView(){
		sign_up_school_name.setText(schoolDetailModel.getName());
		// Loads the saved profile. If it is absent, the fields stay empty and signUp later has no
		// phone to send.
		user=UserDetailModel.getUserInfo(context);
		if(user!=null){
			sign_up_name.setText(user.getName());
			// Sex "男" checks the first button. Any other value checks the second.
			if(user.getSex().equals("男")){
				sign_up_sextype.check(R.id.sign_up_sex_1);
			}else{
				sign_up_sextype.check(R.id.sign_up_sex_2);
			}
			sign_up_qq.setText(user.getQq());
			sign_up_idno.setText(user.getIdnumber());
			sign_up_address.setText(user.getAddress());
		}
		List<SchoolDetailModel.VenueCourseTypeEntity> list=schoolDetailModel.getVenueCourseType();
		// The first course type's price and id become the defaults, matching the button checked
		// below.
		if(list!=null && list.size()!=0){
			sign_up_price.setText(String.valueOf(list.get(0).getPrice()));
			courseTypeId=String.valueOf(list.get(0).getCourseType_id());
			for(int i=0;i<list.size();i++){
				RadioButton radio = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sign_type_radio_lay,null);
				radio.setText(list.get(i).getCourseType());
				// The id equals the list index, which the course type listener relies on.
				radio.setId(i);
				// Each button carries its price in tag1 and its course type id in tag2, both
				// stored as Integer.
				radio.setTag(R.id.tag1, Integer.valueOf(list.get(i).getPrice()));
				radio.setTag(R.id.tag2, Integer.valueOf(list.get(i).getCourseType_id()));
				sign_up_type.addView(radio);
			}
			sign_up_type.check(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_up_commit:
			signUp();
			break;
		}
	}

	/**
	 * Gathers the form fields, and only the first failed check among name, QQ, phone, ID card and
	 * address is reported as a toast. When all pass, the extra temporary-residence fields are
	 * checked and the request is sent.
	 */
	private void signUp() {
		String teachingVenueId=String.valueOf(schoolDetailModel.getTeachingVenueId());
		String name=sign_up_name.getText().toString().trim();
		String QQ=sign_up_qq.getText().toString().trim();
		// The sex defaults to "2" and becomes "1" only when the first sex button is checked. The
		// same 1/2 coding is used for is_local and is_tmp_permit below.
		String sex="2";
		int idSex=sign_up_sextype.getCheckedRadioButtonId();
		if(idSex==R.id.sign_up_sex_1){
			sex="1";
		}
		// The phone number comes from the saved profile, not from a form field, so it is null when
		// no profile exists.
		String phone=user!=null ? user.getPhone() : null;
		String idnumber=sign_up_idno.getText().toString().trim();
		String address=sign_up_address.getText().toString().trim();
		
		String zzzNo=sign_up_zzz_no.getText().toString().trim();
		String zzzAddr=sign_up_zzz_addr.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AndroidUtils.custToast(context, "请填写姓名！");
		} else if(TextUtils.isEmpty(QQ)){
			AndroidUtils.custToast(context, "请填写QQ！");
		} else if (TextUtils.isEmpty(phone)) {
			AndroidUtils.custToast(context, "请填写手机号！");
		} else if (!ValidateTools.Mobile(phone)) {
			AndroidUtils.custToast(context, "请填写正确手机号！");
		} else if (!ValidateTools.IDcard(idnumber)) {
			AndroidUtils.custToast(context, "请填写正确身份证信息！");
		} else if(TextUtils.isEmpty(address)){
			AndroidUtils.custToast(context, "请填写家庭住址！");
		} else {
			String is_local="2";
			int is_localInt=sign_up_hukoutype.getCheckedRadioButtonId();
			if(is_localInt==R.id.sign_up_hukou1){
				is_local="1";
			}
			
			String is_tmp_permit="2";
			int is_tmp_permitInt=sign_up_zzz_type.getCheckedRadioButtonId();
			if(is_tmp_permitInt==R.id.sign_up_zzz_type1){
				is_tmp_permit="1";
			}
			
			// The permit number and address are required only for a hukou2 user who chose the
			// first permit option. In every other case they are sent as typed, possibly empty.
			if(sign_up_hukoutype.getCheckedRadioButtonId()==R.id.sign_up_hukou2
					&& sign_up_zzz_type.getCheckedRadioButtonId()==R.id.sign_up_zzz_type1){
				if(TextUtils.isEmpty(zzzNo)){
					AndroidUtils.custToast(context, "请填写暂住证编号！");
					return;
				}
				if(TextUtils.isEmpty(zzzAddr)){
					AndroidUtils.custToast(context, "请填写暂住证地址！");
					return;
				}
			}
			
			httpClient.signUpAPI(teachingVenueId, courseTypeId, name, QQ, sex, phone, idnumber, address, is_local, is_tmp_permit, zzzAddr,
					zzzNo, redbagid);
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 means success, and the url picks the handler. Any failure shows the server's
		// "e" message, or a generic toast if it is empty.
		if (json.getInteger("c") == 0) {
			switch (url) {
			case "/user/signUp/":
				// The whole reply is parsed as the order and passed to PaymentActivity as the
				// "order" parcelable. This screen is then removed from the activity stack, so
				// going back skips it.
				PayOrderModel order = JSON.parseObject(json.toString(), PayOrderModel.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("order", order);
				AndroidUtils.goToActivity(context, PaymentActivity.class, bundle);
				ActivityManager.getInstance().popActivity(this);
				break;

			case "/user/my_redbag_by_venue/":
				// Packets are read from the "d" array. Only the first one is used, and both its
				// amount and id are taken from it.
				List<RedPackageModel> list=JSON.parseArray(json.getString("d"), RedPackageModel.class);
				if(list!=null && list.size()!=0){
					sign_up_redbag.setText(String.valueOf(list.get(0).getAmount()));
					redbagid=String.valueOf(list.get(0).getId());
				}
				break;
			}
		} else {
			String msg = json.getString("e");
			if (TextUtils.isEmpty(msg)) {
				AndroidUtils.custToast(context, "系统错误！");
			} else {
				AndroidUtils.custToast(context, msg);
			}
		}
	}
}
