/*
 * Extends the user bean with class, study counts, average scores, school and login name, and two
 * long values named leaf and tree. It declares its own gradeId and phoneNo and overrides the
 * inherited accessors, so those values are stored here and the fields in UserInfo keep their
 * defaults. Each of the two score setters has a long and a float overload.
 */
package com.talrotec.kyystuapp.model;

public class UserInfoExpand extends UserInfo {

	private int classId ;
	/**
	 * These hide the private fields of the same name in UserInfo; only the overrides below reach
	 * them.
	 */
	private int gradeId ;
	private String phoneNo ;
	private long leaf;
	public long getLeaf() {
		return leaf;
	}

	public void setLeaf(long leaf) {
		this.leaf = leaf;
	}

	public long getTree() {
		return tree;
	}

	public void setTree(long tree) {
		this.tree = tree;
	}

	/**
	 * Declared after its accessors, which Java allows; it reads 0 until setTree is called.
	 */
	private long tree;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	@Override
	public int getGradeId() {
		return gradeId;
	}

	@Override
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	@Override
	public String getPhoneNo() {
		return phoneNo;
	}

	@Override
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	private long allCount;//学习总次数
	private long weekCount;//本周学习次数
	private long yesterdayCount;//昨天学习次数
	private String schoolName;
	private String loginName;
	/**平均分*/
	private float avgScore;
	/**本周平均分*/
	private float weekScore;
	/**昨日平均分*/
	private float yesterdayScore;
	/**
	 * An int or long argument picks this overload, and a float argument picks the one near the end
	 * of the class. Both write the same float field. Longs above 2^24 may lose precision when
	 * widened to float.
	 */
	public void setYesterdayScore(long yesterdayScore) {
		this.yesterdayScore = yesterdayScore;
	}
	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public long getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(long weekCount) {
		this.weekCount = weekCount;
	}

	public long getAllCount() {
		return allCount;
	}

	public void setAllCount(long allCount) {
		this.allCount = allCount;
	}


	public long getYesterdayCount() {
		return yesterdayCount;
	}

	public void setYesterdayCount(long yesterdayCount) {
		this.yesterdayCount = yesterdayCount;
	}

	/**
	 * Same overload rule as setYesterdayScore: an integral argument lands here and is widened into
	 * the float field.
	 */
	public void setWeekScore(long weekScore) {
		this.weekScore = weekScore;
	}
	public float getWeekScore() {
		return weekScore;
	}

	public void setWeekScore(float weekScore) {
		this.weekScore = weekScore;
	}

	public float getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	public float getYesterdayScore() {
		return yesterdayScore;
	}

	public void setYesterdayScore(float yesterdayScore) {
		this.yesterdayScore = yesterdayScore;
	}

}
