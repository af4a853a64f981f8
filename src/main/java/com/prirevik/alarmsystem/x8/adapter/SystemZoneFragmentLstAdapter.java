/*
 * Lists one page of zone rows, each showing a name plus accessory and delay checkboxes filled from
 * FragmentItem. Tapping a row opens SystemZoneEditActivity with the row's current delay state and
 * a zone number derived from page and position. Rows 1 to 8 hide their delay box.
 */
package com.prirevik.alarmsystem.x8.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.activity.SystemZoneEditActivity;
import com.prirevik.alarmsystem.x8.entity.FragmentItem;

import java.util.List;

public class SystemZoneFragmentLstAdapter extends BaseAdapter {

	private List<FragmentItem> mList;
	private Context mContext;
			
	private int curPage;
	
	private ViewHolder holder;

	public SystemZoneFragmentLstAdapter(Context context, List<FragmentItem> list, int page) {
		this.mList = list;
		this.mContext = context;
		this.curPage = page;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.system_zone_fragment_item, null);
			holder = new ViewHolder();
			holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_fangqu);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_fangqu);
			holder.ivInfo = (ImageView) convertView.findViewById(R.id.iv_fangqu);
			holder.peijianCBox=(CheckBox) convertView.findViewById(R.id.peijianCBox);
			holder.delayCBox=(CheckBox) convertView.findViewById(R.id.delayCBox);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(mList.get(position).name);
		
		holder.rlContent.setTag(position);
		// The row carries its position under the default tag and its delay box under tag_object.
		// The listener reads both from the clicked view rather than from the holder field, which
		// each getView call reassigns.
		holder.rlContent.setTag(R.id.tag_object, holder.delayCBox);
		holder.rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, SystemZoneEditActivity.class);
				boolean onOff=((CheckBox)v.getTag(R.id.tag_object)).isChecked();
				intent.putExtra("delayFlag",onOff);
				
				int index=(Integer) v.getTag();
				// Zone number is curPage*8+index+1, then remapped: 29 becomes 0, and 25 to 28
				// shift up by 4. For example page 3, index 0 gives 25 and is sent as 29. Page 3,
				// index 4 gives 29 and is sent as 0. Page 1, index 2 stays 11.
				int num=curPage * 8 + (index + 1);
				if(num==29){
					num=0;
				}else if(num>=25&&num<=28){
					num+=4;
				}
				intent.putExtra("zoneNum",num);
				mContext.startActivity(intent);
			}
		});
		holder.rlContent.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.alarm_switch_set_item_center_bg));
		
		// Both boxes are set on every bind so a recycled row never shows the previous item's
		// state.
		holder.peijianCBox.setChecked(mList.get(position).peijianFlag);
		holder.delayCBox.setChecked(mList.get(position).delayFlag);
		
		// These tags hold the unmapped number curPage*8+position+1, not the remapped number sent
		// to the edit screen.
		holder.peijianCBox.setTag(curPage*8+(position+1));
		holder.delayCBox.setTag(curPage*8+(position+1));
		
		int index =curPage*8+(position + 1);
		// Only page 0 yields 1 to 8. GONE removes the box from the layout, whereas the edit screen
		// keeps space with INVISIBLE for zones below 9.
		if (index>=1&&index<=8) {
			holder.delayCBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout rlContent;
		private TextView tvName;
		private ImageView ivInfo;
		private CheckBox peijianCBox;
		private CheckBox delayCBox;
	}
}
