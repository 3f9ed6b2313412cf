/*
 * Shows a device's profile fields (birthday, mobile, relation, name, height, weight) from a
 * QueryUserTerminalInfoResult. Each editable row opens a dialog in TerminalSettingCenterActivity
 * that writes back into that row's TextView. The superclass constructor calls createView, which
 * fills the views from terminalInfo. collectInfo later reads the edited text back into that same
 * object and returns it.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activity.TerminalSettingCenterActivity;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;

public final class InfoPage extends PagerItem implements View.OnClickListener {
	private TextView birthdayTv;
	private TextView mobileTv;
	private TextView relationTv;
	private TextView nameTv;
	private TextView heightTv;
	private TextView weightTv;

	/**
	 * Updates only the label; terminalInfo.name is left as it is.
	 */
	public final void setName(String name) {
		nameTv.setText(name);
	}

    /**
     * The superclass stores terminalInfo before it calls createView, so createView can read it.
     */
    public InfoPage(Context context , QueryUserTerminalInfoResult mInfo) {
        super(context , mInfo);
    }

    @Override
    public final View createView() {
		View v = LayoutInflater.from(this.context).inflate(R.layout.selravan_pager_info, null);
		v.findViewById(R.id.birthday_rl).setOnClickListener(this);
		v.findViewById(R.id.mobile_rl).setOnClickListener(this);
		v.findViewById(R.id.raletion_rl).setOnClickListener(this);
		v.findViewById(R.id.weight_rl).setOnClickListener(this);
		v.findViewById(R.id.height_rl).setOnClickListener(this);

		birthdayTv = (TextView)v.findViewById(R.id.birthday_tv);
		birthdayTv.setText(this.terminalInfo.birthday);

		mobileTv = (TextView)v.findViewById(R.id.mobile_tv);
		mobileTv.setText(this.terminalInfo.mobile);

		relationTv = (TextView)v.findViewById(R.id.raletion_tv);
		relationTv.setText(this.terminalInfo.relation);

		nameTv = (TextView)v.findViewById(R.id.name_tv);
		nameTv.setText(this.terminalInfo.name);

		heightTv = (TextView)v.findViewById(R.id.height_tv);
		// A height of 0 leaves the layout's own text, so an unset value is not shown as 0cm;
		// collectInfo turns that text back into 0.
		if (this.terminalInfo.height != 0) {
			heightTv.setText(this.terminalInfo.height + "cm");
		}

		weightTv = (TextView)v.findViewById(R.id.weight_tv);
		if (this.terminalInfo.weight != 0) {
			weightTv.setText(this.terminalInfo.weight + "kg");
		}
		return v;
	}
	
	/**
	 * Copies the TextViews back into terminalInfo and returns that same object; the TextView
	 * fields exist because the constructor has already run createView.
	 */
	public final QueryUserTerminalInfoResult collectInfo() {
        this.terminalInfo.birthday = birthdayTv.getText().toString();
        this.terminalInfo.mobile = mobileTv.getText().toString();
        this.terminalInfo.relation = relationTv.getText().toString();
        try {
            String height = heightTv.getText().toString();
            // Strips the two-letter unit, so "170cm" gives 170 and text without the suffix gives
            // 0. If parsing throws, the exception is swallowed and later fields, including weight,
            // keep their previous values.
            if (height.endsWith("cm")) {
            	this.terminalInfo.height = Integer.parseInt(height.substring(0 , height.length() -2)) ;
            }else{
            	this.terminalInfo.height = 0 ;
            }
            
            String weight = weightTv.getText().toString();
            if (weight.endsWith("kg")) {
            	this.terminalInfo.weight = Integer.parseInt(weight.substring(0 , weight.length() -2)) ;
            }else{
            	this.terminalInfo.weight = 0 ;
            }
        } catch (Exception e) {
        }
        return this.terminalInfo ;
	}

	@Override
	public final void onClick(View v) {
		
		// Every row casts the context to TerminalSettingCenterActivity, so the cast fails for any
		// other context.
		int viewId = v.getId() ;
    	if (viewId == R.id.birthday_rl) {
        	((TerminalSettingCenterActivity) context).showDateDialog(birthdayTv);

        } else if (viewId == R.id.mobile_rl) {
        	((TerminalSettingCenterActivity) context).showEditDialog(4 , mobileTv);

        } else if (viewId == R.id.raletion_rl) {
        	((TerminalSettingCenterActivity) context).showEditDialog(2 , relationTv);

        } else if (viewId == R.id.height_rl) {
        	((TerminalSettingCenterActivity) context).showEditDialog(5 , heightTv);
    		
        } else if (viewId == R.id.weight_rl) {
        	((TerminalSettingCenterActivity) context).showEditDialog(6 , weightTv);
    		
        }
	}
}
