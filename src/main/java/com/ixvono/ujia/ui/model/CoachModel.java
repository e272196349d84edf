/*
 * Summary of one coach for list display: name, avatar, total score, a trend code, a comment,
 * car_num, coach id and sex. The trend is a string compared against the TREND_UP and TREND_DOWN
 * constants.
 */
package com.ixvono.ujia.ui.model;

/**
 * @Description: TODO(教练)
 */
public class CoachModel {
	private String comment;// 评论内容
	private String head;// 头像
	/**
	 * The total score is a double here, while CoachDetailModel keeps its scores as float.
	 */
	private double score;// 总评分
	private String name;// 姓名
	private int    coach_id;// 教练ID
	/**
	 * String code, "1" for up and "2" for down; compare it with TREND_UP or TREND_DOWN using
	 * equals, not ==.
	 */
	private String trend;// 趋势:1上升  2下降
	private int    car_num;
	/**
	 * Sex is kept as a string code, not an enum, so nothing here checks that values are valid.
	 */
	private String sex;// M男W女
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void setHead(String head) {
		this.head = head;
	}
	
	public void setScore(double score) {
		this.score = score;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}
	
	public void setTrend(String trend) {
		this.trend = trend;
	}
	
	public void setCar_num(int car_num) {
		this.car_num = car_num;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getComment() {
		return comment;
	}

	public String getHead() {
		return head;
	}

	public double getScore() {
		return score;
	}

	public String getName() {
		return name;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public String getTrend() {
		return trend;
	}

	public int getCar_num() {
		return car_num;
	}

	public static final String TREND_UP="1";
	public static final String TREND_DOWN="2";

	public String getSex() {
		return sex;
	}
	@Override
	public String toString() {
		return "CoachModel{" +
				"comment='" + comment + '\'' +
				", head='" + head + '\'' +
				", score=" + score +
				", name='" + name + '\'' +
				", coach_id=" + coach_id +
				", trend='" + trend + '\'' +
				", car_num=" + car_num +
				", sex='" + sex + '\'' +
				'}';
	}
}
