/*
 * RelativeLayout built through the attribute constructor for XML inflation; its
 * startOnClickAnimation is empty, so calling it has no effect.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SettingLittleMenuItem extends RelativeLayout {



    public SettingLittleMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void startOnClickAnimation(){
    }

}
