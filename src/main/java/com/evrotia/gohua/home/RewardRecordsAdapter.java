/*
 * List adapter that shows reward records, each as a name, a time and a ￥-prefixed amount, and
 * slides a row up into place the first time its position is displayed. Each row is an inflated
 * item layout wrapped in an ItemViewGroup; recycled rows are reused and only rebound. A
 * synchronized map remembers which positions have already animated, and the scrollSpeed field sets
 * how long the slide lasts. setItems swaps the list without notifying observers, so a visible
 * refresh depends on the caller.
 */
package com.evrotia.gohua.home;

import android.content.Context;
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
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.RewardRecord;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.view.ItemViewGroup;
import com.evrotia.gohua.util.AppEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RewardRecordsAdapter
  extends BaseAdapter
{
  /**
   * Slide duration in milliseconds for the row being animated, recomputed from scrollSpeed on each
   * animation; the fade uses half of it.
   */
  protected long animationDuration;
  private boolean mBusy;
  protected Interpolator interpolator;
  /**
   * Positions that have already played their entry animation. Entries are never removed, so a
   * position animates at most once for the adapter's lifetime, even after setItems swaps in new
   * data.
   */
  private Map<Integer, Boolean> mAnimatedPositions;
  private Context mContext;
  private ImageLoader mDataCenter;
  private List<RewardRecord> mDataList;
  private int mItemHeight;
  private int mItemWidth;
  /**
   * Starts at 0, which selects the default 500 ms duration.
   */
  protected double scrollSpeed = 0.0D;
  private StoreLayoutConfig sharedInstance;
  
  /**
   * Throws IllegalArgumentException for a null context. It also initialises the shared
   * StoreLayoutConfig with this context, and that config's screenWidth later sizes each row.
   */
  public RewardRecordsAdapter(Context context)
  {
    if (context == null) {
      throw new IllegalArgumentException("It is illegal argument for ProductsAdapter !");
    }
    this.mContext = context;
    this.sharedInstance = StoreLayoutConfig.getInstance();
    this.sharedInstance.init(context);
    this.mDataList = new ArrayList<RewardRecord>();
    this.mAnimatedPositions = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
    if (this.mDataCenter == null) {
      this.mDataCenter = ImageLoader.getInstance();
    }
    // Fixed 100 by 80 dp item size, converted to pixels for this screen.
    this.mItemWidth = AppEnvironment.dip2px(100.0F);
    this.mItemHeight = AppEnvironment.dip2px(80.0F);
    this.interpolator = new DecelerateInterpolator();
  }
  
  public final void clearBusy()
  {
    this.mBusy = false;
  }
  
  @Override
  public final int getCount()
  {
    // Zero when no list is set; setItems ignores null, so the list built here is never replaced by
    // null.
    return this.mDataList == null ? 0 : this.mDataList.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.mDataList == null ? null : this.mDataList.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The id is just the position, so ids do not follow records when the list changes.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row is assumed to be an ItemViewGroup built by this method; a new wrapper is
    // built only when none is supplied.
    ItemViewGroup itemGroup = (ItemViewGroup)convertView;
    if (itemGroup == null)
    {
      // Inflated without a parent, so the root layout params of the item layout are dropped; the
      // wrapper's params set below decide the row size.
      View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.reward_records_itemview, null);
      itemGroup = new ItemViewGroup(this.mContext.getApplicationContext());
      // Each row fills the list width (-1 is MATCH_PARENT) and is reward_item_height plus a 1 dp
      // divider tall.
      int divider = AppEnvironment.dip2px(1.0F);
      int itemHeight = this.mContext.getResources().getDimensionPixelOffset(R.dimen.reward_item_height);
      itemGroup.setLayoutParams(position == 0 ? new AbsListView.LayoutParams(-1, itemHeight + divider) : new AbsListView.LayoutParams(-1, itemHeight + divider));
      // The wrapper gets the screen width, the item height without the divider, and the divider
      // size.
      itemGroup.setItemMetrics(this.sharedInstance.screenWidth, this.mContext.getResources().getDimensionPixelOffset(R.dimen.reward_item_height), divider);
      itemGroup.addView(itemView);
    }
    // The inflated item layout is the wrapper's first child, and its text views are looked up by
    // id on every bind.
    View child = itemGroup.getChildAt(0);
    RewardRecord record = this.mDataList.get(position);
    if ((child == null) || (record == null)) {
      try
      {
        throw new IllegalArgumentException("one or more of arguments in ProductsAdapte's method named setData is/are null");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    TextView nameView = (TextView)child.findViewById(R.id.reward_name);
    TextView timeView = (TextView)child.findViewById(R.id.reward_time);
    TextView priceView = (TextView)child.findViewById(R.id.reward_price);
    nameView.setText(record.name);
    timeView.setText(record.time);
    priceView.setText("￥" + RewardManager.formatMoney(record.price));
    // each position is animated only the first time it is shown
    boolean animate;
    // An entry mapped to false would also count as not yet animated, but this method only ever
    // stores true.
    if ((this.mAnimatedPositions != null) && ((!this.mAnimatedPositions.containsKey(position)) || (!this.mAnimatedPositions.get(position).booleanValue())))
    {
      this.mAnimatedPositions.put(position, true);
      animate = true;
    }
    else
    {
      animate = false;
    }
    if (animate)
    {
      // The int cast sends any speed between -1 and 1 to the 500 ms default; otherwise the
      // duration is 8000 / speed, e.g. speed 20 gives 400 ms, while speed 10 gives 800 ms, which
      // the next check clamps to 500 ms.
      this.animationDuration = ((int)this.scrollSpeed == 0 ? 500L : (long)(1.0D / this.scrollSpeed * 8000.0D));
      if (this.animationDuration > 500L) {
        this.animationDuration = 500L;
      }
      // The fade runs from 80% to full opacity over half the duration, while the slide uses the
      // whole duration.
      Animation alphaAnimation = new AlphaAnimation(0.8F, 1.0F);
      alphaAnimation.setDuration(this.animationDuration / 2L);
      alphaAnimation.setInterpolator(this.interpolator);
      // Type 1 is RELATIVE_TO_SELF, so the row starts one full row height below its place and
      // slides up into it.
      Animation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
      translateAnimation.setDuration(this.animationDuration);
      translateAnimation.setInterpolator(this.interpolator);
      // true makes the set share its decelerating interpolator with both child animations.
      AnimationSet animationSet = new AnimationSet(true);
      animationSet.setInterpolator(this.interpolator);
      animationSet.addAnimation(alphaAnimation);
      animationSet.addAnimation(translateAnimation);
      itemGroup.startAnimation(animationSet);
    }
    return itemGroup;
  }
  
  /**
   * The given list is kept by reference, so later changes to it show up in this adapter.
   */
  public final void setItems(List<RewardRecord> items)
  {
    if (items != null) {
      this.mDataList = items;
    }
  }
}
