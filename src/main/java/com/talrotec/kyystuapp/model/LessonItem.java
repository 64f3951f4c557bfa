/*
 * Maps a lesson row of the lesson_list table through xUtils annotations and carries the SQL that
 * creates the table. Besides the columns named in that SQL, it holds a list of UnitItem objects
 * and two @Transient flags. It also holds an IntegrationValue that starts as a new empty instance.
 * equals treats two lessons as equal when lesson id, book id, name and number all match.
 */
package com.talrotec.kyystuapp.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

/**
 * 课程Model
 */

@Table(name = LessonItem.TABLENAME)
public class LessonItem {

    public static final String TABLENAME = "lesson_list";  //表名
    public static final String LESSONID = "lessonId";  /* 课程ID */
    public static final String BOOKID = "bookId";  /* 课本ID */
    public static final String LESSONNO = "lessonNo";  /* 课程编号 */
    public static final String LESSONNAME = "lessonName"; /* 课程名称 */
    public static final String WORDSIZE = "wordSize";   /* 生词个数*/
    public static final String TEXTSIZE = "textSize";   /* 课文个数 */

    /**
     * Expands to CREATE TABLE lesson_list ( lessonId INT,bookId INT,wordSize INT, textSize
     * INT,lessonName TEXT,lessonNo TEXT,CONSTRAINT pk_lesson_list PRIMARY KEY ( lessonId, bookId )
     * ); so the same lessonId may appear under different books.
     */
    public static final String CREATETABLESQL = "CREATE TABLE "+TABLENAME + " ("+
            " "+LESSONID+" INT,"+BOOKID+" INT,"+WORDSIZE+" INT, "+TEXTSIZE+" INT,"+LESSONNAME+ " TEXT,"+LESSONNO+
            " TEXT,CONSTRAINT pk_lesson_list PRIMARY KEY ( lessonId, bookId ) );";

    /**
     * lessonId is the mapped id and is not generated, so it must be set before saving; the table
     * key also includes bookId.
     */
    @Id(column = LESSONID)
    @NoAutoIncrement
    private long lessonId; /* 课程ID */
    private String lessonNo;  /* 课程编号 */
    private String lessonName; /* 课程名称 */
    private long bookId; /* 课本ID */
    private int wordSize; /* 课时对应生词个数 */
    private int textSize; /* 课时对应课文个数 */
    private List<UnitItem> unitList;  //课程下的单元
    @Transient
    private int hasWord;  //是否存在生词
    @Transient
    private int hasText;  //是否存在课文
    /**
     * Starts as a new empty object, so getIntegrationValue returns non-null unless
     * setIntegrationValue has been given null.
     */
    private IntegrationValue integrationValue = new IntegrationValue();  //点赞、魔法值对象

    public int getWordSize() {
        return wordSize;
    }

    public void setWordSize(int wordSize) {
        this.wordSize = wordSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public List<UnitItem> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitItem> unitList) {
        this.unitList = unitList;
    }

    public IntegrationValue getIntegrationValue() {
        return integrationValue;
    }

    public void setIntegrationValue(IntegrationValue integrationValue) {
        this.integrationValue = integrationValue;
    }

    public int getHasWord() {
        return hasWord;
    }

    public void setHasWord(int hasWord) {
        this.hasWord = hasWord;
    }

    public int getHasText() {
        return hasText;
    }

    public void setHasText(int hasText) {
        this.hasText = hasText;
    }

    /**
     * Expects a non-null LessonItem, since any other type fails the cast with ClassCastException.
     * The ids are compared with ==, while lessonName and lessonNo are compared with equals called
     * on this object's values, so those two must be non-null here.
     */
    @Override
    public boolean equals(Object object) {
        LessonItem lesson = (LessonItem)object;
        return this.lessonId ==  lesson.getLessonId() && this.bookId == lesson.getBookId()
                && this.lessonName.equals(lesson.getLessonName()) && this.lessonNo.equals(lesson.getLessonNo());
    }
}
