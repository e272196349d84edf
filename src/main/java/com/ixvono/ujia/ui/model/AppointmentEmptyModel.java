/*
 * Holds the data for picking an open booking slot: the ids currently chosen for venue, stage and
 * coach, plus lists of stage, time-slice, venue and coach options. Each nested entity is a plain
 * no-arg class with getter and setter pairs, so a bean-style binder can fill it. Only
 * TimesliceListEntity carries extra UI state, a choosed flag that starts false and is never
 * touched by the data setters. Every toString prints nested lists through the entities' own
 * toString methods.
 */
package com.ixvono.ujia.ui.model;

import java.util.List;

/**
 * @Description: TODO(预约的空名额)
 */
public class AppointmentEmptyModel {
	/**
	 * Ids of the current selection; as ints they read 0 until set.
	 */
	private int venueid;
	private int stageid;
	private int coachid;
	/**
	 * The lists are null until set, and the getters return the stored reference, so changes made
	 * through a getter alter this model.
	 */
	private List<CourseStageListEntity> courseStage_list;
	private List<TimesliceListEntity> timeslice_list;
	private List<VenueListEntity> venue_list;
	private List<CoachListEntity> coach_list;

	public void setVenueid(int venueid) {
		this.venueid = venueid;
	}

	public void setStageid(int stageid) {
		this.stageid = stageid;
	}

	public void setCoachid(int coachid) {
		this.coachid = coachid;
	}

	public void setCourseStage_list(List<CourseStageListEntity> courseStage_list) {
		this.courseStage_list = courseStage_list;
	}

	public void setTimeslice_list(List<TimesliceListEntity> timeslice_list) {
		this.timeslice_list = timeslice_list;
	}

	public void setVenue_list(List<VenueListEntity> venue_list) {
		this.venue_list = venue_list;
	}

	public void setCoach_list(List<CoachListEntity> coach_list) {
		this.coach_list = coach_list;
	}

	public int getVenueid() {
		return venueid;
	}

	public int getStageid() {
		return stageid;
	}

	public int getCoachid() {
		return coachid;
	}

	public List<CourseStageListEntity> getCourseStage_list() {
		return courseStage_list;
	}

	public List<TimesliceListEntity> getTimeslice_list() {
		return timeslice_list;
	}

	public List<VenueListEntity> getVenue_list() {
		return venue_list;
	}

	public List<CoachListEntity> getCoach_list() {
		return coach_list;
	}

	@Override
	public String toString() {
		// Concatenating a list calls its toString, which prints each entity through the nested
		// toString methods.
		return "AppointmentEmptyModel{" +
				"venueid=" + venueid +
				", stageid=" + stageid +
				", coachid=" + coachid +
				", courseStage_list=" + courseStage_list +
				", timeslice_list=" + timeslice_list +
				", venue_list=" + venue_list +
				", coach_list=" + coach_list +
				'}';
	}

	/**
	 * Stage option: a numeric id plus a display name.
	 */
	public static class CourseStageListEntity {
		private int id;
		private String name;

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "CourseStageListEntity{" +
					"id=" + id +
					", name='" + name + '\'' +
					'}';
		}
	}

	public static class TimesliceListEntity {
		/**
		 * open uses 1 for slots left and 2 for none; nothing here checks for other values.
		 */
		private int open;// 是否有号 1:有号 2:无号
		/**
		 * timesliceid identifies the slot, such as 1 to 4 per the existing comment; start and end
		 * times stay as strings.
		 */
		private int timesliceid;// 时间段ID,1;2;3;4
		private String endtime;// 结束时间
		private String starttime;// 开始时间
		/**
		 * Local selection mark for the slot picker, false by default; it is set only through
		 * setChoosed and appears in toString.
		 */
		private boolean choosed=false;

		public void setOpen(int open) {
			this.open = open;
		}

		public void setTimesliceid(int timesliceid) {
			this.timesliceid = timesliceid;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public int getOpen() {
			return open;
		}

		public int getTimesliceid() {
			return timesliceid;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getStarttime() {
			return starttime;
		}

		public boolean isChoosed() {
			return choosed;
		}

		public void setChoosed(boolean choosed) {
			this.choosed = choosed;
		}

		@Override
		public String toString() {
			return "TimesliceListEntity{" +
					"open=" + open +
					", timesliceid=" + timesliceid +
					", endtime='" + endtime + '\'' +
					", starttime='" + starttime + '\'' +
					", choosed=" + choosed +
					'}';
		}
	}

	/**
	 * Venue option with the same id and name shape as the stage option.
	 */
	public static class VenueListEntity {
		private int id;
		private String name;

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "VenueListEntity{" +
					"id=" + id +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * Coach option: avatar string, numeric id and name.
	 */
	public static class CoachListEntity {
		private String head;
		private int id;
		private String name;

		public void setHead(String head) {
			this.head = head;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHead() {
			return head;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "CoachListEntity{" +
					"head='" + head + '\'' +
					", id=" + id +
					", name='" + name + '\'' +
					'}';
		}
	}
}
