/*
 * Check-in record holding a text, an address, a time string and a list of images, each image given
 * as a full-size and a thumbnail string.
 */
package com.ixvono.ujia.ui.model;

import java.util.List;

/**
 * @Description: TODO(签到)
 */
public class CheckInModel {
	private String text;
	private String address;
	private String time;
	/**
	 * Null until set; toString prints it through ImgEntity.toString.
	 */
	private List<ImgEntity> img;

	public void setText(String text) {
		this.text = text;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setImg(List<ImgEntity> img) {
		this.img = img;
	}

	public String getText() {
		return text;
	}

	public String getAddress() {
		return address;
	}

	public String getTime() {
		return time;
	}

	public List<ImgEntity> getImg() {
		return img;
	}

	@Override
	public String toString() {
		return "CheckInModel{" +
				"text='" + text + '\'' +
				", address='" + address + '\'' +
				", time='" + time + '\'' +
				", img=" + img +
				'}';
	}

	/**
	 * One image as two strings, pic for the full picture and thumb for the reduced one, each set
	 * separately.
	 */
	public static class ImgEntity {
		private String pic;
		private String thumb;

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getPic() {
			return pic;
		}

		public String getThumb() {
			return thumb;
		}

		@Override
		public String toString() {
			return "ImgEntity{" +
					"pic='" + pic + '\'' +
					", thumb='" + thumb + '\'' +
					'}';
		}
	}
}
