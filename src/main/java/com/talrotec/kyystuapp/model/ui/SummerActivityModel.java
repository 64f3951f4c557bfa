/*
 * Plain holder for an advertisement page shown between exercises: an id, an image, a title, a page
 * URL, check-in settings and popup settings. It does not implement Serializable, so Java
 * serialization of it throws NotSerializableException.
 */
package com.talrotec.kyystuapp.model.ui;

/**
 * 插入练习的广告页信息
 */
public class SummerActivityModel {

	private long id;
	private String img;
	private String title;
	private String pageUrl;
	/**
	 * allowCheckIn and popupWin are int codes rather than booleans, and they read 0 until set.
	 */
	private int allowCheckIn;
	private String checkinUrl;
	private int popupWin;
	private String popupPicUrl;
	private String appPopupPageUrl;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getCheckinUrl() {
		return checkinUrl;
	}

	public void setCheckinUrl(String checkinUrl) {
		this.checkinUrl = checkinUrl;
	}

	public int getPopupWin() {
		return popupWin;
	}

	public void setPopupWin(int popupWin) {
		this.popupWin = popupWin;
	}

	public String getPopupPicUrl() {
		return popupPicUrl;
	}

	public void setPopupPicUrl(String popupPicUrl) {
		this.popupPicUrl = popupPicUrl;
	}

	public int getAllowCheckIn() {
		return allowCheckIn;
	}

	public void setAllowCheckIn(int allowCheckIn) {
		this.allowCheckIn = allowCheckIn;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getAppPopupPageUrl() {
		return appPopupPageUrl;
	}

	public void setAppPopupPageUrl(String appPopupPageUrl) {
		this.appPopupPageUrl = appPopupPageUrl;
	}

	
}
