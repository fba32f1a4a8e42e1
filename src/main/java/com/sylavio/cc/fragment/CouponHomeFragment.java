/*
 * Shows the coupon tab as a variant of WorthHomeFragment: it supplies the tab tag, analytics key,
 * default category titles and the preference key for categories, and builds one CouponSubFragment
 * per category position. It is subscribed to the event bus only while its view exists, and it
 * reacts to one event by storing a flag and refreshing the tab strip. showInfo slides a short
 * green banner down from the top of the root layout, holds it, slides it back up and removes it.
 * While a banner is on screen, the root view's tag is set, which marks it as showing.
 */
package com.sylavio.cc.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ScreenUtil;
import com.squareup.otto.Subscribe;

public class CouponHomeFragment extends WorthHomeFragment {

    public static final String TAG = CouponHomeFragment.class.getCanonicalName();

    public static BaseFragment getTabFragment() {
        return new CouponHomeFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so setShowRegImg can only run between these
        // two callbacks.
        EventBus.getInstance().register(this);
    }


    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public String getUmengKey() {
        return "26couponrecom_tab_";
    }

    @Override
    protected String[] getDefaultCategory() {
        return new String[]{"推荐", "最新上线"};
    }

    @Override
    protected String getCategoriesKey() {
        return "coupon_bar";
    }

    @Override
    public Fragment getFragment(int position) {

        // Each page gets its category title and position as arguments; for example, with the
        // default titles, position 1 receives the second title and index 1.
        CouponSubFragment fragment = new CouponSubFragment();
        Bundle args = new Bundle();
        args.putString("category", categories[position]);
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;

    }


    @Subscribe
    public void setShowRegImg(BusEvent busEvent) {
        // Only the event with type 2 and code 1030 is handled, and any other bus event is ignored.
        // The flag is written to shared preferences before the tab strip is redrawn.
        if (busEvent.getType() == 2 && busEvent.getCode() == 1030) {
            Logger.debug("============CouponHomeFragment===我接收到消息了,显示出来吧=======");
            Logger.debug("============CouponHomeFragment====isShowRegImg============true");
            ConfigValues.getPreferences().edit().putBoolean("tabshow", true).apply();
            tabHub.showHighTabImg();
            tabHub.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    public void showInfo(String msg) {


        final View root = getView();

        // Nothing is shown before the fragment is attached and has a view.
        if (getActivity() == null || root == null)
            return;


        // A non-null tag means a banner is already animating, so a second call is dropped instead
        // of stacking banners.
        if (root.getTag() != null)
            return;


        final TextView textView = new TextView(getActivity());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xffa0d468);
        textView.setText(msg);
        // Starts fully above the top edge, at Y equal to minus its own 35dp height, so it stays
        // hidden until slideIn runs.
        textView.setY(-ScreenUtil.dpToPx(35));


        // The cast below requires the fragment's root view to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(35));

        ((RelativeLayout) root).addView(textView, lp);

        // The banner has no id, so getId() returns View.NO_ID; the boxed value is still non-null,
        // and non-null is all the tag is checked for.
        root.setTag(textView.getId());


        AnimatorSet set = new AnimatorSet();


        // Animates nothing visible and only fills the middle second, so the banner stays in place.
        ValueAnimator hold = ValueAnimator.ofFloat(0, 1);


        ObjectAnimator slideIn = ObjectAnimator.ofFloat(textView, View.Y, -ScreenUtil.dpToPx(35), 0);

        slideIn.setDuration(1000);


        ObjectAnimator slideOut = ObjectAnimator.ofFloat(textView, View.Y, 0, -ScreenUtil.dpToPx(35));

        slideOut.setDuration(1000);

        hold.setDuration(1000);

        // The order is slideIn, then hold, then slideOut, each lasting 1000 ms, so the banner is
        // gone after 3000 ms.
        set.play(hold).after(slideIn);

        set.play(slideOut).after(hold);


        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // getView() is read again because the view may have been destroyed during those
                // three seconds; clearing the tag lets the next showInfo call show a banner.
                ViewGroup v = (ViewGroup) getView();

                if (v != null && v.getTag() != null) {
                    // the banner has no id of its own, so it is removed by reference
                    v.removeView(textView);
                    v.setTag(null);


                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        set.start();


    }


}
