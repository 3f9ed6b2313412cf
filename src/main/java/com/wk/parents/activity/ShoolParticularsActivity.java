/*
 * Shows one school notification's details. initView sets the layout, binds views in initContent,
 * then doQuery posts a request for the title, content and send time; the Qry callback showResult
 * receives the parsed CommonalityModel and, when its status is "0", setViewContent fills the text
 * views and builds the attachment grid. The intent extra "type" chooses between two endpoints with
 * request codes 20018 and 20026, and showResult handles both the same way. The last received
 * ParticularsModel is kept in a field so the grid click handler can pass the full attachment list
 * to PhotoActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.GridViewAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ParticularsModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

/**
 * 类描述:学校通知详情
 * @see ShoolParticularsActivity
 */
public class ShoolParticularsActivity extends BaseActivity implements View.OnClickListener, Qry{

	private TextView title_left_btn,title_text_tv;
	private TextView tv_title_deil,tv_time,tv_context;
	private LinearLayout linear_shool;
	private GridView  gridView;	
	private GridViewAdapter gridViewAdapter;

	private String[] array ;
	/**
	 * Starts as an empty model so the grid click handler has an object before any response
	 * arrives; each successful response replaces it.
	 */
	ParticularsModel particularsModel = new ParticularsModel();

	@Override
	public void initView() {
		
		setContentView(R.layout.activity_particulars);
		
		initContent();
		
		doQuery();
		
	}

	@Override
	public void doQuery() {
		
		// An empty or absent "type" extra selects the notification query by id (code 20018); any
		// other value selects the sender-side query (code 20026). Both send the same id and field
		// list.
		if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
			
			RequestParams params = new RequestParams();

			params.put("notification_id", getIntent().getStringExtra("id"));
			params.put("fields", "title,content,send_time");

			new Controller(this, this, true, true).onPost(new HttpQry(20018, Path.queryByNotification, params));
		
		}else{
			
			RequestParams params = new RequestParams();

			params.put("notification_id",getIntent().getStringExtra("id"));
			params.put("fields", "title,content,send_time");
		
		
		new Controller(this, this, true, true).onPost(
				
				  new HttpQry(20026, Path.queryBySenderNotification, params));
		
		}
	}

	

	@Override
	public void showResult(int requestCode, Object o) {
		
		// A status other than "0" or a missing details model leaves the screen as it is.
		if (requestCode== 20018 ) {
			
			CommonalityModel commonalityModel = (CommonalityModel) o;

			if("0".equals(commonalityModel.getStatus())){
				
					if (commonalityModel.getParticularsModel() != null) {

						particularsModel = commonalityModel.getParticularsModel();
						
						setViewContent(particularsModel);
					}
			
				}
		}
		if (requestCode== 20026 ) {
			CommonalityModel commonalityModel = (CommonalityModel) o;

			if("0".equals(commonalityModel.getStatus())){
				if (commonalityModel.getParticularsModel() != null) {

					 particularsModel = commonalityModel.getParticularsModel();
					
					setViewContent(particularsModel);
				}
			}
		}
	}

	/**
	 * 方法描述：设置数据
	 * @param ParticularsModel
	 * @return void
	 * @see ShoolParticularsActivity#setViewContent
	 */
	private void setViewContent(ParticularsModel ParticularsModel) {
		// send_time arrives as a numeric string and is parsed to a long before formatting; an
		// empty value leaves the time view as laid out.
		if(!TextUtils.isEmpty(ParticularsModel.getSend_time())){
			Long time=Long.parseLong(ParticularsModel.getSend_time());
			tv_time.setText(TimeUtils.getTimeOut(time));
		}
		tv_title_deil.setText(ParticularsModel.getTitle());
		tv_context.setText(ParticularsModel.getContent());

		linear_shool.setVisibility(View.VISIBLE);
		
			// 第一个附件之后的图片显示在网格中
			if (ParticularsModel.getAttachments().length> 0) {
				// The grid holds every attachment except the first. With 4 attachments the array
				// has 3 entries, attachments[1] to attachments[3]; with exactly one attachment the
				// grid gets an empty array.
				array = new String[ParticularsModel.getAttachments().length -1];
				for (int i = 0; i < ParticularsModel.getAttachments().length -1; i++) {
					array[i]=ParticularsModel.getAttachments()[i+1];
				}
				gridViewAdapter = new GridViewAdapter(this, array);
				gridView.setAdapter(gridViewAdapter);
			}
		

	}

	private void initContent() {
		
		linear_shool = (LinearLayout) findViewById(R.id.linear_shool);
		gridView = (GridView) findViewById(R.id.gridView);
		tv_title_deil = (TextView) findViewById(R.id.tv_title_deil);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_context = (TextView) findViewById(R.id.tv_context_shool);
		tv_title_deil = (TextView) findViewById(R.id.tv_title_deil);

		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		
		String shoolname = UesrInfo.getShoolName();
		// Names longer than 12 characters are cut to their first 9 plus "...", so a 15-character
		// name shows 9 characters and the ellipsis; names of 12 or fewer show whole.
		if (shoolname.length() > 12) {
			String name = shoolname.substring(0, 9);
			title_text_tv.setText(name + "...");
		} else {
			title_text_tv.setText(shoolname);
		}
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		
		//点击显示大图
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            	
						Intent intent = new Intent(ShoolParticularsActivity.this,
								PhotoActivity.class);
						
						// Grid cell i shows attachments[i+1], so position+1 is that image's index
						// in the full array sent as "url"; tapping the first cell sends position
						// "1". The position travels as a string.
						intent.putExtra("url", particularsModel.getAttachments());
						
						intent.putExtra("position",position+1+"");
						ScreenManager.getScreenManager().StartPage(
								ShoolParticularsActivity.this, intent, true);
	            }
	        });
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pops this page from ScreenManager's stack before finishing, then slides it out to the
		// right.
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
		default:
			break;
		}

	}

	@Override
	public void isSucceed(int requestCode, boolean msg) {
		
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
	@Override
	public void showSuggestMsg() {
		// 显示菊花
		showProgressBar();
	}

}
