/*
 * Base for a pager page whose view is built once by the subclass's createView during construction.
 * context and terminalInfo are set first so createView can read them, but subclass field
 * initialisers run only afterwards.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;

public abstract class PagerItem {
	protected View view ;
    protected int mode ;

    protected QueryUserTerminalInfoResult terminalInfo ;
    protected Context context ;

	public final View getView() {
		return view;
	}
	
	public abstract View createView();
	
	public PagerItem(Context context){
		this.context = context ;
		this.view = createView() ;
	}

    public PagerItem(Context context , QueryUserTerminalInfoResult mInfo){
        this.context = context ;
        this.terminalInfo = mInfo ;
        this.view = createView() ;
    }
}
