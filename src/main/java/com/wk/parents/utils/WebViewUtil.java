package com.wk.parents.utils;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;

/**
 * 隐藏WebView的缩放按钮
 */
public class WebViewUtil {

	/**
	 * 3.0及以上: WebSettings.setDisplayZoomControls(args)
	 */
	public static void setZoomControlGoneX(WebSettings settings, Object[] args) {
		try {
			settings.getClass().getMethod("setDisplayZoomControls", boolean.class)
					.invoke(settings, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3.0以下: 替换WebView的缩放控制器,并隐藏它
	 */
	public static void setZoomControlGone(WebView view) {
		try {
			Field field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController controller = new ZoomButtonsController(view);
			controller.getZoomControls().setVisibility(View.GONE);
			field.set(view, controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
