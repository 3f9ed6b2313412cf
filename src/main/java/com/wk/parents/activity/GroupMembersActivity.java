/*
 * Shows a group's teachers and guardians in two lists and a checkbox that turns message
 * notifications for the group on or off. The group comes from the launching intent and is read in
 * getData, which must run before init because init uses its counts and lists. The checkbox keeps a
 * comma-separated list of group ids in UesrInfo and then sends the whole list to EMChatManager, so
 * the stored string and the chat settings stay matched each time the box changes.
 */
package com.wk.parents.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.adapter.GuardianAdapter;
import com.wk.parents.adapter.TeacherAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群详情
 */
public class GroupMembersActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_back_group_members;
	private TextView tv_title_group_members;
	private TextView tv_teacher_group_members;
	private MyListView lv_teacher_group_members;
	private TextView tv_parents_group_members;
	private MyListView lv_parents_group_members;
	private CheckBox cb_nodisturb_group_members;
	// 老师信息
	private List<MyTeacherModel> myTeacherModelList;
	// 家长信息
	private List<GuardiansGroupModel> guardiansGroupList;
	
	private TeacherAdapter teacherAdapter;
	private GuardianAdapter parentAdapter;
	
	/**
	 * The counts are fixed when the screen opens and only used to build the three header labels.
	 */
	private int teacherNum;
	private int parentNum;
	private int allNum;
	// 群请求过来的信息
	private GroupListBean mGroupListBean;
	//免打扰群组的群组ID
	private List<String> groupId = new ArrayList<String>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_group_members);
		getData();
		init();
	}
	
	private void getData() {
		mGroupListBean = (GroupListBean) getIntent().getExtras().getSerializable("GroupListBean");
		// Throws if the extra "GroupListBean" is missing, because getExtras and the bean are
		// dereferenced without a null check.
		teacherNum = mGroupListBean.getTeachersModels().size();
		parentNum = mGroupListBean.getGuardiansGroupModels().size();
		allNum = teacherNum+parentNum;
		myTeacherModelList = mGroupListBean.getTeachersModels();
		guardiansGroupList = mGroupListBean.getGuardiansGroupModels();
	}
	
	@SuppressWarnings("deprecation")
	private void init(){
		tv_back_group_members = (TextView)findViewById(R.id.tv_back_group_members);
		tv_back_group_members.getRootView().setBackgroundColor(android.R.color.white);
		tv_title_group_members = (TextView)findViewById(R.id.tv_title_group_members);
		tv_teacher_group_members = (TextView)findViewById(R.id.tv_teacher_group_members);
		lv_teacher_group_members = (MyListView)findViewById(R.id.lv_teacher_group_members);
		tv_parents_group_members = (TextView)findViewById(R.id.tv_parents_group_members);
		lv_parents_group_members = (MyListView)findViewById(R.id.lv_parents_group_members);
		cb_nodisturb_group_members = (CheckBox)findViewById(R.id.cb_nodisturb_group_members);
		
		tv_back_group_members.setText(R.string.action_backs);
		tv_back_group_members.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		tv_title_group_members.setText("群成员("+allNum+"人)");
		tv_teacher_group_members.setText("老师("+teacherNum+"人)");
		tv_parents_group_members.setText("家长("+parentNum+"人)");
		tv_back_group_members.setOnClickListener(this);
		//群勾选消息免打扰
		cb_nodisturb_group_members.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking rebuilds the stored string without this group's id. For example,
				// stored "a,b,c," with group id "b" becomes "a,c,".
				if (!isChecked) {
					//免打扰的群组ID以逗号分隔存储在本地
					String allNoDisturbGroup = UesrInfo.getNodisturbGroup();
					// 按逗号分隔字符串存到数组中
					String[] separate = allNoDisturbGroup.split(",");
					String strSave = "";
					for (int i = 0; i < separate.length; i++) {
						if (!separate[i].equals(mGroupListBean.getHuanxin_group_id())) {
							strSave = strSave + separate[i] + ",";
						}
					}
					UesrInfo.saveAllNodisturbGroup(strSave);
				}else {
					UesrInfo.saveItemNodisturbGroup(mGroupListBean.getHuanxin_group_id());
				}
				// String.split drops trailing empty strings, so "a,c," gives ["a","c"]. An empty
				// stored string gives one empty element.
				groupId = new ArrayList<String>(
						Arrays.asList(UesrInfo
								.getNodisturbGroup().split(",")));
				// 环信方法设置某个群组的消息不提示
				EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groupId);
			}
		});
		
		teacherAdapter = new TeacherAdapter(this);
		teacherAdapter.setData(myTeacherModelList);
		parentAdapter = new GuardianAdapter(this,guardiansGroupList);
		lv_teacher_group_members.setAdapter(teacherAdapter);
		lv_parents_group_members.setAdapter(parentAdapter);
		//是否为消息免打扰模式判断
		groupId.add(mGroupListBean.getHuanxin_group_id());
		// The listener was attached above, so setChecked here runs it whenever the box's state
		// actually changes, saving the id again and sending the list to EMChatManager.
		if (UesrInfo.getNodisturbGroup().contains(mGroupListBean.getHuanxin_group_id())) {
			cb_nodisturb_group_members.setChecked(true);
		} else {
			cb_nodisturb_group_members.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_group_members:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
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
}
