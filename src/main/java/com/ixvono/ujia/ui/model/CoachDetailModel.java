/*
 * Parcelable profile of one coach: identity strings, three float scores, like counts split by sex,
 * the old30, from20to30 and young20 counts, and totals for all, car_num and commented. Values are
 * filled in through setters and passed between screens as a Parcel. writeToParcel and the Parcel
 * constructor keep the same 19-field order. Each score has both an int and a float setter; the int
 * one widens to float.
 */
package com.ixvono.ujia.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: TODO(教练的详细信息)
 */
public class CoachDetailModel implements Parcelable {
	/**
	 * Most descriptive values stay strings, including age and drivingage, so any arithmetic on
	 * them needs parsing first.
	 */
	private String name;// 姓名
	private int    all;// 总人数
	private String character;// 星级描述
	private String age;// 年龄
	/**
	 * men and women are separate like counts; neither is derived from all, which is set on its
	 * own.
	 */
	private int men;// 点赞男人数
	private String drivingage;// 驾龄
	private String head;// 头像
	private String sex;// M男F女
	/**
	 * Held as float whichever setter is used; an int of 4 reads back as 4.0.
	 */
	private float comprehensivescore;// 综合评分（2个值）
	private String venue;// 当前
	private float educationscore;// 教学评分
	private int old30;
	private int from20to30;
	private String preferredCar;// 所教车辆
	private int young20;
	private float personalscore;// 个人评分
	private int car_num;// 学员
	private int commented;// 评价
	private int women;// 点赞女人数
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setAll(int all) {
		this.all = all;
	}
	
	public void setCharacter(String character) {
		this.character = character;
	}
	
	public void setAge(String age) {
		this.age = age;
	}
	
	public void setMen(int men) {
		this.men = men;
	}
	
	public void setDrivingage(String drivingage) {
		this.drivingage = drivingage;
	}
	
	public void setHead(String head) {
		this.head = head;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	/**
	 * Int overload: an int argument picks this method and a float argument picks the float one
	 * below, and both store into the same float field.
	 */
	public void setComprehensivescore(int comprehensivescore) {
		this.comprehensivescore = comprehensivescore;
	}
	
	public void setVenue(String venue) {
		this.venue = venue;
	}
	
	/**
	 * Same int-to-float widening as the comprehensive score; for example 3 is stored as 3.0f.
	 */
	public void setEducationscore(int educationscore) {
		this.educationscore = educationscore;
	}
	
	public void setOld30(int old30) {
		this.old30 = old30;
	}
	
	public void setFrom20to30(int from20to30) {
		this.from20to30 = from20to30;
	}
	
	public void setPreferredCar(String preferredCar) {
		this.preferredCar = preferredCar;
	}
	
	public void setYoung20(int young20) {
		this.young20 = young20;
	}
	
	/**
	 * Int overload for the personal score, widened to float like the other two.
	 */
	public void setPersonalscore(int personalscore) {
		this.personalscore = personalscore;
	}
	
	public void setCar_num(int car_num) {
		this.car_num = car_num;
	}

	public void setCommented(int commented) {
		this.commented = commented;
	}
	
	public void setWomen(int women) {
		this.women = women;
	}

	public String getName() {
		return name;
	}

	public int getAll() {
		return all;
	}

	public String getCharacter() {
		return character;
	}

	public String getAge() {
		return age;
	}

	public int getMen() {
		return men;
	}

	public String getDrivingage() {
		return drivingage;
	}

	public String getHead() {
		return head;
	}

	public String getSex() {
		return sex;
	}

	public String getVenue() {
		return venue;
	}

	public int getOld30() {
		return old30;
	}

	public int getFrom20to30() {
		return from20to30;
	}

	public String getPreferredCar() {
		return preferredCar;
	}

	public int getYoung20() {
		return young20;
	}

	public float getComprehensivescore() {
		return comprehensivescore;
	}

	public void setComprehensivescore(float comprehensivescore) {
		this.comprehensivescore = comprehensivescore;
	}

	public float getEducationscore() {
		return educationscore;
	}

	public void setEducationscore(float educationscore) {
		this.educationscore = educationscore;
	}

	public float getPersonalscore() {
		return personalscore;
	}

	public void setPersonalscore(float personalscore) {
		this.personalscore = personalscore;
	}

	public int getCar_num() {
		return car_num;
	}

	public int getCommented() {
		return commented;
	}

	public int getWomen() {
		return women;
	}

	/**
	 * Prints all 19 fields, with string fields in single quotes.
	 */
	@Override
	public String toString() {
		return "CoachDetailModel{" +
				"name='" + name + '\'' +
				", all=" + all +
				", character='" + character + '\'' +
				", age='" + age + '\'' +
				", men=" + men +
				", drivingage='" + drivingage + '\'' +
				", head='" + head + '\'' +
				", sex='" + sex + '\'' +
				", comprehensivescore=" + comprehensivescore +
				", venue='" + venue + '\'' +
				", educationscore=" + educationscore +
				", old30=" + old30 +
				", from20to30=" + from20to30 +
				", preferredCar='" + preferredCar + '\'' +
				", young20=" + young20 +
				", personalscore=" + personalscore +
				", car_num=" + car_num +
				", commented=" + commented +
				", women=" + women +
				'}';
	}

	public CoachDetailModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel layout, mixing strings, ints and floats. The constructor must read each value at
		// the same position with the matching type, or every later field is misread.
		dest.writeString(this.name);
		dest.writeInt(this.all);
		dest.writeString(this.character);
		dest.writeString(this.age);
		dest.writeInt(this.men);
		dest.writeString(this.drivingage);
		dest.writeString(this.head);
		dest.writeString(this.sex);
		dest.writeFloat(this.comprehensivescore);
		dest.writeString(this.venue);
		dest.writeFloat(this.educationscore);
		dest.writeInt(this.old30);
		dest.writeInt(this.from20to30);
		dest.writeString(this.preferredCar);
		dest.writeInt(this.young20);
		dest.writeFloat(this.personalscore);
		dest.writeInt(this.car_num);
		dest.writeInt(this.commented);
		dest.writeInt(this.women);
	}

	/**
	 * Reads in the write order; for example, the fourth value is age as a string and the fifth is
	 * men as an int.
	 */
	protected CoachDetailModel(Parcel in) {
		this.name = in.readString();
		this.all = in.readInt();
		this.character = in.readString();
		this.age = in.readString();
		this.men = in.readInt();
		this.drivingage = in.readString();
		this.head = in.readString();
		this.sex = in.readString();
		this.comprehensivescore = in.readFloat();
		this.venue = in.readString();
		this.educationscore = in.readFloat();
		this.old30 = in.readInt();
		this.from20to30 = in.readInt();
		this.preferredCar = in.readString();
		this.young20 = in.readInt();
		this.personalscore = in.readFloat();
		this.car_num = in.readInt();
		this.commented = in.readInt();
		this.women = in.readInt();
	}

	/**
	 * Used by the platform to rebuild a CoachDetailModel from a Parcel and to size arrays of them.
	 */
	public static final Parcelable.Creator<CoachDetailModel> CREATOR = new Parcelable.Creator<CoachDetailModel>() {
		public CoachDetailModel createFromParcel(Parcel source) {
			return new CoachDetailModel(source);
		}

		public CoachDetailModel[] newArray(int size) {
			return new CoachDetailModel[size];
		}
	};
}
