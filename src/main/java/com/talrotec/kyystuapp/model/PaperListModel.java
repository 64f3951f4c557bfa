/*
 * Groups a paper's id, name and count with the list of its question entries.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaperListModel implements Serializable {

    private String paperId;
    private String paperName;
    /**
     * count is set on its own and is not derived from the list size.
     */
    private int count;
    /**
     * Starts as an empty ArrayList, so it is non-null until setQuestionListItems stores the
     * caller's list itself, null included.
     */
    private ArrayList<QuestionListItem> questionListItems = new ArrayList<>();

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setQuestionListItems(ArrayList<QuestionListItem> questionListItems) {
        this.questionListItems = questionListItems;
    }

}
