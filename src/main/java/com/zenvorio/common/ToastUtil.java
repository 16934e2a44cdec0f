/*
 * Shows a centered custom-layout toast, built on the application context, from a string or a
 * string resource id. On API 25 it first uses reflection to swap the toast's internal handler for
 * a SafeHandler, which swallows BadTokenException from the wrapped handler. Any failure while
 * building or showing the toast is printed and the toast is dropped.
 */
package com.zenvorio.common;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class ToastUtil {
    public static void show(int resourcesId){
        // An unknown id throws from getString here, outside the catch in showToast.
        String content = Util.getApp().getResources().getString(resourcesId);
        ToastUtil.show(content);
    }

    public static void show(String msg){
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg,int duration){
        showToast(msg,duration);
    }

    private static void showToast(String msg,int duration){
        Application app = Util.getApp();
        Toast toast;
        try {
            // The view is inflated without a parent because the toast, not a layout, owns it.
            View view = LayoutInflater.from(app).inflate(R.layout.view_toast,null);
            TextView textView = view.findViewById(R.id.module_view_toast_message);
            textView.setText(msg);
            toast = new Toast(app);
            // 7.1.1 上拦截 Toast 显示时的 BadTokenException
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookToast(toast);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void hookToast(Toast toast) {
        try {
            // 获取TN对象
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tN = tnField.get(toast);

            // Both field names are internal to Toast; if either one is missing, the exception is
            // printed below and the toast still shows with its original handler.
            Field handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler tnHandler = (Handler) handlerField.get(tN);
            // 重写mHandler
            if (tnHandler instanceof SafeHandler) return;
            SafeHandler safeHandler = new SafeHandler(tnHandler);
            handlerField.set(tN, safeHandler);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static class SafeHandler extends Handler {
        private final Handler mHandler;

        public SafeHandler(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // This calls the wrapped handler's handleMessage directly, so only
                // BadTokenException is caught and any other exception still propagates.
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
