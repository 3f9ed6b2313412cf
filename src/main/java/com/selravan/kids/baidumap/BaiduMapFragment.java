package com.selravan.kids.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;

public final class BaiduMapFragment extends Fragment {

    private View mapView;

    private BaiduMapCallback callback;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated view is already set when it is handed to the
        // host.
        callback.baidumapView(mapView);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement BaiduMapCallback.
        callback = (BaiduMapCallback) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        mapView = inflater.inflate(R.layout.selravan_fragment_baidumap, null);
        return mapView;
    }
}
