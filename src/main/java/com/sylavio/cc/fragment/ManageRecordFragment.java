/*
 * Lists the records on the "manage" tab, asking for the next page (getPage() 2 sends page 3), and
 * logs an analytics event each time the page becomes visible.
 */
package com.sylavio.cc.fragment;

import com.sylavio.cc.api.CustomRequestParams;
import com.umeng.analytics.MobclickAgent;

/*
 * @Description:进行中
 */
public class ManageRecordFragment extends AllRecordFragment {
	public static final String TAG = ManageRecordFragment.class
			.getCanonicalName();

	@Override
	protected CustomRequestParams getParams() {
		CustomRequestParams params = new CustomRequestParams();
		params.put("page", getPage() + 1);
		params.put("tab", "manage");
		return params;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MobclickAgent.onEvent(getActivity(), "i_rebatelist_ing");
		}
	}
}
