/*
 * Shows a paged, pull-to-refresh list of DayliBean records, requested with a page number and an
 * "orderby" value taken from the second "worth_bar" config entry. The pull listeners, the retry
 * text and a delayed setRefreshing call made after view creation drive loading. requestData sends
 * the request. Its callback stores a visit time, passes the parsed DayliHomeBean to
 * setAdapterData, and adds the records to timeDayLi for the scroll-time label. setAdapterData
 * builds a new adapter for page 1 and adds items to the existing adapter for later pages. The
 * scroll listener also shows a back-to-top button past row 10 and hides it below row 3.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.R;
import com.sylavio.cc.adapter.WorthBuyingFindNewAdapter;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.d;
import com.sylavio.cc.dialog.b;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.model.DayliHomeBean;
import com.sylavio.cc.util.w;
import com.sylavio.cc.util.z;
import com.sylavio.cc.view.Direction;
import com.sylavio.cc.view.DirectionListener;
import com.sylavio.cc.view.pullLibrary.PullToRefreshBase;
import com.sylavio.cc.view.pullLibrary.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** @description 值友发现
 *
 *
 * **/
public class WorthBuyingFindFragment extends BaseFragment {
   public static final String TAG = WorthBuyingFindFragment.class.getCanonicalName();
    private PullToRefreshListView pullRefresh;
    private RelativeLayout rlAnew;
    private TextView tvAnew;
    private TextView tvTime;
    /**
     * 1-based page number sent with each request; page 1 rebuilds the adapter and clears ids and
     * timeDayLi.
     */
    private int page = 1;
    private RelativeLayout upTagView;
    private ImageView upTop;
    /**
     * Tracks whether upTagView is showing, so its visibility changes only when a threshold is
     * crossed.
     */
    private boolean isShowUp;
    private b loadingDialog;
    private boolean isToolHide = false;
    /**
     * Holds only the latest response's records, since setAdapterData clears it before z.a fills
     * it.
     */
    private List<DayliBean> listData = new ArrayList<>();
    private WorthBuyingFindNewAdapter newAdapter;
    private String tvFind;
    /**
     * Kept across pages, cleared only on page 1, and passed to z.a with every response.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Every record received since the last page-1 response; the scroll listener reads it for the
     * time label.
     */
    private List<DayliBean> timeDayLi = new ArrayList<>();
    /**
     * Read by the scroll listener in place of timeDayLi while isSelect is true.
     */
    private List<DayliBean> timeSelect = new ArrayList<>();
    /**
     * Chooses which list the time label reads; while it is true, pull-up only advances page and
     * sends no request.
     */
    private boolean isSelect;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worthbuyingfind, container, false);
        initView(view);
        return view;
    }

    /**
     * Besides storing the toolbar flag, this switches the time label back to timeDayLi.
     */
    public void setHide(boolean isToolHide){
        this.isToolHide = isToolHide;
        isSelect = false;
    }

    @Override
    public void onReSelect() {
        super.onReSelect();
        // Re-tapping this tab scrolls to the top and starts a fresh refresh from page 1.
        setGoTopReFresh();
    }

    public void setGoTopReFresh(){
        if(pullRefresh!=null){
            // Pull-from-start mode, a reset footer, row 0 and page 1 together make the next load
            // start over.
            pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullRefresh.resetFootView(pullRefresh.getRefreshableView());
            pullRefresh.getRefreshableView().setSelection(0);
            page = 1;
            // Calls setRefreshing after 500 ms, if pullRefresh is set by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pullRefresh != null){
                        pullRefresh.setRefreshing();
                    }
                }
            }, 500);
        }
    }



    private void initView(View view) {
        // The dialog is shown by the retry text and hidden by the completion callback.
        loadingDialog = new b(getActivity());
        pullRefresh = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_find);
        rlAnew = (RelativeLayout) view.findViewById(R.id.rl_anew);
        tvAnew = (TextView) view.findViewById(R.id.tv_anew);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        upTagView = (RelativeLayout) view.findViewById(R.id.upTagView);
        // The back-to-top button stays hidden until the scroll listener sees row 10 passed.
        upTagView.setVisibility(View.GONE);
        upTop = (ImageView) view.findViewById(R.id.upTop);
        // Back-to-top jumps to row 0 and hides both the button and the time label at once.
        upTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView)pullRefresh.getRefreshableView()).setSelection(0);
                upTagView.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            }
        });
        tvAnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the current page again, with the loading dialog shown until
                // completion.
                isSelect = false;
                loadingDialog.a();
                requestData();
            }
        });

        // Only pull-down is enabled at first; the completion callback switches to BOTH, which
        // allows pull-up paging after the first response.
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullRefresh != null){
                    pullRefresh.setRefreshing();
                    isSelect = false;
                }
            }
        }, 500);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新数据
                pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Pull-down always restarts from page 1 and the timeDayLi time label.
                page = 1;
                isSelect = false;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多数据
                if (isSelect){
                    // With isSelect set, page advances but no request is sent.
                    page ++;
                } else {
                    page ++;
                    requestData();
                }
            }
        });

        setListener();
    }

    private void setListener() {
        pullRefresh.setDirectionListener(new DirectionListener() {
            @Override
            public void onDirectionChange(Direction direction, Direction newDirection) {
                 if (newDirection == Direction.UpDirection) {
                     if (isToolHide) {

                     }
                 } else if (newDirection == Direction.DownDirection) {
                     if (!isToolHide) {

                     }
                 }
            }
        });

        pullRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so the time label hides when scrolling stops.
                if (scrollState == 0) {
                    tvTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 0 && timeDayLi != null && timeDayLi.size() > 0 && firstVisibleItem < timeDayLi.size()) {
                    if (!isSelect) {
                        // The label reads the record at twice the first visible position; for
                        // example, firstVisibleItem 4 reads timeDayLi index 8, and only when
                        // timeDayLi has more than 8 entries.
                        if (firstVisibleItem*2 < timeDayLi.size()) {
                            tvTime.setText(w.b(timeDayLi.get(firstVisibleItem * 2).f));
                        }
                    }
                }

                // With isSelect set, positions map one to one onto timeSelect.
                if (firstVisibleItem >= 0 && timeSelect != null && timeSelect.size() > 0 && firstVisibleItem < timeSelect.size() && isSelect) {
                    tvTime.setText(w.b(timeSelect.get(firstVisibleItem).f));
                }

                // Shows past row 10 and hides below row 3; in between the state is kept, so
                // scrolling back to row 5 leaves the button showing.
                if (firstVisibleItem > 10 && !isShowUp) {
                    upTagView.setVisibility(View.VISIBLE);
                    isShowUp = true;
                } else if (firstVisibleItem < 3 && isShowUp) {
                    upTagView.setVisibility(View.GONE);
                    isShowUp = false;
                }
            }
        });

        // orderby is the second "worth_bar" entry; it stays null when the config is missing or has
        // fewer than two entries.
        String category = ConfigValues.b().getString("worth_bar", null);
        if(!TextUtils.isEmpty(category)){
            List<String> tempcategories = JSON.parseArray(category,String.class);
            if(tempcategories!=null&&tempcategories.size()>1){
                tvFind = tempcategories.get(1);
            }
        }


    }

    private void requestData() {
        CustomRequestParams params= new CustomRequestParams();
        params.put("page",page);
        params.put("orderby",tvFind);
        // a(JSONObject) handles the data, a() ends the refresh and re-enables both pull
        // directions, and b() shows the retry bar.
        com.sylavio.cc.api.b.a(com.sylavio.cc.api.a_2.H, params, new d() {
            @Override
            public void a(JSONObject json) {
                // Hides the retry bar even when the fragment is no longer added, since this runs
                // before the isAdded check.
                if (null != rlAnew){
                    rlAnew.setVisibility(View.GONE);
                }
                if(!isAdded()){return;}
                // Stores the current time in seconds under "lastvisit" plus TAG.
                ConfigValues.b().edit().putLong("lastvisit" + TAG, System.currentTimeMillis() / 1000).apply();
                DayliHomeBean newBean = new DayliHomeBean(json);
                // setAdapterData reads page, so page must still hold the number that was
                // requested.
                setAdapterData(newBean);
                // Page 1 starts the records afresh; later pages are appended.
                if (page == 1) {
                    timeDayLi.clear();
                }
                timeDayLi.addAll(newBean.f);
            }

            @Override
            public void a() {
                if (pullRefresh != null){
                    pullRefresh.onRefreshComplete();
                    // Setting BOTH after each completion turns pull-up paging on.
                    pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (loadingDialog != null){
                    loadingDialog.b();
                }
            }

            @Override
            public void b() {
                if (rlAnew != null){
                    // The retry bar lets the user run requestData again through tvAnew.
                    rlAnew.setVisibility(View.VISIBLE);
                }
            }

        });

    }



    public void setAdapterData(DayliHomeBean dayliHomeBean) {
        // Cleared first so that listData holds only this response.
        listData.clear();
        if (page == 1) {
            ids.clear();
            // Page 1 clears ids, and a new adapter over listData replaces the previous one on the
            // list.
            z.a(dayliHomeBean.f,listData,ids);
            newAdapter = new WorthBuyingFindNewAdapter(getActivity(), listData);
            pullRefresh.setAdapter(newAdapter);
        } else {
            // Later pages also give z.a the current adapter, then pass this page's listData to
            // addItem.
            z.a(dayliHomeBean.f,listData,ids,newAdapter);

            if (newAdapter != null){
                newAdapter.addItem(listData);
            }
        }
    }


}
