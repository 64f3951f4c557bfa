/*
 * Holds the data sent when a homework module's results are submitted: a top-level score, a module
 * type id and an untyped list of entries. The three nested classes have fields that match the
 * entry shapes in the doc comment. SmallQuestionModel is a single answered item. BigQuestionModel
 * can hold further entries in its own objlist. SubmitModel ties an entry to an object id and an
 * account. Every objlist is a raw List, so nothing limits what callers add. All elements must be
 * Serializable too if the whole object is to survive Java serialization.
 */
package com.talrotec.kyystuapp.model.homework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkSubmitModel implements Serializable {

    /**
     * objType : 16
     * fraction : 60  //综合项目需要传递综合项目得分。
     * objlist : [{"objId":"obj_id","fraction":41,"account":"student_id"},
     * {"objId":"obj_id","streamUrl":"","fraction":50,"account":"student_id"},
     * {"objId":"obj_id","youdaoText":"","fraction":0,"fileNo":"","account":"student_id","multiQuestion":""},
     * {"objId":"obj_id","selectName":"A","fraction":40,"account":"student_id","multiQuest":""},
     * {"objId":"obj_id","correctSelectName":”B",”objlist”:{...},”fraction”:”90,”account”:”student_id”,”multiQuest”:””},
     * {"objId":"obj_id","correctSelectName":”B",”objlist”:[{...},{...},…],”fraction”:”90,”account”:”student_id”,”multiQuest”:”多项易数据”},
     * {"objId":"obj_id","objlist":[1,2,3]}
     */

    float fraction;   //综合项目得分
    /**
     * Kept as a long, while the nested SubmitModel holds its ids as int.
     */
    long objType;   //objType作业模块id （用于区分互动项目）


    /**
     * Starts as an empty list, so getObjlist returns null only after setObjlist is given null. Per
     * the doc comment, its elements may be maps, nested lists or plain integers.
     */
    List objlist = new ArrayList();   //互动项目作业内容    //对象列表

    public long getObjType() {
        return objType;
    }

    public void setObjType(long objType) {
        this.objType = objType;
    }

    /**
     * Returns the stored float widened to double. A score set as 60.5f reads back as exactly 60.5,
     * but 0.1f reads back as 0.10000000149011612.
     */
    public double getFraction() {
        return fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public List getObjlist() {
        return objlist;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    public void setObjlist(List objlist) {
        this.objlist = objlist;
    }

    /**
     * One answered item: its id, type string, score, recording address, and chosen and correct
     * options. Unlike BigQuestionModel, it has no list of sub-items.
     */
    public static class SmallQuestionModel implements Serializable {
        /**
         * objId : obj_id      题目id
         * type : 2
         * fraction : 50
         * files : url_link     录音文件地址
         * selectName : A    选择题选的答案
         * correctSelectName : B   小问题的正确答案
         */

        String objId;
        /**
         * Held as a String, so a numeric code such as 2 is kept as the text "2".
         */
        String type;
        float fraction;   //得分
        String files;  //录音地址
        String selectName;   //选择题答案
        String correctSelectName;   //正确答案

        public String getObjId() {
            return objId;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getFraction() {
            return fraction;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getSelectName() {
            return selectName;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        public String getCorrectSelectName() {
            return correctSelectName;
        }

        public void setCorrectSelectName(String correctSelectName) {
            this.correctSelectName = correctSelectName;
        }
    }

    /**
     * An item that can contain other entries. It has the answer fields of SmallQuestionModel plus
     * a file name, a multiQuestion string and its own objlist, so one entry can hold further
     * entries of any type.
     */
    public static class BigQuestionModel implements Serializable {

        /**
         * objId : obj_id   题目id
         * type : 3   题目类型（3：录音，4：看图说话，5：选择，6：连词成句）
         * fraction : 36  评分
         * fileNo : ""  看图说话录音的文件名
         * files : url_link   看图说话录音地址
         * multiQuestion : “多选小问题”
         * selectName : A   选择题答案
         * correctSelectName : B   正确答案
         * objlist : [{},{},…]
         */

        String objId;
        String type;
        float fraction;  //得分
        String fileNo;    //看图说话录音的文件名
        String files;     //录音地址
        String multiQuestion;
        String selectName;   //选择题答案
        String correctSelectName;   //选择题正确答案
        /**
         * Starts empty so sub-items can be added without a null check. setObjlist replaces the
         * reference rather than merging.
         */
        List objlist = new ArrayList();

        public String getObjId() {
            return objId;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getFraction() {
            return fraction;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public String getFileNo() {
            return fileNo;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getMultiQuestion() {
            return multiQuestion;
        }

        public void setMultiQuestion(String multiQuestion) {
            this.multiQuestion = multiQuestion;
        }

        public String getSelectName() {
            return selectName;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        public String getCorrectSelectName() {
            return correctSelectName;
        }

        public void setCorrectSelectName(String correctSelectName) {
            this.correctSelectName = correctSelectName;
        }

        public List getObjlist() {
            return objlist;
        }

        public void setObjlist(List objlist) {
            this.objlist = objlist;
        }
    }

    /**
     * An entry tied to one object and one account, carrying a score, its own list and a module
     * type. Here objId and account are int, while the other two nested classes keep objId as a
     * String.
     */
    public static class SubmitModel implements Serializable {

        int objId;
        int account;
        float fraction;  //得分
        List objlist = new ArrayList();
        long objType;

        public int getObjId() {
            return objId;
        }

        public void setObjId(int objId) {
            this.objId = objId;
        }

        public long getObjType() {
            return objType;
        }

        /**
         * Sets the module type id that getObjType returns.
         */
        public void setObjTye(long objType) {
            this.objType = objType;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public float getFraction() {
            return fraction;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public List getObjlist() {
            return objlist;
        }

        public void setObjlist(List objlist) {
            this.objlist = objlist;
        }

    }

}
