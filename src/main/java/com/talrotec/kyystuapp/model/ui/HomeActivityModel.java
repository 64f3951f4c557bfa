/*
 * Describes one home-page activity: its title, content, zip and submit URLs, a parameter string,
 * and several numeric ids and type codes. It is a plain data holder, and each accessor only reads
 * or writes its own field.
 */
package com.talrotec.kyystuapp.model.ui;

import java.io.Serializable;

/**
 * 首页活动实体
 */
public class HomeActivityModel implements Serializable {

	private String title;  //名称
	private String resUrl;   //课件的内容URL
	private String paramData;  //参数
	private int uploadFile;   //上传
	private int id;
	private int unitType;
	private int actionType;
	/**
	 * unitId, resData and trainType are long, while id, unitType, actionType, stageId and num are
	 * int. A value above 2147483647 fits only in the long fields.
	 */
	private long unitId;
	private long resData;
	private long trainType;
	private String submitUrl;
	/**
	 * Starts at 1 rather than 0, so an object built without calling setAddIntegration reports 1,
	 * while the other numeric fields report 0.
	 */
	private int addIntegration = 1;
	private int stageId;
	private String zipFileUrl;
	private int num;

	public String getZipFileUrl() {
		return zipFileUrl;
	}

	public void setZipFileUrl(String zipFileUrl) {
		this.zipFileUrl = zipFileUrl;
	}

	public String getParamData() {
		return paramData;
	}

	public void setParamData(String paramData) {
		this.paramData = paramData;
	}

	public long getResData() {
		return resData;
	}

	public void setResData(long resData) {
		this.resData = resData;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getSubmitUrl() {
		return submitUrl;
	}

	public void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public long getTrainType() {
		return trainType;
	}

	public void setTrainType(long trainType) {
		this.trainType = trainType;
	}

	public int getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(int uploadFile) {
		this.uploadFile = uploadFile;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	
	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAddIntegration() {
		return addIntegration;
	}

	public void setAddIntegration(int addIntegration) {
		this.addIntegration = addIntegration;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
