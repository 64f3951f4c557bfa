/*
 * One sentence practice item: the English text, phonetic transcription, Chinese translation, audio
 * URL, recording path, typed input and evaluation values. The evaluation score is stored as a
 * Base64-encoded string, and setEvalScore also keeps the raw int; getEvalScore decodes that
 * string. String fields start as "" rather than null.
 */
package com.talrotec.kyystuapp.model;

import com.talrotec.kyystuapp.utils.Base64Util;

public class ResItem {
    private long id;
    private String content="";      //英文原句
    private String phonogram="";   //音标
    private String annotate="";     //中文译文
    private String playUrl="";      //播放音频地址
    private String evalScore="";   //评测分数（编码后保存）
    private String remarkUrl="";   //练习评测返回的音频值
    private String inputText="";   //文本录入的内容
    private String filePath="";//录音文件路径 有的话就播放录音，没有就播放音频
    /**
     * Raw copy of the last value passed to setEvalScore; no getter in this class reads it.
     */
    private int evalScore2;
    private int evalSecond;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public void setPhonogram(String phonogram) {
        this.phonogram = phonogram;
    }

    public String getAnnotate() {
        return annotate;
    }

    public void setAnnotate(String annotate) {
        this.annotate = annotate;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Decodes the stored Base64 text, parses it as an integer and caps it at 100. Example:
     * setEvalScore(120) stores the encoded text "120", so this returns 100. Negative values are
     * not capped, and any decode or parse failure returns -1.
     */
    public int getEvalScore() {
        int score = 0;
        try {
            score = Integer.valueOf(new String(Base64Util.decode(evalScore)));
            if (score > 100) {
                score = 100;
            }
        } catch (Exception e) {
            //解析失败
            score = -1;
        }

        return score;
    }

    /**
     * Stores the raw int, then the Base64 of its decimal text; getEvalScore reads only the encoded
     * form.
     */
    public void setEvalScore(int evalScore) {
        this.evalScore2 = evalScore;
        String str = String.valueOf(evalScore);
        this.evalScore = Base64Util.encode(str.getBytes());
    }

    public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getEvalSecond() {
        return evalSecond;
    }

    public void setEvalSecond(int evalSecond) {
        this.evalSecond = evalSecond;
    }
}
