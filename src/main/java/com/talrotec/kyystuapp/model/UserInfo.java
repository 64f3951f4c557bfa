/*
 * Mutable bean for a signed-in user's profile and session data: identity and login names, grade
 * and class, tokens and check code, module list, storage settings and order type. Nearly every
 * member is a plain getter or setter over one field. isHasAuthRight is the only derived value, and
 * it reads orderType. UserInfoExpand extends this class and overrides the gradeId and phoneNo
 * accessors, so through such an object those two values live in the subclass fields, not in this
 * class.
 */
package com.talrotec.kyystuapp.model;

/**
 * 用户的信息
 */

public class UserInfo {
    private long userId;
    private String userName;// 真实姓名
    private String qtUserName;// 用户登录名
    private String pwd;// 密码
    private String picUrl;
    private String iconurl;
    private String phoneNo;
    private String gradeName;
    private int gradeId;//年级id
    private String area;
    private String className;
    private String moduleList;
    /**
     * Stored separately from ossInfo further down; each has its own setter and neither is derived
     * from the other.
     */
    private String ossServerInfo;
    private String orderType;
    private String userMsg;
    private String cityId;
    
    /**
     * sessionKey is a primitive and reads 0 until set, while accessToken and checkCode read null.
     */
    private long sessionKey;
    private String accessToken;
    private String checkCode;
    private String ossInfo;
    private String xxtUserId;
    private String loginType;
    /**
     * This is the only reference field with a starting value, so getKyyAccessToken returns ""
     * instead of null until a setter call changes it.
     */
    private String kyyAccessToken="";
	/**
	 * Both flags are false until their setters are called.
	 */
	private boolean gdRecordUser;
	private boolean eduYunUser;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getKyyAccessToken() {
		return kyyAccessToken;
	}

	public void setKyyAccessToken(String kyyAccessToken) {
		this.kyyAccessToken = kyyAccessToken;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	/**
	 * UserInfoExpand overrides this getter to return its own phoneNo field, so a value set on a
	 * UserInfo reference to such an object is stored in the subclass.
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public long getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(long sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getOssInfo() {
		return ossInfo;
	}

	public void setOssInfo(String ossInfo) {
		this.ossInfo = ossInfo;
	}

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getQtUserName() {
        return qtUserName;
    }

    public void setQtUserName(String qtUserName) {
        this.qtUserName = qtUserName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Declared in the middle of the accessors; they start as false and 0 until set.
     */
    private boolean zq_isNew;
    /** 已使用的天数 */
    private int zq_use_dayss;

    public String getModuleList() {
        return moduleList;
    }

    public void setModuleList(String moduleList) {
        this.moduleList = moduleList;
    }

    public String getOssServerInfo() {
        return ossServerInfo;
    }

    public void setOssServerInfo(String ossServerInfo) {
        this.ossServerInfo = ossServerInfo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getXxtUserId() {
        return xxtUserId;
    }

    public void setXxtUserId(String xxtUserId) {
        this.xxtUserId = xxtUserId;
    }
    
    /** 是否有使用权限 */
    public boolean isHasAuthRight() {
    	// Calling equals on the literals makes a null orderType give false without an exception.
    	// Only the exact strings "1" and "2" pass, so "01" or " 1" give false.
    	return "1".equals(orderType) || "2".equals(orderType);
    }

	public boolean isZq_isNew() {
		return zq_isNew;
	}

	public void setZq_isNew(boolean zq_isNew) {
		this.zq_isNew = zq_isNew;
	}

	public int getZq_use_dayss() {
		return zq_use_dayss;
	}

	public void setZq_use_dayss(int zq_use_dayss) {
		this.zq_use_dayss = zq_use_dayss;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Through a UserInfoExpand object, the override returns the subclass's own gradeId, not this
	 * field.
	 */
	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public boolean isEduYunUser() {
		return eduYunUser;
	}

	public void setEduYunUser(boolean eduYunUser) {
		this.eduYunUser = eduYunUser;
	}

	public boolean isGdRecordUser() {
		return gdRecordUser;
	}

	public void setGdRecordUser(boolean gdRecordUser) {
		this.gdRecordUser = gdRecordUser;
	}
	
}
