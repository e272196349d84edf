/*
 * Holds a school's name, teaching venue id and address as a small Parcelable, so it can be carried
 * inside a Parcel between components.
 */
package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolItem implements Parcelable {
	private String name;
	private int teachingVenueId;
	private String address;

	public void setName(String name) {
		this.name = name;
	}

	public void setTeachingVenueId(int teachingVenueId) {
		this.teachingVenueId = teachingVenueId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public int getTeachingVenueId() {
		return teachingVenueId;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return "SchoolItem{" +
				"name='" + name + '\'' +
				", teachingVenueId=" + teachingVenueId +
				", address='" + address + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes name, teachingVenueId and address, and SchoolItem(Parcel) reads the same three in
	 * that order, so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.teachingVenueId);
		dest.writeString(this.address);
	}

	public SchoolItem() {
	}

	protected SchoolItem(Parcel in) {
		this.name = in.readString();
		this.teachingVenueId = in.readInt();
		this.address = in.readString();
	}

	/**
	 * Rebuilds items through the protected Parcel constructor; newArray only allocates an empty
	 * array.
	 */
	public static final Parcelable.Creator<SchoolItem> CREATOR = new Parcelable.Creator<SchoolItem>() {
		@Override
		public SchoolItem createFromParcel(Parcel source) {
			return new SchoolItem(source);
		}

		@Override
		public SchoolItem[] newArray(int size) {
			return new SchoolItem[size];
		}
	};
}
