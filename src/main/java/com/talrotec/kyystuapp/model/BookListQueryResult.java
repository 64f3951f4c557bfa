/*
 * Carries one page of the book list reply. It holds three lists, each starting empty, and two
 * longs that are set only through setters.
 */
package com.talrotec.kyystuapp.model;

import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The book list query's answer. Its header row (id, paging) is stored in its own table; the lists are not columns.
 */
@Table(name = "book_list_result")
public class BookListQueryResult extends QueryResult implements Serializable {

    private int id;
    /**
     * The three lists are never null at construction; the setters replace them with the caller's
     * own list objects.
     */
    private List<BookItem> bookList = new ArrayList<>();
    private List<LessonItem> lessonList = new ArrayList<>();
    private List<UnitItem> unitList = new ArrayList<>();
    private long bookSize;
    private long pageNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<BookItem> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookItem> bookList) {
        this.bookList = bookList;
    }

    public List<LessonItem> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<LessonItem> lessonList) {
        this.lessonList = lessonList;
    }

    public List<UnitItem> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitItem> unitList) {
        this.unitList = unitList;
    }

    public void setBookSize(long bookSize) {
        this.bookSize = bookSize;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Drops the lesson and unit lists once they are written to their tables; the books stay.
     */
    public void clearCache() {
        // clear() empties the list objects in place, so any other holder of the same lists sees
        // them empty too; bookList is left as it was.
        lessonList.clear();
        unitList.clear();
    }
}
