/*
 * Builds a tab page whose tab list comes from preferences. readCategories parses the JSON string
 * array stored under the subclass's getCategoriesKey(), falling back to getDefaultCategory().
 * onViewCreated hands that list, the pager and the tab strip to a TabHub. TabHub then calls back
 * through the TabSet methods here for the fragment manager, context, padding and default index,
 * and for each page through createFragment, which defers to the subclass's getFragment.
 */
package com.sylavio.cc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.search.TabHub;
import com.sylavio.cc.activity.search.TabSet;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.fragment.abstracts.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A home tab: a strip of categories (the JSON string array saved under getCategoriesKey(), else
 * getDefaultCategory()) over a pager with one getFragment(i) page per category.
 */
public abstract class WorthHomeFragment extends BaseFragment implements TabSet {
    public static final String TAG = WorthHomeFragment.class.getCanonicalName();
    protected String[] categories;
    /**
     * Created in onViewCreated; onReSelect relies on it, so it can be used only once the view
     * exists.
     */
    protected TabHub tabHub;

    public abstract String getUmengKey();

    protected abstract String[] getDefaultCategory();

    protected abstract String getCategoriesKey();

    public abstract Fragment getFragment(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_worth_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categories = readCategories();
        tabHub = new TabHub(this, (ViewPager) view.findViewById(R.id.mViewPager),
                (LinearLayout) view.findViewById(R.id.tabWidget), categories,
                ConfigValues.getPreferences().getBoolean("tabshow", false));
        tabHub.setUmeng_key(getUmengKey());
    }

    /**
     * Example: a stored value of ["A","B"] gives {"A","B"}; a missing key, "[]" or text that does
     * not parse as a JSON array gives the defaults, so an empty list is never taken from
     * preferences.
     */
    private String[] readCategories() {
        String saved = ConfigValues.getPreferences().getString(getCategoriesKey(), null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                if (array.length() > 0) {
                    String[] names = new String[array.length()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = array.getString(i);
                    }
                    return names;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getDefaultCategory();
    }

    @Override
    public void onReSelect() {
        tabHub.onReSelect();
    }

    @Override
    public FragmentManager getTabFragmentManager() {
        // The child manager nests the pages inside this fragment, so they follow its lifecycle
        // instead of the activity's.
        return getChildFragmentManager();
    }

    @Override
    public Context getTabContext() {
        return getActivity();
    }

    @Override
    public int getIndicatorType() {
        return 1;
    }

    @Override
    public boolean isWrapContentTab() {
        return false;
    }

    @Override
    public int getTabPadding() {
        // 12 dp in pixels, truncated: density 2.0 gives 24, 1.5 gives 18, and 1.33 gives 15.
        return (int) (12 * getResources().getDisplayMetrics().density);
    }

    @Override
    public Fragment createFragment(int position) {
        return getFragment(position);
    }

    @Override
    public int getDefaultIndex() {
        // The first category is selected at start.
        return 0;
    }
}
