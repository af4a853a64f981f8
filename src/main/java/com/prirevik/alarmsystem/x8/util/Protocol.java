/*
 * Builds the "+<letter><arguments>" command strings for the alarm host, with one private prefix
 * constant per command letter. Two kinds of method share this class. The arm, switch and scene
 * methods build their command and send it right away on a new thread through
 * ProtocolUtil.sndMessage. All other methods only return the string, and the caller has to send
 * it. Builders that check their input return an empty string when it is out of range, so callers
 * must test for "" before sending. tel is separate from the command set: it starts a phone call.
 */
package com.prirevik.alarmsystem.x8.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 用于构建发往主机的指令
 */
public class Protocol {
	
	/**=============================================
	 * 以下代码用于构建指令
	 * =============================================
	 */
	public static final String CHAR_SPLIT = "$";

	/**
	 * Each command starts with one of these two-character prefixes. Only the query prefix is
	 * public; all other commands are built inside this class.
	 */
	private final static String INSTRUCTION_ARM 			 = "+A";
	public final static String INSTRUCTION_INQUERY		     = "+B";
	private final static String INSTRUCTION_CTRL			 = "+C";
	private final static String INSTRUCTION_ALARM		     = "+D";
	private final static String INSTRUCTION_SMSTIP_NUM		 = "+E";
	private final static String INSTRUCTION_SMS_TIP_FUNC	 = "+F";
	private final static String INSTRUCTION_ARM_TIMEOUT	     = "+G";
	private final static String INSTRUCTION_ALARM_TIMEOUT	 = "+H";
	private final static String INSTRUCTION_ALARM_SPEAKER	 = "+I";
	private final static String INSTRUCTION_ZONE		 = "+J";
	private final static String INSTRUCTION_ALARM_TIMEOUT_SWITCH = "+K";
	private final static String INSTRUCTION_ALARM_SMS		 = "+L";
	private final static String INSTRUCTION_CENTER_NUM		 = "+M";

	private final static String INSTRUCTION_CENTER_CTR		 = "+N";

	private final static String INSTRUCTION_PWD	 		     = "+O";
	private final static String INSTRUCTION_RESTORE		 	 = "+P";
	private final static String INSTRUCTION_SCENCE		 	 = "+Q";
	private final static String INSTRUCTION_FRIEND_NUM		 = "+R";


	/**
	 * 用于布防撤防功能
	 * 在线程中访问网络
	 */
	/**
	 * 外出布防
	 * 格式：+A0
	 */
	public static void protoA_ARM_Away() {
		// Fire-and-forget: each call starts its own thread and returns nothing. Any reply reaches
		// the UI through sndMessage's dispatch, not through the caller. Two quick calls run on
		// separate threads, so the order in which they reach the host is not fixed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProtocolUtil.sndMessage(INSTRUCTION_ARM + "0");
			}
		}).start();
	}

	/**
	 * 在家布防
	 * 格式：+A1
	 */
	public static void protoA_ARM_Home() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProtocolUtil.sndMessage(INSTRUCTION_ARM + "1");
			}
		}).start();
	}

	/**
	 * 撤防
	 * 格式：+A2
	 */
	public static void protoA_DisARM() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProtocolUtil.sndMessage(INSTRUCTION_ARM + "2");
			}
		}).start();
	}	

	/**
	 * 紧急布防
	 * 格式：+A3
	 */
	public static void protoA_CriticalARM() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProtocolUtil.sndMessage(INSTRUCTION_ARM + "3");
			}
		}).start();
	}
	
	/**
	 * 查询主机布防状态
	 * 格式：+B?
	 */
	public static String queryProtoB() {
		// Only returns the query string; unlike the arm methods above, nothing is sent here.
		return INSTRUCTION_INQUERY + "?";
	}	

	/**
	 * 控制多路开关
	 * 格式：+CXXY
	 * XX:开关号，从'00'-'20'
	 * Y：控制标志位,'1'：开，'0'：关
	 */
	private static String getCtrlCode(int id, boolean flag){
		String flagStr = flag ? "1":"0";
		String res = "";
		String idStr = String.format("%02d", id);
		
		// Switch numbers 0-20 and the special number 99 are accepted. For example, id 7 with flag
		// true gives "071", while id 21 or -1 gives "". The formatted idStr is thrown away when
		// the check fails.
		if (id >= 0 && (id <= 20 || id == 99 ) ) {//the max number of the switch is 20
			res = idStr + flagStr;
		}		
		
		return res;
	}

	/**
	 *
	 * @param id 单路开关id
	 * @param flag true/false
	 */
	public static void protoC_Ctrl_SingleChanel(int id, boolean flag) {
		final String code = getCtrlCode(id, flag);

		// An empty code means the id was out of range, so nothing is sent and no error is raised.
		if (!TextUtils.isEmpty(code)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ProtocolUtil.sndMessage(INSTRUCTION_CTRL + code);
				}
			}).start();
		}		
	}	
	
	/**
	 * 控制有线输出
	 * 格式：+C00Y
	 * Y：控制标志位,'1'：开，'0'：关
	 */
	public static void protoC_Ctrl_Wired(boolean flag) {
		// The wired output is switch 0, so flag true sends "+C001".
		protoC_Ctrl_SingleChanel(0, flag);
	}	

	/**
	 * 打开场景	
	 * 格式：+C99N
	 * N:场景号（1-4）
	 */
	public static void protoC_Ctrl_Scenery(final int scencery) {
		// Scenes outside 1-4 are ignored silently. For example, scene 3 sends "+C993". This string
		// is built directly rather than through getCtrlCode.
		if(scencery >= 1 && scencery <= 4){
			new Thread(new Runnable() {
				@Override
				public void run() {
					ProtocolUtil.sndMessage(INSTRUCTION_CTRL + "99" + scencery);
				}
			}).start();	
		}		
	}

	/**
	 * 查询开关状态
	 * 格式：+C?
	 */
	public static String queryProtoC_Ctrl() {
		return INSTRUCTION_CTRL + "?";
	}	

	/**
	 * 设置紧急电话
	 * 格式：+DXPNA
	 * X:紧急电话组, 取值范围从'1'-'5'
	 * P:短信通知标志，取值范围'0'或者'1'
	 * NA:电话号码
	 */
	public static String buildAlarmConfigStr(int index,boolean smsTip,String number){
		String res = "";	
		
		if(index >= 1 && index <= 5){
			// The number must be 1-15 characters long; null or empty gives "". For example, index
			// 2, smsTip true and "12345" give "+D2112345". The content of the number is not
			// checked.
			if(!TextUtils.isEmpty(number) && number.length() <= 15){
				res = INSTRUCTION_ALARM + index + (smsTip ? 1:0) + number;
			}		
		}
		
		return res;
	}	

	/**
	 * 删除电话
	 * 格式：+DX#
	 * X:紧急电话组, 取值范围从'1'-'5'
	 * #：删除标志位
	 */
	public static String buildAlarmDelStr(int index){
		String res = "";
		
		if(index >= 1 && index <= 5){
				// For example, group 3 gives "+D3#".
				res = INSTRUCTION_ALARM + index + "#";
		}
		
		return res;	
	}

	/**
	 * 查询报警电话
	 * 格式：+DX?
	 * X:紧急电话组, 取值范围从'1'-'5'
	 * ?：查询标志位
	 */
	public static String queryAlarm(int index) {
		String res = "";
		
		if(index >= 1 && index <= 5){
				res = INSTRUCTION_ALARM + index + "?";
		}
		
		return res;	
	}
	
	/**
	 * 设置短信通知号码
	 * 格式：+ENA
	 * NA:电话号码
	 */
	public static String buildSMSTipConfigStr(String number){
		String res = "";	
		
		// Uses the same 1-15 character rule as buildAlarmConfigStr, but has no group digit. For
		// example, "12345" gives "+E12345".
		if(!TextUtils.isEmpty(number) && number.length() <= 15){
			res = INSTRUCTION_SMSTIP_NUM + number;
		}		
		
		return res;
	}	
	

	/**
	 * 删除号码
	 * 格式：+E#
	 * #：全部删除标志位
	 */
	public static String buildSMSTipDelStr(){
		return INSTRUCTION_SMSTIP_NUM + "#";
	}	

	/**
	 * 查询通知短信号码
	 * 格式：+E?
	 */
	public static String querySMSTip(){
		return INSTRUCTION_SMSTIP_NUM + "?";
	}	
	


	/**
	 * 关闭恢复短信提示
	 * 格式：+F10
	 */
	public static String buildSMSTipFuncRestoreOffStr(){
		// These +F strings are written out as literals instead of using INSTRUCTION_SMS_TIP_FUNC,
		// so they must be kept in step with that prefix by hand.
		return "+F10";
	}	
	
	/**
	 * 开启恢复短信提示
	 * 格式：+F11
	 */
	public static String buildSMSTipFuncRestoreOnStr(){
		return "+F11";
	}	

	/**
	 * 关闭布防短信提示
	 * 格式：+F20
	 */
	public static String buildSMSTipFuncArmOffStr(){
		return "+F20";
	}		
	
	/**
	 * 开启布防短信提示
	 * 格式：+F21
	 */
	public static String buildSMSTipFuncArmOnStr(){
		return "+F21";
	}	
	
	/**
	 * 关闭无线设备低电压通知
	 * 格式：+F40
	 */
	public static String buildSMSTipFuncLowVoltageOffStr(){
		return "+F40";
	}		
	
	/**
	 * 开启无线设备低电压通知
	 * 格式：+F41
	 */
	public static String buildSMSTipFuncLowVoltageOnStr(){
		return "+F41";
	}	

	/**
	 * 关闭防区故障短信通知
	 * 格式：+F50
	 */
	public static String buildSMSTipFuncZoneFaultOffStr(){
		return "+F50";
	}		
	
	/**
	 * 开启防区故障短信通知
	 * 格式：+F51
	 */
	public static String buildSMSTipFuncZoneFaultOnStr(){
		return "+F51";
	}		
	
	/**
	 * 查询短信提示功能设置
	 * 格式：+F?
	 */
	public static String querySMSTipFunc(){
		return INSTRUCTION_SMS_TIP_FUNC + "?";
	}	
	
	/**
	 * 设置布防延时时间
	 * 格式：+GXX
	 * XX:布防延时时间, 取值范围从'00'-'59'
	 */
	public static String buildArmTimeoutStr(int timeout){
		String res = "";
		
		// The delay must be 0-59. It is zero-padded to two digits, so 5 gives "+G05", while 60 or
		// -1 gives "".
		if(timeout >= 0 && timeout <= 59){		
			String timeoutStr = String.format("%02d", timeout);
			res = INSTRUCTION_ARM_TIMEOUT + timeoutStr;
		}
		
		return res;
	}		
	
	/**
	 * 查询布防延时时间
	 * 格式：+G?
	 */
	public static String queryArmTimeout(){
		return INSTRUCTION_ARM_TIMEOUT + "?";
	}	
	
	/**
	 * 设置报警延时时间
	 * 格式：+HXX
	 * XX:报警延时时间, 取值范围从'00'-'59'
	 */
	public static String buildAlarmTimeoutStr(int timeout){
		String res = "";
		
		// Same range and padding as the arm delay: for example, 30 gives "+H30".
		if(timeout >= 0 && timeout <= 59){		
			String timeoutStr = String.format("%02d", timeout);
			res = INSTRUCTION_ALARM_TIMEOUT + timeoutStr;
		}
		
		return res;
	}		
	

	/**
	 * 查询报警延时时间
	 * 格式：+H?
	 */
	public static String queryAlarmTimeout(){
		return INSTRUCTION_ALARM_TIMEOUT + "?";
	}			
	
	/**
	 * 关闭主机报警喇叭
	 * 格式：+I10
	 */
	public static String buildBuiltinSpeakerOffStr(){
		// The first digit selects the speaker (1 built-in, 2 wireless) and the second turns it on
		// or off.
		return INSTRUCTION_ALARM_SPEAKER + "10";
	}		

	/**
	 * 开启主机报警喇叭
	 * 格式：+I11
	 */
	public static String buildBuiltinSpeakerOnStr(){
		return INSTRUCTION_ALARM_SPEAKER + "11";
	}		
	
	/**
	 * 关闭无线报警喇叭
	 * 格式：+I20
	 */
	public static String buildWirelessSpeakerOffStr(){
		return INSTRUCTION_ALARM_SPEAKER + "20";
	}		

	/**
	 * 开启无线报警喇叭
	 * 格式：+I21
	 */
	public static String buildWirelessSpeakerOnStr(){
		return INSTRUCTION_ALARM_SPEAKER + "21";
	}	

	/**
	 * 查询喇叭报警使能
	 * 格式：+I?
	 */
	public static String querySpeaker(){
		return INSTRUCTION_ALARM_SPEAKER + "?";
	}	
	
	
	/**
	 * 删除防区
	 * 格式：+J2XX
	 * 2：删除功能标志
	 * XX：防区号，从'00'-'32'
	 */
	public static String buileZoneDelStr(int zoneNum){
		String res = "";
		
		// Zones 0-32 are accepted. For example, zone 7 gives "+J207".
		if(zoneNum >= 0 && zoneNum <= 32){		
			String zoneNumStr = String.format("%02d", zoneNum);
			res = INSTRUCTION_ZONE + "2" + zoneNumStr;
		}
		
		return res;	
	}	
	
	/**
	 * 进入防区学习模式
	 * 格式：+J1XX
	 * 1：防区学习功能标志
	 * XX：防区号，从'00'-'32'
	 */
	public static String buileZoneXuexiStr(int zoneNum){
		String res = "";
		
		// The same zone range as deletion, but with learn flag 1: zone 7 gives "+J107".
		if(zoneNum >= 0 && zoneNum <= 32){		
			String zoneNumStr = String.format("%02d", zoneNum);
			res = INSTRUCTION_ZONE + "1" + zoneNumStr;
		}
		
		return res;	
	} 
	
	/**
	 * 查询防区
	 * 格式：+J?
	 * ？：查询指令
	 */
	public static String queryZone(){
		return INSTRUCTION_ZONE + "?";
	}
	
	/**
	 * 报警延时关闭控制
	 * 格式：+KXX1	开启防区延时判断功能
	 * 格式：+KXX0	关闭防区延时判断功能
	 */
	public static String buildAlarmDelayStr(int zoneNum, boolean flag){
		// There is no range check here. Zone 3 with flag true gives "+K031", but zone 100 formats
		// to three digits and gives "+K1001".
		String zoneNumStr = String.format("%02d", zoneNum);
		String delayStr = "0";
		if(flag){
			delayStr = "1";
		}
		return INSTRUCTION_ALARM_TIMEOUT_SWITCH + zoneNumStr + delayStr;
	}
	
	/**
	 * 查询防区延时开关
	 * 格式：+K?
	 */
	public static String queryAlarmDelay(){
		return INSTRUCTION_ALARM_TIMEOUT_SWITCH + "?";
	}	

	/**
	 * 设置报警短信
	 * 格式1：+LXXZ...Z#
	 * 设置某个防区的报警短信
	 * XX:防区号
	 * Z...Z：设置的短信内容
	 * 格式2（删除报警短信）
	 * 格式：+LXX#
	 * XX：防区号或恢复短信00
	 */
	public static String buildAlarmSmsContentStr(int zoneNum, String msg){
		String res = "";
		
		if(zoneNum >= 0 && zoneNum <= 32){
			// A null or empty message gives "+LXX#", which is the same string as
			// buildAlarmSmsRestoreStr and the delete form of the command. For example, zone 5 with
			// "abc" gives "+L05abc#". The text is passed through exactly as given.
			if(TextUtils.isEmpty(msg)){
				msg = "";
			}

			String zoneNumStr = String.format("%02d", zoneNum);
			res = INSTRUCTION_ALARM_SMS + zoneNumStr + msg + "#";
		}			
		
		return res;
	}	
	
	/**
	 * 设置恢复短信
	 * 格式：+LXX#
	 * XX：防区号或恢复短信00
	 */
	public static String buildAlarmSmsRestoreStr(int zoneNum){
		String res = "";
		
		if(zoneNum >= 0 && zoneNum <= 32){			
			String zoneNumStr = String.format("%02d", zoneNum);
			res = INSTRUCTION_ALARM_SMS + zoneNumStr + "#";	
		}
		
		return res;		
	}		

	/**
	 * 查询报警短信内容
	 * 格式：+LXX?
	 * XX:防区号
	 */
	public static String queryAlarmSms(int zoneNum){
		String res = "";
		
		if(zoneNum >= 0 && zoneNum <= 32){		
			String zoneNumStr = String.format("%02d", zoneNum);
			res = INSTRUCTION_ALARM_SMS + zoneNumStr + "?";
		}

		return res;
	}		

	/**
	 * 设置DTMF控制，数字报警电话号码
	 * 格式：+MA
	 * A:电话号码
	 */
	public static String buildCenterNumStr(String number){
		String res = "";
		
		// Uses the same 1-15 character number rule as the other phone settings.
		if(!TextUtils.isEmpty(number) && number.length() <= 15){
			res = INSTRUCTION_CENTER_NUM + number;
		}

		return res;
	}	
	
	/**
	 * 删除电话号码
	 * 格式：+M#
	 * #：删除标志位
	 */
	public static String buildCenterNumDelStr(){
		
		return INSTRUCTION_CENTER_NUM + "#";
	}		

	
	/**
	 * 查询DTMF控制，数字报警电话号码
	 * 格式：+M?
	 */
	public static String queryCenterNum(){
		return INSTRUCTION_CENTER_NUM + "?";
	}

	/**
	 * 控制用户码
	 * 格式：+N1XXXX
	 * 1:设置用户码标志位，2：CID类型选择标志位，3：CID代码标志位
	 * XXXX：0001-9999
	 */
	public static String buildCenterCtrlUserCodeStr(int code){
		String res = "";
		
		// The user code must be 1-9999 and is padded to four digits. For example, 42 gives
		// "+N10042", while 0 or 10000 gives "".
		if(code >= 1 && code <= 9999){
			String codeStr = String.format("%04d", code);
			res = INSTRUCTION_CENTER_CTR + "1" + codeStr;
		}
		
		return res;		
	}		
	
	/**
	 * 控制CID类型
	 * 格式：+N2X
	 */
	public static String buildCenterCtrlUploadStr(boolean flag){
		// true gives "+N21" and false gives "+N20".
		String uploadStr = flag ? "1":"0";
		return INSTRUCTION_CENTER_CTR + "2" + uploadStr;		
	}	
	
	
	/**
	 * 控制CID类型
	 * 格式：+N3XXYYY
	 * 3:代表CID代码
	 * XX：代表防区号01-20
	 * YYY：3位CID代码
	 */
	public static String buildCenterCtrlZoneStr(int zoneNum, int code){
	
		String res = "";
		
		// Only the zone is range-checked (1-20). The code is padded to at least three digits, so
		// zone 3 with code 130 gives "+N303130", but a code of 1234 would give four digits.
		if(zoneNum >= 1 && zoneNum <= 20){
			String zoneNumStr = String.format("%02d", zoneNum);
			String codeStr = String.format("%03d", code);
			res = INSTRUCTION_CENTER_CTR + "3" + zoneNumStr + codeStr;
		}
		
		return res;	
	}	

	/**
	 * 查询网络控制中心
	 * 格式：+N?
	 */
	public static String queryCenterCtrl(){
		return INSTRUCTION_CENTER_CTR + "?";
	}		
	
	/**
	 * 设置1级用户密码
	 * 格式：+O1XXXX
	 */
	public static String buildPwd1thStr(String pwd){
		String res = "";
		
		// The password must be exactly 4 characters. Whether they are digits is not checked.
		if(!TextUtils.isEmpty(pwd) && pwd.length() == 4){
			res = INSTRUCTION_PWD + "1" + pwd;
		}

		return res;	
	}	

	/**
	 * 设置2级用户密码
	 * 格式：+O2XXXX
	 */
	public static String buildPwd2thStr(String pwd){
		String res = "";
		
		if(!TextUtils.isEmpty(pwd) && pwd.length() == 4){
			res = INSTRUCTION_PWD + "2" + pwd;
		}

		return res;	
	}	
	
	/**
	 * 设置3级用户密码
	 * 格式：+O3XXXX
	 */
	public static String buildPwd3thStr(String pwd){
		String res = "";
		
		if(!TextUtils.isEmpty(pwd) && pwd.length() == 4){
			res = INSTRUCTION_PWD + "3" + pwd;
		}

		return res;	
	}	
	
	/**
	 * 恢复出厂设置
	 * 格式：+P1	
	 */
	public static String buildRestoreFactoryStr(){
		// Only returns the factory-reset string; the caller decides whether to send it.
		return INSTRUCTION_RESTORE + "1";
	}	
	

	/**
	 * 场景控制
	 * 格式：+QNXXY
	 * N:场景号，1-4
	 * XX:开关号
	 * Y：控制标志位,'1'：开，'0'：关
	 */
	public static String buildScenceCtrlStr(int scence, int zoneNum, boolean onFlag){
		String res = "";
		
		// Only the scene number is checked. For example, scene 2, switch 5 and on give "+Q2051".
		// The switch number is padded to at least two digits, with no range check.
		if(scence >= 1 && scence <= 4){
			res = INSTRUCTION_SCENCE + scence;
			res += String.format("%02d", zoneNum) + (onFlag ? "1" : "0");
		}
		
		return res;	
	}		
	
	/**
	 * 清除某场景控制
	 * 格式：+QN#
	 * N:场景号，1-4
	 */
	public static String buildScenceClearStr(int scence){
		String res = "";
		
		if(scence >= 1 && scence <= 4){
			res = INSTRUCTION_SCENCE + scence + "#";
		}
		
		return res;		
	}	

	/**
	 * 查询场景
	 * 格式：+QN?
	 * N:场景号，1-4
	 */
	public static String queryScence(int scence){
		String res = "";
		
		if(scence >= 1 && scence <= 4){
			res = INSTRUCTION_SCENCE + scence + "?";
		}
		
		return res;		
	}		
	
	/**
	 * 设置通话号码
	 * 格式：+RNA
	 * N:号码组，1-2
	 * A:电话号码
	 */
	public static String buildFriendNumSettingStr(int numGroup, String telnum){
		String res = "";
		
		if(numGroup >= 1 && numGroup <= 2){
			// The group must be 1 or 2 and the number 1-15 characters long. For example, group 1
			// with "12345" gives "+R112345".
			if(!TextUtils.isEmpty(telnum) && telnum.length() <= 15){
				res = INSTRUCTION_FRIEND_NUM + numGroup + telnum;
			}			
		}

		return res;	
	}	
	
	
	/**
	 * 清除通话号码
	 * 格式：+RN#
	 * N:号码组，1-2
	 * #：清除标志
	 */
	public static String buildFriendNumClearStr(int numGroup){
		String res = "";
		
		if(numGroup >= 1 && numGroup <= 2){
			res = INSTRUCTION_FRIEND_NUM + numGroup + "#";
		}

		return res;	
	}		
	
	
	/**
	 * 查询通话号码
	 * 格式：+R?
	 */
	public static String queryFriendNum(){
		return INSTRUCTION_FRIEND_NUM + "?";
	}
	

	/**
	 * 拨打电话
	 */
	public static void tel(Activity act, String mobile) {

		if (act != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tel://" + mobile));
				act.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
