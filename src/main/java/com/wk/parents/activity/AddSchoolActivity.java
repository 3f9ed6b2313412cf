/*
 * Lets a guardian apply for a child to join a class at a school. The school comes from the
 * intent's "name" and "id" extras or the saved user info; tapping the class row requests all
 * grades of that school (request 20023), fills the grade list and shows a class picker panel.
 * Picking a grade rebuilds the shared class list from that grade's JSON class string, and the
 * confirm button in the title bar matches the shown class name against that list and posts an
 * application (request 20024). Replies come back through the Qry callbacks, told apart in
 * showResult by the request id given to HttpQry.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.DataAdapter;
import com.wk.parents.adapter.ListAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.AddClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 添加学校
 */
public class AddSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Qry {
	private TextView title_left_btn, title_text_tv, tv_shool, tv_nij,
			title_right_btn;
	private LinearLayout linear_shool, relation_class, linear_shoolbj;
	private TextView graph, album;
	private ListView grade_list, class_list;
	/**
	 * Grades returned by request 20023; each entry's classstr holds that grade's classes as a JSON
	 * array text.
	 */
	private List<AddClassModel> data;
	/**
	 * Classes of the currently chosen grade; this one instance is cleared and refilled and is what
	 * the class adapter shows and what addShoolClass searches.
	 */
	private List<AddClassModel> list;
	private ListAdapter mListAdapter;
	private DataAdapter mDataAdapter;
	/**
	 * Class-name label of the last highlighted grade row, or null when none is highlighted.
	 */
	private View oldView;
	/**
	 * id is the school id from the intent; while it is null the class picker cannot be opened.
	 */
	String id, shool, Bclass;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_school);
		initview();
	}

	private void initview() {
		album = (TextView) findViewById(R.id.album);
		graph = (TextView) findViewById(R.id.graph);
		album.setOnClickListener(this);
		graph.setOnClickListener(this);
		relation_class = (LinearLayout) findViewById(R.id.relation_class);
		tv_shool = (TextView) findViewById(R.id.tv_shool);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.child_massage);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.jz_oks);
		title_text_tv.setText(R.string.ass_ok);
		linear_shool = (LinearLayout) findViewById(R.id.linear_shool);
		linear_shoolbj = (LinearLayout) findViewById(R.id.linear_shoolbj);
		linear_shool.setOnClickListener(this);
		linear_shoolbj.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		tv_nij = (TextView) findViewById(R.id.tv_nij);
		grade_list = (ListView) findViewById(R.id.grade_list);
		class_list = (ListView) findViewById(R.id.class_list);
		grade_list.setOnItemClickListener(this);
		String name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		tv_nij.setText(UesrInfo.getClassName());
		// Without a "name" extra the saved school name is shown; the + "" makes a null name print
		// as the text "null" instead of passing null.
		if (TextUtils.isEmpty(name)) {
			tv_shool.setText(UesrInfo.getShoolName() + "");
		} else {
			tv_shool.setText(name);
		}
		data = new ArrayList<AddClassModel>();
		list = new ArrayList<AddClassModel>();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		// An update_time of "0" and the explicit fields list ask for every grade and class of the
		// chosen school.
		params.put("update_time", "0");
		params.put("school_id", id);
		params.put(
				"fields",
				"department_id,school_id,department_name,department_notice,department_tel,"
						+ "sequence,user_name,user_sex,user_avatar,class_name");
		new Controller(this, this, true, true).onPost(new HttpQry(20023,
				Path.getStudentAllClassInfo, params));
	}

	@Override
	public void showResult(int id, Object object) {
		// Only a status of "0" with a non-null grade list replaces data; other replies leave the
		// screen as it was.
		if (id == 20023) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;

			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getAddClassModels() != null) {
					data = commonalityModelT.getAddClassModels();
					try {
						setDataList(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// On success the server's obligate text is shown as the toast; any other status gives the
		// generic network-error toast.
		if (id == 20024) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;

			if ("0".equals(commonalityModelT.getStatus())) {
				String Obligate = commonalityModelT.getObligate();
				initToast(Obligate);
			} else {
				initToast("网络异常,请稍后再试");
			}
		}

	}

	/**
	 * Binds a new grade adapter to data, then fills list with the classes of the first grade so
	 * the class list is filled before any grade is tapped.
	 */
	private void setDataList(List<AddClassModel> data) throws Exception {
		if (data != null) {
			mDataAdapter = new DataAdapter(AddSchoolActivity.this, data);
			grade_list.setAdapter(mDataAdapter);
		}
		if (data.size() > 0) {
			// Appends to list without clearing it; the linear_shoolbj click clears both lists
			// before calling doQuery.
			JSONArray jsons = new JSONArray(data.get(0).getClassstr());
			for (int j = 0; j < jsons.length(); j++) {
				AddClassModel addClassModel = new AddClassModel();
				JSONObject jtr = jsons.getJSONObject(j);
				addClassModel.setClass_name(jtr.optString("class_name"));
				addClassModel.setClass_id(jtr.optString("class_id"));
				addClassModel.setSchool_id(jtr.optString("school_id"));
				list.add(addClassModel);
			}
			mListAdapter = new ListAdapter(AddSchoolActivity.this, list);
			class_list.setAdapter(mListAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			addShoolClass();
			break;
		case R.id.linear_shool:
			Intent intent = new Intent(AddSchoolActivity.this,
					SercherActivity.class);
			ScreenManager.getScreenManager().StartPage(AddSchoolActivity.this,
					intent, false);
			break;
		case R.id.linear_shoolbj:
			// Opens the class picker only once a school id is known, emptying both lists first so
			// the new reply does not pile onto old rows.
			if (id != null) {
				if (list != null || data != null) {
					list.clear();
					data.clear();
				}
				relation_class.setVisibility(View.VISIBLE);
				doQuery();
			} else {
				initToast("请选择您所在的学校");
			}
			break;
		case R.id.graph:
			relation_class.setVisibility(View.GONE);
			break;
		case R.id.album:
			String name = UesrInfo.getcname();
			// Copies the saved class name into the class field and closes the panel; an empty
			// saved name leaves both unchanged.
			if (name.length() > 0) { // 根据当前的点击判断当前是否有值
				tv_nij.setText(name);
				relation_class.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 加入学校
	 */
	private void addShoolClass() {
		String is = UesrInfo.getChild_account();
		shool = tv_shool.getText().toString();
		Bclass = tv_nij.getText().toString();
		if (TextUtils.isEmpty(shool)) {
			initToast("请选择你所在的学校");
		} else if (TextUtils.isEmpty(Bclass)) {
			initToast("请选择你所在的班级");
		} else {
			// 申请选中的班级
			AddClassModel chosen = null;
			// No break, so if two classes share the shown name the last match is the one applied
			// for.
			for (AddClassModel model : list) {
				if (model.getClass_name().equals(Bclass)) {
					chosen = model;
				}
			}
			// The shown name can come from saved user info rather than the current list, so a name
			// with no match in list is refused here instead of posting empty ids.
			if (chosen == null) {
				initToast("请选择你所在的班级");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("guardian_id", UesrInfo.getAccount());
			params.put("student_id", is);
			params.put("school_id", chosen.getSchool_id());
			params.put("class_id", chosen.getClass_id());
			params.put("apply_msg", "");
			new Controller(this, this, true, true).onPost(new HttpQry(20024,
					Path.apply, params));
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (list != null) {
			list.clear();
		}
		// Positions in the grade list index data directly, because the grade adapter was built on
		// this same list.
		String classstr = data.get(position).getClassstr();
		try {
			JSONArray json = new JSONArray(classstr);

			// An empty class array hides the panel and clears both the class field and the saved
			// class name, so addShoolClass then rejects the empty class.
			if (json.length() <= 0) {
				initToast("暂无班级信息，请稍后再试");
				relation_class.setVisibility(View.GONE);
				tv_nij.setText("");
				UesrInfo.savecname("");
			}

			for (int j = 0; j < json.length(); j++) {
				AddClassModel addClassModel = new AddClassModel();
				JSONObject jtr = json.getJSONObject(j);
				addClassModel.setClass_name(jtr.optString("class_name"));
				addClassModel.setClass_id(jtr.optString("class_id"));
				addClassModel.setSchool_id(jtr.optString("school_id"));
				list.add(addClassModel);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Because list is the same object the adapter holds, notifying the existing adapter is
		// enough to show the rebuilt classes.
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter(AddSchoolActivity.this, list);
			class_list.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_classname);

		// Tapping the same row twice turns it blue and then black again and clears oldView, so the
		// second tap removes the highlight; tapping a different row blackens the old one and
		// highlights the new one.
		if (oldView != null) {
			if (oldView.equals(tv_name)) {
				tv_name.setTextColor(getResources().getColor(R.color.blue));
				((TextView) oldView.findViewById(R.id.tv_classname))
						.setTextColor(getResources().getColor(R.color.black));
				oldView = null;
			} else {
				((TextView) oldView.findViewById(R.id.tv_classname))
						.setTextColor(getResources().getColor(R.color.black));
				oldView = null;

				tv_name.setTextColor(getResources().getColor(R.color.blue));
				oldView = tv_name;
			}
		} else {
			tv_name.setTextColor(getResources().getColor(R.color.blue));
			oldView = tv_name;
		}

	}
}
