/*
 * Hosts a ManagerFragment in the om_root container and registers the activity in
 * ActivityPager.listActivity while it lives. When the back key is pressed and
 * ActivityPager.listChild is empty, the fragment's dialog is shown and the key is consumed;
 * otherwise default handling applies.
 */
package com.teldalia.kt;

import android.os.Bundle;
import android.view.KeyEvent;

public class ObjectManagementActivity extends BaseActivity{
	private static final String TAG = "ObjectManagementActivity";
	public boolean isChange; 
	ManagerFragment managerFragment;
	ObjectManagerCallback callback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.object_management);
		managerFragment = new ManagerFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.om_root, managerFragment).commit();
		ActivityPager.listActivity.add(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityPager.listActivity.remove(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back action, so the activity stays open behind the
		// dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK && ActivityPager.listChild.size() == 0){
			managerFragment.showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Two outcomes of a delete request: success, or failure with a data string.
	 */
	public interface ObjectManagerCallback{
		public void delOk();
		public void delFaile(String datas);
	}
}
