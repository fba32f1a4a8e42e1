/*
 * Shows a pull-to-refresh list of money records, filtered by a mode (ALL, INCOME or EXPEND) that
 * getFragment stores in the arguments and onCreate reads back. onActivityCreated sets up the list,
 * the adapter and the listeners, then calls loadContent(-1) for the first load. loadContent sends
 * query_time and type to com.sylavio.cc.api.b.a. Its callback writes allGloden into f.b_3.a,
 * builds h models from "list", and then either replaces or extends listData depending on
 * query_time. Pull-down reloads with 0, and pull-up sends the c value of the last loaded item.
 */
package com.sylavio.cc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.activity.MoneyActivity;
import com.sylavio.cc.adapter.MoneyAdapter;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.d;
import com.sylavio.cc.api.f;
import com.sylavio.cc.dialog.ProgressDialog;
import com.sylavio.cc.model.ActivityBean;
import com.sylavio.cc.model.h;
import com.sylavio.cc.util.b;
import com.sylavio.cc.util.o;
import com.sylavio.cc.view.pullLibrary.PullToRefreshBase;
import com.sylavio.cc.view.pullLibrary.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyFragment extends Fragment {

    /**
     * Mode values sent as the "type" request parameter; ALL is also the fallback when no mode
     * argument is present.
     */
    public static  final int ALL=0;
    public static  final int INCOME = 1;
    public static  final int EXPEND = 2;

    private MoneyAdapter adapter;
    private int mode = ALL;
    /**
     * The list handed to MoneyAdapter; loadContent changes it and then calls notifyDataSetChanged
     * so the rows follow.
     */
    private ArrayList<h> listData = new ArrayList();
    private PullToRefreshListView mRefreshableView ;
    private ProgressDialog progressDialog;

    /**
     * Stores the mode under "mode" in the arguments bundle, which Android keeps across fragment
     * re-creation and onCreate reads back.
     */
    public static Fragment getFragment(int mode) {
        Fragment fragment = new MoneyFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =  getArguments();
        if (bundle != null){
            // A missing key falls back to 0, which is ALL.
            mode = bundle.getInt("mode", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefreshableView = (PullToRefreshListView) getView().findViewById(R.id.mListView);
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-from-end mode and the footer before reloading, since an empty
                // response switches the view to DISABLED with a no-data footer.
                mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mRefreshableView.resetFootView(mRefreshableView.getRefreshableView());
                // query_time 0 marks a reload, so the callback clears listData before adding the
                // new items.
                loadContent(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages only when something is loaded and f.b_3 is set; otherwise the host
                // activity is finished.
                if (listData.size() > 0 && f.b_3 != null) {
                   // Example: if the last loaded item has c = 1500, the request sends query_time
                   // 1500 and the callback appends the results.
                   loadContent(listData.get(listData.size() - 1).c);
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView curListView = mRefreshableView.getRefreshableView();
        curListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows carry their ActivityBean under the R.string.tag1 key; a row without one
                // ignores the tap.
                Object tag=view.getTag(R.string.tag1) ;
                if(tag instanceof ActivityBean){
                    Intent intent=new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("item",(ActivityBean)tag);
                    // REORDER_TO_FRONT brings an already running DetailActivity forward instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });
        adapter = new MoneyAdapter(getActivity(), listData);
        curListView.setAdapter(adapter);
        // Only the ALL list shows the progress dialog, which the completion callback dismisses.
        if (mode == ALL) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true,null,getResources().getColor(R.color.appbg));
        }
        // -1 marks the first load; it goes out as 0 but, like 0, makes the callback clear the
        // list.
        loadContent(-1);
    }

    private void loadContent(final long query_time) {
        CustomRequestParams params = new CustomRequestParams();
        params.put("query_time", query_time == -1 ? 0 : query_time);
        params.put("type", mode);
        params.put("is_detail", "1");
        // The d callback has two parts: a(JSONObject) handles the data, and a() stops the refresh
        // indicator and closes the dialog.
        com.sylavio.cc.api.b.a(com.sylavio.cc.api.a_2.t, params, new d() {

            @Override
            public void a(JSONObject json) {
                if(query_time ==0){
                    o.d("数据刷新完成");
                }
                // The response can arrive after the fragment has been detached, so it stops before
                // using getActivity or the views.
                if(!isAdded()){return;}
                // Without f.b_3 there is nowhere to store the total, so the whole response is
                // dropped.
                if(f.b_3==null){
                    o.c("JSON解析错误");
                    return;
                }
                // A missing allGloden field stores 0.
                f.b_3.a = json.optInt("allGloden", 0);
                b.a("money=>"+f.b_3.a);
                JSONArray jsonArray = json.optJSONArray("list");
                List<h> items = new ArrayList<h>();
                // The null check in the loop condition turns a missing "list" into an empty
                // result.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    h model = new h(item);
                    items.add(model);
                }
                // Non-empty pages replace listData for query_time -1 or 0 and append to it
                // otherwise; the host is cast to MoneyActivity, so this fragment must live inside
                // one.
                if (!items.isEmpty()) {
                    if(query_time==-1||query_time==0){
                        listData.clear();
                    }
                    listData.addAll(items);
                    adapter.notifyDataSetChanged();
                    if(isAdded()){
                        ((MoneyActivity) getActivity()).setMoney();
                    }


                } else {
                    // An empty page shows the no-data footer and disables pulling in both
                    // directions.
                    mRefreshableView.noDataView((ListView) mRefreshableView.getRefreshableView());
                    mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void a() {
                super.a();
                // The isAdded check keeps a detached fragment from touching its old view.
                if(isAdded()&&mRefreshableView!=null){
                    mRefreshableView.onRefreshComplete();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }
        });
    }
}
