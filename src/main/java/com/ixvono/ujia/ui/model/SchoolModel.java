/*
 * Holds one venue row with plain getters and setters, and implements Parcelable so it can be put
 * in an Intent or Bundle and rebuilt on the other side. writeToParcel writes the six fields in
 * declaration order. The Parcel constructor reads them back in that same order, and CREATOR is the
 * entry point Android uses to rebuild one.
 */
package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: TODO(学校列表项)
 * One row of the /user/getTeachingVenue/ list: the venue, its picture path, price text, area name
 * and distance.
 */
public class SchoolModel implements Parcelable {
	private String name;// 名称
	/**
	 * The venue's id as an int.
	 */
	private int teachingVenueId;// 场地ID
	/**
	 * Has no host, so the server address must be put in front before loading the picture.
	 */
	private String picture;// 图片（相对路径）
	private String price;// 价格
	private String area;// 区域名称
	private double distance;// 距离

	public void setName(String name) {
		this.name = name;
	}

	public void setTeachingVenueId(int teachingVenueId) {
		this.teachingVenueId = teachingVenueId;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public int getTeachingVenueId() {
		return teachingVenueId;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Written in field order. The Parcel constructor must read in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.teachingVenueId);
		dest.writeString(this.picture);
		dest.writeString(this.price);
		dest.writeString(this.area);
		dest.writeDouble(this.distance);
	}

	public SchoolModel() {
	}

	/**
	 * Reads must match writeToParcel step by step. Swapping two string reads would silently swap
	 * their values, and moving an int or double read would misread everything after it.
	 */
	protected SchoolModel(Parcel in) {
		this.name = in.readString();
		this.teachingVenueId = in.readInt();
		this.picture = in.readString();
		this.price = in.readString();
		this.area = in.readString();
		this.distance = in.readDouble();
	}

	/**
	 * Android finds this through reflection, so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<SchoolModel> CREATOR = new Parcelable.Creator<SchoolModel>() {
		@Override
		public SchoolModel createFromParcel(Parcel source) {
			return new SchoolModel(source);
		}

		@Override
		public SchoolModel[] newArray(int size) {
			// Used when an array of these is unparcelled. It only allocates the array, with every
			// slot null.
			return new SchoolModel[size];
		}
	};
}
