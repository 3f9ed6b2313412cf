/*
 * Activity base class that several screens extend; it adds no behaviour.
 */
package com.selravan.kids.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
