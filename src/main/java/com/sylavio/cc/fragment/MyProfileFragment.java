/*
 * Shows the user's avatar, name and coin balance, and a menu whose entries each open another
 * activity. Login state is read from the static HttpApi.access_token and HttpApi.user. setAvatar
 * draws the avatar and name, and runs on creation, after certain returned results and after a
 * refresh. setMoney draws the balance, and runs in onResume and after a refresh. Pulling the
 * scroll view runs MyTask, which reloads the profile through HttpApi.myProfile. Profile, balance,
 * applications, favorites and address need login and otherwise call MainActivity.login.
 */
package com.sylavio.cc.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.AboutActivity;
import com.sylavio.cc.activity.AddressActivity;
import com.sylavio.cc.activity.ApplyActivity;
import com.sylavio.cc.activity.FavoritesActivity;
import com.sylavio.cc.activity.FeedbackActivity;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.activity.MoneyActivity;
import com.sylavio.cc.activity.ProfileActivity;
import com.sylavio.cc.activity.SettingActivity;
import com.sylavio.cc.activity.WebActivity;
import com.sylavio.cc.api.CommonApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.MyToast;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.view.CustomNetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MyProfileFragment extends Fragment implements View.OnClickListener {
	private LinearLayout layout;
    private PullToRefreshScrollView refreshScrollView;
	private CustomNetworkImageView avatar;
	private TextView click_login, money;
	private View back,login,apply_list,favorites,enter_bank,setting,feedback,help,address,about;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	layout = (LinearLayout) getView().findViewById(R.id.layout);
    	back = getView().findViewById(R.id.btn_back);back.setOnClickListener(this);
    	// Content height is screen height minus the status bar and smartBarHeight; e.g. 1920 - 75
    	// - 0 gives 1845, applied to both the layout and the scroll view.
    	int height = ConfigValues._screenHeight() - CommonApi.statusBarHeight(getActivity()) - CommonApi.smartBarHeight();
        // Changing the height of an already inflated view only takes effect after requestLayout.
        layout.getLayoutParams().height = height;
        layout.requestLayout();

        refreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.scroll);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
			}
		});
        refreshScrollView.getLayoutParams().height = height;
        refreshScrollView.requestLayout();

    	login = getView().findViewById(R.id.login);login.setOnClickListener(this);
		avatar = (CustomNetworkImageView) getView().findViewById(R.id.avatar);
		money = (TextView) getView().findViewById(R.id.money);
		click_login = (TextView) getView().findViewById(R.id.click_login);
		favorites = getView().findViewById(R.id.favorites);favorites.setOnClickListener(this);
		apply_list = getView().findViewById(R.id.apply_list);apply_list.setOnClickListener(this);
		enter_bank = getView().findViewById(R.id.enter_bank);enter_bank.setOnClickListener(this);
		setting = getView().findViewById(R.id.setting);setting.setOnClickListener(this);
		feedback = getView().findViewById(R.id.feedback);feedback.setOnClickListener(this);
		help = getView().findViewById(R.id.help);help.setOnClickListener(this);
		address = getView().findViewById(R.id.address);address.setOnClickListener(this);
		about = getView().findViewById(R.id.about);about.setOnClickListener(this);

		// Only avatar and name are set here; the balance is left to onResume, which runs after
		// onActivityCreated.
		setAvatar();
    }
    public void setAvatar() {
    	// Set before the URL check, so the placeholder stays when there is no logged-in user or no
    	// avatar URL.
    	avatar.setDefaultAndErrorImageResId(R.drawable.profile_avatar);
    	// A URL is loaded only with a token, a user and a non-null, non-empty avatar string.
    	if (HttpApi.access_token!=null && HttpApi.user!=null && HttpApi.user.avatar!=null && !"".equals(HttpApi.user.avatar))
    		avatar.setImageUrlCircle(HttpApi.user.avatar);
    	// Without both a token and a user, the name line shows the fixed login prompt instead of a
    	// nickname.
    	if (HttpApi.user!=null && HttpApi.access_token!=null)
    		click_login.setText(HttpApi.user.nickname);
    	else click_login.setText("点击马上登录");
    }
    public void setMoney() {
		if (HttpApi.access_token!=null && HttpApi.user!=null) {
			DecimalFormat df = new DecimalFormat("0.00");
			// The amount goes through BigDecimal and is printed with exactly two decimals, e.g.
			// 12.5 becomes 12.50 and 3 becomes 3.00.
			String str = df.format(new BigDecimal(HttpApi.user.money));
			// The number is coloured with an HTML font tag and followed by a fixed label; logged
			// out, the same markup shows 0.00.
			money.setText(Html.fromHtml("<font color='#2abbb4'>"+str+"</font> 金币"));
		} else
			money.setText(Html.fromHtml("<font color='#2abbb4'>0.00</font> 金币"));
	}
    @Override
    public void onResume() {
    	super.onResume();
    	// Reads the balance again each time the fragment resumes, such as after returning from an
    	// opened activity.
    	setMoney();
    }
    @Override
    public void onClick(View v) {
    	Intent i;
    	switch (v.getId()) {
    	case R.id.btn_back:
    		getActivity().finish();
    		break;
    	case R.id.login:
    		// Same login test as setAvatar: a token and a user must both be present, else
    		// MainActivity.login is called with this fragment.
    		if (HttpApi.access_token!=null && HttpApi.user!=null) {
    			i = new Intent(getActivity(), ProfileActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    			// Request code 980 brings control back to onActivityResult, which redraws avatar
    			// and name.
    			startActivityForResult(i, 980);
    		} else
    			MainActivity.login(this);
    		break;
    	case R.id.enter_bank:
    		if (HttpApi.access_token!=null && HttpApi.user!=null) {
    			i = new Intent(getActivity(), MoneyActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(i);
    		} else
    			MainActivity.login(this);
    		break;
    	case R.id.apply_list:
    		if (HttpApi.access_token!=null && HttpApi.user!=null) {
    			i = new Intent(getActivity(), ApplyActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(i);
    		} else
    			MainActivity.login(this);
    		break;
    	case R.id.favorites:
    		if (HttpApi.access_token!=null && HttpApi.user!=null) {
    			i = new Intent(getActivity(), FavoritesActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(i);
    		} else
    			MainActivity.login(this);
    		break;
    	case R.id.address:
    		if (HttpApi.access_token!=null && HttpApi.user!=null) {
    			i = new Intent(getActivity(), AddressActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    			startActivity(i);
    		} else {
    			MainActivity.login(this);
    		}
    		break;
    	case R.id.feedback:
    		// Feedback, help, settings and about open without a login check.
    		i = new Intent(getActivity(), FeedbackActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
    		break;
    	case R.id.help:
    		i = new Intent(getActivity(), WebActivity.class);
    		i.putExtra("title", "帮助中心");
			i.putExtra("url", "http://api.example/share/help");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
    		break;
    		
    	case R.id.setting:
    		i = new Intent(getActivity(), SettingActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		// Request code 809 likewise makes onActivityResult redraw avatar and name on return.
    		startActivityForResult(i, 809);
    		break;
    	case R.id.about:
    		i = new Intent(getActivity(), AboutActivity.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
    		break;
    	}
    }
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code and data are ignored: any return with one of these request codes redraws
    	// avatar and name, while the balance is left to onResume.
    	if (requestCode == 102400 || requestCode == 980 || requestCode == 809) {
    		setAvatar();
    	}
    }
    
    
    /**
     * Reloads the profile off the main thread; type 1 is the only case, and the refresh listener
     * always passes it.
     */
    private class MyTask extends AsyncTask<Integer, Void, Boolean> {
		private int type = 1;
		private String error = "";
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			type = params[0];
			switch (type) {
			case 1:
				try {
					// Its return value is not used; onPostExecute redraws from HttpApi.user and
					// HttpApi.access_token instead.
					HttpApi.myProfile();
				} catch (ToastException e) {
					error = e.getMessage();
					return false;
				}
				break;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			switch (type) {
			case 1:
				// The refresh indicator stops first. Both outcomes then redraw avatar and balance;
				// a failure also shows the exception message as a toast.
				refreshScrollView.onRefreshComplete();
				if (result) {
					setAvatar();
					setMoney();
				} else {
					MyToast.makeText(error);
					setMoney();
					setAvatar();
				}
				break;
			}
			super.onPostExecute(result);
		}
	}
}
