/*
 * Wraps a ResItem for display and playback. The constructor copies its data fields into a new
 * object and adds view state: a translation text, two timing strings, three flags and a position
 * index. convert2AudioPlayItem turns the item into an AudioPlayItem for the audio player.
 */
package com.talrotec.kyystuapp.model.ui;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.model.ResItem;

/**
 * ResItem 逻辑实体
 */
public class UIResItem extends ResItem {

	private String transtion;
	private boolean isSpeech;
	private boolean isGenerateScore;
	private boolean isCorrent;
	private String ftime;
	private String etime;
	public int posIndex;   //下标
	
	/**
	 * Copies the source field by field, so setting a field on resItem later does not reach this
	 * object. The three strings start empty rather than null, and the flags and posIndex start
	 * false and 0.
	 */
	public UIResItem(ResItem resItem) {
		transtion = "";
		ftime = "";
		etime = "";
		this.setId(resItem.getId());
		this.setContent(resItem.getContent());
		this.setPhonogram(resItem.getPhonogram());
		this.setAnnotate(resItem.getAnnotate());
		this.setPlayUrl(resItem.getPlayUrl());
		this.setRemarkUrl(resItem.getRemarkUrl());
		this.setEvalScore(resItem.getEvalScore());
		this.setInputText(resItem.getInputText());
		this.setEvalSecond(resItem.getEvalSecond());
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public boolean isSpeech() {
		return isSpeech;
	}

	public void setSpeech(boolean isSpeech) {
		this.isSpeech = isSpeech;
	}

	public String getTranstion() {
		return transtion;
	}

	public void setTranstion(String transtion) {
		this.transtion = transtion;
	}

	public boolean isGenerateScore() {
		return isGenerateScore;
	}

	public void setGenerateScore(boolean isGenerateScore) {
		this.isGenerateScore = isGenerateScore;
	}

	public boolean isCorrent() {
		return isCorrent;
	}

	public void setCorrent(boolean isCorrent) {
		this.isCorrent = isCorrent;
	}
	
	//转换为 AudioPlayItem 供播放使用
	public AudioPlayItem convert2AudioPlayItem() {
		AudioPlayItem item = new AudioPlayItem();
		// Keeps everything after the first slash: "audio/u1/a.mp3" gives "u1/a.mp3". With no
		// slash, indexOf returns -1, so the whole URL is kept. A null play URL throws
		// NullPointerException here.
		String audioName =  this.getPlayUrl().substring(this.getPlayUrl().indexOf("/")+1, this.getPlayUrl().length());
		item.setUnitId(this.getId());   //ID
		item.setAudioPath(this.getPlayUrl());  //播放的路径
		item.setAudioName(audioName);   //音频名称
		return item;
	}

}
