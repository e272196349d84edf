package com.ixvono.ujia.ui.model;

/**
 * @Description: TODO(图片)
 * One picture of a banner; url may be a path relative to Constant.HOST.
 */
public class ImageModel {
	private String url;// 图片地址

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
