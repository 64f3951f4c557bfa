/*
 * Plain holder for one login account: user name and qtUserName, password, class name, and two long
 * flags, userType and isDemo, each with a getter and a setter and no checks.
 */
package com.talrotec.kyystuapp.model;

public class ValidLoginUser {
	/**
	 * The fields have package access, so classes in the same package can read and change them
	 * without the accessors.
	 */
	String username;
	String pwd;
	long userType;
	long isDemo;
	String qtUserName;
	String className;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public long getUserType() {
		return userType;
	}
	public void setUserType(long userType) {
		this.userType = userType;
	}
	public long getIsDemo() {
		return isDemo;
	}
	public void setIsDemo(long isDemo) {
		this.isDemo = isDemo;
	}
	public String getQtUserName() {
		return qtUserName;
	}
	public void setQtUserName(String qtUserName) {
		this.qtUserName = qtUserName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	
}
