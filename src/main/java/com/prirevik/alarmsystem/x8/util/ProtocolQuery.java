/*
 * Plain holders for parsed host replies, one nested class per command letter, with public fields
 * and no logic. ProtocolUtil.sndMessage routes each parsed object to the UI by its class, so the
 * class itself says which reply it is. The annotation silences the lint hint to use SparseArray
 * for the Integer-keyed maps.
 */
package com.prirevik.alarmsystem.x8.util;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于接收从主机接收到的数据
 */
@SuppressLint("UseSparseArrays")
public class ProtocolQuery {

	/**
	 * 用于表示 +B指令（布防撤防请求）的响应数据
	 */
	public static class B {
		public int armState; //布防撤防的状态
		/**
		 * The no-argument constructor sets this to an empty string. The constructor that takes
		 * armState leaves it null.
		 */
		public String percent;
		public int waiDuanDian;
		
		public B() {
			super();
			percent = new String();
		}
		
		public B(int armState) {
			this.armState = armState;
		}
	}

	/**
	 * 用于表示 +C指令（有线输出控制和无线电源控制）的响应数据
	 */
	public static class C {
		/**
		 * Starts out empty; entries exist only for the keys the reply filled in.
		 */
		public Map<Integer, Boolean> channelMap = new HashMap<Integer, Boolean>();
		public boolean wiredFlag;   //有线输出标志位
	}

	/**
	 * 用于表示 +D指令（紧急电话号码设置）的响应数据
	 */
	public static class D {
		public int group;
		public boolean smsFlag;
		public String phoneNum;
	}
	
	/**
	 * 用于表示 +E指令（短信通知功能电话号码）的响应数据
	 */
	public static class E {
		public String phoneNum;
	}

	/**
	 * 用于表示 +F指令（短信通知功能设置）的响应数据
	 */
	public static class F {
		public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	}

	/**
	 * 用于表示 +G指令（布防延时时间）的响应数据
	 */
	public static class G {
		public int timeout;
	}

	/**
	 * 用于表示 +H指令（报警延时时间）的响应数据
	 */
	public static class H {
		public int timeout;
	}

	/**
	 * 用于表示 +I指令（喇叭启用/确认）的响应数据
	 */
	public static class I {
		public boolean interSpeakerFlag;
		public boolean outerSpeakerFlag;
	}

	/**
	 * 用于表示 +J指令（防区配置/学习状态）的响应数据
	 */
	public static class J {
		/**
		 * The three maps are separate, so one key number can appear in more than one of them.
		 */
		public Map<Integer, Boolean> zoneMap = new HashMap<Integer, Boolean>();
		public Map<Integer, Boolean> remoteControlMap = new HashMap<Integer, Boolean>();
		public Map<Integer, Boolean> rfidMap = new HashMap<Integer, Boolean>();
	}

	/**
	 * 用于表示 +K指令（防区报警延时设置）的响应数据
	 */
	public static class K {
		public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	}	

	/**
	 * 用于表示 +L指令（报警短信设置）的响应数据
	 */
	public static class L {
		public int zoneNum;
		public String content;
	}	
	
	/**
	 * 用于表示 +M指令（DTMF控制/数字报警电话号码）的响应数据
	 */
	public static class M {
		public String phoneNum;
	}	

	/**
	 * 用于表示 +N指令（网络控制中心）的响应数据
	 */
	public static class N {
		public String userCode;
		public boolean uploadFlag;
		/**
		 * Starts out as an empty list, so readers can iterate it without a null check.
		 */
		public List<String> cidCodeList = new ArrayList<String>();
	}	


	/**
	 * 用于表示 +Q指令（场景控制）的响应数据
	 */
	public static class Q {
		public int scence;
		/**
		 * Unlike the other maps here, this one has Integer values rather than Boolean ones.
		 */
		public Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	}	

	/**
	 * 用于表示 +R指令（通话号码）的响应数据
	 */
	public static class R {
		public String ANumber;
		public String BNumber;
	}		
}
