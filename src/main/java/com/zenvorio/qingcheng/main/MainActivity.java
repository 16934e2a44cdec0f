/*
 * Hosts three tab fragments in one container and switches between them with show and hide rather
 * than replace, so each tab keeps its state. The tab bar calls showTab, and a MainTabChangeEvent
 * from EventBus selects a tab the same way, which fires showTab in turn. current tracks the shown
 * tab and is used to pass back and key events down that tab's fragment tree before the activity
 * handles them.
 */
package com.zenvorio.qingcheng.main;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.MainTabChangeEvent;
import com.zenvorio.qingcheng.personal.PersonalFragment;
import com.zenvorio.qingcheng.theater.TheaterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the home, theater and personal tabs above the bottom tab bar. The follow page's
 * edit bar (text_edit, text_follow, follow_bottom_*) lives in this layout too. Back and key
 * presses reach the shown tab's fragments first.
 */
public class MainActivity extends BaseActivity {

    /**
     * TITLES fixes the tab count and order: fragments[i] is tab i and uses the tag "tab" + i.
     */
    private static final String[] TITLES = {"首页", "剧场", "我的"};
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private TabLayout tabLayout;
    /**
     * Stays -1 until the first showTab, so showTab(0) is never skipped.
     */
    private int current = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.color_222222)
                .init();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        FragmentManager manager = getSupportFragmentManager();
        // Fragments restored by the manager are reused, not added a second time.
        fragments[0] = manager.findFragmentByTag("tab0") != null ? manager.findFragmentByTag("tab0") : new MainFragment();
        fragments[1] = manager.findFragmentByTag("tab1") != null ? manager.findFragmentByTag("tab1") : new TheaterFragment();
        fragments[2] = manager.findFragmentByTag("tab2") != null ? manager.findFragmentByTag("tab2") : new PersonalFragment();

        tabLayout = findViewById(R.id.main_tab);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is attached after the tabs are added, so selecting the first tab does not
        // call showTab; the explicit showTab(0) below shows it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    /**
     * The shown tab is resumed, the others stay added but hidden and paused.
     */
    private void showTab(int index) {
        // Reselecting the shown tab, or an event naming that tab, does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                // A tab is added on its first show only, under its tag, so a recreated activity
                // finds it again.
                if (!fragment.isAdded()) transaction.add(R.id.main_fragment_container, fragment, "tab" + i);
                transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else if (fragment.isAdded()) {
                // Hidden tabs are capped at STARTED, so their onPause runs while another tab is
                // visible.
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        // commitAllowingStateLoss lets a switch made after onSaveInstanceState go through instead
        // of throwing, though such a switch may not survive a restore.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChange(MainTabChangeEvent event) {
        // getTabAt returns null for an index outside 0 to 2, so an invalid index is ignored.
        TabLayout.Tab tab = tabLayout.getTabAt(event.index);
        if (tab != null) tab.select();
    }

    @Override
    public void onBackPressed() {
        // If a fragment returns true it consumes the back press; otherwise the activity's default
        // behaviour runs.
        if (current >= 0 && backPressed(fragments[current])) return;
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (current >= 0 && keyDown(fragments[current], keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Children first (the follow page sits inside the home tab), then the fragment itself.
     */
    private boolean backPressed(Fragment fragment) {
        if (!fragment.isAdded()) return false;
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (backPressed(child)) return true;
        }
        // Only YLBaseFragment subclasses can handle back; any other fragment counts as not
        // handled.
        return fragment instanceof YLBaseFragment && ((YLBaseFragment<?>) fragment).onBackPressed();
    }

    private boolean keyDown(Fragment fragment, int keyCode, KeyEvent event) {
        if (!fragment.isAdded()) return false;
        // Depth-first: the first child that returns true stops the search.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (keyDown(child, keyCode, event)) return true;
        }
        return fragment instanceof YLBaseFragment && ((YLBaseFragment<?>) fragment).onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
