/*
 * Shows one safety fence for viewing or editing, and saves it as a new or updated fence for a set
 * of selected terminals. onCreate reads the fence's name, id, type, description and notice rule
 * from the intent and picks the lookup or commit layout by the intent type. In commit mode it
 * wires three expandable sections for the name, the selected terminals and the notice rule, of
 * which at most one is open at a time. The complete button checks the name, shows a wait dialog
 * and sends a save or update request through the handler; editing an existing fence also queries
 * its terminal relations at start.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.Logger;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.AnimationUtils2;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.QueryFencingRelationParams;
import com.selravan.kids.extra.net.SaveFencingParams;
import com.selravan.kids.extra.net.UpdateFencingParams;
import com.selravan.kids.extra.dialog.ByteLengthInputFilter;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SafeCommitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * INTENT_TYPE_LOOKUP, also the default when the extra is absent, selects the read-only layout;
	 * any other value selects the editable one.
	 */
	private int intentType;
	private static final int INTENT_TYPE_LOOKUP = 1;
	
	/**
	 * True for a new fence; false means the name and id come from the intent, and saving sends an
	 * update that carries fencingId.
	 */
	private boolean isAdd;
	
	private View nameDetail;
	private View nameArrow;
	TextView nameText;
	private EditText nameEdit;

	private View terminalListDetail;
	private View terminalListArrow;
	TextView terminalListText;
	private ListView terminalListView;

	private View ruleDetail;
	private View ruleArrow;
	TextView ruleText;

	String terminalId;

	private String fencingName = "";
	private String fencingId;
	WaitDialog waitDialog;
	/**
	 * Starts with the activity's own terminal; as a set it keeps one entry for a terminal added
	 * twice, and its iteration order is not fixed.
	 */
	Set<String> selectedTerminals = new HashSet<String>();
	List<String> terminals;
	TerminalListAdapter terminalAdapter;
	/**
	 * Notice rule code read from the intent, 3 when absent; getCautionRule and the radio group map
	 * it to a rule text and a button.
	 */
	int notice;
	private int fencingType;
	private String fencingDesc;
	
	private com.selravan.kids.extra.StoppableHandler handler = new SafeCommitHandler(this);
	
	/**
	 * In lookup mode only the back button gets a listener and the section fields stay null, so
	 * onClick only ever receives the back button there.
	 */
	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView titleview = (TextView) findViewById(R.id.title_bar_title_tv);
		ImageView icon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		icon.setVisibility(View.VISIBLE);
		Bitmap avatar = TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos.get(terminalId).gender);
		icon.setImageBitmap(avatar);
		TextView name = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		name.setVisibility(View.VISIBLE);
		name.setText(TerminalUtils.getName(terminalId));
		
		if (intentType == INTENT_TYPE_LOOKUP) {
			titleview.setText("详情");
		} else {
			titleview.setText("设置");
			findViewById(R.id.safezoom_name_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_terminallist_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_rule_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_complete).setOnClickListener(this);
			
			nameDetail = findViewById(R.id.safezoom_name_detail);
			nameArrow = findViewById(R.id.safezoom_name_right_iv);

			findViewById(R.id.dialog_safezoom_home).setOnClickListener(
					this);
			findViewById(R.id.dialog_safezoom_grandmother)
					.setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_grandmahome)
					.setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_school).setOnClickListener(
					this);
			findViewById(R.id.dialog_safezoom_cramschool)
					.setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_teacher)
					.setOnClickListener(this);

			nameEdit = (EditText) findViewById(R.id.dialog_safezoom_edittext);
			nameEdit.setText(fencingName);
			// Puts the cursor after the initial name; fencingName is '' for a new fence, giving
			// position 0.
			nameEdit.setSelection(fencingName.length());
			nameEdit.addTextChangedListener(new TextMirrorWatcher(this));
			nameEdit.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
			
			terminalListDetail = findViewById(R.id.safezoom_terminallist_detail);
			terminalListArrow = findViewById(R.id.safezoom_terminallist_right_iv);
			terminalListView = (ListView) findViewById(R.id.safezoom_terminallist_lv);
			// The terminals offered for selection are every key of AppConfig.terminalInfos, in
			// that map's iteration order.
			terminals = new ArrayList<String>();
			for (String t : AppConfig.terminalInfos.keySet()) {
				terminals.add(t);
			}
			terminalAdapter = new TerminalListAdapter(this, (byte) 0);
			terminalListView.setAdapter(terminalAdapter);
			
			ruleDetail = findViewById(R.id.safezoom_rule_detail);
			ruleArrow = findViewById(R.id.safezoom_rule_right_iv);
			RadioGroup group = (RadioGroup) findViewById(R.id.safezoom_rule_group);
			// Notice 1 checks button 2, 2 checks button 3, and 3 or any other value checks button
			// 1; for 1, 2 and 3 this matches the rule strings getCautionRule returns.
			if (notice == 1) {
				group.check(R.id.safezoom_rule_radioBtn2);
			} else if (notice == 2) {
				group.check(R.id.safezoom_rule_radioBtn3);
			} else {
				group.check(R.id.safezoom_rule_radioBtn1);
			}
			group.setOnCheckedChangeListener(new SafeRuleCheckedListener(this));
			// The name section starts open in commit mode, with its arrow set to the open angle of
			// 90 degrees.
			nameDetail.setVisibility(View.VISIBLE);
			AnimationUtils2.rotate(nameArrow, 0, 90, 0);
		}
		
		// Looked up in both modes because onCreate fills these summaries right after initViews.
		nameText = (TextView) findViewById(R.id.safezoom_name_tv);
		terminalListText = (TextView) findViewById(R.id.safezoom_terminallist_tv);
		ruleText = (TextView) findViewById(R.id.safezoom_rule_tv);
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Each hide method closes one section and turns its arrow back from 90 to 0 degrees; callers
	 * check visibility first, so a closed section's arrow is never turned again.
	 */
	private void hideNameDetail() {
		nameDetail.setVisibility(View.GONE);
		AnimationUtils2.rotate(nameArrow, 90, 0, 200);
	}
	
	private void hideTerminalList() {
		terminalListDetail.setVisibility(View.GONE);
		AnimationUtils2.rotate(terminalListArrow, 90, 0, 200);
	}
	
	private void hideRuleDetail() {
		ruleDetail.setVisibility(View.GONE);
		AnimationUtils2.rotate(ruleArrow, 90, 0, 200);
	}
	
	/**
	 * Each terminal adds a leading comma and deleteCharAt(0) drops the first one, e.g. names A and
	 * B give ',A,B' then 'A,B'; with an empty set deleteCharAt(0) throws
	 * StringIndexOutOfBoundsException, so at least one terminal must stay selected.
	 */
	final String getSelectedNames() {
		StringBuilder sb = new StringBuilder();
		for (String t : selectedTerminals) {
			sb.append(",").append(TerminalUtils.getName(t));
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}
	
	/**
	 * Same joining as getSelectedNames but with raw ids, sent as the terminal list in save and
	 * update requests; order follows the HashSet.
	 */
	private String getSelectedIds() {
		StringBuilder sb = new StringBuilder();
		for (String t : selectedTerminals) {
			sb.append(",").append(t);
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}
	
	/**
	 * Static so that code holding only the activity can end it with result code 10088, returned to
	 * the caller through setResult.
	 */
	static void finishWithResult(SafeCommitActivity activity) {
		activity.setResult(10088);
		activity.finish();
	}
	
	/**
	 * Codes 1, 2 and 3 map to rule strings 2, 3 and 1; any other code yields an empty string.
	 */
	public String getCautionRule() {
		String rule = "";
		switch (notice) {
		case 1:
			rule = getString(R.string.selravan_notice_rule2);
			break;
		case 2:
			rule = getString(R.string.selravan_notice_rule3);
			break;
		case 3:
			rule = getString(R.string.selravan_notice_rule1);
			break;
		}
		return rule;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.safezoom_complete: {
			// Checks the summary text view, not the edit box, after trimming, so a name of only
			// spaces counts as empty; this local hides the field of the same name.
			String fencingName = nameText.getText().toString().trim();
			if ("".equals(fencingName)) {
				ToastUtil.showShort(getApplicationContext(), "请设置围栏的名字");
			} else {
				waitDialog.show();
				// isAdd chooses between the save and update request; both carry the joined ids,
				// description, name, type and notice, and the update also carries fencingId. The
				// wait dialog is shown before either is sent.
				if (isAdd) {
					NetClient.sendAsync(handler, new SaveFencingParams(AppConfig.userKey, getSelectedIds(), fencingDesc, fencingName, fencingType, notice), this);
				} else {
					NetClient.sendAsync(handler, new UpdateFencingParams(AppConfig.userKey, getSelectedIds(), fencingDesc, fencingName, fencingType, notice, fencingId), this);
				}
			}
			break;
		}
		case R.id.safezoom_name_layout: {
			// The three section cases work as an accordion: tapping an open section closes it,
			// while tapping a closed one first closes whichever other section is open, then opens
			// it and turns its arrow from 0 to 90.
			if (nameDetail.getVisibility() == View.VISIBLE) {
				hideNameDetail();
			} else {
				if (terminalListDetail.getVisibility() == View.VISIBLE) {
					hideTerminalList();
				}
				if (ruleDetail.getVisibility() == View.VISIBLE) {
					hideRuleDetail();
				}
				nameDetail.setVisibility(View.VISIBLE);
				AnimationUtils2.rotate(nameArrow, 0, 90, 200);
			}
			break;
		}
		case R.id.safezoom_terminallist_layout: {
			if (terminalListDetail.getVisibility() == View.VISIBLE) {
				hideTerminalList();
			} else {
				if (nameDetail.getVisibility() == View.VISIBLE) {
					hideNameDetail();
				}
				if (ruleDetail.getVisibility() == View.VISIBLE) {
					hideRuleDetail();
				}
				terminalListDetail.setVisibility(View.VISIBLE);
				AnimationUtils2.rotate(terminalListArrow, 0, 90, 200);
			}
			break;
		}
		case R.id.safezoom_rule_layout: {
			if (ruleDetail.getVisibility() == View.VISIBLE) {
				hideRuleDetail();
			} else {
				if (nameDetail.getVisibility() == View.VISIBLE) {
					hideNameDetail();
				}
				if (terminalListDetail.getVisibility() == View.VISIBLE) {
					hideTerminalList();
				}
				ruleDetail.setVisibility(View.VISIBLE);
				AnimationUtils2.rotate(ruleArrow, 0, 90, 200);
			}
			break;
		}

		case R.id.dialog_safezoom_home:
			// Each preset writes the same text to the summary and the edit box and sets the cursor
			// to the text's length, e.g. 1 for a one-character name and 3 for three characters.
			nameText.setText("家");
			nameEdit.setText("家");
			nameEdit.setSelection(1);
			break;

		case R.id.dialog_safezoom_grandmother:
			nameText.setText("奶奶家");
			nameEdit.setText("奶奶家");
			nameEdit.setSelection(3);
			break;

		case R.id.dialog_safezoom_grandmahome:
			nameText.setText("姥姥家");
			nameEdit.setText("姥姥家");
			nameEdit.setSelection(3);
			break;

		case R.id.dialog_safezoom_school:
			nameText.setText("学校");
			nameEdit.setText("学校");
			nameEdit.setSelection(2);
			break;

		case R.id.dialog_safezoom_cramschool:
			nameText.setText("补习班");
			nameEdit.setText("补习班");
			nameEdit.setSelection(3);
			break;

		case R.id.dialog_safezoom_teacher:
			nameText.setText("老师家");
			nameEdit.setText("老师家");
			nameEdit.setSelection(3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent data = getIntent();
		// The layout must be set before initViews looks up views, and the intent type decides
		// which layout that is.
		intentType = data.getIntExtra("intentype", INTENT_TYPE_LOOKUP);
		if (intentType == INTENT_TYPE_LOOKUP) {
			setContentView(R.layout.selravan_activity_safezoom_lookup);
		} else {
			setContentView(R.layout.selravan_activity_safezoom_commit);
		}
		
		terminalId = data.getStringExtra("terminalid");
		// Adding the own terminal before initViews and getSelectedNames keeps the selection
		// non-empty for the name join below.
		selectedTerminals.add(terminalId);
		
		isAdd = data.getBooleanExtra("isAdd", false);
		
		// Only an existing fence has a name and id; for a new one fencingName stays '' and
		// fencingId stays null.
		if (!isAdd) {
			fencingName = data.getStringExtra("fencingname");
			fencingId = data.getStringExtra("fencingid");
		}
		
		notice = data.getIntExtra("notice", 3);
		Logger.getInstance();
		String logMessage = "notice: " + notice;
		Logger.enable();
		
		// When the extras are absent, fencing type defaults to 1; fencingDesc may be null and is
		// passed unchanged to the save or update request.
		fencingType = data.getIntExtra("fencingtype", 1);
		fencingDesc = data.getStringExtra("fencingdesc");
		
		initViews();
		
		nameText.setText(fencingName);
		terminalListText.setText(getSelectedNames());
		ruleText.setText(getCautionRule());
		
		// Edits also query which terminals the fence relates to; the reply goes to
		// SafeCommitHandler after the summaries above have been filled from the intent.
		if (!isAdd) {
			NetClient.sendAsync(handler, new QueryFencingRelationParams(AppConfig.userKey, terminalId, fencingId), this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags the handler as stopped; replies to the save, update or relation request can still
		// arrive after this.
		handler.stopped = true;
	}
}
