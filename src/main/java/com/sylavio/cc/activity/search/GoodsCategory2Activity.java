package com.sylavio.cc.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.fragment.CouponSubFragment;

/**
 * The goods search screen. Opened from the main screen's search button, or with the extra
 * "keyword" by CpCategoryActivity.actionSearch, which fills its keyword field and is searched at
 * once: the goods whose titles hold the keyword, in a tab page's list (CouponSubFragment).
 */
public class GoodsCategory2Activity extends BaseActionBarActivity {
    private EditText keywordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category2);
        setTitle("搜索");
        keywordView = (EditText) findViewById(R.id.search_keyword);
        keywordView.setText(getIntent().getStringExtra("keyword"));
        setRightTxt("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search();
    }

    private void search() {
        Bundle args = new Bundle();
        args.putString("keyword", keywordView.getText().toString().trim());
        Fragment page = new CouponSubFragment();
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.search_goods, page).commit();
    }
}
