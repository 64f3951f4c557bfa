/*
 * Plain data holder for one answer entry of a task item. It has string id, title, type, tip, key
 * and value fields plus a float score. It has no logic, and each field stays null or zero until
 * its setter is called.
 */
package com.talrotec.kyystuapp.model;

public class StaskSubjectAns {
	public String getAnsId() {
		return ansId;
	}
	public void setAnsId(String ansId) {
		this.ansId = ansId;
	}
	public String getAnsTitle() {
		return ansTitle;
	}
	public void setAnsTitle(String ansTitle) {
		this.ansTitle = ansTitle;
	}
	public String getAnsType() {
		return ansType;
	}
	public void setAnsType(String ansType) {
		this.ansType = ansType;
	}
	public String getAnsTip() {
		return ansTip;
	}
	public void setAnsTip(String ansTip) {
		this.ansTip = ansTip;
	}
	public String getAnsKey() {
		return ansKey;
	}
	public void setAnsKey(String ansKey) {
		this.ansKey = ansKey;
	}
	public String getAnsValue() {
		return ansValue;
	}
	public void setAnsValue(String ansValue) {
		this.ansValue = ansValue;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	private String ansId;
	private String ansTitle;
	private String ansType;
	private String ansTip;
	private String ansKey;
	private String ansValue;
	private float score;
}
