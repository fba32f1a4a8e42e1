/*
 * Runs the main screen's tab switching. It picks the start tab, swaps the two home fragments in
 * mainframent, and keeps MainTabController and PersonalCenterController in step. setSelectTab is
 * where a tab changes: it records the tag, runs a fragment transaction for fragment tabs, then
 * updates the tab controller. Bus events, activity results and onResume each end in a controller
 * refresh or in openGotoTarget. The screen registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.sylavio.cc.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.fragment.CabbageHomeFragment;
import com.sylavio.cc.fragment.CouponHomeFragment;
import com.sylavio.cc.util.AppUtil;
import com.squareup.otto.Subscribe;

/**
 * The main screen: the coupon and cabbage tabs in mainframent, the member centre in the ViewStub
 * over it, the tab bar, the search bar and the floating packet (MainTabController).
 */
public class MainActivity extends BaseActionBarActivity {
    final PersonalCenterController mMyOverLay = new PersonalCenterController(this);
    private final MainTabController tabController = new MainTabController(this);
    /**
     * The last tag given to setSelectTab. It can be the member centre's tag while a fragment tab
     * stays shown underneath.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_main, true);
        tabController.init(null);
        // Cabbage opens first when AppUtil.isHomeTabHidden() is true, otherwise coupon.
        // setSelectTab also updates the tab bar, so this runs after tabController.init.
        setSelectTab(AppUtil.isHomeTabHidden() ? CabbageHomeFragment.TAG : CouponHomeFragment.TAG);
        tabController.showPacket();
        // Registered last, so no bus event reaches the controllers before the tabs are set up.
        EventBus.getInstance().register(this);
    }

    /**
     * Shows the tab named by tag: a fragment tab is added on first use and the other hidden; the
     * member centre lies over whatever fragment was shown.
     */
    void setSelectTab(String tag) {
        currentTab = tag;
        // The member centre tag skips the transaction entirely, so whichever fragment was shown
        // stays beneath the overlay.
        if (!PersonalCenterController.TAG.equals(tag)) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Example: the first switch to cabbage after coupon hides the coupon fragment and adds
            // a new cabbage fragment under the tag CabbageHomeFragment.TAG. Later switches only
            // hide or show, because findFragmentByTag then finds both.
            for (String name : new String[]{CouponHomeFragment.TAG, CabbageHomeFragment.TAG}) {
                Fragment fragment = manager.findFragmentByTag(name);
                if (!name.equals(tag)) {
                    if (fragment != null) transaction.hide(fragment);
                } else if (fragment != null) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.mainframent, name.equals(CouponHomeFragment.TAG)
                            ? CouponHomeFragment.getTabFragment() : CabbageHomeFragment.getTabFragment(), name);
                }
            }
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
            // the activity's state has been saved.
            transaction.commitAllowingStateLoss();
        }
        // Runs for every tag, including the member centre, so the tab bar and overlay follow each
        // switch.
        tabController.updateTabSelection(tag);
        tabController.updateOverlay(tag);
    }

    String getCurrentTab() {
        return currentTab;
    }

    void setMsgVisible(int visibility) {
        tabController.setMessageVisible(visibility);
        mMyOverLay.setMsgVisible(visibility);
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {
        // Dispatches on type and code together: only the four listed combinations act, and any
        // other event is ignored.
        if (event.getType() == 1 && event.getCode() == 1025) {
            tabController.loadCachedTabs();
        } else if (event.getType() == 1 && event.getCode() == 1026) {
            mMyOverLay.refreshWeipan();
        } else if (event.getType() == 2 && (event.getCode() == 1024 || event.getCode() == 1027)) {
            mMyOverLay.refreshUserInfo();
        } else if (event.getType() == 1 && event.getCode() == 1011) {
            // Fully qualified because this class has the same simple name as the MainActivity that
            // owns openGotoTarget.
            com.sylavio.cc.activity.MainActivity.openGotoTarget(this);
        }
    }

    /** A notification clicked while the app was closed left its target (GOTO) for this screen. */
    @Override
    protected void onResume() {
        super.onResume();
        com.sylavio.cc.activity.MainActivity.openGotoTarget(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 8007 and 101 reload the user info.
        if (requestCode == 8007 || requestCode == 101) {
            mMyOverLay.refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before release and super.onDestroy, so no event reaches the controllers
        // after they are released.
        EventBus.getInstance().unregister(this);
        tabController.release();
        super.onDestroy();
    }
}
