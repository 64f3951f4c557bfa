/*
 * Holds one home-page activity notice as plain fields with getters and setters: a title, share
 * data, several URLs and links, display flags, a key, and a result flag with a message. No method
 * does more than read or write its own field. Every value comes from whoever fills the object, and
 * unset strings stay null while unset booleans stay false.
 */
package com.talrotec.kyystuapp.model.ui;

import java.io.Serializable;

/**
 * 首页活动公告实体
 */
public class FirstActivityModel implements Serializable {

	private String title;
	/**
	 * Boolean fields named with an is prefix get accessors without it, such as isShare() and
	 * setShare(). Bean-style introspection therefore sees a property named share, while the field
	 * itself is isShare.
	 */
	private boolean isShare;
	private String appurl;
	private String share_url;
	private String app_banner_url;
	private String app_msg_url;
	private boolean checkIn;
	private boolean isApply;
	private boolean isShowPic;
	private String key;
	private boolean result;
	private String msg;
	private String share_log;
	private String share_title;
	private String share_vtitle;
	/**
	 * web_url and weburl are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	private String web_url;
	private String weburl;
	/**
	 * Both show flags default to false, so the banner and the message stay off until they are set.
	 */
	private boolean isShow_app_banner;
	private boolean isShow_app_msg;
	/**
	 * The link fields are kept apart from app_banner_url and app_msg_url, and each field is read
	 * and written on its own.
	 */
	private String app_banner_link;
	private String app_msg_link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	
	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getApp_banner_url() {
		return app_banner_url;
	}

	public void setApp_banner_url(String app_banner_url) {
		this.app_banner_url = app_banner_url;
	}

	public String getApp_msg_url() {
		return app_msg_url;
	}

	public void setApp_msg_url(String app_msg_url) {
		this.app_msg_url = app_msg_url;
	}

	public boolean isCheckIn() {
		return checkIn;
	}

	public void setCheckIn(boolean checkIn) {
		this.checkIn = checkIn;
	}

	public boolean isApply() {
		return isApply;
	}

	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}

	public boolean isShowPic() {
		return isShowPic;
	}

	public void setShowPic(boolean isShowPic) {
		this.isShowPic = isShowPic;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getShare_log() {
		return share_log;
	}

	public void setShare_log(String share_log) {
		this.share_log = share_log;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_vtitle() {
		return share_vtitle;
	}

	public void setShare_vtitle(String share_vtitle) {
		this.share_vtitle = share_vtitle;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public boolean isShow_app_banner() {
		return isShow_app_banner;
	}

	public void setShow_app_banner(boolean isShow_app_banner) {
		this.isShow_app_banner = isShow_app_banner;
	}

	public boolean isShow_app_msg() {
		return isShow_app_msg;
	}

	public void setShow_app_msg(boolean isShow_app_msg) {
		this.isShow_app_msg = isShow_app_msg;
	}

	public String getApp_banner_link() {
		return app_banner_link;
	}

	public void setApp_banner_link(String app_banner_link) {
		this.app_banner_link = app_banner_link;
	}

	public String getApp_msg_link() {
		return app_msg_link;
	}

	public void setApp_msg_link(String app_msg_link) {
		this.app_msg_link = app_msg_link;
	}
	
}
