/*
 * Two-tab container that shows either a home list fragment or a find fragment in the layout's
 * R.id.fragmentlayout area, and swaps them when a tab is clicked. onViewCreated binds the views
 * and click listeners first. initView then labels the tabs from the "worth_bar" config string,
 * creates both child fragments and shows the home one. onClick keeps the indicator views, the tab
 * text colors, the isFind flag and the shown fragment in step. onReSelect reads isFind to send a
 * scroll-to-top refresh to whichever child was last chosen.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.R;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorthBuyingFragment extends BaseFragment implements View.OnClickListener{

	public static final String TAG = WorthBuyingFragment.class.getCanonicalName();

	private WorthBuyingHomeFragment homeFragment;
	private WorthBuyingFindFragment findFragment;

	private FragmentManager fragmentManager;
	/**
	 * Holds only the most recent transaction, because showFragment begins a fresh one on every
	 * call.
	 */
	private FragmentTransaction ft;
	private FrameLayout flHome;
	private FrameLayout flDiscory;
	private TextView tvHome;
	private TextView tvDiscory;


	/**
	 * Indicator views under the two tabs; after any click, exactly one of them is VISIBLE.
	 */
	private View viewHome;
	private View viewFind;

	/**
	 * Each call returns a new instance built with no arguments.
	 */
	public static BaseFragment getTabFragment() {
		return new WorthBuyingFragment();
	}

	@Override
	public String getTagName() {
		return TAG;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_worthbuying, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// fingView must run first, because initView writes into tvHome and tvDiscory, which stay
		// null until they are found.
		fingView(view);
		initView();
	}

	private void fingView(View view){
		tvHome = (TextView)view.findViewById(R.id.tv_home);
		tvDiscory = (TextView)view.findViewById(R.id.tv_discover);
		flHome = (FrameLayout)view.findViewById(R.id.fl_home);
		flDiscory = (FrameLayout)view.findViewById(R.id.fl_discover);
		viewHome = view.findViewById(R.id.view_home);
		viewFind = view.findViewById(R.id.view_find);

		flHome.setOnClickListener(this);
		flDiscory.setOnClickListener(this);
	}

	private void initView() {
		// worth_bar holds a JSON array of strings: element 0 labels the home tab and element 1 the
		// find tab. A one-item array leaves the find label as laid out, and a null or empty value
		// keeps both layout labels.
		final String ids = ConfigValues.b().getString("worth_bar", null);
		if(!TextUtils.isEmpty(ids)){
			List<String> datas = JSON.parseArray(ids, String.class);
			if(datas != null && datas.size() > 0){
				tvHome.setText(datas.get(0));
			}
			if(datas != null && datas.size() > 1){
				tvDiscory.setText(datas.get(1));
			}
		}

		homeFragment = new WorthBuyingHomeFragment();
		findFragment = new WorthBuyingFindFragment();
		// Uses the activity's support FragmentManager, so the children are added to the activity's
		// manager, not a child manager of this fragment. It must be set before showFragment, which
		// begins transactions on it.
		fragmentManager = getActivity().getSupportFragmentManager();
		// Both children are already non-null here, so showFragment takes its else branch: it adds
		// the home fragment if it is not yet added, then shows it and hides the find fragment.
		showFragment(FRAGMENT_ONE);
	}

	@Override
	public void onReSelect() {
		super.onReSelect();
		// isFind starts false, so before any tab click the home child gets the refresh.
		if(isFind){
			if(findFragment != null)findFragment.setGoTopReFresh();
		}else {
			if(homeFragment != null)homeFragment.setGoTopReFresh();
		}
	}


	private boolean isFind;
	private static final int FRAGMENT_ONE = 0;
	private static final int FRAGMENT_TWO = 1;

	/**
	 * Begins one transaction per call and commits it with commitAllowingStateLoss, so it doesn't
	 * throw after the activity state is saved, though the change can then be lost on restore. A
	 * child is added to R.id.fragmentlayout only when it is new or not yet added, so switching
	 * tabs hides and shows the existing instances. Indexes other than FRAGMENT_ONE and
	 * FRAGMENT_TWO do nothing.
	 */
	public void showFragment(int index){
		switch (index){
			case FRAGMENT_ONE:
				ft = fragmentManager.beginTransaction();
				if(homeFragment == null){
					homeFragment = new WorthBuyingHomeFragment();
					ft.add(R.id.fragmentlayout,homeFragment);
					if(findFragment == null){
						ft.show(homeFragment).commitAllowingStateLoss();
					}else {
						ft.show(homeFragment).hide(findFragment).commitAllowingStateLoss();
					}
				}else {
					if(!homeFragment.isAdded()){
						ft.add(R.id.fragmentlayout,homeFragment);
					}
					if(findFragment == null){
						ft.show(homeFragment).commitAllowingStateLoss();
					}else {
						ft.show(homeFragment).hide(findFragment).commitAllowingStateLoss();
					}
				}
				break;
			case FRAGMENT_TWO:
				ft = fragmentManager.beginTransaction();
				if(findFragment == null){
					findFragment = new WorthBuyingFindFragment();
					ft.add(R.id.fragmentlayout,findFragment);
					if(homeFragment == null){
						ft.show(findFragment).commitAllowingStateLoss();
					}else {
						ft.hide(homeFragment).show(findFragment).commitAllowingStateLoss();
					}
				}else {
					if(!findFragment.isAdded()){
						ft.add(R.id.fragmentlayout,findFragment);
					}
					if(homeFragment == null){
						ft.show(findFragment).commitAllowingStateLoss();
					}else {
						ft.show(findFragment).hide(homeFragment).commitAllowingStateLoss();
					}
				}
				break;
		}
	}

	/**
	 * Position 0 colors the home label R.color.hotkey and the find label R.color.font_black; any
	 * other value swaps the two colors.
	 */
	private void changeState(int position){
		if(position == 0){
			tvHome.setTextColor(getResources().getColor(R.color.hotkey));
			tvDiscory.setTextColor(getResources().getColor(R.color.font_black));
		}else{
			tvHome.setTextColor(getResources().getColor(R.color.font_black));
			tvDiscory.setTextColor(getResources().getColor(R.color.hotkey));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fl_home:
				// The tab click is logged as an analytics event before any state changes.
				MobclickAgent.onEvent(getActivity(), "26worthbuyhome");
				viewHome.setVisibility(View.VISIBLE);
				viewFind.setVisibility(View.GONE);
				changeState(FRAGMENT_ONE);
				isFind = false;
				showFragment(FRAGMENT_ONE);
				break;
			case R.id.fl_discover:
				MobclickAgent.onEvent(getActivity(), "26worthbuyfind");
				viewHome.setVisibility(View.GONE);
				viewFind.setVisibility(View.VISIBLE);
				changeState(FRAGMENT_TWO);
				isFind = true;
				showFragment(FRAGMENT_TWO);

				break;
		}

	}

}
