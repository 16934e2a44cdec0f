/*
 * Walks the app as a first-time user and saves screenshots: the privacy dialog, each of the main
 * screen's first three tabs, then a second launch with the agreement reset where declining leads
 * through a cancel dialog to the basic feed. Native graphics mode makes View.draw render real
 * pixels into the bitmaps.
 */
package com.zenvorio.qingcheng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;
import com.lrz.multi.MultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (build/start.sh): runs the app from its launcher as a person would, taps through the
 * agreement to the main screen and each tab, then a first run that declines, and writes a PNG of each screen
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Host.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment consent = dialog(splash);
        // Captures the dialog's own window, since it is not part of the activity's decor view.
        shot(consent.requireDialog().getWindow().getDecorView(), "01-privacy-agreement");
        consent.requireDialog().findViewById(R.id.privacy_ok).performClick();
        Host.waitFor("the main screen", () -> splash.isFinishing());
        MainActivity main = Host.next(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.main_tab);
        String[] names = {"02-main-feed", "03-theater", "04-personal"};
        // Stops at the smaller of the tab count and the three names, so extra tabs are not
        // captured.
        for (int i = 0; i < tabs.getTabCount() && i < names.length; i++) {
            tabs.getTabAt(i).select();
            // An always-false condition with a positive limit just runs the looper for three
            // seconds so the tab's content can load.
            Host.waitFor("tab " + i, () -> false, 3000);
            shot(main.getWindow().getDecorView(), names[i]);
        }

        // A first run that declines the agreement twice lands in basic mode.
        MultiData.DATA.get(UserSettingConf.class).setAgreementOk(false);
        MultiData.DATA.get(UserSettingConf.class).setRunMode(1);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first decline; dialog() then finds the dialog shown in reply, whose cancel button is
        // the second decline.
        dialog(again).requireDialog().findViewById(R.id.privacy_cancel).performClick();
        Host.waitFor("the cancel dialog", () -> dialog(again) != null);
        shot(dialog(again).requireDialog().getWindow().getDecorView(), "05-privacy-cancel");
        dialog(again).requireDialog().findViewById(R.id.cancel).performClick();
        // Confirming the second decline starts VideoActivity rather than MainActivity.
        VideoActivity basic = Host.next(VideoActivity.class);
        Host.waitFor("the basic feed", () -> false, 3000);
        shot(basic.getWindow().getDecorView(), "06-basic-mode");
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skips dialog fragments whose dialog is already gone, so the one still shown is
            // returned; null when none is.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    private static void shot(View root, String name) throws Exception {
        // Clamps to 1 pixel because createBitmap rejects a zero width or height, as for a view not
        // yet laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints white first so transparent areas of the view come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("opened " + name + " (" + w + "x" + h + ")");
    }
}
