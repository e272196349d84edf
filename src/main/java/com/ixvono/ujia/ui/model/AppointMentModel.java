/*
 * Parcelable record of one booking with a coach: the coach's id, name and avatar, the venue, the
 * course stage, the start time, and the comment and completion flags. writeToParcel and the Parcel
 * constructor must handle the nine fields in exactly the same order and with the same types.
 * CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: TODO(预约)
 */
public class AppointMentModel implements Parcelable {
	/**
	 * String code, not an int; compare it with TYPE_COMMENTED_NOT or TYPE_COMMENTED using equals.
	 */
	private String comment;// 评论： 1 : 未评论    2 : 已评论
	private int    coachid;// 教练ID
	private String coursestage;// 项目阶段
	private String complete;// 是否完成:   1 : 未完成   2 : 已完成
	private String starttime;// 预约时间
	private String coachname;// 教练名称
	private String venue;// 教练场地
	private String coachhead;// 教练头像
	private int    reserveid;// 预约ID
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void setCoachid(int coachid) {
		this.coachid = coachid;
	}
	
	public void setCoursestage(String coursestage) {
		this.coursestage = coursestage;
	}
	
	public void setComplete(String complete) {
		this.complete = complete;
	}
	
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	
	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}
	
	public void setVenue(String venue) {
		this.venue = venue;
	}
	
	public void setCoachhead(String coachhead) {
		this.coachhead = coachhead;
	}
	
	public void setReserveid(int reserveid) {
		this.reserveid = reserveid;
	}

	public String getComment() {
		return comment;
	}

	public int getCoachid() {
		return coachid;
	}

	public String getCoursestage() {
		return coursestage;
	}

	public String getComplete() {
		return complete;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getCoachname() {
		return coachname;
	}

	public String getVenue() {
		return venue;
	}

	public String getCoachhead() {
		return coachhead;
	}

	public int getReserveid() {
		return reserveid;
	}
	
	/**
	 * Both flag pairs use the codes "1" and "2", so a comment constant and a finish constant
	 * compare equal; match each constant to the field being tested.
	 */
	public static final String TYPE_COMMENTED_NOT="1";
	public static final String TYPE_COMMENTED="2";
	public static final String TYPE_FINISH_NOT="1";
	public static final String TYPE_FINISH="2";
	
	@Override
	public int describeContents() {
		// Returns 0 because the record holds only strings and ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: comment, coachid, coursestage, complete, starttime,
		// coachname, venue, coachhead, reserveid. A new field must go in at the same position here
		// and in the constructor.
		dest.writeString(this.comment);
		dest.writeInt(this.coachid);
		dest.writeString(this.coursestage);
		dest.writeString(this.complete);
		dest.writeString(this.starttime);
		dest.writeString(this.coachname);
		dest.writeString(this.venue);
		dest.writeString(this.coachhead);
		dest.writeInt(this.reserveid);
	}

	public AppointMentModel() {
	}

	/**
	 * Reads the values back in write order; for example, the second value read is coachid as an
	 * int and the last is reserveid.
	 */
	protected AppointMentModel(Parcel in) {
		this.comment = in.readString();
		this.coachid = in.readInt();
		this.coursestage = in.readString();
		this.complete = in.readString();
		this.starttime = in.readString();
		this.coachname = in.readString();
		this.venue = in.readString();
		this.coachhead = in.readString();
		this.reserveid = in.readInt();
	}

	public static final Parcelable.Creator<AppointMentModel> CREATOR = new Parcelable.Creator<AppointMentModel>() {
		public AppointMentModel createFromParcel(Parcel source) {
			return new AppointMentModel(source);
		}

		public AppointMentModel[] newArray(int size) {
			return new AppointMentModel[size];
		}
	};
}
