/*
 * Home list of the worth-buying section: a pull-to-refresh list whose headers and items come from
 * two requests in sequence. A pull-down, a retry or the delayed start resets page to 1 and calls
 * requestHomePage. On a fresh load, that response builds the top headers in showCategory, which
 * calls requestCabbage(1), and its response fills the recommend headers and the list through
 * showRecommedTitle and setAdapterDatas. A pull-up increments page and appends the home items
 * directly. The scroll listener reads timeDayLi, gathered from the home responses, to show a
 * floating time label, and it toggles the back-to-top button.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.R;
import com.sylavio.cc.adapter.WorthBuyingFindNewAdapter;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.dialog.b;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.model.DayliHomeBean;
import com.sylavio.cc.util.w;
import com.sylavio.cc.util.z;
import com.sylavio.cc.view.Direction;
import com.sylavio.cc.view.DirectionListener;
import com.sylavio.cc.view.RecommentView;
import com.sylavio.cc.view.c;
import com.sylavio.cc.view.d;
import com.sylavio.cc.view.e;
import com.sylavio.cc.view.pullLibrary.PullToRefreshBase;
import com.sylavio.cc.view.pullLibrary.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 值得买 首页
 */
public class WorthBuyingHomeFragment extends BaseFragment {
    public static final String TAG = WorthBuyingHomeFragment.class.getCanonicalName();

    private e adViewView;
    private c recommentAd;
    private d recommentAd_one;
    private RecommentView recommentView;

    private DayliHomeBean dayli;
    private PullToRefreshListView pullRefresh;
    private WorthBuyingFindNewAdapter findAdapter;

    /**
     * Scratch list that z.a fills on each load before it is handed to the adapter; it is cleared
     * before every fill.
     */
    private List<DayliBean> listData = new ArrayList<>();
    /**
     * Passed to z.a on each fill. It is cleared on the first page of a fresh load and on each home
     * load-more, and kept otherwise.
     */
    private List<String> ids = new ArrayList<>();
    private b loadingDialog;

    private ImageView upTop; // 返回顶部
    private RelativeLayout upTagView; // 返回顶部容器
    private RelativeLayout rlAnew; // 重试
    private TextView tvAnew; // 加载失败，点击重试

    private TextView none;

    /**
     * Items of every home response since the last fresh load, read by position in the scroll
     * listener.
     */
    private ArrayList<DayliBean> timeDayLi = new ArrayList<>(); // 时间轴dayli
    private ArrayList<DayliBean> timeSelect = new ArrayList<>(); // 选品时间轴dayli
    private LinearLayout lvTime;
    private TextView tvTime;
    private boolean isSelect = false;
    /**
     * Next page to request: reset to 1 on refresh, retry and re-select, incremented on pull-up,
     * and stepped back when a load-more request fails.
     */
    private int page = 1;
    /**
     * True while the latest request came from a pull-up; it decides whether a response appends or
     * replaces, and whether a failure gives the page back.
     */
    private boolean isLoadMore;
    private boolean isSelectItem;
    private String tvHome;

    private boolean isGoUp = true;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_worthbuyinghome, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onReSelect() {
        super.onReSelect();
        setGoTopReFresh();
    }

    /**
     * Resets to page 1, switches to pull-down only, resets the footer and jumps to the first row,
     * then shows the refresh indicator 500 ms later. The posted task checks pullRefresh again when
     * it runs.
     */
    public void setGoTopReFresh(){
        page = 1;
        if(pullRefresh != null){
            pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullRefresh.resetFootView(pullRefresh.getRefreshableView());
            pullRefresh.getRefreshableView().setSelection(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(pullRefresh != null){
                        pullRefresh.setRefreshing();
                    }
                }
            },500);
        }
    }

    private void initView(View view) {
        pullRefresh = (PullToRefreshListView) view.findViewById(R.id.pull_refresh);
        loadingDialog = new b(getActivity());

        upTagView = (RelativeLayout) view.findViewById(R.id.upTagView);
        rlAnew = (RelativeLayout) view.findViewById(R.id.rl_anew);
        tvAnew = (TextView) view.findViewById(R.id.tv_anew);
        none = (TextView) view.findViewById(R.id.none);
        lvTime = (LinearLayout)view.findViewById(R.id.lv_time);
        tvTime = (TextView)view.findViewById(R.id.tv_time);
        tvAnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts over as a fresh load of page 1, so a success rebuilds the headers
                // instead of appending.
                page = 1;
                loadingDialog.a();
                isLoadMore = false;
                requestHomePage();
            }
        });
        none.setVisibility(View.GONE);

        upTop = (ImageView) view.findViewById(R.id.upTop);
        upTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pullRefresh != null) {
                    pullRefresh.getRefreshableView().requestFocusFromTouch();
                    pullRefresh.getRefreshableView().setSelection(0);
                    lvTime.setVisibility(View.GONE);
                }
            }
        });
        // Hidden at start; the scroll listener shows it from row 4 on.
        upTagView.setVisibility(View.GONE);

        pullRefresh.setDirectionListener(new DirectionListener() {
            @Override
            public void onDirectionChange(Direction previousDirection, Direction currentDirection) {
            }
        });

        findAdapter = new WorthBuyingFindNewAdapter(getActivity(), new ArrayList<DayliBean>());
        pullRefresh.setAdapter(findAdapter);
        // Shows the refresh indicator 500 ms after the views are built, with the same null check
        // as setGoTopReFresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pullRefresh != null){
                    pullRefresh.setRefreshing();
                }
            }
        },500);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pullRefresh != null) {
                    // A pull-down restores pull-from-start mode and the footer, undoing the
                    // no-data state an empty load-more sets, then reloads page 1.
                    pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullRefresh.resetFootView(pullRefresh.getRefreshableView());
                }
                page = 1;
                isLoadMore = false;
                requestHomePage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                // When isSelectItem is set, the page only advances and no request is sent;
                // otherwise the next home page is requested and appended.
                if (isSelectItem) {
                    page++;
                } else {
                    page++;
                    requestHomePage();
                }
                lvTime.setVisibility(View.GONE);
            }
        });

        // Element 0 of the worth_bar JSON array is sent as the orderby parameter; if the key is
        // empty, tvHome stays null.
        String ids = ConfigValues.b().getString("worth_bar", null);
        if (!TextUtils.isEmpty(ids)) {
            List<String> datas = JSON.parseArray(ids, String.class);
            if (datas != null && datas.size() > 0) {
                tvHome = datas.get(0);
            }
        }

        setListner();
    }

    private void setListner() {
        pullRefresh.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Scroll state 0 is idle, so the floating time label hides whenever scrolling
                // stops.
                if (i == 0) {
                    lvTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // From row 5, the label shows w.b of field f of the item at index firstVisibleItem
                // * 2 - 4: row 5 reads index 6 and row 7 reads index 10. It reads timeSelect
                // instead when isSelectItem is set, and nothing changes when that index is past
                // the end of the list.
                if (firstVisibleItem >= 5) {
                    if (timeDayLi != null && timeDayLi.size() > 0) {
                        if (firstVisibleItem * 2 - 4 < timeDayLi.size() && !isSelectItem) {
                            lvTime.setVisibility(View.VISIBLE);
                            tvTime.setText(w.b(timeDayLi.get(firstVisibleItem * 2 - 4).f));
                        }
                    }
                    if (timeSelect != null && timeSelect.size() > 0) {
                        if (firstVisibleItem * 2 - 4 < timeSelect.size() && isSelectItem) {
                            lvTime.setVisibility(View.VISIBLE);
                            tvTime.setText(w.b(timeSelect.get(firstVisibleItem * 2 - 4).f));
                        }
                    }

                }
                if (absListView.getChildAt(0) != null) {
                    if (firstVisibleItem >= 5) {
                        if (isSelect) {
                            isSelect = false;
                        }
                    }

                    // isGoUp makes the back-to-top view change only when the state flips: it
                    // appears at row 4 or past it and hides again below row 4.
                    if(firstVisibleItem >= 4 && isGoUp){
                        upTagView.setVisibility(View.VISIBLE);
                        isGoUp = false;
                    }else if(firstVisibleItem < 4 && !isGoUp){
                        upTagView.setVisibility(View.GONE);
                        isGoUp = true;
                    }
                }
            }
        });
    }

    /**
     * 首页
     */
    private void requestHomePage() {
        // Sends the page, a fixed ad_type of 1, the orderby label and the stored visit time in
        // seconds, which is 0 before any success.
        CustomRequestParams params = new CustomRequestParams();
        params.put("page", page);
        params.put("ad_type", "1");
        params.put("orderby", tvHome);
        params.put("lastvisit", ConfigValues.b().getLong("lastvisit" + TAG, 0));
        com.sylavio.cc.api.b.a(com.sylavio.cc.api.a_2.L, params, new com.sylavio.cc.api.d() {
            @Override
            public void a(JSONObject response) {
                rlAnew.setVisibility(View.GONE);
                // When the fragment is no longer attached, a success only shows the retry bar and
                // stores nothing.
                if (isAdded()) {
                    // The time is saved in seconds under a key built from TAG, the same key
                    // requestCabbage reads and writes, so the next request of either kind sends
                    // it.
                    ConfigValues.b().edit().putLong("lastvisit" + TAG, System.currentTimeMillis() / 1000).apply();
                    dayli = new DayliHomeBean(response);

                    // A fresh load drops the old time items so that scroll positions index only
                    // the current list.
                    if (!isLoadMore) {
                        timeDayLi.clear();
                    }
                    timeDayLi.addAll(dayli.f);

                    isSelectItem = false;
                    // Load-more clears ids, converts this page with z.a and appends it via
                    // addItem; an empty page shows the no-data footer and turns off pull-up. A
                    // fresh load goes on to showCategory only when the page has items, and the
                    // list itself is filled later from the cabbage response.
                    if (isLoadMore) {
                        listData.clear();
                        if (dayli != null && dayli.f.size() > 0) {
                            ids.clear();
                            z.a(dayli.f, listData, ids);
                            findAdapter.addItem(listData);
                        } else {
                            pullRefresh.noDataView(pullRefresh.getRefreshableView());
                            pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        if (dayli != null && dayli.f.size() > 0 && !isLoadMore) {
                            showCategory();
                        }
                    }

                } else {
                    rlAnew.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void a() {
                if (pullRefresh != null) {
                    pullRefresh.onRefreshComplete();
                    if (dayli != null && dayli.f.size() > 0) {
                        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.b();
                }
            }

            @Override
            public void b() {
                rlAnew.setVisibility(View.VISIBLE);
                // A failed load-more gives its page back, so the next pull-up asks for it again.
                if (isLoadMore) {
                    page--;
                }
            }
        });

    }

    /**
     * 白菜数据
     */
    private void requestCabbage(int page) {
        CustomRequestParams params = new CustomRequestParams();
        params.put("page", page);
        params.put("lastvisit", ConfigValues.b().getLong("lastvisit" + TAG, 0));
        com.sylavio.cc.api.b.a(com.sylavio.cc.api.a_2.K, params, new com.sylavio.cc.api.d() {
            @Override
            public void a(JSONObject response) {
                if (isAdded()) {
                    ConfigValues.b().edit().putLong("lastvisit" + TAG, System.currentTimeMillis() / 1000).apply();
                    showCategoryRecommed(new DayliHomeBean(response));
                }
            }

            @Override
            public void a() {
                if (pullRefresh != null) {
                    pullRefresh.onRefreshComplete();
                    pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (loadingDialog != null) {
                    loadingDialog.b();
                }
            }

            // Same cleanup as the other no-argument callback, so the list ends in BOTH mode here
            // as well.
            @Override
            public void b() {
                if (pullRefresh != null) {
                    pullRefresh.onRefreshComplete();
                    pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (loadingDialog != null) {
                    loadingDialog.b();
                }
            }
        });

    }

    // 设置顶部广告
    private void showCategory() {
        // Returns early unless the fragment is attached and dayli.g has items. An early return
        // also skips requestCabbage, so the list is not refilled.
        if (!isAdded()) return;
        if (dayli == null) return;
        if (dayli.g.isEmpty()) return;
        // Each header object is created once with pullRefresh; later fresh loads pass the new data
        // to the existing object through a(...).
        if (adViewView == null) {
            adViewView = new e(getActivity(), dayli.a);
            adViewView.b(dayli.a, pullRefresh);
        } else {
            adViewView.a(dayli.a);
        }
        if (recommentAd == null) {
            recommentAd = new c(getActivity(), true);
            recommentAd.b(dayli.d, pullRefresh);
        } else {
            recommentAd.a(dayli.d);
        }
        requestCabbage(1);
    }

    /**
     * The response is only checked for null here. showRecommedTitle and setAdapterDatas read the
     * cabbage response passed in, not the field dayli from the home response.
     */
    public void showCategoryRecommed(DayliHomeBean dayli) {
        if (dayli != null) {
            showRecommedTitle(dayli);
        }
    }

    public void showRecommedTitle(DayliHomeBean dayli) {
        // recommentView and recommentAd follow the create-once, update-later pattern, but
        // recommentAd_one is only created on the first call and never given new data.
        if (recommentView == null) {
            recommentView = new RecommentView(getActivity(), dayli.i);
            recommentView.b(dayli.b, pullRefresh);
        } else {
            recommentView.a(dayli.b);
        }
        if (recommentAd == null) {
            recommentAd = new c(getActivity(), true);
            recommentAd.b(dayli.d, pullRefresh);
        } else {
            recommentAd.a(dayli.d);
        }
        if (recommentAd_one == null) {
            recommentAd_one = new d(getActivity(), true);
            recommentAd_one.b(dayli.e, pullRefresh);
        }
        setAdapterDatas(dayli);
    }

    /**
     * There are three cases. The first page without isSelectItem clears ids and hands the items to
     * findAdapter.add. isSelectItem without load-more keeps ids and uses add, and anything else
     * appends with addItem. A fresh home load sets page to 1 and isSelectItem to false before this
     * runs, so the cabbage list normally takes the first case.
     */
    public void setAdapterDatas(DayliHomeBean data) {
        listData.clear();
        if (page == 1 && !isSelectItem) {
            ids.clear();
            z.a(data.f, listData, ids);
            findAdapter.add(listData);
        } else {
            if (isSelectItem && !isLoadMore) {
                z.a(data.f, listData, ids);
                findAdapter.add(listData);
            } else {
                z.a(data.f, listData, ids);
                findAdapter.addItem(listData);
            }
        }
    }
}
