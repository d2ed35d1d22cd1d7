/*
 * Opens NoticeItemActivity for a tapped notice, passing the HomeItem at that position under
 * info_args.
 */
package com.evrotia.gohua.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.gohua.home.bean.HomeItem;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener
{
  NoticeItemClickListener(NoticeActivity noticeActivity)
  {
    this.activity = noticeActivity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    
    Intent intent = new Intent(this.activity.getApplicationContext(), NoticeItemActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The cast selects a putExtra overload, so HomeItem must be Serializable or Parcelable for
    // this to compile.
    intent.putExtra("info_args", (HomeItem)this.activity.notices.get(position));
    this.activity.startActivity(intent);
  }

  final NoticeActivity activity;
}
