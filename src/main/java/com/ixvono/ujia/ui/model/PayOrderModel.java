package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: TODO(待支付订单)
 * The order the /user/signUp/ reply describes, or the one SetFragment rebuilds from PayInfoModel;
 * handed to PaymentActivity as the "order" extra.
 */
public class PayOrderModel implements Parcelable {
	private int orderId;// 订单ID
	private String name;// 订单名称
	private int price;// 价格
	private String serialNumber;// 流水号

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written as int, string, int, string. The Parcel constructor must read in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.orderId);
		dest.writeString(this.name);
		dest.writeInt(this.price);
		dest.writeString(this.serialNumber);
	}

	public PayOrderModel() {
	}

	protected PayOrderModel(Parcel in) {
		this.orderId = in.readInt();
		this.name = in.readString();
		this.price = in.readInt();
		this.serialNumber = in.readString();
	}

	public static final Parcelable.Creator<PayOrderModel> CREATOR = new Parcelable.Creator<PayOrderModel>() {
		@Override
		public PayOrderModel createFromParcel(Parcel source) {
			return new PayOrderModel(source);
		}

		@Override
		public PayOrderModel[] newArray(int size) {
			return new PayOrderModel[size];
		}
	};
}
