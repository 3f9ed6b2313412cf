/*
 * Stores and reads one boolean flag under the validation_code_boolean key in the private
 * dialog_validation_code_pre preferences file.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static void setDialogValidationCodePref(Context context, boolean Val) {
        SharedPreferences preferences = context.getSharedPreferences("dialog_validation_code_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("validation_code_boolean", Val);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

    public static boolean getDialogValidationCodePref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dialog_validation_code_pre", Context.MODE_PRIVATE);
        // Returns false until a value has been set.
        return preferences.getBoolean("validation_code_boolean", false);
    }
}
