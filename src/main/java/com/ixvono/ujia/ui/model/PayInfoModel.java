/*
 * Holds one order's payment and sign-up state as parsed from JSON. It moves that state between
 * components as a Parcelable and keeps it across app restarts as a JSON string. getPayInfo and
 * savePayInfo share the key "payInfo" through AndroidUtils, so a model saved by one is what the
 * other parses back, and getPayInfo returns null until something has been saved. writeToParcel and
 * the Parcel constructor form a pair that must list the fields in one order. The TYPE_ constants
 * are status codes kept as Strings.
 */
package com.ixvono.ujia.ui.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * The TYPE_ codes are Strings, like the order_status field, so compare them with equals, not ==.
 */
public class PayInfoModel implements Parcelable{
	//未报名
	public static final String TYPE_NOT_SIGN_1 = "1";
	//待确认支付
	public static final String TYPE_CONFIRM_PAY_2 = "2";
	//待提交资料
	public static final String TYPE_WAIT_SUBMIT_3 = "3";
	//报名成功,待上传报名通知书和准考证（不审核）
	public static final String TYPE_SIGN_SUCCESS_4 = "4";
	//报名不成功
	public static final String TYPE_ADMIT_FAIL_5 = "5";
	//报名成功，待缴费
	public static final String TYPE_SIGNED_NOT_PAY_6 = "6";


	/**
	 * The numeric fields are int, so a key missing from the JSON leaves 0, which cannot be told
	 * apart from a real 0.
	 */
	private int redbag_amount;//":0,
	private int order_id;//":52,
	private String venuename;
    private int price;//":1,
	private String money_status_name;//":"待确认支付",
	private int redbag_id;//":0,
	private String platform_name;//":"线下支付",
	private int venue_id;//":3,
	private String schoolname;
	private String order_name;//":"上坂路考试",
    private String serialNumber;//":"20150530183441_complete_im2303f",
    private String order_status_name;//":"待提交资料",
	private String platform;//":"offline",
	   private String order_status;//":"3"
	private int school_id;

	/**
	 * Reads the JSON string stored under "payInfo" and parses it with fastjson. It returns null
	 * when nothing is stored or the value is empty, so callers must check for null. A parse error
	 * from malformed JSON is not caught here.
	 */
	public static PayInfoModel getPayInfo(Context context)
	{
		String json = AndroidUtils.getStringByKey(context,
			"payInfo");
		if(!TextUtils.isEmpty(json))
		{
			return JSON.parseObject(json, PayInfoModel.class);
		}
		return null;
	}

	/**
	 * Serializes the whole model and stores it under "payInfo", the key getPayInfo reads. model
	 * must not be null, because it is dereferenced directly below and a null model throws
	 * NullPointerException.
	 */
	public static void savePayInfo(PayInfoModel model, Context context)
	{
		String json = JSON.toJSONString(model);
		AndroidUtils.saveStringByKey(context, "payInfo",
			json);
		// Two more values are stored under their own keys, school_id and school_name, and each
		// save overwrites them with this model's values.
		AndroidUtils.saveIntByKey(context, "school_id",model.getVenue_id());
		AndroidUtils.saveStringByKey(context,"school_name",model.getSchoolname());
	}

	public void setRedbag_amount(int redbag_amount) {
		this.redbag_amount = redbag_amount;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setMoney_status_name(String money_status_name) {
		this.money_status_name = money_status_name;
	}

	public void setRedbag_id(int redbag_id) {
		this.redbag_id = redbag_id;
	}

	public void setPlatform_name(String platform_name) {
		this.platform_name = platform_name;
	}

	public void setVenue_id(int venue_id) {
		this.venue_id = venue_id;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public int getRedbag_amount() {
		return redbag_amount;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getVenuename() {
		return venuename;
	}

	public int getPrice() {
		return price;
	}

	public String getMoney_status_name() {
		return money_status_name;
	}

	public int getRedbag_id() {
		return redbag_id;
	}

	public String getPlatform_name() {
		return platform_name;
	}

	public int getVenue_id() {
		return venue_id;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getOrder_name() {
		return order_name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	public String getPlatform() {
		return platform;
	}

	public String getOrder_status() {
		return order_status;
	}

	public int getSchool_id() {
		return school_id;
	}

	/**
	 * No file descriptors are written, so the contents flag is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 15 fields, six ints and nine Strings, in a fixed order, and PayInfoModel(Parcel)
	 * reads them back in that same order. Adding, removing or reordering a field here without the
	 * same change there shifts every later read onto the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.redbag_amount);
		dest.writeInt(this.order_id);
		dest.writeString(this.venuename);
		dest.writeInt(this.price);
		dest.writeString(this.money_status_name);
		dest.writeInt(this.redbag_id);
		dest.writeString(this.platform_name);
		dest.writeInt(this.venue_id);
		dest.writeString(this.schoolname);
		dest.writeString(this.order_name);
		dest.writeString(this.serialNumber);
		dest.writeString(this.order_status_name);
		dest.writeString(this.platform);
		dest.writeString(this.order_status);
		dest.writeInt(this.school_id);
	}

	/**
	 * JSON.parseObject in getPayInfo needs this public no-argument constructor to create the
	 * object before filling it through the setters.
	 */
	public PayInfoModel() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; for example, the third read
	 * is venuename because the third write was venuename.
	 */
	protected PayInfoModel(Parcel in) {
		this.redbag_amount = in.readInt();
		this.order_id = in.readInt();
		this.venuename = in.readString();
		this.price = in.readInt();
		this.money_status_name = in.readString();
		this.redbag_id = in.readInt();
		this.platform_name = in.readString();
		this.venue_id = in.readInt();
		this.schoolname = in.readString();
		this.order_name = in.readString();
		this.serialNumber = in.readString();
		this.order_status_name = in.readString();
		this.platform = in.readString();
		this.order_status = in.readString();
		this.school_id = in.readInt();
	}

	/**
	 * Android uses this to rebuild instances when a Parcel holding a PayInfoModel is unpacked;
	 * newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<PayInfoModel> CREATOR = new Parcelable.Creator<PayInfoModel>() {
		@Override
		public PayInfoModel createFromParcel(Parcel source) {
			return new PayInfoModel(source);
		}

		@Override
		public PayInfoModel[] newArray(int size) {
			return new PayInfoModel[size];
		}
	};

	/**
	 * Lists every field for logging. String fields are wrapped in single quotes, so a null field
	 * prints as 'null'.
	 */
	@Override
	public String toString() {
		return "PayInfoModel{" +
				"redbag_amount=" + redbag_amount +
				", order_id=" + order_id +
				", venuename='" + venuename + '\'' +
				", price=" + price +
				", money_status_name='" + money_status_name + '\'' +
				", redbag_id=" + redbag_id +
				", platform_name='" + platform_name + '\'' +
				", venue_id=" + venue_id +
				", schoolname='" + schoolname + '\'' +
				", order_name='" + order_name + '\'' +
				", serialNumber='" + serialNumber + '\'' +
				", order_status_name='" + order_status_name + '\'' +
				", platform='" + platform + '\'' +
				", order_status='" + order_status + '\'' +
				", school_id=" + school_id +
				'}';
	}
}
