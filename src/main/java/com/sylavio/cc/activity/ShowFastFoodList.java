/*
 * Lists one seller's coupons in a grid inside a scroll view, below a red tip line added at the
 * top. The seller id and title come from the launching intent. onCreate fetches the coupons once
 * behind a loading dialog and hands them to an adapter that loads each coupon's full-size image.
 * Tapping an item opens an image popup over the whole window, and back closes that popup before it
 * leaves the screen. After the data arrives, a deferred pass measures the items against the grid's
 * height.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.base.BaseActivity;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiPath;
import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.api.RequestParams;
import com.sylavio.cc.dialog.LoadingDialog;
import com.sylavio.cc.model.Coupon;
import com.sylavio.cc.util.CommonUtils;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.LogUtils;
import com.sylavio.cc.util.ToastUtils;
import com.sylavio.cc.view.MyNoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowFastFoodList extends BaseActivity implements AdapterView.OnItemClickListener {

    private MyNoScrollGridView gridView;

    DisplayImageOptions imageOptions;
    LoadingDialog loadingDialog;

    /**
     * Taken from the "seller_id" extra; stays null when the activity has no intent.
     */
    private String sellerId;

    /**
     * The adapter reads this list; each successful load replaces its contents.
     */
    ArrayList<Coupon> items = new ArrayList<Coupon>();
    /**
     * Non-null while the image popup is open; onKeyDown and the popup's close listener depend on
     * it.
     */
    FrameLayout popupView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_fast_food_list);

        Intent i = getIntent();
        if (i != null) {
            sellerId = i.getStringExtra("seller_id");
            setHeaderTitle(i.getStringExtra("seller_title"));
        }

        imageOptions = ImageOptions.create(R.mipmap.placeholder_image, false, ImageScaleType.NONE);

        // The tip goes in at index 0 of the scroll view's single child, so it sits above the grid.
        LinearLayout root = (LinearLayout) ((ScrollView) findViewById(R.id.fast_food_scroll)).getChildAt(0);
        root.addView(this.createTipView(), 0);

        gridView = (MyNoScrollGridView) findViewById(R.id.fast_food_grid);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        // Image loading pauses while the grid scrolls or flings.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // The answer, success or failure, dismisses the dialog, so it is created right after the
        // request is sent.
        loadSellerCoupons();
        loadingDialog = LoadingDialog.show(this, "载入中...");
    }

    private View createTipView() {
        TextView tipsView = new TextView(this);
        tipsView.setText("*温馨提示: 到店可直接报序列号");
        tipsView.setTextColor(Color.RED);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setPadding(0, 20, 0, 20);
        tipsView.setGravity(Gravity.LEFT);

        return tipsView;
    }

    private void loadSellerCoupons() {
        RequestParams params = new RequestParams();
        params.put("seller_id", sellerId);
        ApiClient.request(ApiPath.SELLER_COUPON_LIST, params, new ApiResultHandler<ArrayList<Coupon>>() {

            @Override
            public void onSuccess(ApiResponse response, ArrayList<Coupon> realData) {
                loadingDialog.dismiss();
                items.clear();
                items.addAll(realData);
                adapter.notifyDataSetChanged();

                // An empty result only shows a toast; the height pass runs only when there are
                // items.
                if (items.size() == 0) {
                    ToastUtils.show("暂时没有优惠券!");
                } else {
                    postDeferredUpdate();
                }
            }

            @Override
            public void onFailure(Throwable t, ApiResponse errorResponse) {
                super.onFailure(t, errorResponse);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Caches the child views of one grid cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    static class ValueHolder {
        ImageView imgView;
        TextView qrCodeNumberView;
        TextView couponNameView;
    }

    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ValueHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ShowFastFoodList.this).inflate(R.layout.item_food_list, null);

                holder = new ValueHolder();
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgContent);
                holder.qrCodeNumberView = (TextView) convertView.findViewById(R.id.tvQRCode);
                holder.couponNameView = (TextView) convertView.findViewById(R.id.tvCouponName);

                convertView.setTag(holder);
            } else {
                holder = (ValueHolder) convertView.getTag();
            }

            Coupon coupon = (Coupon) getItem(position);
            holder.qrCodeNumberView.setText(coupon.code);
            holder.couponNameView.setText(coupon.name);
            // Clears the old picture of a recycled cell so it does not show while the new image
            // loads.
            holder.imgView.setImageDrawable(null);

            // Writes the stripped URL back into the coupon, so the popup in onItemClick uses the
            // same full-size URL. Example: "img/thumb_7.jpg" becomes "img/7.jpg", and later binds
            // find nothing left to strip.
            coupon.imageUrl = coupon.imageUrl.replace("thumb_", "");
            ImageLoader.getInstance().displayImage(coupon.imageUrl, holder.imgView, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    // The bitmap is applied only when the view has no tag or its tag equals the
                    // loaded URI; otherwise it is recycled.
                    String tag = imageUri;
                    if (view.getTag() != null) {
                        tag = (String) view.getTag();
                    }

                    if (tag.equals(imageUri)) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    } else if (loadedImage != null) {
                        loadedImage.recycle();
                    }
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so onItemClick can use it as an index into items.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.log("onItemClick:position=" + position + "&id=" + id);
        MobclickAgent.onEvent(this, "b_couponshowimg");

        Rect frame = new Rect();
        View imageView = view.findViewById(R.id.imgContent);
        imageView.getGlobalVisibleRect(frame);
        String imageUrl = items.get((int) id).imageUrl;

        popupView = CommonUtils.showImagePopup(this, getRootView(), imageUrl, frame, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
                popupView = null;
            }

        });
    }

    /**
     * Posted so the work runs after the current message has finished. It subtracts each item's
     * measured height, plus the spacing between items, from the grid's height. At the first item
     * that uses up the room, it sets the height to 80 px for each earlier item, unless that item
     * is the last. Example: height 500, items 200 tall, spacing 10, five items: 300, 290, 90, 80,
     * then -120 at i = 2, so the height becomes 160. If every item fits, nothing changes.
     */
    final void postDeferredUpdate() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int remainingHeight = gridView.getHeight();
                int count = adapter.getCount();
                Log.i("count", "count=" + count);

                for (int i = 0; i < count; i++) {
                    // Each call inflates a new cell and starts its image load, just to measure it.
                    View listItem = adapter.getView(i, null, gridView);
                    if (listItem == null) {
                        return;
                    }
                    listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    remainingHeight -= listItem.getMeasuredHeight();
                    if (remainingHeight <= 0) {
                        if (i + 1 != count) {
                            gridView.getLayoutParams().height = i * 80;
                            gridView.setLayoutParams(gridView.getLayoutParams());
                        }
                        return;
                    }
                    if (i + 1 != count) {
                        remainingHeight -= gridView.getVerticalSpacing();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // With no popup open this case falls through to the default handling, which leaves the
            // screen as usual.
            case KeyEvent.KEYCODE_BACK:
                // back closes the image popup first
                if (popupView != null) {
                    popupView.performClick();
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * The decor view covers the whole window, so the popup is laid over the title bar as well.
     */
    final ViewGroup getRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }
}
