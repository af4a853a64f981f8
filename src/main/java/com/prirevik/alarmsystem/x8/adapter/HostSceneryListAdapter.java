/*
 * Lists the channels of one scenery page. Each row shows a name and an on/off radio pair read from
 * a map keyed by channel number. Row keys are curPage*5+position+1. While
 * HostSceneryActivity.curScenery is above 0, radio clicks record the choice in
 * AppConstants.curSceneryMap and send a scenery control string. Otherwise they control the channel
 * directly through Protocol. The row image toggles the activity's shared rename field, and closing
 * that field commits a changed name to the map and DBUtil.
 */
package com.prirevik.alarmsystem.x8.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.activity.BaseFragmentActivity;
import com.prirevik.alarmsystem.x8.activity.HostSceneryActivity;
import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.entity.FragmentItem;
import com.prirevik.alarmsystem.x8.util.DBUtil;
import com.prirevik.alarmsystem.x8.util.Protocol;

import java.util.Map;

public class HostSceneryListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * getView dereferences the entry for every key it shows, so the map must hold each of them.
	 */
	private Map<Integer, FragmentItem> map;
	private int curPage;
	private ViewHolder holder;
	/**
	 * Key of the row whose rename field was opened; it is set when the field opens and read when
	 * it closes.
	 */
	private int index;

	public HostSceneryListAdapter(Context context, Map<Integer, FragmentItem> map, int page) {
		this.mContext = context;
		this.map = map;
		this.curPage = page;
	}

	@Override
	public int getCount() {
		// Pages 0 to 3 show five rows and later pages show one. On page 4 that one row is key
		// 4*5+1 = 21, which the click handlers send to the wired control.
		return map != null ? (curPage < 4 ? 5 : 1) : 0;
	}

	@Override
	public Object getItem(int position) {
		return map != null ? map.get(curPage * 5 + 1 + position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.host_scenery_item, null);
			holder = new ViewHolder();
			holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_fangqu);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_fangqu);
			holder.imageview = (ImageView) convertView.findViewById(R.id.iv_fangqu);
			holder.openRGroup = (RadioGroup) convertView.findViewById(R.id.ss_set);
			holder.openRBtn = (RadioButton) convertView.findViewById(R.id.openRBtn);
			holder.closeRBtn = (RadioButton) convertView.findViewById(R.id.closeRBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing first stops a recycled row from keeping its previous check; a null openFlag
		// leaves both buttons unchecked.
		holder.openRGroup.clearCheck();
		if (map.get(curPage * 5 + (position + 1)).openFlag != null) {
			if (map.get(curPage * 5 + (position + 1)).openFlag) {
				holder.openRBtn.setChecked(true);
			} else {
				holder.closeRBtn.setChecked(true);
			}
		}

		// The channel key rides on each button so the shared listener reads it from the clicked
		// view; for example page 2, position 3 gives 2*5+4 = 14.
		holder.openRBtn.setTag(curPage * 5 + (position + 1));
		holder.closeRBtn.setTag(curPage * 5 + (position + 1));

		holder.openRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean value = true;
				int channel = (Integer) v.getTag(); // 通道
				// With a scenery selected, AppConstants.curSceneryMap holds at most 8 channels. Once 8 are
				// held, a stored channel still has its value updated and sent, while a new channel
				// clears the row and shows a message.
				if (HostSceneryActivity.curScenery > 0) {
					if (AppConstants.curSceneryMap.size() >= 8) {
						if (AppConstants.curSceneryMap.containsKey(channel)) {
							AppConstants.curSceneryMap.put(channel, value);
							MainApplication.sendInstruction(Protocol.buildScenceCtrlStr(HostSceneryActivity.curScenery, channel,
									value));
						} else {
							((RadioGroup) (v.getParent())).clearCheck();
							BaseFragmentActivity.requestShowMessage();
						}
					} else {
						AppConstants.curSceneryMap.put(channel, value);
						MainApplication.sendInstruction(Protocol.buildScenceCtrlStr(HostSceneryActivity.curScenery, channel,
								value));
					}
				} else {
					// Without a selected scenery nothing is stored; channel 21 goes to the wired
					// control and every other channel to single-channel control.
					if (channel == 21) {
						Protocol.protoC_Ctrl_Wired(value);
					} else {
						Protocol.protoC_Ctrl_SingleChanel(channel, value);
					}
				}
			}
		});
		// Same flow as the open button, including the eight-channel limit, with the value false.
		holder.closeRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean value = false;
				int channel = (Integer) v.getTag();
				if (HostSceneryActivity.curScenery > 0) {
					if (AppConstants.curSceneryMap.size() >= 8) {
						if (AppConstants.curSceneryMap.containsKey(channel)) {
							AppConstants.curSceneryMap.put(channel, value);
							MainApplication.sendInstruction(Protocol.buildScenceCtrlStr(HostSceneryActivity.curScenery, channel,
									value));
						} else {
							((RadioGroup) (v.getParent())).clearCheck();
							BaseFragmentActivity.requestShowMessage();
						}
					} else {
						AppConstants.curSceneryMap.put(channel, value);
						MainApplication.sendInstruction(Protocol.buildScenceCtrlStr(HostSceneryActivity.curScenery, channel,
								value));
					}
				} else {
					if (channel == 21) {
						Protocol.protoC_Ctrl_Wired(value);
					} else {
						Protocol.protoC_Ctrl_SingleChanel(channel, value);
					}
				}
			}
		});
		holder.tvName.setText(map.get(curPage * 5 + (position + 1)).name);
		holder.rlContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.alarm_switch_set_item_bg));
		
		holder.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("onClick", "修改名称点击事件");
				if(HostSceneryActivity.instance != null){
					final EditText mEtChangeName = HostSceneryActivity.instance.mEtChangeName;
					
					// A visible field means this click commits. The comparison uses the key saved
					// by the click that opened the field, which may belong to a different row than
					// this one.
					if (mEtChangeName.getVisibility() == View.VISIBLE) {
						mEtChangeName.setVisibility(View.GONE);
						if (!map.get(index).name.equals(mEtChangeName.getText().toString())) { // 判断命名前后是否相等
							// 更新显示
							map.get(index).name = mEtChangeName.getText().toString();
							// 存入数据库
							DBUtil.getInstance().writeScenName(index, map.get(index).name);
							// 通知刷新
							HostSceneryListAdapter.this.notifyDataSetChanged();
							// Runs only when the name actually changed, after the per-channel name
							// is written.
							DBUtil.getInstance().modifly(AppConstants.currentHost);
						}
					} else {
						mEtChangeName.setVisibility(View.VISIBLE);
						mEtChangeName.setText(map.get(curPage * 5 + (position + 1)).name);
						index = curPage * 5 + (position + 1);
						Log.i("onClick", "");
					}
				}
			}
		});

		return convertView;
	}

	class MyRadioButtonListen {
	}

	/**
	 * Cached in the row view's tag so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private RelativeLayout rlContent;
		private TextView tvName;
		private RadioGroup openRGroup;
		private ImageView imageview;
		private RadioButton openRBtn;
		private RadioButton closeRBtn;
	}
}
