/*
 * Holds three boolean flags, qhjj, fxgg and clbq, each false by default and exposed through a
 * getter and a setter.
 */
package com.talrotec.kyystuapp.model;

//精准训练-训练报告
public class TrainningReportButtonResult {

	private boolean qhjj;
	private boolean fxgg;
    private boolean clbq;

	public boolean getQhjj() {
		return qhjj;
	}

	public void setQhjj(boolean qhjj) {
		this.qhjj = qhjj;
	}

	public boolean getFxgg() {
		return fxgg;
	}

	public void setFxgg(boolean fxgg) {
		this.fxgg = fxgg;
	}

	public boolean getClbq() {
		return clbq;
	}

	public void setClbq(boolean clbq) {
		this.clbq = clbq;
	}
}
