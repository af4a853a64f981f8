/*
 * Stores a host's name, number and credentials under a random 32-hex-character id made at
 * construction; equals compares only that id, so an edited copy still matches its stored entry.
 */
package com.prirevik.alarmsystem.x8.entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * 主机的实体类
 */
public class HostEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id;
	public String hostname;
	public String hostnum;
	public String hostpwd;
	public String hostDeviceName;
	public String hostDevicePwd;
	
	public HostEntity(){
		id = UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof HostEntity)) return false;
		HostEntity entity = (HostEntity)o;
		return this.id.equals(entity.id);
	}
}
