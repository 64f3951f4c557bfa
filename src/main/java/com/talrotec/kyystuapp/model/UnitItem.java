/*
 * Holds one unit of a lesson as a row of table unit_list, mapped through the xUtils database
 * annotations, together with data kept only in memory. The table key in CREATETABLESQL spans
 * unitId and lessonId, while the @Id annotation names only unitId, which has no auto-increment.
 * Fields marked @Transient (done, paperId, questionCount) are not persisted; the other fields are
 * plain values read and written through paired accessors. getZipName is the only derived value; it
 * cuts a bare file name out of zipFile.
 */
package com.talrotec.kyystuapp.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * The annotation reads TABLENAME, so the mapped table and the name in CREATETABLESQL both come
 * from the same constant.
 */
@Table(name = UnitItem.TABLENAME)
public class UnitItem {

    public static final String TABLENAME = "unit_list";
    /**
     * With the key over both unitId and lessonId, the same unitId can appear in several rows as
     * long as each has a different lessonId.
     */
    public static final String CREATETABLESQL = 
    		"CREATE TABLE unit_list ( unitId INT,lessonId INT,unitType INT, actionType INT,taskId INT,score INT,submitTaskTime INT,unitName TEXT,content TEXT,picurl TEXT,zipFile TEXT,questionIds TEXT,lessonNo TEXT,objId TEXT,CONSTRAINT pk_unit_list PRIMARY KEY ( unitId, lessonId ) );";
   
    /**
     * Each of these constants spells a column exactly as it is declared in CREATETABLESQL, so a
     * renamed column must be changed in both places.
     */
    public static final String UNITID = "unitId";
    public static final String UNITNAME = "unitName";
    public static final String UNITTYPE = "unitType";
    public static final String CONTENT = "content";
    public static final String LESSONID = "lessonId";
    public static final String PICURL = "picurl";
    public static final String ZIPFILE = "zipFile";
    public static final String ACTIONTYPE = "actionType";
    public static final String TASKID = "taskId";
    public static final String SCORE = "score";
    public static final String SUBMITTASKTIME = "submitTaskTime";
    public static final String LESSONNO = "lessonNo";
    public static final String OBJID = "objId";
    public static final String QUESTIONIDS = "questionIds";
    private long taskId;
    /**
     * Starts at -1, a value kept apart from a real score of 0, until setScore is called.
     */
    private double score = -1;
    private long submitTaskTime = 0;
    /**
     * NoAutoIncrement means the library will not generate this id, so the caller must set unitId
     * before the item is saved.
     */
    @Id(column = "unitId")
    @NoAutoIncrement
    private long unitId;
    private String unitName;
    private long unitType;
    private String content;
    private long lessonId;
    private String picurl;
    private String zipFile;
    private TaskItem taskItem;
    private String lessonNo = "";
    private String objId = "";
    
    /**
     * Excluded from the table, so done is lost whenever an item is reloaded from storage and
     * starts again as false.
     */
    @Transient
    boolean done = false;
    
    private long actionType;

    /**
     * 答题需要的数据
     */
    private String questionIds = "";
   	/**
   	 * Kept in memory only, like done; unlike questionIds, these two are not columns of unit_list.
   	 */
   	@Transient
   	private String paperId;
   	@Transient
   	private long questionCount;
   	

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getUnitType() {
        return unitType;
    }

    public void setUnitType(long unitType) {
        this.unitType = unitType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getZipFile() {
        return zipFile;

    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public long getActionType() {
        return actionType;
    }

    public void setActionType(long actionType) {
        this.actionType = actionType;
    }

    public TaskItem getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(TaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getSubmitTaskTime() {
        return submitTaskTime;
    }

    public void setSubmitTaskTime(long submitTaskTime) {
        this.submitTaskTime = submitTaskTime;
    }
    
    /**
     * Keeps the text between the last '/' and the last '.', for example "a/b/lesson1.zip" gives 4
     * and 11 as bounds and so "lesson1". With no '/' it starts at index 0, and a null zipFile
     * gives "". A path with no '.', or whose last '.' comes before its last '/', gives an end
     * index before the start, and substring rejects it with an exception.
     */
    public String getZipName() {
		return zipFile != null ? zipFile.substring(
				zipFile.lastIndexOf("/") + 1, zipFile.lastIndexOf(".")) : "";
	}

	public String getLessonNo() {
		return lessonNo;
	}

	public void setLessonNo(String lessonNo) {
		this.lessonNo = lessonNo;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(String questionIds) {
		this.questionIds = questionIds;
	}
	
	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public long getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(long questionCount) {
		this.questionCount = questionCount;
	}
   
}
