/*
 * Hosts four fragment pages in a ViewPager driven by a bottom row of four text tabs, and sends two
 * server requests through the shared ImageLoader whose replies go to MainMessageHandler. A tab
 * click resets every tab to its plain icon and color, highlights the chosen one, moves the pager
 * and reports a statistics event. For the third tab it also opens LoginActivity when the login is
 * not valid. onCreate must set iconSize and the tab list before the first highlight, and must fill
 * the fragment list and adapter before handleIntent checks page indices. Back pressed twice within
 * two seconds finishes the activity and ends the process.
 */
package com.evrotia.gohua.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.home.mission.MissionFragement;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.StoreEnterFragement;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Indices 0 to 3 are the plain icons for tab positions 0 to 3, and indices 4 to 7 are the
     * highlighted icons for the same positions, so a selected tab at index i uses entry 4 + i.
     * resetTabs relies on the first four lining up with the order of tabViews.
     */
    final static int[] tabIconResIds = { R.drawable.tab_4, R.drawable.tab_2, R.drawable.tab_3,
            R.drawable.tab_1, R.drawable.tab4_chose, R.drawable.tab2_chose, R.drawable.tab3_chose,
            R.drawable.tab1_chose };
    private FragmentPagerAdapter pagerAdapter;
    static int currentTab = -1;
    List fragments = new ArrayList();
    private IndexMapper homeTabListener = new TabSwitchListener(this);
    /**
     * Filled in onCreate in tab order 1 to 4, so a list index equals the pager page index of that
     * tab.
     */
    List<TextView> tabViews = new ArrayList<TextView>();
    int selectedColor = -769226;
    private int unselectedColor = -11184811;
    TextView tab2View;
    TextView tab4View;
    /**
     * Pixel width and height given to every tab icon through setBounds; it is set in onCreate from
     * ScaleUtil before any tab is drawn.
     */
    int iconSize;

    /**
     * Puts every tab back to the unselected color and its plain icon from the first four entries
     * of tabIconResIds; callers then highlight exactly one tab.
     */
    final void resetTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(unselectedColor);
            Drawable img = getResources().getDrawable(tabIconResIds[i]);
            img.setBounds(0, 0, iconSize, iconSize);
            tabViews.get(i).setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * Switches the pager to the page given by the "page_index_key" extra. A missing extra (-1) or
     * an index outside the fragment list is ignored. Opening page 0 this way reports home-in with
     * the argument "2", where a tab click reports "0".
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {
            int pageIndex = intent.getIntExtra("page_index_key", -1);
            if (-1 == pageIndex) {
                return;
            }
            pageIndex = intent.getIntExtra("page_index_key", -1);
            if (pageIndex >= 0 && pageIndex < fragments.size()) {
                viewPager.setCurrentItem(pageIndex, false);
                if (0 == pageIndex) {
                    EventReporter.getInstance(getApplicationContext())
                            .reportHomeIn(getApplicationContext(), "2");
                }
            }
        }
    }

    /**
     * Highlights the tab of the given view and shows its page, without reporting statistics.
     */
    void selectTab(View v) {
        resetTabs();
        int currentIndex = 0;
        // An unknown view id leaves index 0, so the first tab is highlighted.
        switch (v.getId()) {
            case R.id.id_tab1:
                currentIndex = 0;
                break;
            case R.id.id_tab2:
                currentIndex = 1;
                break;
            case R.id.id_tab3:
                currentIndex = 2;
                break;
            case R.id.id_tab4:
                currentIndex = 3;
                break;
        }

        tabViews.get(currentIndex).setTextColor(selectedColor);
        Drawable cur = getResources().getDrawable(tabIconResIds[4 + currentIndex]);
        cur.setBounds(0, 0, iconSize, iconSize);
        tabViews.get(currentIndex).setCompoundDrawables(null, cur, null, null);

        viewPager.setCurrentItem(currentIndex, false);
        // Page 2, the third tab, needs a valid login: the page is already shown, and LoginActivity
        // is started on top of it when the login check fails.
        if (currentIndex == 2) {
            AccountManager am = AccountManager.getInstance(getApplicationContext());
            if (!am.isLoginValid()) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Posts a funid 19 request with the given data as its mid; the random rd value makes each URL
     * differ. The loader is created and initialized on first use, here or in onResume, whichever
     * runs first. Its reply goes to handler, so initHandler must already have run.
     */
    void sendCommonRequest(String data) {
        TaskRequestParams task = new TaskRequestParams();
        task.setAction(20498)
                .setUrl(
                        "http://service.example/gohuaservice/common?funid=19&rd="
                                + new Random().nextInt())
                .setMid(data);

        if (dataLoader == null) {
            dataLoader = ImageLoader.getInstance();
            ImageLoaderConfig config = ImageLoaderConfig.from(getApplicationContext());
            dataLoader.init(config);
        }
        dataLoader.loadData(task, handler, getApplicationContext());
    }

    /**
     * Same highlight, pager and login steps as selectTab, plus one EventReporter call per tab; it
     * runs on user clicks and once from onCreate for the first tab.
     */
    @Override
    public void onClick(View v) {
        resetTabs();
        int currentIndex = 0;
        switch (v.getId()) {
            case R.id.id_tab1: {
                currentIndex = 0;
                EventReporter.getInstance(getApplicationContext())
                        .reportHomeIn(getApplicationContext(), "0");
            }
                break;
            case R.id.id_tab2: {
                currentIndex = 1;
                EventReporter.getInstance(getApplicationContext()).reportC000Refresh(
                        getApplicationContext());
            }
                break;
            case R.id.id_tab3: {
                currentIndex = 2;
                EventReporter.getInstance(getApplicationContext()).reportC000Me(
                        getApplicationContext());
            }
                break;
            case R.id.id_tab4: {
                currentIndex = 3;
                EventReporter.getInstance(getApplicationContext()).reportC000Er(
                        getApplicationContext());
            }
                break;
        }

        tabViews.get(currentIndex).setTextColor(selectedColor);
        Drawable cur = getResources().getDrawable(tabIconResIds[4 + currentIndex]);
        cur.setBounds(0, 0, iconSize, iconSize);
        tabViews.get(currentIndex).setCompoundDrawables(null, cur, null, null);

        viewPager.setCurrentItem(currentIndex, false);
        if (currentIndex == 2) {
            AccountManager am = AccountManager.getInstance(getApplicationContext());
            if (!am.isLoginValid()) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Records whether the window flags include the FLAG_FULLSCREEN bit, before the screen
        // metrics are updated.
        ScreenConfig.screenReady =
                (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != 0;
        ScreenConfig.updateScreenMetrics(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        TextView tab1View = (TextView) findViewById(R.id.id_tab1);
        tabViews.add(tab1View);
        tab2View = (TextView) findViewById(R.id.id_tab2);
        tabViews.add(tab2View);
        TextView tab3View = (TextView) findViewById(R.id.id_tab3);
        tabViews.add(tab3View);
        tab4View = (TextView) findViewById(R.id.id_tab4);
        tabViews.add(tab4View);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);
        // Must be set before onClick below, which sizes the highlighted and plain icons with it.
        iconSize = ScaleUtil.scaleHeight(96);
        // Highlights the first tab and reports a home-in event at launch; the fragments are only
        // added afterwards.
        onClick(tab1View);
        fragments.add(new HomeFragment());
        fragments.add(new StoreEnterFragement());
        fragments.add(new MyInfoFragment());
        fragments.add(new MissionFragement());
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Creates the reply handler used by onResume and sendCommonRequest.
        initHandler();
        viewPager.setAdapter(pagerAdapter);
        // Runs after the adapter is set, so an index from the launch intent can be shown; the
        // index is checked against the four fragments added above.
        handleIntent(getIntent());
        // HomeFragment receives a TabSwitchListener bound to this activity through a static
        // setter.
        HomeFragment.setHomeTabListener(homeTabListener);
    }

    /**
     * Armed by the first Back press and cleared by exitHandler 2000 ms later.
     */
    boolean exitPending = false;
    // Clears the pending exit state once the double-back interval has passed.
    Handler exitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            exitPending = false;
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // The first press shows a "press again to exit" toast and opens the 2000 ms window; a
        // second press inside it calls finish and then System.exit. Back returns false here, while
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                finish();
                System.exit(0);
            }

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    Handler handler;
    ImageLoader dataLoader;

    /**
     * Creates the MainMessageHandler only once; later calls keep the same instance.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new MainMessageHandler(this);
        }
    }

    /**
     * Rebinds the pages to their data (MainRefreshHandler).
     */
    void setData() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Lets an already running instance switch page from a newly delivered intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        NotificationManager nm =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 17703 each time the activity comes to the front.
        nm.cancel(17703);
        // Requests funid 18 on every resume with a fresh random rd value; the reply goes to
        // handler, which onCreate has already created.
        TaskRequestParams task = new TaskRequestParams();
        task.setAction(20497)
                .setUrl(
                        "http://service.example/gohuaservice/common?funid=18&rd="
                                + new Random().nextInt());

        if (dataLoader == null) {
            dataLoader = ImageLoader.getInstance();
            ImageLoaderConfig config = ImageLoaderConfig.from(getApplicationContext());
            dataLoader.init(config);
        }
        dataLoader.loadData(task, handler, getApplicationContext());
        super.onResume();
    }
}
