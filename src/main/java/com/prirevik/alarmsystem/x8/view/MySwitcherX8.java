/*
 * An on/off choice drawn as two tappable rows, each with an icon and a label, working like
 * MySwitcher. The chosen row gets the yes icon and open color, and the other gets the no icon and
 * close color. initView binds the rows, icons and labels from the inflated layout. initSwitcher
 * sets the labels and click handlers, which redraw and then forward to a MySwitcher.SwitcherValue.
 * setValue draws a state without notifying it.
 */
package com.prirevik.alarmsystem.x8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.R;

public class MySwitcherX8 extends LinearLayout {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout off,on;
	/**
	 * Gets on or off after each row tap; when null, taps only redraw the rows.
	 */
	private MySwitcher.SwitcherValue mListener;
    private ImageView onImg, offImg;
    private TextView onTxt, offTxt;

	public MySwitcherX8(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MySwitcherX8(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	/**
	 * Both constructors call this before anything else, since the click handlers and setValue use
	 * the six views it finds.
	 */
	private void initView(){
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.my_switcher_x8, this, true);
		on = (LinearLayout) findViewById(R.id.open_layout);
		off = (LinearLayout) findViewById(R.id.close_layout);
        onImg = (ImageView) findViewById(R.id.open_img);
        offImg = (ImageView) findViewById(R.id.close_img);
        onTxt = (TextView) findViewById(R.id.open_txt);
        offTxt = (TextView) findViewById(R.id.close_txt);
	}
	

	/**
	 * The labels change only for an array of exactly two, the first on the open row and the second
	 * on the close row. Clicks are caught by the whole row layout, so tapping its icon or its text
	 * both count.
	 */
	public void initSwitcher(String[] text, MySwitcher.SwitcherValue pListener) {
		mListener = pListener;
		if(text.length == 2){
			onTxt.setText(text[0]);
			offTxt.setText(text[1]);
		}
		
		on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onImg.setBackgroundResource(R.drawable.icon_yes);
                onTxt.setTextColor(mContext.getResources().getColor(R.color.switch_open));
                offImg.setBackgroundResource(R.drawable.icon_no);
                offTxt.setTextColor(mContext.getResources().getColor(R.color.switch_close));
				if (mListener != null) {
					mListener.on();
				}
			}
		});

		off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                offImg.setBackgroundResource(R.drawable.icon_yes);
                offTxt.setTextColor(mContext.getResources().getColor(R.color.switch_open));
                onImg.setBackgroundResource(R.drawable.icon_no);
                onTxt.setTextColor(mContext.getResources().getColor(R.color.switch_close));
				if (mListener != null) {
					mListener.off();
				}
			}
		});
	}
	
	/**
	 * true selects the open row and false the close row, matching the click handlers, but
	 * mListener is not called, so its stored value stays as it was.
	 */
	public void setValue(boolean pValue){
		if(pValue){
            onImg.setBackgroundResource(R.drawable.icon_yes);
            onTxt.setTextColor(mContext.getResources().getColor(R.color.switch_open));
            offImg.setBackgroundResource(R.drawable.icon_no);
            offTxt.setTextColor(mContext.getResources().getColor(R.color.switch_close));
		}else{
            offImg.setBackgroundResource(R.drawable.icon_yes);
            offTxt.setTextColor(mContext.getResources().getColor(R.color.switch_open));
            onImg.setBackgroundResource(R.drawable.icon_no);
            onTxt.setTextColor(mContext.getResources().getColor(R.color.switch_close));
		}
	}

}
