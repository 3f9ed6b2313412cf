package com.selravan.kids.extra;

import android.content.Context;
import android.widget.Toast;

import com.selravan.kids.extra.view.ToastPage;

/** 自定义Toast显示信息的工具类 */
public final class ToastUtil {

    /**
     * 显示短时间Toast信息
     * @param context 上下文环境
     * @param message 所需显示的信息
     */
    public static void showShort(Context context, String message) {
        // Uses a custom view instead of makeText. The Toast constructor needs a thread with a
        // Looper, normally the main thread.
        ToastPage toastPage = new ToastPage(context);
        toastPage.setText(message);
        Toast toast = new Toast(context);
        toast.setView(toastPage);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示长时间Toast信息
     * @param context 上下文环境
     * @param message 所需显示的信息
     */
    public static void showLong(Context context, String message) {
        // Identical to showShort except for the duration.
        ToastPage toastPage = new ToastPage(context);
        toastPage.setText(message);
        Toast toast = new Toast(context);
        toast.setView(toastPage);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
