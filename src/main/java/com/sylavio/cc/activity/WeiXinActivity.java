/*
 * Shows the customer-service screen, copies the service account id to the clipboard each time the
 * activity is created and shows a toast. Its button opens WeChat by package name.
 */
package com.sylavio.cc.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylavio.cc.R;
import com.sylavio.cc.model.ToastUtil;
import com.sylavio.cc.util.CommonUtils;

public class WeiXinActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		setTitleText("微信客服");

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// Copy the service account id so it can be pasted in WeChat
		ClipData clip = ClipData.newPlainText(null, "example_service");
		// This replaces whatever the user had on the clipboard, on every onCreate, including
		// recreation after rotation.
		clipboard.setPrimaryClip(clip);

		ToastUtil.show("微信客服号已经复制");

		findViewById(R.id.button).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// CommonUtils.openApp receives the WeChat package name and this activity as the context to
		// launch from.
		CommonUtils.openApp("com.tencent.mm", this);

	}

}
