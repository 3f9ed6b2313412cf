/*
 * Reusable edit dialog for one terminal setting, chosen by type: 1 grade, 2 relation, 3 name, 4
 * phone, 5 height, 6 weight, as set by the titles. It fills the field from valueView and publishes
 * the field as activity.editText, which EditSureListener and EditCancelListener read later.
 * EditSureListener writes the result back into valueView.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.dialog.ByteLengthInputFilter;

final class EditValueDialog extends Dialog
{
  /**
   * The on-screen TextView this dialog edits; it supplies the start value and receives the
   * confirmed one.
   */
  TextView valueView;
  final TerminalSettingCenterActivity activity;
  /**
   * Set by the constructor. A type outside 1 to 6 leaves the title unset, the field empty and no
   * filters applied.
   */
  int type = -1;

  public EditValueDialog(TerminalSettingCenterActivity activity, Context context, int type, TextView valueView)
  {
    super(context);
    this.activity = activity;
    this.type = type;
    this.valueView = valueView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.selravan_dialog_myedit);
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = AppConfig.dialogWidth;
    window.setAttributes(layoutParams);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    TextView titleView = (TextView)findViewById(R.id.titleText);
    // The field is stored on the activity so the button listeners can reach it through
    // dialog.activity.
    this.activity.editText = ((EditText)findViewById(R.id.myEdit));
    String value = this.valueView.getText().toString();
    switch (this.type)
    {
    case 1:
      titleView.setText("年级");
      this.activity.editText.setText(value);
      this.activity.editText.setSelection(value.length());
      break;
    case 2:
      titleView.setText("关系");
      this.activity.editText.setText(value);
      this.activity.editText.setSelection(value.length());
      // Relation and name both use ByteLengthInputFilter as their length limit.
      this.activity.editText.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
      break;
    case 3:
      titleView.setText("名称");
      this.activity.editText.setText(value);
      this.activity.editText.setSelection(value.length());
      this.activity.editText.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
      break;
    case 4:
      titleView.setText("手机号码");
      this.activity.editText.setInputType(InputType.TYPE_CLASS_PHONE);
      this.activity.editText.setText(value);
      this.activity.editText.setSelection(value.length());
      // The 16-character cap matches the 16-digit upper bound that EditSureListener checks for
      // phone numbers.
      InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
      this.activity.editText.setFilters(new InputFilter[] { lengthFilter });
      break;
    case 5:
      titleView.setText("身高");
      this.activity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
      // Height and weight take at most 3 digits, matching the unit handling in EditSureListener.
      this.activity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
      // strip the unit suffix before editing
      if (value.endsWith("cm"))
      {
        // "120cm" becomes "120", and the cursor goes to 5 - 2 = 3, the end of the stripped text. A
        // value without the suffix leaves the field empty.
        this.activity.editText.setText(value.substring(0, -2 + value.length()));
        this.activity.editText.setSelection(-2 + value.length());
      }
      ((TextView)findViewById(R.id.postfix_tv)).setText("cm");
      break;
    case 6:
      titleView.setText("体重");
      this.activity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
      this.activity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
      if (value.endsWith("kg"))
      {
        this.activity.editText.setText(value.substring(0, -2 + value.length()));
        this.activity.editText.setSelection(-2 + value.length());
      }
      ((TextView)findViewById(R.id.postfix_tv)).setText("kg");
      break;
    default:
      break;
    }
    // The listeners are attached last, once the field and its filters are in place.
    findViewById(R.id.cancelBtn).setOnTouchListener(new EditCancelListener(this));
    findViewById(R.id.sureBtn).setOnTouchListener(new EditSureListener(this));
  }
}
