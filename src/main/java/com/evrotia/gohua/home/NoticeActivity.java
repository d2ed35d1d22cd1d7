/*
 * Lists notices: the list first holds rows read from the local store through TaskDataHelper, and
 * then a funid 99 request is sent through the shared ImageLoader, with its reply going to
 * NoticeHandler. The container shows its loading state until the handler changes it, and item taps
 * go to NoticeItemClickListener. Each resume reports the entrance id given by the launching
 * intent.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NoticeActivity extends Activity {

    /**
     * Created by the field initializers, so it exists before onCreate sends the request.
     */
    private Handler loadHandler = new NoticeHandler(this);
    ThemeFrameLayout container;
    private ListView listView;
    NoticeListAdapter noticeAdapter;
    private ImageLoader dataLoader;
    Context appContext;
    /**
     * Backing list for NoticeListAdapter; it is filled with the local rows before the adapter is
     * attached.
     */
    ArrayList notices;
    private TextView titleView;
    private ImageView backImage;
    private String entranceId = new String();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notice_layout);
        titleView = (TextView) findViewById(R.id.store_tile_tv2);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.home_notice);

        backImage = (ImageView) findViewById(R.id.store_back_title_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });
        appContext = this.getApplicationContext();
        Intent intent = this.getIntent();
        entranceId = "";
        // Null when the intent has no "entranceid" extra; the value is passed unchanged to
        // reportHomeNo in onResume.
        entranceId = intent.getStringExtra("entranceid");

        container = (ThemeFrameLayout) findViewById(R.id.notice_container);
        container.setEmptyOrErrorState(false, 2);
        container.setLoadingVisible(true);

        notices = new ArrayList();
        List list = TaskDataHelper.queryNotices(this.getContentResolver());
        // A null or empty query result leaves the list empty instead of failing.
        if (null != list && list.size() > 0) {
            notices.addAll(list);
        }
        listView = (ListView) findViewById(R.id.notice_list);
        noticeAdapter = new NoticeListAdapter(this, appContext);
        listView.setAdapter(noticeAdapter);
        listView.setFadingEdgeLength(0);
        // Transparent selector, no dividers, no fading edges and no scroll bar, so rows show no
        // tap highlight or separators.
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        OnItemClickListener itemClickListener = new NoticeItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        String url = "http://service.example/gohuaservice/common?funid=99&rd=";
        Random random = new Random();
        int rid = random.nextInt();
        // A random int appended as rd makes each request URL differ.
        url += rid;
        TaskRequestParams task = new TaskRequestParams();
        task.setAction(20486).setUrl(url);

        // A new activity reaches this point with dataLoader still null, so the singleton loader is
        // initialized with the application context before it is used.
        if (dataLoader == null) {
            dataLoader = ImageLoader.getInstance();
            ImageLoaderConfig config = ImageLoaderConfig.from(appContext);
            dataLoader.init(config);
        }
        dataLoader.loadData(task, loadHandler, appContext);
    }

    @Override
    protected void onResume() {
        EventReporter.getInstance(appContext).reportHomeNo(appContext, entranceId);
        super.onResume();
    }
}
