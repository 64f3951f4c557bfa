/*
 * Keeps a current page and a total page count as ints, both defaulting to zero and never checked
 * against each other.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class PageModel implements Serializable {

    private int currPage;
    private int totalPage;

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
