/*
 * Shows a chat-style list of messages exchanged with a team and lets the user send text or a photo
 * to it. Every server answer arrives in showResult and is routed by request id: 20001 loads a page
 * of messages, 20005 sends text, and 20003 followed by 20004 send a photo. A photo is uploaded
 * with a token from 20003 through the Qiniu UploadManager, and its download URL is then posted as
 * an attachment with 20004. After either kind of send succeeds, the paging cursor goes back to "0"
 * and the list is reloaded. The fields allList, last_notification_id, isRefreshUp and size are
 * shared between the refresh listeners, showResult and the adapter, and photoFile is shared by the
 * photo steps.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.ImageTools;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.TeamModel;
import com.wk.parents.utils.ImageCacheUtil;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.PasteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to every Controller both as the context and as the Qry target, so answers are
 * expected in showSuggestMsg, isSucceed and showResult.
 */
public class NewTeamActivity extends BaseActivity  implements View.OnClickListener,Qry{
	
	
	private PullToRefreshListView listView;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera shot
	 * from a gallery pick.
	 */
	private final static int TAKE_PICTURE = 0x000000;
	private final static int CHOOSE_PICTURE = 0x000001;
	/**
	 * Paging cursor sent with every query: the id of the last item of the newest non-empty page.
	 * It is reset to "0" before a pull-up and after a successful send.
	 */
	private String last_notification_id="0";
	private String page_size="10";
	private View  mAvatarView = null;
	private ImageButton btn_photo;
	private DisplayImageOptions options;
	private Bitmap bitmap;
	private File photoFile;
	private Button btn_send;
	private PasteEditText et_context;
	
	private Dialog dialog;
	private TextView title_text_tv;
	private TextView title_left_btn;
	private TextView title_right_btn;
	
	private List<TeamModel> allList;
	private TeamAdapter teamAdapter;
	/**
	 * True only between a pull-down and its answer; it makes showResult prepend the page instead
	 * of replacing the list.
	 */
	private boolean isRefreshUp = false;
	/**
	 * Item count of the last page received, also used as the scroll position after the list
	 * changes.
	 */
	private int size=0;

	@Override
	public void initView() {
		// doQuery is issued before findByid creates allList and listView, and showResult uses
		// both, so its answer must not be delivered synchronously.
		setContentView(R.layout.activity_team);
		
		doQuery();
		findByid();
	}
	
	private void findByid() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		View v = title_text_tv.getRootView();
		// Paints the whole window's root view, not just the title bar.
		v.setBackgroundColor(getResources().getColor(com.teldalia.kt.R.color.textview_bg_default));
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default,0,0,0);
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_more_default,0,0,0);
		
		title_text_tv.setText("助学通团队");
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_more_default,0,0,0);
		title_right_btn.setOnClickListener(this);
		
		// Starts empty; a reload in showResult replaces this object with the server's list.
		allList=new ArrayList<TeamModel>();
		
		btn_photo=(ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(this);
		et_context=(PasteEditText) findViewById(R.id.et_context);
		
		btn_send=(Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		
		listView= (PullToRefreshListView) findViewById(R.id.list_team);
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		
		// Used only for right-side images in getView; left-side images load with ImageLoader
		// defaults.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_noml)          // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_noml) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_noml)       // 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnLoading(R.drawable.ic_noml)
			.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.ARGB_8888)  // 设置图片的解码类型
			.build();
	}

	/**
	 * The first call creates the adapter and later calls only notify it. The refresh and click
	 * listeners are set again on every call.
	 */
	private void setContent() {
		if (teamAdapter==null) {
			teamAdapter=new TeamAdapter();
			listView.setAdapter(teamAdapter);
		}else {
			teamAdapter.notifyDataSetChanged();
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
				// Keeps the current cursor, so the answer is treated as older messages to put at
				// the top.
				isRefreshUp=true;
				doQuery1();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
					// Resets the cursor and leaves isRefreshUp false, so the answer replaces the
					// whole list like a fresh load.
					last_notification_id="0";
					doQuery1();
			}
			
		});
		// Scrolls to the row just after the last page's items.
		listView.setSelection(size);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 is the pull-to-refresh header, so data rows are offset by one and
				// position - 1 indexes allList.
				if (position != 0) {
					if (allList != null) {
						// Only items with empty content, which are image messages, open the photo
						// viewer.
						if (TextUtils.isEmpty(allList.get(position - 1).getContent())) {
							// Turns the stored JSON array text into a bare URL by removing
							// brackets, backslashes and quotes, e.g. ["a\/b.jpg"] becomes a/b.jpg.
							String attachments=allList.get(position - 1).getAttachments().replace("[", "").replace("]","").replaceAll("\\\\","").replaceAll("\"","");
							String[] url=new String[]{attachments};
							Intent intent=new Intent(NewTeamActivity.this,PhotoActivity.class);
							intent.putExtra("url", url);
							// The index is passed as a String, not an int.
							intent.putExtra("position", position-1+"");
							ScreenManager.getScreenManager().StartPage(NewTeamActivity.this, intent, true);
						}
					}
				}
			}
		});
		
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
	public void doQuery() {
		// Posts request 20001 with the account, page size and cursor; doQuery1 sends the same
		// request with both Controller flags false.
		RequestParams params=new RequestParams();
		params.put("account", UesrInfo.getAccount());
		System.out.println(UesrInfo.getAccount());
		params.put("page_size", page_size+"");
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, true, true).onPost(new HttpQry(20001, Path.Teamquery, params));
	}
	
	private void doQuery1() {
		RequestParams params=new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("page_size", page_size+"");
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, false, false).onPost(new HttpQry(20001, Path.Teamquery, params));
	}

	@Override
	public void showSuggestMsg() {
			showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		if (isSucceed==false) {//请求不成功
			initMessage("网络异常,请重新再试",this);
			isRefreshUp=false;
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void showResult(int id, Object object) {
		if (id==20001) {
			CommonalityModel commonalityModelT=(CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				// Example: a page [a, b, c] sets size to 3 and the cursor to c's id. On pull-down
				// each item is inserted at index 0 in turn, giving c, b, a ahead of the old rows.
				// Otherwise the page itself is reversed to c, b, a and becomes the whole list.
				size = commonalityModelT.getTeamModels().size();
				if (size>0) {
					last_notification_id=commonalityModelT.getTeamModels().get(size-1).getId();
					if (isRefreshUp) {
						isRefreshUp=false;
						listView.onRefreshComplete();
						for (int i = 0; i < size; i++) {
							allList.add(0, commonalityModelT.getTeamModels().get(i));
						}
						teamAdapter.notifyDataSetChanged();
						listView.setSelection(size);
					}else {
						listView.onRefreshComplete();
						// Clears the old list before the field is pointed at the model's own list.
						// The adapter reads the field on each call, so it sees the new list.
						allList.clear();
						allList=commonalityModelT.getTeamModels();
						Collections.reverse(allList);
						setContent();
					}
				}else {
					// An empty page leaves the cursor unchanged; the refresh animation is stopped
					// here only for a pull-down.
					initMessage("无更多数据",this);
					if (isRefreshUp) {
						listView.onRefreshComplete();
					}
					isRefreshUp=false;
				}
			}else {
				initMessage("无更多数据",this);
				isRefreshUp=false;
				listView.onRefreshComplete();
			}
		}
		
		if (id==20003) {//token
			CommonalityModel commonalityModelU=(CommonalityModel) object;
			if ("0".equals(commonalityModelU.getStatus())) {
				// Passes the upload key (obligate) and upload token (msg) of the answer to
				// getUpload.
				getUpload(commonalityModelU.getObligate(), commonalityModelU.getMsg());
			}else {
				initMessage("网络异常,请重新再试",this);
			}
		}
		if (id==20004) {//UPIMG
			CommonalityModel commonalityModelB=(CommonalityModel) object;
			if ("0".equals(commonalityModelB.getStatus())) {
				// A posted photo triggers a full reload from cursor "0" with the progress-showing
				// doQuery.
				last_notification_id="0";
				isRefreshUp=false;
				doQuery();
			}else {
				initMessage("网络异常,请重新再试",this);
			}
		}
		if (id==20005) {//CONTENT
			// The input is cleared as soon as the 20005 answer arrives, whatever its status.
			et_context.setText("");
			CommonalityModel commonalityModelB=(CommonalityModel) object;
			if ("0".equals(commonalityModelB.getStatus())) {
				last_notification_id="0";
				isRefreshUp=false;
				doQuery();
			}else {
				initMessage("网络异常,请重新再试",this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		
		case R.id.title_left_btn:
			// Same exit as the back key in onKeyDown.
			ScreenManager.getScreenManager().goBlackPage();
			NewTeamActivity.this.finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
			
		case R.id.title_right_btn:
			Intent intent=new Intent(NewTeamActivity.this,ShoolDeilActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.zxt_center);
			intent.putExtra("zxt", "zxt");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.btn_photo:
			getphoto();
		    break;
		case R.id.btn_send:
			getSendMassage();
		    break;
			
		}
		
		
	}
	private void getSendMassage() {//发送数据
		String content=et_context.getText().toString();
		// Empty text is rejected locally without any request.
		if (TextUtils.isEmpty(content)) {
			initMessage("内容不能为空，请重新输入！",this);
		}else {
			RequestParams params=new RequestParams();
			params.put("content", content);
			params.put("sender", UesrInfo.getAccount());
			// Text goes to the same path as photos, as "content" rather than "attachment", under
			// id 20005.
			new Controller(this, this, false, true).onPost(new HttpQry(20005, Path.sendToZhuxuetongTeam, params));
		}
	}

	/**
	 * First step of a photo send; photoFile must already be set by onActivityResult or upLoadImg.
	 */
	private void getCreateToken() {
		initToast("上传中,请稍后...");
		RequestParams params =new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("filename", "photo");
		params.put("session_key", UesrInfo.getKey());
		new Controller(this, this, false, false).onPost(new HttpQry(20003, Path.UploadToken, params));//获取七牛token
	
	}
	private void getUpload(String key, String upload_token) {
		//七牛上传图片
		UploadManager uploadManager = new UploadManager();
		// Uploads photoFile with the server-issued key and token. The reply must hold "success"
		// and "download_url"; only then does getUploadID run. A JSONException is only printed,
		// with no message to the user.
		uploadManager.put(photoFile, key, upload_token,new UpCompletionHandler() {
		@Override
	    public void complete(String key, ResponseInfo info, JSONObject response) {
	           if (response != null) {
					try {
						boolean success = response.getBoolean("success");
						if (success) {
							final String url = response.getString("download_url");
							getUploadID(url);
						}else {
							initMessage("网络异常,请重新再试",NewTeamActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					initMessage("网络异常,请重新再试",NewTeamActivity.this);
				}
			}
		}, null);
	}
	
	/**
	 * Wraps the URL in a one-element JSON array, the format that getView and the click handler
	 * strip back to a bare URL.
	 */
	private void getUploadID(String url ) {//上传图片的ID
		RequestParams params=new RequestParams();
		try {
			JSONArray jsonarray=new JSONArray();
			jsonarray.put(url);
			params.put("attachment", jsonarray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("url="+url);
		params.put("sender", UesrInfo.getAccount());
		new Controller(this, this, false, false).onPost(new HttpQry(20004, Path.sendToZhuxuetongTeam, params));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// Reads the file that the camera intent in getphoto was told to write. The smaller
				// copy is saved under a name taken from the current time in milliseconds.
				bitmap=ImageTools.getSmallBitmap(Environment.getExternalStorageDirectory()+ "/image.jpg");
				photoFile=ImageTools.savePhotoToSDCard(bitmap,Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis()));
			
				// The bitmap is released once the file exists, and only then is the upload token
				// requested.
				bitmap.recycle();
				bitmap=null;
				System.gc();
				getCreateToken();
			    break;
			case CHOOSE_PICTURE:
				upLoadImg(data.getData());
				break;

			default:
				break;
			}
		}
	
	}
	
	/**
	 * Brings the gallery path back to the main thread. what == 0 starts the token request; obj is
	 * always null because bitmap is cleared before it is read.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// handle message
			if (msg.what == 0) {
				getCreateToken();
			}
		}
	};
	
	private void upLoadImg(Uri uri) {
		// A null result, for example from an unreadable pick, asks the user to choose again and
		// starts no upload.
		bitmap = ImageCacheUtil.getResizedBitmap(null, null, this, uri, 320,false);
		if (bitmap != null) {
			new Thread() {
				@Override
				public void run() {
					// photoFile is written on this worker thread before the message is sent, so
					// getUpload finds it set.
					photoFile = ImageTools.savePhotoToSDCard(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
					bitmap.recycle();
					bitmap = null;
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 0;
					mHandler.sendMessage(msg);
				};
			}.start();
		} else {
			System.gc();
			initMessage("请重新选择!", this);
		}

	}

	/**
	 * The chooser dialog is built on the first call and reused, with its listeners, afterwards.
	 */
	private void getphoto() {
		if (mAvatarView == null) {
			mAvatarView = LayoutInflater.from(this).inflate(R.layout.choose_avatar, (ViewGroup)findViewById(R.id.dialog));
			dialog = new Dialog(this,com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);

			TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);
			choose_cam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// This path must match the one read in onActivityResult for TAKE_PICTURE.
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					dialog.dismiss();
				}
			});
			choose_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					dialog.dismiss();
				}
			});
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	/**
	 * True when the first creation time is at most 60 units after the second. For example, 1050
	 * and 1000 give 50, so the row's timestamp is hidden. A negative difference also returns true.
	 */
	private boolean timeIsGone(long time,long time2) {
		return (time-time2)<=60;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			ScreenManager.getScreenManager().goBlackPage();
			NewTeamActivity.this.finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
		}
		return false;
	}

	 /**
	  * Reads the outer allList field on every call, so replacing that field in showResult takes
	  * effect on the next notify.
	  */
	 class TeamAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			return allList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates and looks up child views only for new rows; recycled rows reuse the holder
			// kept in the tag.
			if (convertView==null) {
				vh=new ViewHolder();
				convertView=LayoutInflater.from(NewTeamActivity.this).inflate(R.layout.item_team, null);
				vh.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				
				vh.right_title=(TextView) convertView.findViewById(R.id.right_title);
				vh.right_url=(ImageView) convertView.findViewById(R.id.right_url);
				vh.right_icon=(ImageView) convertView.findViewById(R.id.right_icon);
				
				vh.left_title=(TextView) convertView.findViewById(R.id.left_title);
				vh.left_url=(ImageView) convertView.findViewById(R.id.left_url);
				vh.left_icon=(ImageView) convertView.findViewById(R.id.left_icon);
				
				vh.layout_round=(FrameLayout) convertView.findViewById(R.id.layout_round);
				
				convertView.setTag(vh);
			}else {
				vh=(ViewHolder) convertView.getTag();
			}
			
			// Any text set here is overwritten below whenever the stamp is shown.
			if (!TextUtils.isEmpty(allList.get(position).getUpdate_time())) {
				Long time=Long.parseLong(allList.get(position).getCreate_time());//时间
				vh.tv_sendtime.setText(TimeUtils.getTimesOut(time)+"");
			}
			
			// Messages whose receiver is the current account go on the left without layout_round.
			// Every other message goes on the right with the user's own icon.
			if (UesrInfo.getAccount().equals(allList.get(position).getReceiver())) {
				vh.layout_round.setVisibility(View.GONE);
				
				vh.right_title.setVisibility(View.GONE);
				vh.right_url.setVisibility(View.GONE);
				// Empty content marks an image message, whose attachment text is stripped to a URL
				// before loading.
				if (allList.get(position).getContent().equals("")) {
					vh.left_title.setVisibility(View.GONE);
					vh.left_url.setVisibility(View.VISIBLE);
					vh.left_icon.setVisibility(View.VISIBLE);
					String attachments=allList.get(position).getAttachments().replace("[", "").replace("]","").replaceAll("\\\\","").replaceAll("\"","");
					ImageLoader.getInstance().displayImage(attachments,vh.left_url);
				}else {
					vh.left_title.setVisibility(View.VISIBLE);
					vh.left_url.setVisibility(View.GONE);
					vh.left_icon.setVisibility(View.VISIBLE);
					vh.left_title.setText(allList.get(position).getContent());
				}
				
				
				
			}else {
				vh.left_title.setVisibility(View.GONE);
				vh.left_url.setVisibility(View.GONE);
				vh.left_icon.setVisibility(View.GONE);
				vh.layout_round.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(UesrInfo.getIcon())) {
					ImageLoader.getInstance().displayImage(UesrInfo.getIcon(),vh.right_icon);
				}
				if (allList.get(position).getContent().equals("")) {
					vh.right_title.setVisibility(View.GONE);
					vh.right_url.setVisibility(View.VISIBLE);
					String attachments=allList.get(position).getAttachments().replace("[", "").replace("]","").replaceAll("\\\\","").replaceAll("\"","");
					ImageLoader.getInstance().displayImage(attachments,vh.right_url,options);
				}else {
					vh.right_title.setVisibility(View.VISIBLE);
					vh.right_url.setVisibility(View.GONE);
					vh.right_title.setText(allList.get(position).getContent());
				}
			}
			
			// The first row always shows its time. Each later row shows it only if it was created
			// more than 60 units after the row above.
			if (position == 0) {
				vh.tv_sendtime.setText(TimeUtils.getTimesOut(Long.parseLong(allList.get(position).getCreate_time()))+"");
				vh.tv_sendtime.setVisibility(View.VISIBLE);
			} else {
				boolean timeIsGone = timeIsGone(Long.parseLong(allList.get(position).getCreate_time()), Long.parseLong(allList.get(position - 1).getCreate_time()));
				if (timeIsGone) {
					vh.tv_sendtime.setVisibility(View.GONE);
				} else {
					vh.tv_sendtime.setText(TimeUtils.getTimesOut(Long.parseLong(allList.get(position).getCreate_time()))+"");
					vh.tv_sendtime.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
	 }
	
	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		TextView tv_sendtime;
		
		TextView right_title;
		ImageView right_url;
		ImageView right_icon;
		
		TextView left_title;
		ImageView left_url;
		ImageView left_icon;
		
		FrameLayout layout_round;
		
	}
}
