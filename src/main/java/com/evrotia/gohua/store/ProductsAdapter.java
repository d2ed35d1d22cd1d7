/*
 * Supplies product rows to a list. Each row wraps an inflated item layout in an ItemViewGroup
 * sized from StoreLayoutConfig, fills in the name, price and sales, fetches the preview image
 * through the shared ImageLoader, and attaches a click listener that opens the product. The first
 * time a position is shown, its row slides in and fades up, and the animation gets shorter as
 * speed grows.
 */
package com.evrotia.gohua.store;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.core.StorePaths;
import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.store.display.FadeInDisplayCallback;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.image.model.ImageViewTarget;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.view.ItemViewGroup;
import com.evrotia.gohua.util.AppEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductsAdapter extends BaseAdapter {

  /**
   * Scales the animation: the duration in ms is 8000 divided by speed.
   */
  private static final int ANIMATION_MAXSPEED = 8000;
  /**
   * The upper bound in ms for the row animation, which is also used when speed is 0.
   */
  private static final int MAX_ANIMATED_PERIOD = 500;
  Context context;
  /**
   * Read by the click listener for statistics and passed on to the detail screen.
   */
  int tabId = 0;
  private List products;
  /**
   * Records the positions that have already animated, so each position animates only once.
   */
  private Map animatedPositions;
  private ImageLoader imageLoader;
  protected long animDuration;
  protected Interpolator interpolator;

  /**
   * Set by the first item click and cleared by unlockClick; while it is set, item clicks are
   * ignored.
   */
  boolean clickLocked;
  private StoreLayoutConfig productConfig;
  protected double speed = 0;// 滑动速度，用于计算动画时长

  private int imageWidth;
  private int imageHeight;

  private ProductsAdapter(final Context context) {
    if (context != null) {
      this.context = context;
    } else {
      throw new IllegalArgumentException("It is illegal argument for ProductsAdapter !");
    }
    // The target size in pixels for preview images: 100 by 80 dp converted for the screen density.
    imageWidth = AppEnvironment.dip2px(100.0f);
    imageHeight = AppEnvironment.dip2px(80.0f);
    productConfig = StoreLayoutConfig.getInstance();
    productConfig.init(context);
    products = new ArrayList();
    animatedPositions = Collections.synchronizedMap(new HashMap());
    // imageLoader is always null at this point in a new instance, so each constructor call fetches
    // the shared loader and initialises it with this context.
    if (imageLoader == null) {
      imageLoader = ImageLoader.getInstance();
      imageLoader.init(ImageLoaderConfig.from(this.context));
    }
  }

  public ProductsAdapter(final Context context, final int tabid) {
    this(context);
    tabId = tabid;
  }

  /**
   * Lets item clicks through again; without this call, every click after the first one is ignored
   * for this adapter.
   */
  public final void unlockClick() {
    clickLocked = false;
  }

  private void bindItemView(final View itemView, final ProductItem item) {
    if (itemView == null || item == null) {
      try {
        throw new IllegalArgumentException("one or more of arguments in ProductsAdapte's method named setData is/are null");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    TextView mProduct_name_tv, mProduct_price_tv, mProduct_sale_tv;
    mProduct_name_tv = (TextView) itemView.findViewById(R.id.product_name_tv);
    mProduct_price_tv = (TextView) itemView.findViewById(R.id.product_price_tv);
    mProduct_sale_tv = (TextView) itemView.findViewById(R.id.product_sale_tv);
    mProduct_name_tv.setText(item.goodsName.trim());
    mProduct_price_tv.setText("￥" + item.price);
    mProduct_sale_tv.setText("已售" + item.sales);
    // A new listener is made on each bind, so a recycled row opens the product that is now bound
    // to it.
    itemView.setOnClickListener(new ProductItemClickListener(this, item));
    if (imageLoader != null) {
      LoadRequest info = new LoadRequest();
      Log.i("imagegohua", "info.mPic  :  " + item.previewImage);
      info.tabId = item.parentId;
      info.goodsId = item.goodsId;
      info.uri = item.previewImage;
      ImageView mProduct_pre_img = (ImageView) itemView.findViewById(R.id.product_pre_img);
      ImageViewTarget iconTarget = new ImageViewTarget(mProduct_pre_img, imageWidth, imageHeight);
      // The Handler is created on the calling thread, so the fade-in callback runs on the thread
      // that called getView.
      imageLoader.displayImage(StorePaths.storeImageDir, info, iconTarget, new Handler(),
          new FadeInDisplayCallback());
    }
  }

  /**
   * Keeps the given list itself and ignores null, so later changes to that list show up after
   * notifyDataSetChanged.
   */
  public final void setProducts(final List products) {
    if (products != null) {
      this.products = products;
    }
  }

  private void applyItemLayout(final ItemViewGroup itemViewGroup, final int position) {
    // Every row gets the config's item height plus a 1 dp divider, e.g. 120 px plus 3 px at 3x
    // density gives 123 px.
    final int mVdivider = AppEnvironment.dip2px(1.0f);
    AbsListView.LayoutParams layoutParams = null;
    if (position == 0) {
      layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
          productConfig.itemHeight + mVdivider);
    } else {
      layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
          productConfig.itemHeight + mVdivider);
    }
    itemViewGroup.setLayoutParams(layoutParams);
    itemViewGroup.setItemMetrics(productConfig.screenWidth, productConfig.itemHeight, mVdivider);
  }

  @Override
  public final int getCount() {
    return products == null ? 0 : products.size();
  }

  @Override
  public final Object getItem(final int position) {
    return products == null ? null : (ProductItem) products.get(position);
  }

  @Override
  public final long getItemId(final int position) {
    return position;
  }

  @Override
  public final View getView(final int position, View convertView, final ViewGroup parent) {
    View itemContentView = null;
    // A new row is inflated, wrapped and laid out before it is bound to its product.
    if (convertView == null) {
      itemContentView = LayoutInflater.from(context).inflate(R.layout.store_product_itemview, null);
      convertView = new ItemViewGroup(context.getApplicationContext());
      applyItemLayout((ItemViewGroup) convertView, position);
      ((ItemViewGroup) convertView).addView(itemContentView);
      bindItemView(itemContentView, (ProductItem) products.get(position));
    } else {
      // A recycled row first gets the default image, so the previous product's picture does not
      // linger while the new one loads.
      ImageView mProduct_pre_img = (ImageView) convertView.findViewById(R.id.product_pre_img);
      mProduct_pre_img.setImageResource(R.drawable.store_item_default);
      mProduct_pre_img.invalidate();
      bindItemView(((ItemViewGroup) convertView).getChildAt(0), (ProductItem) products.get(position));
      applyItemLayout((ItemViewGroup) convertView, position);
    }
    if (showAnimation(position)) {
      startAnimation(convertView);
    }
    return convertView;
  }

  private void startAnimation(final View convertView) {
    // A speed below 1 counts as 0 and gives 500 ms; a speed of 20 gives 8000/20 = 400 ms; a speed
    // of 10 gives 800, which is clipped to 500 below.
    animDuration = (int) speed == 0 ? MAX_ANIMATED_PERIOD : (long) (1.0 / speed * ANIMATION_MAXSPEED);

    if (animDuration > MAX_ANIMATED_PERIOD) {
      animDuration = MAX_ANIMATED_PERIOD;
    }
    Animation animAlpha = new AlphaAnimation(0.8f, 1f);
    // The fade from 0.8 to full opacity takes half the slide time, e.g. 200 ms of a 400 ms slide.
    animAlpha.setDuration(animDuration / 2);
    animAlpha.setInterpolator(interpolator);
    // Slides the row up from one height below its place into its place.
    final Animation anim = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
    anim.setDuration(animDuration);
    anim.setInterpolator(interpolator);

    AnimationSet as = new AnimationSet(true);
    as.setInterpolator(interpolator);
    as.setDuration(animDuration);
    as.addAnimation(animAlpha);
    as.addAnimation(anim);
    convertView.startAnimation(as);
  }

  private boolean showAnimation(final int position) {
    if (animatedPositions != null) {
      // A missing or false entry means the position has not animated yet; it is marked true before
      // returning, so later calls return false.
      if (!animatedPositions.containsKey(position) || !((Boolean) animatedPositions.get(position))) {
        animatedPositions.put(position, true);
        return true;
      }
    }
    return false;
  }

}
