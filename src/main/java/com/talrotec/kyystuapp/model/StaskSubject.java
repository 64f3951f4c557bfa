/*
 * Plain data holder for one task item: an id string, its lists of resources and answers, and the
 * type and id of the task unit it belongs to. Both lists start empty rather than null, so callers
 * can add to them before any setter runs. A setter replaces the list reference.
 */
package com.talrotec.kyystuapp.model;

import java.util.ArrayList;
import java.util.List;

public class StaskSubject {
	public String getqId() {
		return qId;
	}
	public void setqId(String qId) {
		this.qId = qId;
	}
	public List<StaskSubjectRes> getResList() {
		return resList;
	}
	public void setResList(List<StaskSubjectRes> resList) {
		this.resList = resList;
	}
	public List<StaskSubjectAns> getAnsList() {
		return ansList;
	}
	public void setAnsList(List<StaskSubjectAns> ansList) {
		this.ansList = ansList;
	}
	public long getUnitType() {
		return unitType;
	}
	public void setUnitType(long unitType) {
		this.unitType = unitType;
	}
	public long getUnitId() {
		return unitId;
	}
	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}
	private String qId;
	private List<StaskSubjectRes> resList = new ArrayList<StaskSubjectRes>();
	private List<StaskSubjectAns> ansList = new ArrayList<StaskSubjectAns>();
	private long unitType;//作业(任务)分类
	private long unitId;//作业任务Id
}
