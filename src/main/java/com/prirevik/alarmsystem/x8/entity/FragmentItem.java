/*
 * Holds one named row of a list page, with two boolean switches that start false and a boxed open
 * flag that stays null until something sets it; it can be serialized.
 */
package com.prirevik.alarmsystem.x8.entity;

import java.io.Serializable;

public class FragmentItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public boolean peijianFlag= false;
	public boolean delayFlag =  false;
	public Boolean openFlag;
	/***
	 * 通道名称构造函数
	 * 
	 * @param name
	 */
	public FragmentItem(String name) {
		super();
		this.name = name;
	}
	
	@Override
	public String toString() {
		return "FragmentItem [name=" + name + ", peijianFlag=" + peijianFlag + ", delayFlag=" + delayFlag + ", openFlag=" + openFlag+"]";
	}
	
	
	
}
