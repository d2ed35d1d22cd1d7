/*
 * List adapter for the order records screen. Each row is an ItemViewGroup wrapping an inflated
 * order layout; getView creates or reuses it, sizes it through updateItemLayout, fills it with
 * bindOrderView, and plays an entry animation the first time a position is shown. bindOrderView
 * picks the status button's background, text colour and label from the order status, attaches an
 * OrderItemClickListener that shares the adapter's click lock, and asks the image loader for the
 * preview picture. setDetailMode changes how later rows are bound; setItems replaces the data
 * list.
 */
package com.evrotia.gohua.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.core.StorePaths;
import com.evrotia.gohua.store.data.OrderRecord;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.display.FadeInDisplayCallback;
import com.evrotia.gohua.store.image.model.ImageViewTarget;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.view.ItemViewGroup;
import com.evrotia.gohua.util.AppEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表界面的Adapter
 * 
 */
public final class OrderRecordsAdapter extends BaseAdapter{

	Context mContext; // 上下文对象
	private ImageLoader mImageLoader;
	private StoreLayoutConfig mDataManager; // 控制布局元素大小的对象
	private int mImageWidth; // 图片的宽
	private int mImageHeight; // 图片的高
	/**
	 * Holds OrderRecord objects; getView casts each element, so any other type fails there. It is
	 * never null after construction because setItems ignores null.
	 */
	private List mItems; // list列表要显示的数据
	/**
	 * Maps a position to true once its entry animation has started.
	 */
	private Map mAnimatedPositions; // 已播放过动画的位置集合
	/**
	 * 0 is the list mode; setDetailMode sets 1.
	 */
	private int mMode = 0; // 场景模式标识
	/**
	 * Set by OrderItemClickListener on a row click and cleared only by unlockClicks; while set,
	 * every row click returns at once.
	 */
	boolean mClickLocked; // 点击锁
	/**
	 * Only read in this class; any value whose int part is 0 gives the 500 ms animation in
	 * getView.
	 */
	protected double mScrollSpeed = 0; // 滚动速度
	protected long mAnimDuration; // 动画持续时间
	protected Interpolator mInterpolator;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public OrderRecordsAdapter(Context context) {
		// A null context is rejected at once, since every later inflation and resource lookup goes
		// through it.
		if (context == null) {
			throw new IllegalArgumentException("It is illegal argument for ProductsAdapter !");
		} else {
			mContext = context;
			mDataManager = StoreLayoutConfig.getInstance();
			// The shared layout config is initialised here before updateItemLayout reads its
			// itemHeight and screenWidth.
			mDataManager.init(mContext);
			mItems = new ArrayList();
			mAnimatedPositions = Collections.synchronizedMap(new HashMap());
			if (mImageLoader == null) {
				mImageLoader = ImageLoader.getInstance();
			}
			// Preview images are requested at 100 x 80 dp converted to pixels.
			mImageWidth = AppEnvironment.dipToPx(100.0f);
			mImageHeight = AppEnvironment.dipToPx(80.0f);
			mInterpolator = new DecelerateInterpolator();
		}
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if (mItems == null) {
			return null;
		} else {
			// A position outside the list throws IndexOutOfBoundsException.
			return mItems.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置场景模式
	 */
	public final void setDetailMode() {
		// The mode is read at bind time, so rows already on screen keep their old look until they
		// are bound again.
		mMode = 1;
	}

	private void bindOrderView(View layout, OrderRecord info) {
		if (layout == null || info == null) {
			try {
				throw new IllegalArgumentException("one or more of arguments in ProductsAdapte's method named setData is/are null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		TextView mOrderNameTv = (TextView) layout.findViewById(R.id.order_name_tv);
		TextView mOrderDataTv = (TextView) layout.findViewById(R.id.order_date_tv);
		TextView mOrderPriceTv = (TextView) layout.findViewById(R.id.order_price_tv);
		TextView mOrderCountTv = (TextView) layout.findViewById(R.id.order_count_tv);
		TextView mOrderTypeTv = (TextView) layout.findViewById(R.id.order_type_tv);
		
		mOrderNameTv.setText(info.goodsName);
		mOrderDataTv.setText(info.createTime);
		// The amount is prefixed with the full-width yuan sign U+FFE5, e.g. amount 12.5 shows as
		// ￥12.5.
		mOrderPriceTv.setText("\uffe5" + info.amount);
		// e.g. totalNum 3 shows as x3.
		mOrderCountTv.setText("x"+info.totalNum);
		mOrderTypeTv.setText(info.classifyDisplay);
		
		Button mOrderStatusBt = (Button) layout.findViewById(R.id.order_status_bt);
		
		Drawable drawable = null;
		// Status 10 is success, 1 in progress and 0 failure; any other value leaves drawable null,
		// which clears the button background.
		switch (info.orderStatus) {
		case 10:
			drawable = mContext.getResources().getDrawable(
					R.drawable.order_success);
			break;
		case 1:
			drawable = mContext.getResources().getDrawable(
					R.drawable.order_doing);
			break;
		case 0:
			drawable = mContext.getResources().getDrawable(
					R.drawable.order_failure);
			break;
		default:
			break;
		}
		mOrderStatusBt.setBackgroundDrawable(drawable);
		
		int color = 0;
		// An unknown status leaves color 0, which is fully transparent text.
		switch (info.orderStatus) {
		case 10:
			color = mContext.getResources().getColor(R.color.submit_order_success);
			break;
		case 1:
			color = mContext.getResources().getColor(R.color.submit_order_doing);
			break;
		case 0:
			color = mContext.getResources().getColor(R.color.submit_order_failure);
			break;
		default:
			break;
		}
		mOrderStatusBt.setTextColor(color);
		
		String status = "";
		switch (info.orderStatus) {
		case 10:
			// A successful order reads "transaction succeeded" in list mode and "view order" in
			// detail mode.
			status = mMode == 0 ? "交易成功" : "查看订单";
			break;
		case 1:
			status = "处理中";
			break;
		case 0:
			status = "交易失败";
			break;
		default:
			break;
		}
		// An unknown status gets an empty label.
		mOrderStatusBt.setText(status);
		
		// Nothing in this class makes the button visible again, and mMode is never set back to 0.
		if (mMode == 1) {
			mOrderStatusBt.setVisibility(View.GONE);
		}
		
		// A new listener on every bind ties a reused row to its current record, so the tap opens
		// the right order.
		layout.setOnClickListener(new OrderItemClickListener(this,info));
		
		if (mImageLoader != null) {
			// The request carries the order ID, goods ID and preview URI; the loader draws into
			// the ImageViewTarget at the adapter's 100 x 80 dp size and also receives a Handler
			// bound to the calling thread's looper and a fade-in callback.
			LoadRequest lr = new LoadRequest();
			Log.i("imagegohua", "info.mPic  :  " + info.previewImage);
			lr.id = info.orderId;
			lr.goodsId = info.goodsId;
			lr.uri = info.previewImage;
			
			ImageView iv = (ImageView) layout.findViewById(R.id.order_pre_img);
			
			ImageViewTarget showTarget = new ImageViewTarget(iv, mImageWidth, mImageHeight);
			mImageLoader.displayImage(StorePaths.storeImageDir, lr, showTarget, new Handler(), new FadeInDisplayCallback());
		}
	}

	/**
	 * 设置一个新的list列表数据源
	 * 
	 * @param items
	 */
	public final void setItems(List items) {
		// A null list is ignored and the old data kept; the given list is used directly rather
		// than copied, and notifyDataSetChanged is not called here.
		if (items != null) {
			mItems = items;
		}
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// A new row: the order layout is inflated without a parent, wrapped in an ItemViewGroup
		// built on the application context, sized, then bound.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.store_order_records_itemview, null);
			convertView = new com.evrotia.gohua.store.view.ItemViewGroup(mContext.getApplicationContext());
			updateItemLayout((ItemViewGroup) convertView, position);
			((com.evrotia.gohua.store.view.ItemViewGroup) convertView).addView(view);
			bindOrderView(((com.evrotia.gohua.store.view.ItemViewGroup) convertView).getChildAt(0), (OrderRecord) mItems.get(position));
			
		} else {
			// 先加载默认图片
			ImageView iv = (ImageView) ((ItemViewGroup)convertView).getChildAt(0).findViewById(R.id.order_pre_img);
			// Without this reset, a reused row would keep the previous record's picture until the
			// new one loads.
			iv.setImageResource(R.drawable.store_item_default);
			iv.invalidate();
			
			bindOrderView(((ItemViewGroup) convertView).getChildAt(0), (OrderRecord) mItems.get(position));
			updateItemLayout((ItemViewGroup) convertView, position);
		}

		// 每个位置只在第一次显示时播放动画，并记录到动画集合中
		boolean doAnimate = false; // 动画标识位
		// A position animates only once: after put(position, true) this check fails on every later
		// call, even for reused views. The map is never cleared in this class, so positions keep
		// their state after setItems changes the data.
		if (mAnimatedPositions != null
				&& (!mAnimatedPositions.containsKey(position) || !(Boolean) mAnimatedPositions
						.get(position))) {
			mAnimatedPositions.put(position, true);
			doAnimate = true;
		}

		if (doAnimate) {
			// The duration follows the scroll speed: a speed whose int part is 0 gives 500 ms,
			// otherwise 8000 / speed capped at 500. For example, speed 40 gives 200 ms, and speed
			// 10 gives 800, which is capped to 500.
			mAnimDuration = (int) mScrollSpeed == 0 ? 500 : (long) (1 / mScrollSpeed * 8000);
			if (mAnimDuration > 500) {
				mAnimDuration = 500;
			}

			// 透明度的动画效果
			Animation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
			alphaAnimation.setDuration(mAnimDuration / 2);
			alphaAnimation.setInterpolator(mInterpolator);

			// 位移的动画效果
			Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(mAnimDuration);
			translateAnimation.setInterpolator(mInterpolator);

			// 设置动画集合
			AnimationSet animation = new AnimationSet(true);
			animation.setInterpolator(mInterpolator);
			animation.setDuration(mAnimDuration);
			animation.addAnimation(alphaAnimation);
			animation.addAnimation(translateAnimation);

			// 执行动画集合
			convertView.startAnimation(animation);
		}

		return convertView;
	}

	/**
	 * 更新item布局的尺寸及间隔
	 * 
	 * @param view
	 *            item布局
	 * @param step
	 *            item的位置
	 */
	private void updateItemLayout(com.evrotia.gohua.store.view.ItemViewGroup view, int step) {
		// Every row is itemHeight plus a 1 dp step tall; for example, itemHeight 200 px with 1 dp
		// = 2 px gives 202 px.
		int ITEM_STEP = AppEnvironment.dipToPx(1.0f);

		AbsListView.LayoutParams layout = null;
		if (step == 0) {
			layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mDataManager.itemHeight + ITEM_STEP);
		} else {
			layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mDataManager.itemHeight + ITEM_STEP);
		}
		view.setLayoutParams(layout);

		view.setItemMetrics(mDataManager.screenWidth, mDataManager.itemHeight, ITEM_STEP);
	}

	/**
	 * 点击锁，为了避免在点击过程中收到重复的点击消息
	 */
	public final void unlockClicks() {
		// Until this runs after a row click, every row's listener ignores taps.
		mClickLocked = false;
	}
}
