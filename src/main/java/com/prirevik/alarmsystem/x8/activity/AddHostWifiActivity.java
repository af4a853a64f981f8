/*
 * Shows a Wi-Fi settings form with these fields: network name, a password type picker, password, a
 * DHCP choice, and four fields each for IP address, subnet mask, gateway and DNS server. onCreate
 * sets the wifi_set layout. initView then binds every field, and addListeners makes this activity
 * the click listener of the back and confirm buttons. The back button finishes the screen.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

public class AddHostWifiActivity extends Activity implements View.OnClickListener{
	
	private Button ivBack,btnSure;
	/**
	 * Each address uses four separate fields, bound to the layout views whose ids end in _1 to _4.
	 */
	private EditText etNetWorkName,etPwd,
	edIP1,edIP2,edIP3,edIP4,
	edSubnetMask1,edSubnetMask2,edSubnetMask3,edSubnetMask4,
	edGateway1,edGateway2,edGateway3,edGateway4,
	edDNS1,edDNS2,edDNS3,edDNS4;
	
	private AutoCompleteTextView actPwdType;
	private RadioGroup rgDHCP;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_set);
		
		
		initView();
		
		addListeners();
	}
	/**
	 * Generic lookup: the result type is inferred from the field it is assigned to, so a view of
	 * another type throws ClassCastException at that assignment, and an unknown id gives null.
	 */
	public <T extends View> T findView(int id) {
		return BaseActivity.staticFindView(this, id);
	}
	/**
	 * Must run after setContentView, since every lookup searches the current layout.
	 */
	private void initView(){

		ivBack=findView(R.id.layout_ib_back);
		

		btnSure=findView(R.id.layout_btn_sure);
		

		etNetWorkName=findView(R.id.layout_et_group1_network_name_value);
		

		actPwdType=findView(R.id.layout_et_group1_network_pwd_type_value);
		

		etPwd=findView(R.id.layout_et_group1_network_pwd_value);
		

		rgDHCP=findView(R.id.layout_rg_dhcp_select);
		

		edIP1=findView(R.id.layout_tv_group2_network_ip_1);
		

		edIP2=findView(R.id.layout_tv_group2_network_ip_2);
		

		edIP3=findView(R.id.layout_tv_group2_network_ip_3);
		

		edIP4=findView(R.id.layout_tv_group2_network_ip_4);
		

		edSubnetMask1=findView(R.id.layout_tv_group2_network_subnet_mask_value_1);
		

		edSubnetMask2=findView(R.id.layout_tv_group2_network_subnet_mask_value_2);
		

		edSubnetMask3=findView(R.id.layout_tv_group2_network_subnet_mask_value_3);
		

		edSubnetMask4=findView(R.id.layout_tv_group2_network_subnet_mask_value_4);
		

		edGateway1=findView(R.id.layout_tv_group2_network_gateway_value_1);
		

		edGateway2=findView(R.id.layout_tv_group2_network_gateway_value_2);
		

		edGateway3=findView(R.id.layout_tv_group2_network_gateway_value_3);
		

		edGateway4=findView(R.id.layout_tv_group2_network_gateway_value_4);
		

		edDNS1=findView(R.id.layout_tv_group2_network_dns_value_1);
		

		edDNS2=findView(R.id.layout_tv_group2_network_dns_value_2);
		

		edDNS3=findView(R.id.layout_tv_group2_network_dns_value_3);
		

		edDNS4=findView(R.id.layout_tv_group2_network_dns_value_4);
	}
	

	private void addListeners(){
		ivBack.setOnClickListener(this);
		
		btnSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The back button closes this screen and returns to the one that started it, with no
		// result set.
		switch (v.getId()) {
		case R.id.layout_ib_back:
			finish();
			break;

		default:
			break;
		}
	}
}
