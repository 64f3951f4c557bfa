package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class PageModel implements Serializable {

    private int currPage;
    private int totalPage;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
