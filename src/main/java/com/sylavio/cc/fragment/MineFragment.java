/*
 * Turns taps on the account page into calls on the hosting MainActivity. All four entries of the
 * inflated layout share this fragment as their click listener, and onClick picks the action by
 * view id. Login and logout also pass on the tapped view, upgrade runs the account binding check,
 * and the history entry opens JoinHistoryActivity. The fragment keeps no state of its own.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.JoinHistoryActivity;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.fragment.base.BaseFragment;

/**
 * The account page: Taobao login and logout, account upgrade and the join history.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MineFragment.class.getCanonicalName();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Each entry goes to the single onClick below, so a new id in the layout needs its own
        // case there.
        view.findViewById(R.id.mine_login).setOnClickListener(this);
        view.findViewById(R.id.mine_logout).setOnClickListener(this);
        view.findViewById(R.id.mine_upgrade).setOnClickListener(this);
        view.findViewById(R.id.mine_join_history).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException on
        // the first tap.
        MainActivity activity = (MainActivity) getActivity();
        switch (v.getId()) {
            case R.id.mine_login:
                // login and logout receive the tapped view as a TextView, so these entries must
                // stay TextViews (or subclasses) in the layout.
                activity.login((TextView) v);
                break;
            case R.id.mine_logout:
                activity.logout((TextView) v);
                break;
            case R.id.mine_upgrade:
                activity.checkAccountBinding();
                break;
            case R.id.mine_join_history:
                activity.openActivity(JoinHistoryActivity.class, true);
                break;
        }
    }
}
