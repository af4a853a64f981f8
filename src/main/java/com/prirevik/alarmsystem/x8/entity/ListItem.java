/*
 * Holds two int ids, bgId and txtId, for one list entry.
 */
package com.prirevik.alarmsystem.x8.entity;

public class ListItem{
	public int bgId;
	public int txtId;
}
