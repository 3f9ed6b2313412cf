package com.selravan.kids.baidumap;

import android.view.View;

/**
 * Implemented by the host activity; the fragment casts its activity to this type when attached.
 */
public interface BaiduMapCallback {
    void baidumapView(View view);
}
