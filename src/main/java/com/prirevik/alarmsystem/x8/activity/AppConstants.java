package com.prirevik.alarmsystem.x8.activity;

import com.prirevik.alarmsystem.x8.entity.FragmentItem;
import com.prirevik.alarmsystem.x8.entity.HostEntity;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {
	
	
	/**
	 * Null until a host is chosen. AddHostActivity in edit mode reads and writes it directly.
	 */
	public static HostEntity currentHost = null; 
	
	/**
	 * 当前选中的主机的下标
	 */
	public static int currentIndex = -1;
	
	/**
	 * 场景列表
	 */
	public static Map<Integer,FragmentItem> scenesMap = new HashMap<Integer, FragmentItem>();
	
	
	/**
	 * The channels of the scene open in HostSceneryActivity (curScenery): channel -> open
	 */
	public static Map<Integer,Boolean> curSceneryMap = new HashMap<Integer, Boolean>();
	
	
	private static char ch = 66;
	/**
	 * 用于记录用户最后一次操作的场景
	 * 0    在家   1 离家   2 撤防  -1 无
	 */
	public static int lastIndex = -1;
	
	
	
	
	/**
	 * 通讯协议
	 */
	public static String curProto=null;
	
	
}
