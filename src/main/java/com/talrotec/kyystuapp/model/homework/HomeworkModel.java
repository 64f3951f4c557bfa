/*
 * Models a homework: a PaperBean, the SpecialTrainingQuestion list and an overall score. PaperBean
 * holds the title, intro, id, total score and the BigQuestionListBean sections, each of which
 * points back to a paper by int id. CreateDateBean is a separate nested holder for date parts. All
 * of these are Serializable, so the whole tree can be serialized once its list elements are too.
 */
package com.talrotec.kyystuapp.model.homework;

import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkModel implements Serializable {

    /**
     * paper starts null, unlike the lists, so callers must check it before reading its fields.
     */
    private PaperBean paper;
    /**
     * Starts as an empty ArrayList, so getQuestionList is non-null until a setter passes null. It
     * returns the live list, and every element must be Serializable for the model to serialize.
     */
    private List<SpecialTrainingQuestion> questionList = new ArrayList<>();
    /**
     * score is a double independent of PaperBean's totalScore; nothing here compares or sums them.
     */
    private double score;

    public PaperBean getPaper() {
        return paper;
    }

    public void setPaper(PaperBean paper) {
        this.paper = paper;
    }

    public List<SpecialTrainingQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<SpecialTrainingQuestion> questionList) {
        this.questionList = questionList;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Nested static, so it needs no enclosing HomeworkModel and serializes on its own.
     */
    public static class PaperBean implements Serializable {

        private String title;
        private String intro;
        private int id;
        /**
         * Declared as ArrayList, and its getter returns the live list; the setter stores the
         * caller's list as given.
         */
        private ArrayList<BigQuestionListBean> bigQuestionList = new ArrayList<>();
        /**
         * totalScore is stored as given and is not computed from the sections.
         */
        private double totalScore;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ArrayList<BigQuestionListBean> getBigQuestionList() {
            return bigQuestionList;
        }

        public void setBigQuestionList(ArrayList<BigQuestionListBean> bigQuestionList) {
            this.bigQuestionList = bigQuestionList;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * One section of a paper: intro, name, id, question count and the id of its paper.
         */
        public static class BigQuestionListBean implements Serializable {

            private String intro;
            private String name;
            private int id;
            /**
             * num is an int set independently; it is not checked against any list length.
             */
            private int num;
            /**
             * paperId is an int matching PaperBean's int id, not the string paperId used
             * elsewhere.
             */
            private int paperId;

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getPaperId() {
                return paperId;
            }

            public void setPaperId(int paperId) {
                this.paperId = paperId;
            }

        }
        /**
         * Its field names match the properties of java.util.Date; every field is an int except the
         * long time.
         */
        public static class CreateDateBean implements Serializable {

            private int date;
            private int day;
            private int hours;
            private int minutes;
            private int month;
            private int seconds;
            /**
             * time is the only field with a getter, so it is the one value callers can read back.
             */
            private long time;
            private int timezoneOffset;
            private int year;

            public void setDate(int date) {
                this.date = date;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setHours(int hours) {
                this.hours = hours;
            }

            public void setMinutes(int minutes) {
                this.minutes = minutes;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setSeconds(int seconds) {
                this.seconds = seconds;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public void setTimezoneOffset(int timezoneOffset) {
                this.timezoneOffset = timezoneOffset;
            }

            public void setYear(int year) {
                this.year = year;
            }

        }
    }
}
