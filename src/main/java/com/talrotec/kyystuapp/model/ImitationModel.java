/*
 * A serializable named entry with a selection flag, a current page number and a list of children
 * entries. Each child carries its own id, name, city id, parent id and remark.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImitationModel implements Serializable {

    private int id;
    private String name;
    private boolean select;
    /**
     * currentPage has only a setter and starts at 0.
     */
    private int currentPage;
    /**
     * Starts empty; setChildrenList keeps the caller's list object, and no getter exposes it here.
     */
    private List<children> childrenList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setChildrenList(List<children> childrenList) {
        this.childrenList = childrenList;
    }

    /**
     * Static nested, so each children object stands alone without an enclosing ImitationModel. It
     * is Serializable too, as childrenList's elements must be for the outer object to serialize.
     */
    public static class children implements Serializable {

        private int id;
        private String name;
        private String cityId;
        private int parentId;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
