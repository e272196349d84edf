/*
 * Holds the user's profile together with points, invitation figures, check-in count and balance,
 * persisted as one JSON string under the key "userInfo". saveUserInfo writes the whole object and
 * getUserInfo parses it back, so each field round-trips through the getters and setters that the
 * JSON mapping relies on. Unlike the school and payment models, this class is not Parcelable.
 */
package com.ixvono.ujia.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvono.ujia.util.AndroidUtils;

public class UserDetailModel {

	private String qq ;
	private String courseStage;//":"科目二",
	private String name;
	/**
	 * The point, invite, check-in and balance values are int, so a key missing from the JSON
	 * leaves 0.
	 */
	private int point;//":300,
	private int invite_person;//":2,
	private String age;//":"20",
	private int invite_bonus;//":20,
	private String head;
	private String invite_code;
	private String sex;//":"男",
	private String idnumber;
	private String phone;
	private String school;
	private int checkinCount;//":0,
	private String address;
	private int balance;//":0,
	private String nickname;
	private String courseType;//":"丙"

	public void setQq (String qq){
		this.qq = qq;
	}
	public void setCourseStage(String courseStage) {
		this.courseStage = courseStage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setInvite_person(int invite_person) {
		this.invite_person = invite_person;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setInvite_bonus(int invite_bonus) {
		this.invite_bonus = invite_bonus;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setCheckinCount(int checkinCount) {
		this.checkinCount = checkinCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getQq(){
		return qq;
	}

	public String getCourseStage() {
		return courseStage;
	}

	public String getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public int getInvite_person() {
		return invite_person;
	}

	public String getAge() {
		return age;
	}

	public int getInvite_bonus() {
		return invite_bonus;
	}

	public String getHead() {
		return head;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public String getSex() {
		return sex;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public String getPhone() {
		return phone;
	}

	public String getSchool() {
		return school;
	}

	public int getCheckinCount() {
		return checkinCount;
	}

	public String getAddress() {
		return address;
	}

	public int getBalance() {
		return balance;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCourseType() {
		return courseType;
	}

	/**
	 * Prints every field. String fields are quoted, so a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "UserDetailModel{" +
				"qq='" + qq + '\'' +
				", courseStage='" + courseStage + '\'' +
				", name='" + name + '\'' +
				", point=" + point +
				", invite_person=" + invite_person +
				", age='" + age + '\'' +
				", invite_bonus=" + invite_bonus +
				", head='" + head + '\'' +
				", invite_code='" + invite_code + '\'' +
				", sex='" + sex + '\'' +
				", idnumber='" + idnumber + '\'' +
				", phone='" + phone + '\'' +
				", school='" + school + '\'' +
				", checkinCount=" + checkinCount +
				", address='" + address + '\'' +
				", balance=" + balance +
				", nickname='" + nickname + '\'' +
				", courseType='" + courseType + '\'' +
				'}';
	}

	/**
	 * Returns null when nothing is stored under "userInfo" or the stored value is empty. Otherwise
	 * fastjson builds the object with the no-argument constructor and the setters. A parse error
	 * from malformed JSON is not caught here.
	 */
	public static UserDetailModel getUserInfo(Context context){
		String json = AndroidUtils.getStringByKey(context,"userInfo");
		if (!TextUtils.isEmpty(json)){
			return JSON.parseObject(json,UserDetailModel.class);
		}
		return null;
	}


	/**
	 * Replaces the whole stored profile with this object's JSON under "userInfo", the key
	 * getUserInfo reads. An int field never set on this object is saved as 0; for example, an
	 * unset balance is stored as 0.
	 */
	public static void saveUserInfo(UserDetailModel userDetailModel ,Context context){
		String json = JSON.toJSONString(userDetailModel);
		AndroidUtils.saveStringByKey(context,"userInfo",json);
	}
}
