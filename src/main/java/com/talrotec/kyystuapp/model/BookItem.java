/*
 * Maps a textbook row of the book_list table through xUtils annotations and also carries the SQL
 * that creates that table. The column-name constants feed both the @Id annotation and
 * CREATETABLESQL, so renaming one changes both. bookId is the mapped id and is never generated,
 * while the SQL primary key pairs bookId with gradeName. lessonList holds LessonItem objects for
 * the book.
 */
package com.talrotec.kyystuapp.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 课本Model
 */
@Table(name = BookItem.TABLENAME)
public class BookItem {

    public static final String TABLENAME = "book_list";  //表名
    public static final String BOOKID = "bookId";
    public static final String BOOKNAME = "bookName";
    public static final String BOOKTYPE = "bookType";
    public static final String GRADENAME = "gradeName";
    public static final String ORDERID = "orderId";
    public static final String PICURL = "picurl";
    public static final String ISDEL = "isDel";

    /**
     * Expands to CREATE TABLE book_list ( bookId INT,bookName TEXT,bookType INT, orderId INT,
     * picurl TEXT,gradeName TEXT,isDel TEXT,CONSTRAINT pk_book_list PRIMARY KEY ( bookId,
     * gradeName ) ); so one bookId can appear once per gradeName.
     */
    public static final String CREATETABLESQL = "CREATE TABLE "+TABLENAME + " ("+
            " "+BOOKID+" INT,"+BOOKNAME+" TEXT,"+BOOKTYPE+" INT, "+ ORDERID+" INT, "+PICURL+" TEXT,"+GRADENAME+ " TEXT,"+ISDEL+
            " TEXT,CONSTRAINT pk_book_list PRIMARY KEY ( bookId, gradeName ) );";

    @Id(column =BOOKID)
    @NoAutoIncrement
    private long bookId; /* 课本Id长整型 */
    private boolean isDel; /* 课本是否失效 */
    private String bookName; /* 课本名称 */
    private String picurl; /* 课本封面图片名称 */
    private String gradeName; /* 年级名称 */
    private long bookType; /* 课本类型 */
    private long orderId; /* 排序id */
    /**
     * lessonList has no column in CREATETABLESQL; it carries the LessonItem objects that belong to
     * this book.
     */
    private List<LessonItem> lessonList;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * The accessors are named isDel and setDel, so bean-style tools see this as a property called
     * del rather than isDel.
     */
    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getBookType() {
        return bookType;
    }

    public void setBookType(long bookType) {
        this.bookType = bookType;
    }

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
