/*
 * Binds a list of DayliBean products to a list view two per row, so row N shows items 2N and 2N+1
 * in the left and right cards of R.layout.layout_produce. getCount halves the list size, rounding
 * up. getView works out both indices from the row position, hides the right card when the row has
 * only one item, and fills the price text one of two ways depending on couponFlag. Each bind
 * attaches new click listeners. When pageType is 1 they first copy a preference value, then they
 * record the click and open either the item's jumpUrl or its detail page. Clicks cast the
 * constructor's context to Activity, so the adapter must be created with an Activity.
 */
package com.sylavio.cc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.ClickRecorder;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.view.SelectableRoundedImageView;
import com.sylavio.cc.view.TailTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CabbagePriceAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so rows built later read the current contents of the caller's
	 * list.
	 */
	private List<DayliBean> mListData;
	private final Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private  DisplayImageOptions imageOptions;
	private int pageType=0;//为1时点击前写入TKID_OPEN_KEY
	
	private boolean ellipsize=false;//设置TailTextView是否省略显示
	
	public CabbagePriceAdapter(Context context,List<DayliBean> mListData,Bitmap.Config imgStyle) {
		this.context = context;
		this.mListData = mListData;
		inflater=LayoutInflater.from(this.context);
		// One options object, built here, serves every row: it uses the R.mipmap.default_180_162
		// resource, ImageScaleType.EXACTLY and the bitmap config the caller passes in.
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
			if (mListData.size() == 1 ) {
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
		
		 PriceViewHolder holder = null;
		// A new row is inflated only when there is none to recycle; a recycled row carries its
		// holder in the view tag, so subviews are not looked up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_produce, null);
			holder=new PriceViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PriceViewHolder) convertView.getTag();
		}
		// 每行显示两个商品
		int index = position * 2 + 1;
		int dmSize=mListData.size();
		// index points at the right item and index - 1 at the left one. For example, row 2 gives
		// index 5, so items 4 and 5; with 5 items, index 5 equals the size and the right slot
		// stays null.
		final DayliBean dayliBean = mListData.get(index - 1);
		final DayliBean dayliBean2;
		if (index >= dmSize) {
			dayliBean2 = null;
		} else {
			dayliBean2 = mListData.get(index);
		}
		if (!TextUtils.isEmpty(dayliBean.imageUrl)) {
			// The load is skipped when the tag stored on the image under R.id.imageloader_img_id
			// already equals this URL. An empty URL leaves whatever image the recycled view last
			// held.
			if (!dayliBean.imageUrl.equals(holder.image.getTag(R.id.imageloader_img_id)))
				imageLoader.displayImage(dayliBean.imageUrl, holder.image, imageOptions);
		}

		if (dayliBean2 == null) {
			// INVISIBLE rather than GONE keeps the empty card's space in the row layout.
			holder.card2.setVisibility(View.INVISIBLE);
		} else {
			holder.card2.setVisibility(View.VISIBLE);
		}
		
		// Set on every bind in both directions, so a recycled row never keeps a mode from an
		// earlier setting.
		if (ellipsize) {
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			holder.name.setEllipsize(null);
		}
		holder.tailName.setTailView(holder.name);
		holder.tailName.setText(dayliBean.title);

		// With couponFlag "1", the coupon block (new tag, value with 元, 券后价 label and price) is
		// shown and the 到手价 pair is hidden. Any other value, including null, shows the 到手价 label
		// and the price instead. Both branches set every visibility because the row may be
		// recycled from the other case.
		if("1".equals(dayliBean.couponFlag)){
			holder.newTag1.setVisibility(View.VISIBLE);
			holder.couponHand1.setVisibility(View.GONE);
			holder.couponPrice1.setVisibility(View.GONE);
			holder.couponValue1.setText(dayliBean.couponValue+"元");
			holder.coupon1.setText("券后价\b¥");
			holder.couponSave1.setText(dayliBean.price);
		}else{
			holder.newTag1.setVisibility(View.GONE);
			holder.couponHand1.setVisibility(View.VISIBLE);
			holder.couponPrice1.setVisibility(View.VISIBLE);
			holder.couponHand1.setText("到手价\b¥");
			holder.couponPrice1.setText(dayliBean.price);
		}

		holder.shop.setText(dayliBean.shopName);
		holder.other.setText(dayliBean.otherInfo);
		// Free-shipping and ticket views are hidden for every item in this adapter.
		holder.baoyou.setVisibility(View.GONE);
		holder.ticket.setVisibility(View.GONE);
		// The right card is filled only when a second item exists; otherwise its stale content
		// from a recycled row stays hidden, because the card was just made invisible.
		if (dmSize > 1 && dayliBean2 != null) {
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
			if("1".equals(dayliBean2.couponFlag)){
				holder.newTag2.setVisibility(View.VISIBLE);
				holder.couponPrice2.setVisibility(View.GONE);
				holder.couponHand2.setVisibility(View.GONE);
				holder.couponValue2.setText(dayliBean2.couponValue+"元");
				holder.coupon2.setText("券后价\b¥");
				holder.couponSave2.setText(dayliBean2.price);
			}else{
				holder.newTag2.setVisibility(View.GONE);
				holder.couponPrice2.setVisibility(View.VISIBLE);
				holder.couponHand2.setVisibility(View.VISIBLE);
				holder.couponHand2.setText("到手价\b¥");
				holder.couponPrice2.setText(dayliBean2.price);
			}

			holder.shop2.setText(dayliBean2.shopName);
			holder.other2.setText(dayliBean2.otherInfo);
			holder.baoyou2.setVisibility(View.GONE);
			holder.ticket2.setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind, so a recycled card acts on the beans captured for
		// its current row.
		holder.card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When pageType is 1, the stored TKID_CBPKEY value, or null, is copied to
				// TKID_OPEN_KEY before navigation.
				if(pageType==1){
					ConfigValues.getPreferences().edit().putString("TKID_OPEN_KEY", ConfigValues.getPreferences().getString("TKID_CBPKEY", null)).apply();
				}
				// The click is recorded first. Then jumpUrl is opened directly when present;
				// without it, a list click is reported and the detail page is opened with the
				// whole bean.
				ClickRecorder.record(dayliBean.id);
				if (!TextUtils.isEmpty(dayliBean.jumpUrl)) {
					AppUtils.openUrl((Activity)context,dayliBean.jumpUrl,null);
				} else {
					ActivityApi.reportClick(context, AppUtils.buildClickParams("2", dayliBean.id,"list","0"));
					AppUtils.openDetail((Activity)context,dayliBean);
				}

			}
		});

		// The right card gets a listener only when the list holds more than one item.
		if (dmSize > 1) {
			holder.card2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(pageType==1){
						// The same copy as for the left card, but commit() writes synchronously
						// instead of apply().
						ConfigValues.getPreferences().edit().putString("TKID_OPEN_KEY", ConfigValues.getPreferences().getString("TKID_CBPKEY", null)).commit();
					}
					ClickRecorder.record(dayliBean2.id);
					if (!TextUtils.isEmpty(dayliBean2.jumpUrl)) {
						AppUtils.openUrl((Activity)context,dayliBean2.jumpUrl,null);
					} else {
						ActivityApi.reportClick(context, AppUtils.buildClickParams("2", dayliBean2.id,"list","0"));
						AppUtils.openDetail((Activity)context,dayliBean2);

					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's subviews, looked up once at inflation and reused through the view tag.
	 * Fields ending in 2 belong to the right card.
	 */
	public class PriceViewHolder{
		private ImageView image;
		private TextView name;
		private TailTextView tailName;
		private TextView discount;
		private TextView price;
		private TextView shop;
		private TextView ticket;
		private TextView baoyou;
		private TextView noPrice;
		private LinearLayout card;
		private TextView other;

		private ImageView image2;
		private TextView name2;
		private TailTextView tailName2;
		private TextView discount2;
		private TextView price2;
		private TextView shop2;
		private TextView ticket2;
		private TextView baoyou2;
		private TextView noPrice2;
		private LinearLayout card2;
		private TextView other2;
		private View newTag1;
		private TextView couponValue1;
		private TextView couponSave1;
		private View newTag2;
		private TextView couponValue2;
		private TextView couponSave2;
		private TextView coupon1;
		private TextView coupon2;
		private TextView couponProvince1;
		private TextView couponProvince2;
		private TextView couponHand1;
		private TextView couponPrice1;
		private TextView couponHand2;
		private TextView couponPrice2;
		public PriceViewHolder(View view){
			// The casts require these ids in the layout to have the cast types, such as
			// SelectableRoundedImageView and TailTextView, or the holder constructor throws
			// ClassCastException.
			image = (SelectableRoundedImageView) view.findViewById(R.id.img_pro);

			name = (TextView) view.findViewById(R.id.tv_proName);
			tailName = (TailTextView) view.findViewById(R.id.tv1_proName);
			discount = (TextView)view. findViewById(R.id.tv_discount);
			price = (TextView) view.findViewById(R.id.tv_price);
			shop = (TextView) view.findViewById(R.id.tv_shop);
			ticket = (TextView)view. findViewById(R.id.tv_ticket);
			baoyou = (TextView) view.findViewById(R.id.tv_baoyou);
			noPrice = (TextView) view.findViewById(R.id.tv_noPrice);
			card =(LinearLayout) view.findViewById(R.id.lv_card);
			other = (TextView) view.findViewById(R.id.tv_other);

			image2 = (SelectableRoundedImageView) view.findViewById(R.id.img_pro_2);
			name2 = (TextView)view. findViewById(R.id.tv_proName_2);
			tailName2 = (TailTextView) view.findViewById(R.id.tv2_proName);
			discount2 = (TextView)view. findViewById(R.id.tv_discount_2);
			price2 = (TextView) view.findViewById(R.id.tv_price_2);
			shop2 = (TextView) view.findViewById(R.id.tv_shop_2);
			ticket2 = (TextView)view. findViewById(R.id.tv_ticket_2);
			baoyou2 = (TextView) view.findViewById(R.id.tv_baoyou_2);
			noPrice2 = (TextView) view.findViewById(R.id.tv_noPrice_2);
			card2 = (LinearLayout) view.findViewById(R.id.lv_card_2);
			other2 = (TextView) view.findViewById(R.id.tv_other_2);
			newTag1 = view.findViewById(R.id.tag_new1);
			couponValue1 = (TextView) view.findViewById(R.id.coupon_value1);
			couponSave1 = (TextView) view.findViewById(R.id.coupon_save1);
			newTag2 = view.findViewById(R.id.tag_new2);
			couponValue2 = (TextView) view.findViewById(R.id.coupon_value2);
			couponSave2 = (TextView) view.findViewById(R.id.coupon_save2);
			coupon1 = (TextView) view.findViewById(R.id.coupon_1);
			coupon2 = (TextView) view.findViewById(R.id.coupon_2);
			couponProvince1 = (TextView) view.findViewById(R.id.coupon_province1);
			couponProvince2 = (TextView) view.findViewById(R.id.coupon_province2);
			couponHand1 = (TextView) view.findViewById(R.id.coupon_hand1);
			couponPrice1 = (TextView) view.findViewById(R.id.coupon_price1);
			couponHand2 = (TextView) view.findViewById(R.id.coupon_hand2);
			couponPrice2 = (TextView) view.findViewById(R.id.coupon_price2);
		}
	}
}
