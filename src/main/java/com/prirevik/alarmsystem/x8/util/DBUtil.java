/*
 * Persists the host list and the per-scene names. The host list is kept as one serialized List of
 * HostEntity in the file hostconfig under the app's files directory. insertHost, modifly and
 * delete each read the whole list, change it and write all of it back. Scene names go to
 * SharedPreferences named zonename, with one string per scene number. All access goes through the
 * single eagerly created instance.
 */
package com.prirevik.alarmsystem.x8.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.entity.HostEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	private static final String CONFIG_FILE = "hostconfig";
	private static DBUtil instance = new DBUtil();
	
	private DBUtil(){}
	
	public static DBUtil getInstance(){
		return instance;
	}
	
	public void insertHost(HostEntity host){
		List<HostEntity> lst = readHostList();
		// A missing file, a read failure and an empty list all start a fresh list, so the file is
		// then rewritten holding only this host.
		if(lst==null || lst.size()<1){
			//当原list为空时,初始化list
			lst = new ArrayList<HostEntity>();
		}
		lst.add(host);
		writeHostList(lst);
	}
	
	public void modifly(HostEntity host){
		List<HostEntity> lst = readHostList();
		if(lst==null || lst.size()<1){
			//当原list为空时,直接return
			return;
		}else{
			// contains and indexOf rely on HostEntity.equals, which compares ids, so the passed
			// object replaces the stored host with the same id. With no match, nothing is written.
			if(lst.contains(host)){
				int index = lst.indexOf(host);
				lst.set(index, host);
				writeHostList(lst);
			}else{
				//当未包含host时,直接return
				return;
			}
		}
	}
	
	public void delete(HostEntity host){
		List<HostEntity> lst = readHostList();
		if(lst==null || lst.size()<1){
			//当原list为空时,直接return
			return;
		}else{
			// The list is written back whether or not a matching host was removed.
			if(lst.contains(host)){
				lst.remove(host);
			}
			writeHostList(lst);
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<HostEntity> readHostList(){
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File file = new File(MainApplication.getInstance().getFilesDir(), CONFIG_FILE);
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				List<HostEntity> hosts = (List<HostEntity>) ois.readObject();
				return hosts;
			} else {
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void writeHostList(List<HostEntity> lst){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		File file = new File(MainApplication.getInstance().getFilesDir(),CONFIG_FILE);
		try {
			// 初始化
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(lst);
			oos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/***
	 * 向情景模式存放名字
	 * @param zoneNum
	 */
	public void writeScenName(int zoneNum,String zoneName){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("zonename", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The key is the scene number as a decimal string, so 7 becomes "7". commit writes
		// synchronously.
		editor.putString(zoneNum+"", zoneName);
		editor.commit();
	}
	/***
	 * 从情景模式读取名字
	 * @param zoneNum
	 */
	public String readScenName(int zoneNum){
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("zonename", Context.MODE_PRIVATE);
		// Returns null when no name was stored for that number.
		return 	sp.getString(zoneNum+"", null);
	}
	
	
}
