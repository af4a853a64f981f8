/*
 * A two-button on/off control. Inflating its layout binds the two buttons, and initSwitcher sets
 * their labels and click handlers. Each click highlights the pressed button, resets the other,
 * then forwards the choice to a SwitcherValue. SwitcherValue records the last choice as 1 or 0 (-1
 * before any) and passes it on to an optional SwitcherValueListener. setValue shows a state
 * without notifying anyone, and the buttons have no click handlers until initSwitcher runs.
 */
package com.prirevik.alarmsystem.x8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirevik.alarmsystem.x8.activity.R;

public class MySwitcher extends LinearLayout {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private Button off;
	private Button on;
	/**
	 * Receives on or off from the click handlers; when null, clicks only change the look.
	 */
	private SwitcherValue mListener;


	public MySwitcher(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MySwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	/**
	 * Every constructor runs this first, because the click handlers and setValue use on and off,
	 * which can only be found after the layout is attached to this view.
	 */
	private void initView(){
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.my_switcher, this, true);
		on = (Button) findViewById(R.id.yes);
		off = (Button) findViewById(R.id.no);
	}
	

	/**
	 * The labels change only for an array of exactly two, the first for the on button and the
	 * second for off; any other length keeps the layout's own labels.
	 */
	public void initSwitcher(String[] text, SwitcherValue pListener) {
		mListener = pListener;
		if(text.length == 2){
			on.setText(text[0]);
			off.setText(text[1]);
		}
		
		on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed button gets the dark left-bottom shape with gray text, while the
				// other loses its background and turns white; this happens before the listener is
				// told.
				on.setBackgroundResource(R.drawable.shape_black_leftbottom_bg);
				on.setTextColor(mContext.getResources().getColor(R.color.gray));
				off.setBackgroundDrawable(null);
				off.setTextColor(mContext.getResources().getColor(R.color.white));
				if (mListener != null) {
					mListener.on();
				}
			}
		});

		off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				off.setBackgroundResource(R.drawable.shape_black_rightbottom_bg);
				off.setTextColor(mContext.getResources().getColor(R.color.gray));
				on.setBackgroundDrawable(null);
				on.setTextColor(mContext.getResources().getColor(R.color.white));
				if (mListener != null) {
					mListener.off();
				}
			}
		});
	}
	
	/**
	 * Draws the same states as the click handlers, true as on and false as off, but calls no
	 * listener, so the stored value of a SwitcherValue is left unchanged.
	 */
	public void setValue(boolean pValue){
		if(pValue){
			on.setBackgroundResource(R.drawable.shape_black_leftbottom_bg);
			on.setTextColor(mContext.getResources().getColor(R.color.gray));
			off.setBackgroundDrawable(null);
			off.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			off.setBackgroundResource(R.drawable.shape_black_rightbottom_bg);
			off.setTextColor(mContext.getResources().getColor(R.color.gray));
			on.setBackgroundDrawable(null);
			on.setTextColor(mContext.getResources().getColor(R.color.white));
		}
	}
	
	public static interface SwitcherValueListener{
		void on();
		void off();
	}
	
	/**
	 * Remembers the last choice: value reads -1 until on or off is first called, then 1 or 0. Each
	 * call stores the value before forwarding to the optional listener.
	 */
	public static class SwitcherValue{
		public static final int SWITCH_VALUE_DEFAULT = -1;
		public static final int SWITCH_VALUE_ON = 1;
		public static final int SWITCH_VALUE_OFF = 0;
		private SwitcherValueListener listener;
		private int value = SWITCH_VALUE_DEFAULT;
		
		public SwitcherValue(){
			super();
		}
		
		public SwitcherValue(SwitcherValueListener l){
			super();
			this.listener = l;
		}
		
		public void on(){
			this.value = SWITCH_VALUE_ON;
			if(this.listener!=null){
				this.listener.on();
			}
		}
		public void off(){
			this.value = SWITCH_VALUE_OFF;
			if(this.listener!=null){
				this.listener.off();
			}
		}

		public int getValue() {
			return value;
		}
		
	}

}
