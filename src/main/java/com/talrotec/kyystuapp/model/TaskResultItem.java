/*
 * Plain data holder for one task result record: task id, unit id, uuid, action type, category, a
 * time string and a score, with getters and setters and no logic of its own.
 */
package com.talrotec.kyystuapp.model;

public class TaskResultItem {
	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getActionType() {
		return actionType;
	}

	public void setActionType(long actionType) {
		this.actionType = actionType;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public double getFraction() {
		return fraction;
	}

	public void setFraction(double fraction) {
		this.fraction = fraction;
	}

	/**
	 * Held as a plain string; this class does no date parsing or validation.
	 */
	private String taskTime;
	private long taskId;//作业ID
	private long actionType;
	private long type;//分类
	private String uuid;//任务uuid
	private double fraction;//成绩
	private long unitId;
}
