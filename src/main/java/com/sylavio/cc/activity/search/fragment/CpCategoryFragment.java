/*
 * Runs one page of the search screen, chosen by the "postion" argument. Page 0 shows search
 * history from preferences plus a grid of hot keywords, and page 1 shows a grid of recommended
 * seller logos. Lifecycle order matters: onCreate reads the position, onViewCreated binds the
 * views and the history list, and onActivityCreated fills the grid from cache or the network. The
 * history list is stored as a JSON string under the "History" preference. Item taps either open a
 * seller or save the keyword and hand it to CpCategoryActivity.actionSearch.
 */
package com.sylavio.cc.activity.search.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.SellerListActivity;
import com.sylavio.cc.activity.ShowActivityList;
import com.sylavio.cc.activity.search.CpCategoryActivity;
import com.sylavio.cc.adapter.absadapter.AbsBaseAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.api.cache.Cache;
import com.sylavio.cc.api.cache.CacheManager;
import com.sylavio.cc.api.cache.ListCache;
import com.sylavio.cc.model.SellerBean;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ScreenUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CpCategoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created once for the grid; it holds hotKeys on page 0 and sellers on page 1, and the network
     * callbacks refresh it.
     */
    private ListAdapter mAdapter;
    private int mPosition;
    private List<SellerBean> sellers = new ArrayList<>();
    private List<String> hotKeys = new ArrayList<>();
    private List<String> historyData = new ArrayList<>();
    private ListView mHistory;
    private GridView mSubPositions;
    private View clearhistory;
    private TextView historyTag;

    /**
     * Packs the page index into the arguments so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static android.support.v4.app.Fragment getFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("postion", position);
        CpCategoryFragment fragment = new CpCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    /**
     * Only page 0 measures its content; any other page, and any sum below the screen height,
     * returns the screen height.
     */
    @Override
    public int getContentHeight() {
        int height = 0;
        if (mPosition == 0) {
            int count = mHistory.getCount();
            // The row height comes from the list's measured height over its row count, with a
            // count of 0 treated as 1 to avoid dividing by zero. Example: 300px over 3 rows gives
            // 100px, so 5 history entries add 500px, plus the grid, tag, clear button and 100dp of
            // slack.
            int rowHeight = mHistory.getMeasuredHeight() / (count == 0 ? 1 : count);
            int gridAndTagHeight = mSubPositions.getMeasuredHeight() + historyTag.getMeasuredHeight();
            height = rowHeight * historyData.size() + gridAndTagHeight + clearhistory.getMeasuredHeight() + AppUtils.dip2px(MyApp.getContext(),
                    100);
        }
        height = height < ScreenUtil.getScreenHeight() ? ScreenUtil.getScreenHeight() : height;
        return height;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("postion")) {
            mPosition = args.getInt("postion");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyTag = (TextView) findViewById(R.id.historytag);
        clearhistory = findViewById(R.id.clearhistory);
        mHistory = (ListView) findViewById(R.id.mHistory);
        mSubPositions = (GridView) findViewById(R.id.mPosition_items);
        mSubPositions.setOnItemClickListener(this);
        mHistory.setOnItemClickListener(this);
        clearhistory.setOnClickListener(this);
        // Only page 0 loads history and attaches the history adapter; on other pages mHistory has
        // no adapter, so the history handlers below apply only to page 0.
        if (mPosition == 0) {
            historyData.addAll(ListCache.readPreferenceList("History"));
            HiddenHistory(historyData.isEmpty());

            mHistory.setAdapter(new AbsBaseAdapter<String>(getActivity(), historyData, R.layout.adapter_history) {
                @Override
                protected boolean onItemAdapter(ViewHolder holder, String data, int position) {
                    ImageView remove = holder.getImageView(R.id.history_remove);
                    holder.setText(R.id.history_title, data);
                    // The delete icon carries its keyword as a tag so onClick knows which entry to
                    // remove.
                    remove.setTag(data);
                    remove.setOnClickListener(CpCategoryFragment.this);
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mSubPositions already exists when the grid is filled.
        setSubPositions(mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads history from preferences on each resume, so searches saved elsewhere in the app
        // appear here.
        if (mPosition == 0) {
            historyData.clear();
            historyData.addAll(ListCache.readPreferenceList("History"));
            ((AbsBaseAdapter) mHistory.getAdapter()).notifyDataSetChanged();
            HiddenHistory(historyData.isEmpty());
        }
    }

    /**
     * Valid only between onViewCreated and view destruction, since getView is used.
     */
    private View findViewById(int id) {
        return getView().findViewById(id);
    }


    private void HiddenHistory(boolean hide) {
        clearhistory.setVisibility(hide ? View.GONE : View.VISIBLE);
        historyTag.setVisibility(hide ? View.GONE : View.VISIBLE);
        mHistory.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Grid and list rows carry their data under R.id.absadapter_id; R.string.tag2 is the
        // fallback tag.
        Object object = view.getTag(R.id.absadapter_id);
        if (object == null) {
            object = view.getTag(R.string.tag2);
        }
        FragmentActivity activity = getActivity();
        if (object instanceof SellerBean) {
            MobclickAgent.onEvent(activity, "26hotbrand_" + (position + 1));
            Intent intent = new Intent();
            SellerBean bean = (SellerBean) object;
            // Sellers whose showType is "1" open ShowActivityList; all others open
            // SellerListActivity. REORDER_TO_FRONT reuses an existing instance of that activity.
            intent.setClass(activity, "1".equals(bean.showType) ? ShowActivityList.class : SellerListActivity.class);
            intent.putExtra("seller_id", bean.id);
            intent.putExtra("seller_title", bean.title);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            String keyword = (String) object;
            if (keyword == null) {
                Logger.debug("搜索词不能为空");
            } else {
                // The keyword moves to the front of the stored history with no duplicate. Example:
                // [a, b, c] with b tapped becomes [b, a, c], and a new keyword d gives [d, a, b,
                // c].
                List<String> list = ListCache.readPreferenceList("History");
                list.remove(keyword);
                list.add(0, keyword);
                // The visible list is refreshed only on page 0, where the history adapter exists;
                // the preference is written on every page.
                if (mPosition == 0) {
                    historyData.clear();
                    historyData.addAll(list);
                    ((AbsBaseAdapter) mHistory.getAdapter()).notifyDataSetChanged();
                }
                ConfigValues.getPreferences().edit().putString("History", JSON.toJSONString(list)).apply();
                ((CpCategoryActivity) getActivity()).actionSearch(keyword);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Removes the tagged keyword from the visible list, then writes a copy of what is left
            // back as the stored history.
            case R.id.history_remove:
                String key = (String) v.getTag();
                historyData.remove(key);
                ((AbsBaseAdapter) mHistory.getAdapter()).notifyDataSetChanged();
                List<String> list = new ArrayList<>(historyData);
                ConfigValues.getPreferences().edit().putString("History", JSON.toJSONString(list)).apply();
                HiddenHistory(historyData.isEmpty());
                break;
            case R.id.clearhistory:
                // Storing null under "History" empties the saved history; the view is then hidden.
                ConfigValues.getPreferences().edit().putString("History", null).apply();
                historyData.clear();
                ((AbsBaseAdapter) mHistory.getAdapter()).notifyDataSetChanged();
                HiddenHistory(true);
                break;
        }

    }

    /**
     * Page 0 starts the grid with cached hot keywords and then may fetch new ones; page 1 starts
     * with an empty seller list and loads it from cache or the network.
     */
    private void setSubPositions(int position) {
        FragmentActivity activity = getActivity();
        switch (position) {
            case 0:
                hotKeys.clear();
                hotKeys.addAll(ListCache.readCacheList("cache_HotKeyJson"));
                if (mAdapter == null) {
                    mAdapter = new AbsBaseAdapter<String>(activity, hotKeys, R.layout.adapter_searchtag2) {
                        @Override
                        protected boolean onItemAdapter(ViewHolder holder, String data, int
                                position) {
                            holder.setText(R.id.sort, data);
                            return false;
                        }
                    };
                }
                requestForHotkey();
                break;
            case 1:
                sellers.clear();
                if (mAdapter == null) {
                    mAdapter = new AbsBaseAdapter<SellerBean>(activity, sellers, R.layout.adapter_searchtag_new) {
                        @Override
                        protected boolean onItemAdapter(ViewHolder holder, SellerBean data, int po) {
                            // The display options are built once on the first bound item and
                            // reused for every later logo.
                            if (getOptions() == null) {
                                setOptions(ImageOptions.createOptions(0, false, ImageScaleType.EXACTLY,
                                        Bitmap.Config.ARGB_8888));
                            }
                            ImageLoader.getInstance().displayImage(data.logo,
                                    holder.getImageView(R.id.photo), (DisplayImageOptions) getOptions());
                            return false;
                        }
                    };
                }
                requestForSellers();
                break;
        }
        mSubPositions.setAdapter(mAdapter);
        // Page 0's keyword grid gets 8dp of padding above and below; the logo grid gets none.
        if (mPosition == 0) {
            mSubPositions.setPadding(0, AppUtils.dip2px(activity, 8), 0, AppUtils.dip2px(activity, 8));
        } else {
            mSubPositions.setPadding(0, 0, 0, 0);
        }
    }

    private void requestForHotkey() {
        // The request is made only when the cache entry is missing or past its age limit of
        // 1000*60*60*10, that is 36,000,000, ten hours counted in milliseconds; otherwise the
        // keywords already read from cache stay as they are.
        Cache cache = CacheManager.getCache(getActivity(), "cache_HotKeyJson",
                1000 * 60 * 60 * 10);
        if (cache == null || cache.isExpired()) {
            ApiClient.request("auth/topSearch", null, new ResponseCallback() {
                @Override
                public void onArrayResponse(JSONArray response) {
                    JSONArray array = new JSONArray();
                    // Entries that are not objects or that have an empty keyword are skipped; each
                    // kept keyword is added to the grid and to the array that gets cached.
                    for (int i = 0; response != null && i < response.length(); i++) {
                        JSONObject obj = response.optJSONObject(i);
                        if (obj != null) {
                            String keyword = obj.optString("keyword");
                            if (!TextUtils.isEmpty(keyword)) {
                                hotKeys.add(keyword);
                                array.put(keyword);
                            }
                        }
                    }
                    // An empty reply leaves both the cache and the grid untouched.
                    if (array.length() > 0) {
                        CacheManager.saveCache(MyApp.getContext(), "cache_HotKeyJson", array.toString());
                        ((AbsBaseAdapter) mAdapter).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void requestForSellers() {
        Cache cache = CacheManager.getCache(getActivity(), "cache_hot_brand", 1000 * 60 * 60 * 10);
        // A fresh cache is parsed into sellers and returns early; a JSONException falls through to
        // the network request below.
        if (cache != null && !cache.isExpired()) {
            try {
                JSONTokener json = new JSONTokener(cache.getContent());
                JSONArray array = (JSONArray) json.nextValue();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        sellers.add(new SellerBean(jsonObject));
                    }
                }
                if (mAdapter != null) {
                    ((AbsBaseAdapter) mAdapter).notifyDataSetChanged();
                }
                return;
            } catch (JSONException e) {
            }
        }
        ApiClient.request("auth/recomSeller", null, new ResponseCallback() {
            @Override
            public void onObjectResponse(JSONObject response) {
                // Seller objects are read from the "seller" array; the raw array is cached only if
                // at least one seller was parsed.
                JSONArray array = response.optJSONArray("seller");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            sellers.add(new SellerBean(jsonObject));
                        }
                    }
                    if (!sellers.isEmpty()) {
                        CacheManager.saveCache(MyApp.getContext(), "cache_hot_brand", array.toString());
                    }
                    ((AbsBaseAdapter) mAdapter).notifyDataSetChanged();
                }
            }
        });
    }

}
