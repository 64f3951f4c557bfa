/*
 * Extends QueryResult with two maps of SpecialWordItem values keyed by string, vMap and nMap, each
 * with a plain getter and setter.
 */
package com.talrotec.kyystuapp.model;

import java.util.Map;

public class SpecialWordQueryResult extends QueryResult{

	private Map<String,SpecialWordItem> vMap;
	private Map<String,SpecialWordItem> nMap;
	public Map<String, SpecialWordItem> getVMap() {
		return vMap;
	}
	public void setVMap(Map<String, SpecialWordItem> vMap) {
		this.vMap = vMap;
	}
	public Map<String, SpecialWordItem> getNMap() {
		return nMap;
	}
	public void setNMap(Map<String, SpecialWordItem> nMap) {
		this.nMap = nMap;
	}

}
