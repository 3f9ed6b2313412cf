/*
 * Filters a contact list passed in by the caller as the user types, matching against name, user id
 * and phone. Two lists back it: allModels is the full source and searchLIst is the filtered
 * result. The text watcher, the clear button and the inner SearchAdapter all read and change
 * searchLIst, and every change is followed by notifyDataSetChanged. Tapping a row opens
 * TeacherActivity with a MyTeacherModel built from that row when its type is "1", and
 * MassagePerActivity otherwise.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView serch_back_txt;
	private ImageView search_delete_img;
	private ListView serch_listview;
	private EditText search_edit;
	/**
	 * The unfiltered source, taken from the intent extra "searList" and scanned in full on every
	 * text change.
	 */
	private List<SearchModel> allModels;
	/**
	 * Holds the current matches, with no user id repeated; the adapter renders this list directly.
	 */
	private List<SearchModel> searchLIst;
	private SearchAdapter searchAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_serch);
		findById();
	}

	private void findById() {
		allModels = (List<SearchModel>) getIntent().getSerializableExtra("searList");
		searchLIst = new ArrayList<SearchModel>();
		serch_back_txt = (TextView) findViewById(R.id.serch_back_txt);
		serch_back_txt.setOnClickListener(this);
		serch_listview = (ListView) findViewById(R.id.serch_listview);
		search_delete_img = (ImageView) findViewById(R.id.search_delete_img);
		// Clears the results and the text; the resulting empty-text callback only hides this
		// button.
		search_delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_edit.setText("");
				searchLIst.clear();
				searchAdapter.notifyDataSetChanged();
			}
		});
		// The adapter is created before the watcher is attached, so the first change can already
		// notify it.
		searchAdapter = new SearchAdapter();
		serch_listview.setAdapter(searchAdapter);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text only hides the clear button; earlier results stay in the list until
				// the button clears them.
				if (s.length() != 0) {
					search_delete_img.setVisibility(View.VISIBLE);
					// Rebuilds the matches from scratch on each change instead of narrowing the
					// previous result.
					searchLIst.clear();
					for (int i = 0; i < allModels.size(); i++) {
						//通过用户名称，用户ID，用户电话查询
						if (allModels.get(i).getUser_name().contains(search_edit.getText().toString().trim()) || allModels.get(i).getUser_id().contains(search_edit.getText().toString().trim()) || allModels.get(i).getPhone().contains(search_edit.getText().toString().trim())) {
							// 用于标识集合中是否已经存在传递过来重复的数据
							boolean isHas = false;
							// Duplicates are removed by user id with a linear scan, so only the
							// first source entry with a given id is kept.
							int size = searchLIst.size();
							for (int j = 0; j < size; j++) {
								if (searchLIst.get(j).getUser_id().equals(allModels.get(i).getUser_id())) {
									isHas = true;
									break;
								}
							}
							if (!isHas) {
								searchLIst.add(allModels.get(i));
							}
						}
					}
					searchAdapter.notifyDataSetChanged();
					// Warns with a toast when the rebuilt list is empty.
					if (searchLIst.size() == 0) {
						initToast("暂无查询结果!");
					}
				} else {
					search_delete_img.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.serch_back_txt:
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
		}
	}

	/**
	 * Indexes searchLIst directly, so its count and rows always reflect the latest filter.
	 */
	class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return searchLIst.size();
		}

		@Override
		public Object getItem(int position) {
			return searchLIst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates a row and its holder only when no recycled view is available; otherwise it
			// reuses the holder stored in the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_tercher, null);
				vh.textView = (TextView) convertView.findViewById(R.id.tv_stuname);
				vh.tv_zw = (TextView) convertView.findViewById(R.id.tv_zw);
				vh.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
				vh.icon = (ImageView) convertView.findViewById(R.id.teacher_icon);
				vh.contart_litsitem_t_layout = (LinearLayout) convertView.findViewById(R.id.contart_litsitem_t_layout);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Names longer than 8 characters are cut to their first 8 and followed by "..."; a
			// 10-character name therefore shows 8 characters plus the dots.
			if (searchLIst.get(position).getUser_name().length() > 8) {
				vh.textView.setText(searchLIst.get(position).getUser_name().substring(0, 8) + "...");
			} else {
				vh.textView.setText(searchLIst.get(position).getUser_name());
			}
			vh.tv_zw.setText(searchLIst.get(position).getPosition_lang());
			vh.tv_km.setText(searchLIst.get(position).getCourse_name());
			ImageLoader.getInstance().displayImage(searchLIst.get(position).getHead_url(), vh.icon);

			// The listener is set on every bind so a recycled row opens the contact now at this
			// position.
			vh.contart_litsitem_t_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A type of "1" routes to TeacherActivity, and every other type routes to
					// MassagePerActivity.
					if (searchLIst.get(position).getType().equals("1")) {
						Intent intent = new Intent(SearchActivity.this, TeacherActivity.class);
						intent.putExtra("send", searchLIst.get(position).getUser_id());
						Bundle bundle = new Bundle();
						MyTeacherModel myTeacherModel = new MyTeacherModel();
						myTeacherModel.setUser_id(searchLIst.get(position).getUser_id());
						myTeacherModel.setUser_name(searchLIst.get(position).getUser_name());
						myTeacherModel.setUser_avatar(searchLIst.get(position).getHead_url());
						myTeacherModel.setUser_defined_avatar(searchLIst.get(position).getHead_url());
						// Fields that SearchModel does not carry are set to empty strings, and the
						// head URL fills both avatar fields.
						myTeacherModel.setMobile("");
						myTeacherModel.setPosition("");
						myTeacherModel.setPosition_lang(searchLIst.get(position).getPosition_lang());
						myTeacherModel.setCourse_id("");
						myTeacherModel.setCourse_name(searchLIst.get(position).getCourse_name());
						bundle.putSerializable("MyTeacherModel", myTeacherModel);
						intent.putExtras(bundle);
						ScreenManager.getScreenManager().StartPage(SearchActivity.this, intent, true);
					} else {
						Intent intent = new Intent(SearchActivity.this, MassagePerActivity.class);
						intent.putExtra("send", searchLIst.get(position).getUser_id());
						// Marks the opened conversation with "student" = "1" alongside the user
						// id.
						intent.putExtra("student", "1");
						ScreenManager.getScreenManager().StartPage(SearchActivity.this, intent, true);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's views so getView avoids repeated lookups when rows are recycled.
	 */
	class ViewHolder {
		private TextView textView;
		private ImageView icon;
		private TextView tv_zw, tv_km;
		private LinearLayout contart_litsitem_t_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics agent can track time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
