/*
 * Shows DayliBean products two per row using R.layout.layout_rebate, pairing items 2N and 2N+1 for
 * row N and hiding the right card when a row has one item. Each card shows the title, the price
 * with a ￥ prefix, the rebate, and a free-shipping mark when freeShipping is "1". A card click
 * records the item and opens its jumpUrl when set. Otherwise it reports the click and calls
 * analysisGoodsUrl, which reads the all_free_json query parameter of goodsUrl, decodes it as JSON
 * and starts AliSdkWebViewProxyActivity with its tao_url. Clicks cast the context to Activity, so
 * it must be one.
 */
package com.sylavio.cc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.ui.web.AliSdkWebViewProxyActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.ClickRecorder;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ToastException;
import com.sylavio.cc.view.SelectableRoundedImageView;
import com.sylavio.cc.view.TailTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义全网返利Adapter
 */
public class RebateAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so rows read the caller's list as it is when each row is bound.
	 */
	private List<DayliBean> mListData;
	private final Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int pageType=0;//为1时点击前写入TKID_OPEN_KEY

	private boolean ellipsize=false;//设置TailTextView是否省略显示
	public RebateAdapter(Context context,List<DayliBean> mListData,Bitmap.Config imgStyle) {
		this.context = context;
		this.mListData=mListData;
		inflater= LayoutInflater.from(this.context);
		imageOptions = ImageOptions.createOptions(R.mipmap.default_180_162, true, 0, ImageScaleType.EXACTLY,imgStyle);
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setEllipsize(boolean ellipsize) {
		this.ellipsize = ellipsize;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (mListData != null) {
			if (mListData.size() == 1) {
				size = 1;
			} else if (mListData.size() > 1 && mListData.size() % 2 == 1) {
				size = mListData.size() / 2 + 1;
			} else if (mListData.size() % 2 == 0) {
				size = mListData.size() / 2;
			}
		}

		return size;
	}


	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 RebateViewHolder holder;
		// Inflates only when no row can be recycled; a recycled row returns its holder through the
		// view tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.layout_rebate, null);
			holder=new RebateViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder= (RebateViewHolder) convertView.getTag();
		}
		// 每行显示两个商品
		int index = position * 2 + 1;
		int dmSize=mListData.size();
		// For example, row 3 uses index 7: item 6 goes on the left, and item 7 goes on the right
		// only when the list holds more than 7 items, otherwise the right slot is null.
		final DayliBean dayliBean = mListData.get(index - 1);
		final DayliBean dayliBean2;
		if (index >= mListData.size()) {
			dayliBean2=null;
		}else{
			dayliBean2=mListData.get(index);
		}

		if (!TextUtils.isEmpty(dayliBean.imageUrl)) {
			// The load is skipped when the image's tag under R.id.imageloader_img_id already
			// equals the URL, so a recycled row showing the same picture is not reloaded.
			if (!dayliBean.imageUrl.equals(holder.image.getTag(R.id.imageloader_img_id)))
				imageLoader.displayImage(dayliBean.imageUrl, holder.image, imageOptions);
		}

		if (dayliBean2 == null) {
			// INVISIBLE keeps the card's space in the row while hiding any stale content from a
			// recycled row.
			holder.card2.setVisibility(View.INVISIBLE);
		}else{
			holder.card2.setVisibility(View.VISIBLE);
		}

		if (ellipsize) {
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			holder.name.setEllipsize(null);
		}
		holder.tailName.setTailView(holder.name);
		holder.tailName.setText(dayliBean.title);

		// Empty or null price and rebate both fall back to "0.0". The price goes into the discount
		// view with a ￥ prefix, and the rebate goes into the price view unprefixed.
		if(TextUtils.isEmpty(dayliBean.price)){
			holder.discount.setText("0.0");
		}else{
			holder.discount.setText("\uffe5" + dayliBean.price);
		}

		if(TextUtils.isEmpty(dayliBean.rebate)){
			holder.price.setText("0.0");
		}else{
			holder.price.setText(dayliBean.rebate);
		}

		// Only the exact value "1" shows the free-shipping mark; both branches set visibility
		// because rows are recycled.
		if("1".equals(dayliBean.freeShipping)){
			holder.baoyou.setVisibility(View.VISIBLE);
		}else {
			holder.baoyou.setVisibility(View.GONE);
		}

		// The right card's views are refreshed only when a second item exists; otherwise the card
		// is already invisible.
		if (dmSize > 1 && dayliBean2!=null) {
			if (!TextUtils.isEmpty(dayliBean2.imageUrl)) {
				if (!dayliBean2.imageUrl.equals(holder.image2.getTag(R.id.imageloader_img_id)))
					imageLoader.displayImage(dayliBean2.imageUrl,holder. image2, imageOptions);
			}
			if (ellipsize) {
				holder.name2.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				holder.name2.setEllipsize(null);
			}
			holder.tailName2.setTailView(holder.name2);
			holder.tailName2.setText(dayliBean2.title);

			if(TextUtils.isEmpty(dayliBean2.price)){
				holder.discount2.setText("0.0");
			}else{
				holder.discount2.setText("\uffe5" + dayliBean2.price);
			}

			if(TextUtils.isEmpty(dayliBean2.rebate)){
				holder.price2.setText("0.0");
			}else{
				holder.price2.setText(dayliBean2.rebate);
			}

			if("1".equals(dayliBean2.freeShipping)){
				holder.baoyou2.setVisibility(View.VISIBLE);
			}else {
				holder.baoyou2.setVisibility(View.GONE);
			}

		}
		// Listeners are replaced on every bind so each card acts on the beans captured for its
		// current row.
		holder.card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When pageType is 1, the stored TKID_CBPKEY value is copied to TKID_OPEN_KEY
				// before navigating.
				if(pageType==1){
					ConfigValues.getPreferences().edit().putString("TKID_OPEN_KEY", ConfigValues.getPreferences().getString("TKID_CBPKEY", null)).apply();
				}
				ClickRecorder.record(dayliBean.id);
			Logger.debug("============1111111111111请求的商品id" + dayliBean.id);
				if (!TextUtils.isEmpty(dayliBean.jumpUrl)) {
					AppUtils.openUrl((Activity) context, dayliBean.jumpUrl,null);
				} else {
					// Without a jumpUrl, the click is reported and then goodsUrl is parsed, rather
					// than a detail page being opened.
					ActivityApi.reportClick(context, AppUtils.buildClickParams("2", dayliBean.id,"list","0"));
					analysisGoodsUrl(dayliBean);
				}
			}
		});

		if (dmSize > 1) {
			holder.card2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(pageType==1){
						ConfigValues.getPreferences().edit().putString("TKID_OPEN_KEY", ConfigValues.getPreferences().getString("TKID_CBPKEY", null)).apply();
					}
					ClickRecorder.record(dayliBean2.id);
			Logger.debug("============22222222222222请求的 商品id" + dayliBean2.id);
					if (!TextUtils.isEmpty(dayliBean2.jumpUrl)) {
						AppUtils.openUrl((Activity) context, dayliBean2.jumpUrl,null);
					} else {
						ActivityApi.reportClick(context,AppUtils.buildClickParams("2",dayliBean2.id,"list","0"));
						analysisGoodsUrl(dayliBean2);
					}
				}
			});
		}

		return convertView;
	}
	// 从商品链接的all_free_json参数中取出tao_url并打开
	private void analysisGoodsUrl(DayliBean dayliBean){
		// Uri.parse throws NullPointerException for a null goodsUrl, and getQueryParameter throws
		// UnsupportedOperationException for a non-hierarchical URI. Both are reported to
		// MobclickAgent with the URL as the message and leave alfreeObject null.
		Uri ud2 = null;
		String alfreeObject = null;
		String mUrl = dayliBean.goodsUrl;
		try{
			ud2 = Uri.parse(mUrl);
			alfreeObject = ud2.getQueryParameter("all_free_json");
		}catch (UnsupportedOperationException e){
			MobclickAgent.reportError(context, new UnsupportedOperationException(mUrl));
		}catch (NullPointerException e){
			MobclickAgent.reportError(context, new NullPointerException(mUrl));
		}
		// Stops when the parameter is absent or made only of digits, so JSON decoding is attempted
		// only on other values.
		if (alfreeObject == null || TextUtils.isDigitsOnly(alfreeObject)) {
			return;
		}
		try {
			// decodeParam's output is parsed as one JSON value and cast to JSONObject;
			// JSONException and ToastException are caught and only printed, leaving the click with
			// no page opened.
			String de_mUrl = AppUtils.decodeParam(alfreeObject);
			JSONObject json1 = (JSONObject) new JSONTokener(de_mUrl).nextValue();
			if (json1 != null){
				String url1 = json1.optString("tao_url", null);
				// A missing, empty or "0" tao_url ends the click here; otherwise the JSON's jump
				// config is applied before the web page starts.
				if (TextUtils.isEmpty(url1) || "0".equals(url1))
					return;
				AppUtils.applyJumpConfig(json1);
				Logger.debug("=====================页面跳转啦+tao_url"+url1);
				StartAliWebActivity(url1,dayliBean.title,dayliBean.rebate,dayliBean.price,dayliBean.id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (ToastException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Launches AliSdkWebViewProxyActivity through the adapter's context, passing url, title,
	 * rebate, price and id as string extras in one Bundle.
	 */
	private void StartAliWebActivity(String mUrl,String title,String rebate,String price,String id){
		Intent intent = new Intent( context, AliSdkWebViewProxyActivity.class);
		Bundle b = new Bundle();
		b.putString("url", mUrl);
		b.putString("title",title);
		b.putString("rebate",rebate);
		b.putString("price",price);
		b.putString("id",id);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Caches the subviews of both cards, looked up once at inflation and reused through the view
	 * tag; fields ending in 2 belong to the right card.
	 */
	public class  RebateViewHolder{
		private LinearLayout card;
		private ImageView image;
		private TextView baoyou;
		private TailTextView tailName;
		private TextView name;
		private TextView discount;
		private TextView price;
		private LinearLayout card2;
		private ImageView image2;
		private TextView baoyou2;
		private TailTextView tailName2;
		private TextView name2;
		private TextView discount2;
		private TextView price2;
		public RebateViewHolder(View view){
			// The casts require these ids in R.layout.layout_rebate to have the cast types, or the
			// constructor throws ClassCastException.
			card=(LinearLayout)view.findViewById(R.id.lv_card);
			image = (SelectableRoundedImageView) view.findViewById(R.id.img_pro);
			baoyou = (TextView) view.findViewById(R.id.tv_baoyou);
			tailName = (TailTextView) view.findViewById(R.id.tv1_proName);
			name = (TextView) view.findViewById(R.id.tv_proName);
			discount =(TextView)view.findViewById(R.id.tv_discount);
			price = (TextView) view.findViewById(R.id.tv_price);

			card2 = (LinearLayout)view.findViewById(R.id.lv_card_2);
			image2 = (SelectableRoundedImageView) view.findViewById(R.id.img_pro_2);
			baoyou2 = (TextView) view.findViewById(R.id.tv_baoyou_2);
			tailName2 = (TailTextView) view.findViewById(R.id.tv2_proName);
			name2 = (TextView) view.findViewById(R.id.tv_proName_2);
			discount2 = (TextView)view.findViewById(R.id.tv_discount_2);
			price2 = (TextView) view.findViewById(R.id.tv_price_2);

		}
	}
}
