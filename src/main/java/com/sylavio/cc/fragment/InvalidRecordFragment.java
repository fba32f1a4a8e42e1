/*
 * Lists the records on the "lose" tab, sending the page as getPage() plus one, and logs an
 * analytics event each time the page becomes visible.
 */
package com.sylavio.cc.fragment;

import com.sylavio.cc.api.CustomRequestParams;
import com.umeng.analytics.MobclickAgent;

public class InvalidRecordFragment extends AllRecordFragment {

    public static final String TAG = InvalidRecordFragment.class.getCanonicalName();


    @Override
    protected CustomRequestParams getParams() {
        CustomRequestParams params = new CustomRequestParams();
        params.put("page", getPage() + 1);
        params.put("tab", "lose");
        return params;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "i-rebatelist-un");
        }
    }
}
