package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.RelationBean;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.RelationDialog;
import com.teldalia.kt.ui.SelectImageDialog;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑佩戴对象：资料、关系、头像；添加时先向平台取绑定验证码（发到手表），
 * 再以验证码创建对象（C_WEARER），编辑时更新（U_WEARER），选了头像则随后上传（C_WEARER_AVATAR）
 */
public class ActivityAddChild extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ActivityAddChild";
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK = 2;
	private static final int AVATAR_SIZE = 200;

	private EditText etName, etBirth, etHeight, etWeight, etImei, etSim, etMySim, etAuth;
	private Spinner spSex;
	private ImageView ivImage, ivRelation;
	private TextView tvRelation;
	private RelationBean relation;
	private CustomProgressDialog dialog;

	/** 编辑的对象；添加时为 null */
	private Child editChild;
	/** 新选的头像，没有选时为 null */
	private Bitmap avatar;
	/** 正在保存的对象 */
	private Child saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_child_layout);
		ShakeAndVibrate.addResponHandler(handler);
		editChild = (Child) getIntent().getSerializableExtra("child");
		setResult(RESULT_CANCELED, new Intent().putExtra("data", 0));

		etName = (EditText) findViewById(R.id.ac_name);
		etBirth = (EditText) findViewById(R.id.ac_brith);
		etHeight = (EditText) findViewById(R.id.ac_height);
		etWeight = (EditText) findViewById(R.id.ac_weight);
		etImei = (EditText) findViewById(R.id.ac_imei);
		etSim = (EditText) findViewById(R.id.ac_sim);
		etMySim = (EditText) findViewById(R.id.ac_my_sim);
		etAuth = (EditText) findViewById(R.id.acl_auth);
		spSex = (Spinner) findViewById(R.id.ac_spinner);
		spSex.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.sprin_sex)));
		ivImage = (ImageView) findViewById(R.id.ac_image);
		ivRelation = (ImageView) findViewById(R.id.iv_add_child_layout_parent_photo);
		tvRelation = (TextView) findViewById(R.id.tv_add_child_layout_my_photo);

		ivImage.setOnClickListener(this);
		findViewById(R.id.acl_jian_hu_ren).setOnClickListener(this);
		findViewById(R.id.acl_but_send_aut).setOnClickListener(this);
		findViewById(R.id.rl_all_title_bar_back).setOnClickListener(this);
		findViewById(R.id.rl_all_title_bar_done).setOnClickListener(this);

		relation = new RelationBean(this);
		TextView title = (TextView) findViewById(R.id.tv_all_title_bar_title);
		if (editChild == null) {
			title.setText(getString(R.string.add_new_child));
		} else {
			title.setText(getString(R.string.edit_child));
			etName.setText(editChild.getName());
			etBirth.setText(editChild.getBirdth());
			etHeight.setText(editChild.getHeight());
			etWeight.setText(editChild.getWeight());
			etImei.setText(editChild.getImei());
			etImei.setEnabled(false);
			etSim.setText(editChild.getPhone());
			etMySim.setText(editChild.getUserMobile());
			spSex.setSelection(editChild.getSex() == 0 ? 1 : 0);
			relation.setNameId(editChild.getRelationship());
			relation.setPhotoId(editChild.getRelationshipPic());
			Bitmap bm = ActivityPager.bitmapsMap.get(editChild.getImei());
			if (bm != null) {
				ivImage.setImageBitmap(bm);
			}
			findViewById(R.id.acl_auth).setVisibility(View.GONE);
			findViewById(R.id.acl_but_send_aut).setVisibility(View.GONE);
		}
		showRelation();
	}

	private void showRelation() {
		tvRelation.setText(relation.getNameByNameId());
		ivRelation.setBackgroundResource(relation.getPhotoByPhotoId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_all_title_bar_back) {
			finish();
		} else if (id == R.id.rl_all_title_bar_done) {
			save();
		} else if (id == R.id.ac_image) {
			new SelectImageDialog(this).show();
		} else if (id == R.id.acl_jian_hu_ren) {
			RelationDialog dialog = new RelationDialog(this, relation);
			dialog.addRelationDialogDismissListener(new RelationDialog.IDialogDismiss() {
				@Override
				public void cancelClick() {
				}

				@Override
				public void okClick(int photoId, int nameId) {
					relation.setPhotoId(photoId);
					relation.setNameId(nameId);
					showRelation();
				}
			});
			dialog.show();
		} else if (id == R.id.acl_but_send_aut) {
			String imei = etImei.getText().toString().trim();
			if (checkImei(imei)) {
				ShakeAndVibrate.addValidationCodePackage(imei);
			}
		}
	}

	private boolean checkImei(String imei) {
		if ("".equals(imei)) {
			toast(getString(R.string.imei_not_null));
			return false;
		}
		if (imei.length() != 15) {
			toast(getString(R.string.imei_length_fifteen));
			return false;
		}
		return true;
	}

	private void save() {
		String name = etName.getText().toString().trim();
		String imei = etImei.getText().toString().trim();
		String height = etHeight.getText().toString().trim();
		String weight = etWeight.getText().toString().trim();
		String sim = etSim.getText().toString().trim();
		String auth = etAuth.getText().toString().trim();
		if ("".equals(name)) {
			toast(getString(R.string.name_not_null));
			return;
		}
		if (!checkImei(imei)) {
			return;
		}
		if (editChild == null) {
			if ("".equals(auth)) {
				toast(getString(R.string.auth_not_null));
				return;
			}
			for (Child c : ActivityPager.listChild) {
				if (imei.equals(c.getImei())) {
					toast(getString(R.string.current_imei_repeated));
					return;
				}
			}
		}
		if ("".equals(height)) {
			toast(getString(R.string.height_not_null));
			return;
		}
		if ("".equals(weight)) {
			toast(getString(R.string.weight_not_null));
			return;
		}
		if ("".equals(sim)) {
			toast(getString(R.string.sim_not_null));
			return;
		}
		saving = editChild == null ? new Child() : editChild;
		saving.setUser(Utils.getStringSharedPreferences(this, "key_user"));
		saving.setName(name);
		saving.setImei(imei);
		saving.setBirdth(Utils.getbodTime(etBirth.getText().toString().trim()));
		saving.setHeight(height);
		saving.setWeight(weight);
		saving.setPhone(sim);
		saving.setUserMobile(etMySim.getText().toString().trim());
		saving.setSex(spSex.getSelectedItemPosition() == 0 ? 1 : 0);
		saving.setRelationship(relation.getNameId());
		saving.setRelationshipPic(relation.getPhotoId());
		if (editChild == null) {
			saving.setMarkPickID(firstFreeMark());
		}
		try {
			JSONObject json = new JSONObject();
			if (editChild != null) {
				json.put("id", saving.getId());
			} else {
				json.put("validationCode", auth);
			}
			json.put("imei", imei);
			json.put("name", name);
			json.put("gender", saving.getSex());
			json.put("dob", saving.getBirdth());
			json.put("height", Integer.parseInt(height));
			json.put("weight", Integer.parseInt(weight));
			json.put("mobile", sim);
			json.put("userMobile", saving.getUserMobile());
			json.put("markPicId", saving.getMarkPickID());
			json.put("relationship", saving.getRelationship());
			json.put("relationshipPic", saving.getRelationshipPic());
			showDialog();
			if (editChild == null) {
				ShakeAndVibrate.addCreateWearer(json.toString());
			} else {
				ShakeAndVibrate.addUpdateWearer(json.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			toast(getString(R.string.height_not_null));
		}
	}

	/** 第一个没有被其他对象使用的地图标记 */
	private int firstFreeMark() {
		if (ActivityPager.noUsedmarkPid.size() > 0) {
			return Integer.parseInt(ActivityPager.noUsedmarkPid.get(0));
		}
		return 0;
	}

	private void showDialog() {
		dialog = new CustomProgressDialog(this).createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.dialog_message_save_data));
		dialog.show();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 创建或更新成功：记入数据库，有新头像则上传，否则返回 */
	private void onWearerSaved(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			saving.setId(json.optString("id", saving.getId()));
			saving.setProductId(json.optString("productId", saving.getProductId() == null ? "kt01" : saving.getProductId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoveAroundDataBase.InotifyDBhasChange change = new LoveAroundDataBase.InotifyDBhasChange() {
			@Override
			public void onChange(Object... obj) {
				if (avatar != null) {
					uploadAvatar();
				} else {
					done();
				}
			}

			@Override
			public void err(int... code) {
				dismissDialog();
				toast(getString(R.string.current_imei_repeated));
			}
		};
		if (editChild == null) {
			LoveAroundDataBase.getInstance(this).insertChild(saving, change);
		} else {
			LoveAroundDataBase.getInstance(this).updateChild(saving.getImei(), saving, change);
		}
	}

	private void uploadAvatar() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
		try {
			JSONObject json = new JSONObject();
			json.put("wearerId", saving.getId());
			json.put("type", "jpg");
			ShakeAndVibrate.addCreateWearerAvatar(json.toString(), out.toByteArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 头像已上传：以平台给的更新时间存到本地并记入数据库 */
	private void onAvatarSaved(String jsonStr) {
		String lut = String.valueOf(System.currentTimeMillis());
		try {
			lut = new JSONObject(jsonStr).optString("lut", lut);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String path = Utils.getImageUrl(saving.getUser(), saving.getImei(), lut, "jpg");
		ActivityPager.delAllImage(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			avatar.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			saving.setImageUrl(path);
			ActivityPager.bitmapsMap.put(saving.getImei(), avatar);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		LoveAroundDataBase.getInstance(this).updateChild(saving.getImei(), saving, LoveAroundDataBase.nullDBChange);
		done();
	}

	private void done() {
		dismissDialog();
		Intent data = new Intent();
		data.putExtra("data", 1);
		data.putExtra("imei", saving.getImei());
		setResult(RESULT_OK, data);
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstansHandler.HANDLER_Get_Tracker_Validation_Code_Rsp:
				toast(getString(R.string.text_rsp_validation_code));
				break;
			case ConstansHandler.HANDLER_Create_Wearer_Rsp:
			case ConstansHandler.HANDLER_RECEIVE_Update_Wearer_Rsp:
				onWearerSaved((String) msg.obj);
				break;
			case ConstansHandler.HANDLER_RECEIVE_Create_Wearer_Avatar_Rsp:
				onAvatarSaved((String) msg.obj);
				break;
			case ConstansHandler.HANDLER_CODE_NOT_LINE:
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
				dismissDialog();
				toast(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		ShakeAndVibrate.removeResponHandler(handler);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bm = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				File f = new File(Environment.getExternalStorageDirectory(), "IMG.jpg");
				bm = BitmapFactory.decodeFile(f.getAbsolutePath());
			} else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
				Uri uri = data.getData();
				InputStream in = getContentResolver().openInputStream(uri);
				bm = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "read image: " + e.getMessage());
		}
		if (bm != null) {
			avatar = Bitmap.createScaledBitmap(bm, AVATAR_SIZE, AVATAR_SIZE, true);
			ivImage.setImageBitmap(avatar);
		}
	}
}
