/*
 * Models one part of a listening paper as an ordered list of action items. Setting that list
 * rebuilds two derived lists: the type-6 heading items, whose indexes go into mInts, and the
 * headings whose group holds at least one question. hasDone, queryScore and queryQuestionId use
 * mInts to scan the range from a heading up to the next heading, or to the end of the list for the
 * last heading. hasDone and queryScore look up saved records through ListenDataManager using the
 * paper id, this part's id and each question id. hasDone takes a position in the heading list,
 * while queryScore and queryQuestionId take a position in the has-question list and convert it
 * first.
 */
package com.talrotec.kyystuapp.model;

import android.content.Context;

import com.talrotec.kyystuapp.database.ListenData;
import com.talrotec.kyystuapp.database.ListenDataManager;

import java.util.ArrayList;
import java.util.List;

public class ListenPartModel {
    private long id;
    private String name;
    private long answerViewId;
    private long partType;
    private String remark;
    private String fileName;
    /**
     * Kept by reference; items added to it later are not grouped until setListenActionItemList
     * runs again.
     */
    private List<ListenActionItem> listenActionItemList = new ArrayList<ListenActionItem>();
    //筛选出可以有孩子的Items
    private List<ListenActionItem> actionItemList6 = new ArrayList<>();//       (7)个及几个    小题  都在一个标题(6)下
    private List<ListenActionItem> actionItemList6HasQuestion = new ArrayList<>();//有题目的Actions6
    /**
     * For each k, mInts.get(k) is the index of actionItemList6.get(k) in listenActionItemList, so
     * both lists have the same size after setActionItemList6.
     */
    List<Integer> mInts = new ArrayList<>();//(6)在listenActionItemList中的位置
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAnswerViewId() {
        return answerViewId;
    }

    public void setAnswerViewId(long answerViewId) {
        this.answerViewId = answerViewId;
    }

    public long getPartType() {
        return partType;
    }

    public void setPartType(long partType) {
        this.partType = partType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<ListenActionItem> getListenActionItemList() {
        return listenActionItemList;
    }

    /**
     * Order matters: the heading list and its hasQuestion flags must be built before the
     * has-question filter reads them.
     */
    public void setListenActionItemList(List<ListenActionItem> listenActionItemList) {
        this.listenActionItemList = listenActionItemList;
        setActionItemList6(listenActionItemList);
        setActionItemList6HasQuestion(actionItemList6);
    }

    public List<ListenActionItem> getActionItemList6() {
        return actionItemList6;
    }

    /**
     * Example: item types [6,1,7,6,7] give mInts [0,3] and two headings; the first group covers
     * indexes 0 to 2 and the second covers 3 to 4.
     */
    public void setActionItemList6(List<ListenActionItem> listenActionItemList) {
        // Clearing both lists first keeps them aligned when this is called again on a new list.
        mInts.clear();
        actionItemList6.clear();//先清理
        //记录(6)的位置
        for (int i = 0; i < listenActionItemList.size(); i++) {
            if (listenActionItemList.get(i).getActionType() == 6){
                mInts.add(i);
                actionItemList6.add(listenActionItemList.get(i));//添加到actionItemList6
            }
        }
        //判断(6)下是否有题目，有则就是true;
        for (int i = 0; i < mInts.size(); i++) {
            // Every heading except the last scans up to the next heading's index, exclusive; the
            // scan starts at the heading itself, so a question on the heading counts too.
            if (i != mInts.size()-1) {
                //判断(6)到下一个(6)之间有没有题目
                for (int j = mInts.get(i); j < mInts.get(i+1); j++) {
                    if (listenActionItemList.get(j).getQuestionList().size() > 0) {
                        //判断有题目则设置相应Item中的状态
                        actionItemList6.get(i).setHasQuestion(true);
                        // The first question found is enough to flag the heading.
                        break;
                    }
                }
            } else {
                //最后一个(6)：判断到列表末尾有没有题目
                for (int j = mInts.get(i); j < listenActionItemList.size(); j++) {
                    // The last heading scans to the end of the list and keeps looping after a hit,
                    // which sets the same flag again without changing the result.
                    if (listenActionItemList.get(j).getQuestionList().size() > 0) {
                        //判断有题目则设置相应Item中的状态
                        actionItemList6.get(i).setHasQuestion(true);
                    }
                }
            }
        }
    }

    public List<ListenActionItem> getActionItemList6HasQuestion() {
        return actionItemList6HasQuestion;
    }

    /**
     * Keeps heading order, e.g. headings A (with questions), B (none) and C (with) give [A, C], so
     * has-question position 1 refers to heading index 2.
     */
    public void setActionItemList6HasQuestion(List<ListenActionItem> actionItemList6) {
        //筛选出有小题的ActionList6
        actionItemList6HasQuestion.clear();
        for (int i = 0; i < actionItemList6.size(); i++) {
            if (actionItemList6.get(i).isHasQuestion()) {
                actionItemList6HasQuestion.add(actionItemList6.get(i));
            }
        }
    }

    /**
     * 判断该Part下第position个(6)下的题目是否全部做完
     */
    public boolean hasDone(Context context, long mPaperId, int position) {

        // Here position indexes mInts directly and must be in 0..mInts.size()-1. The method
        // returns false at the first question with no saved record, and true for a range that has
        // no questions.
        if (position == mInts.size()-1) {
            for (int i = mInts.get(position); i < listenActionItemList.size(); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    //遍历查询当前i下可能有很多个习题
                    for (int j = 0; j < listenActionItemList.get(i).getQuestionList().size(); j++) {
                        // A record is looked up by paper id, this part's id field and the question
                        // id.
                        ListenData data = ListenDataManager.getInstance(context)
                                .findRecord(mPaperId,id,listenActionItemList.get(i).getQuestionList().get(j).getId());
                        if (data == null) {
                            return false;
                        }
                    }
                }
            }
        } else {
            for (int i = mInts.get(position); i < mInts.get(position+1); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    //遍历查询当前i下可能有很多个习题
                    for (int j = 0; j < listenActionItemList.get(i).getQuestionList().size(); j++) {
                        ListenData data = ListenDataManager.getInstance(context)
                                .findRecord(mPaperId,id,listenActionItemList.get(i).getQuestionList().get(j).getId());
                        if (data == null) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns [sum of saved record scores, sum of question scores] for the group. Example:
     * questions worth 2 and 3, where only the first has a record scoring 1.5, give [1.5, 5.0].
     */
    public List<Double> queryScore(Context context, long mPaperId, int position) {
        double userScore = 0.0;//用户选择的题目的总分是多少
        double totalScore = 0.0;//总分
        List<Double> mDoubles = new ArrayList<>();
        //实际是传入的是hasQuestion的位置，需要确定是否那个Item位于列表6的位置是哪个
        for (int i = 0; i < actionItemList6.size(); i++) {
            // Converts a has-question position into a heading index by matching subPosition; if no
            // heading matches, the passed value is used as a heading index unchanged. The position
            // must be valid for actionItemList6HasQuestion, or get throws.
            if (actionItemList6HasQuestion.get(position).getSubPosition() == actionItemList6.get(i).getSubPosition()) {
                position = i;
                break;
            }
        }

        if (position == mInts.size()-1) {
            for (int i = mInts.get(position); i < listenActionItemList.size(); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    //遍历查询当前i下可能有很多个习题
                    for (int j = 0; j < listenActionItemList.get(i).getQuestionList().size(); j++) {
                        ListenData data = ListenDataManager.getInstance(context)
                                .findRecord(mPaperId,id,listenActionItemList.get(i).getQuestionList().get(j).getId());
                        if (data != null) {
                            //找到录音，记录并相加
                            userScore = userScore + data.getScore();
                        }
                        // The question's score counts toward the total whether or not it was
                        // answered.
                        totalScore = totalScore + listenActionItemList.get(i).getQuestionList().get(j).getScore();//得到总分
                    }
                }
            }
        } else {
            for (int i = mInts.get(position); i < mInts.get(position+1); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    //遍历查询当前i下可能有很多个习题
                    for (int j = 0; j < listenActionItemList.get(i).getQuestionList().size(); j++) {
                        ListenData data = ListenDataManager.getInstance(context)
                                .findRecord(mPaperId,id,listenActionItemList.get(i).getQuestionList().get(j).getId());
                        if (data != null) {
                            //找到录音，记录并相加
                            userScore = userScore + data.getScore();
                        }
                        totalScore = totalScore + listenActionItemList.get(i).getQuestionList().get(j).getScore();//得到总分
                    }
                }
            }
        }
        // The order matters to callers: the user score comes first and the total second.
        mDoubles.add(userScore);
        mDoubles.add(totalScore);
        return mDoubles;
    }

    /**
     * 返回要查询的是试卷的习题id
     */
    public long queryQuestionId(int position) {
        //实际是传入的是hasQuestion的位置，需要确定是否那个Item位于列表6的位置是哪个
        for (int i = 0; i < actionItemList6.size(); i++) {
            // The same has-question-to-heading conversion as in queryScore.
            if (actionItemList6HasQuestion.get(position).getSubPosition() == actionItemList6.get(i).getSubPosition()) {
                position = i;
                break;
            }
        }

        if (position == mInts.size()-1) {
            //取当前(6)下的第一题
            for (int i = mInts.get(position); i < listenActionItemList.size(); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    // Returns the id of the first question on the first item in the group that has
                    // any.
                    return listenActionItemList.get(i).getQuestionList().get(0).getId();
                }
            }
        } else {
            //取当前(6)下的第一题
            for (int i = mInts.get(position); i < mInts.get(position+1); i++) {
                if (listenActionItemList.get(i).getQuestionList().size() > 0) {
                    return listenActionItemList.get(i).getQuestionList().get(0).getId();
                }
            }
        }
        // Reached only when no item in the group has a question.
        return 0;
    }
}
