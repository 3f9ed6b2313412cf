/*
 * MenuItem with a fixed title and a centred icon, sized and placed as fractions of AppConfig's
 * screen size; its click animation does nothing.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public class SafeZoneMenuItem extends MenuItem{

    private ImageView icon;

    public SafeZoneMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTitle(){
        return "安全区域＞";
    }

    public void startOnClickAnimation(){

    }

    public void initAnimateView(RelativeLayout parent){
        // The icon is square with sides of 14% of the screen width, e.g. 151 px on a 1080 px wide
        // screen.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int)(AppConfig.screenWidth*0.14f),(int)(AppConfig.screenWidth*0.14f));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon =new ImageView(getContext());
        icon.setBackgroundResource(R.drawable.selravan_safezone_menu_icon);
        parent.addView(icon, rlp);

    }

    public void initLayout() {
        // The cast needs the item to already sit in a RelativeLayout; on a 1080x1920 screen this
        // sets left 459 and top 769, truncated by the int casts.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        lp.leftMargin = (int)(AppConfig.screenWidth*0.425f);
        lp.topMargin = (int)(AppConfig.screenHeight*0.401f);;
        this.setLayoutParams(lp);
    }


}
