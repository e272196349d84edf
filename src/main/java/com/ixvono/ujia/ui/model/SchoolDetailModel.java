/*
 * Holds a school's details together with its list of course types and prices, filled through the
 * setters and passed between components as a Parcelable. The outer writeToParcel writes six scalar
 * fields and then the list, and each list element is flattened by the nested
 * VenueCourseTypeEntity's own writeToParcel. The Parcel constructor reads in the same order and
 * rebuilds the list through that entity's CREATOR. Each class's write and read sides must
 * therefore change together.
 */
package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SchoolDetailModel implements Parcelable {
	private String picture;
	private String tel;
	private String name;
	private String address;
	private int teachingVenueId;
	private int school_id;
	/**
	 * A null list survives a Parcel round trip as null, because writeTypedList writes a length of
	 * -1 and createTypedArrayList returns null for it.
	 */
	private List<VenueCourseTypeEntity> VenueCourseType;

	public int getSchool_id() {
		return school_id;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setVenueCourseType(List<VenueCourseTypeEntity> VenueCourseType) {
		this.VenueCourseType = VenueCourseType;
	}

	public String getPicture() {
		return picture;
	}

	public String getTel() {
		return tel;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public List<VenueCourseTypeEntity> getVenueCourseType() {
		return VenueCourseType;
	}

	public int getTeachingVenueId() {
		return teachingVenueId;
	}

	public void setTeachingVenueId(int teachingVenueId) {
		this.teachingVenueId = teachingVenueId;
	}

	@Override
	public String toString() {
		return "SchoolDetailModel{" +
				"picture='" + picture + '\'' +
				", tel='" + tel + '\'' +
				", name='" + name + '\'' +
				", address='" + address + '\'' +
				", teachingVenueId=" + teachingVenueId +
				", VenueCourseType=" + VenueCourseType +
				'}';
	}

	/**
	 * One course type with its price and id. It is Parcelable itself so writeTypedList and
	 * createTypedArrayList can handle the list element by element.
	 */
	public static class VenueCourseTypeEntity implements Parcelable {
		private int price;
		private String courseType;
		private int courseType_id;

		public void setPrice(int price) {
			this.price = price;
		}

		public void setCourseType(String courseType) {
			this.courseType = courseType;
		}

		public int getCourseType_id(){
			return courseType_id ;
		}
		
		public void setCourseType_id(int courseType_id){
			this.courseType_id = courseType_id;
		}

		public int getPrice() {
			return price;
		}

		public String getCourseType() {
			return courseType;
		}

		@Override
		public String toString() {
			return "VenueCourseTypeEntity{" +
					"price=" + price +
					", courseType='" + courseType + '\'' +
					", courseType_id=" + courseType_id +
					'}';
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes price, courseType and courseType_id in that order, and the Parcel constructor
		 * below must read the same sequence.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.price);
			dest.writeString(this.courseType);
			dest.writeInt(this.courseType_id);
		}

		public VenueCourseTypeEntity() {
		}

		protected VenueCourseTypeEntity(Parcel in) {
			this.price = in.readInt();
			this.courseType = in.readString();
			this.courseType_id = in.readInt();
		}

		/**
		 * createTypedArrayList in the outer Parcel constructor calls this CREATOR for every
		 * element of the list.
		 */
		public static final Creator<VenueCourseTypeEntity> CREATOR = new Creator<VenueCourseTypeEntity>() {
			public VenueCourseTypeEntity createFromParcel(Parcel source) {
				return new VenueCourseTypeEntity(source);
			}

			public VenueCourseTypeEntity[] newArray(int size) {
				return new VenueCourseTypeEntity[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes four Strings, then two ints, then the list; this order must match
	 * SchoolDetailModel(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.picture);
		dest.writeString(this.tel);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeInt(this.teachingVenueId);
		dest.writeInt(this.school_id);
		dest.writeTypedList(VenueCourseType);
	}

	public SchoolDetailModel() {
	}

	/**
	 * Reads in write order: four Strings, teachingVenueId, school_id, then the list. The list is a
	 * new ArrayList built here, not the instance that was written.
	 */
	protected SchoolDetailModel(Parcel in) {
		this.picture = in.readString();
		this.tel = in.readString();
		this.name = in.readString();
		this.address = in.readString();
		this.teachingVenueId = in.readInt();
		this.school_id = in.readInt();
		this.VenueCourseType = in.createTypedArrayList(VenueCourseTypeEntity.CREATOR);
	}

	public static final Creator<SchoolDetailModel> CREATOR = new Creator<SchoolDetailModel>() {
		public SchoolDetailModel createFromParcel(Parcel source) {
			return new SchoolDetailModel(source);
		}

		public SchoolDetailModel[] newArray(int size) {
			return new SchoolDetailModel[size];
		}
	};
}
