/*
 * Shows mission tasks in a StoreListView wrapped in a ThemeFrameLayout that starts in its loading
 * state. init asks the shared ImageLoader for the first page only while the list is empty, and the
 * reply goes to MissionHandler. Scrolling is bridged to MissionLoadCallback and network changes to
 * MissionRefreshCallback. The view tree is built once and reused: onDestroyView detaches it from
 * its parent so that a later onCreateView can return it again. onResume restarts loading from
 * scratch when the loader's logging flag is set and no load is running.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.store.LoadMoreCallback;
import com.evrotia.gohua.store.ListScrollListener;
import com.evrotia.gohua.store.NetworkChangeMonitor;
import com.evrotia.gohua.store.RefreshCallback;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MissionTagFragment extends Fragment {
    Context mContext;
    private Activity mActivity;
    private NetworkChangeMonitor mReceive;
    Handler mHandler;
    ImageLoader mDataLoader;
    List mList = new ArrayList();
    private static final int RESULT_FIRST = 1;
    private static final int RESULT_MORE = 2;
    private StoreListView mListView;
    MissionListAdapter mAdpater;
    boolean mIsloading;
    ThemeFrameLayout mContainer;
    int mtabid;
    int mpage = 1;
    int misPaging;
    boolean mIsLoadingMoreData = false;

    /**
     * Factory that only attaches the bundle; the tab id is set separately through setTabid.
     */
    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new MissionTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Reads the whole resource at the URL into memory, in 1 KB chunks through 2 KB buffered
     * streams, and then decodes it. It returns null when an IOException occurs or when
     * BitmapFactory cannot decode the bytes, and it blocks the calling thread for the whole
     * download.
     */
    public static Bitmap getLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {

            in = new BufferedInputStream(new URL(url).openStream(), 2 * 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 2 * 1024);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();

            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Queries the local task store for rows whose typename equals the second entry of
     * R.array.task_type and whose father_id is negative.
     */
    final List getMissionTasks() {
        String task_type[] = getResources().getStringArray(R.array.task_type);
        String selection = "typename = ?  AND father_id < 0";
        String[] selectionArgs = {
            task_type[1]
        };
        List list =
                TaskDataHelper.queryTasksWhere(mContext.getContentResolver(), selection,
                        selectionArgs);
        return list;
    }


    /**
     * Requests page 1 with page size 1 and kind 1 for the current tab, but only when mList is
     * empty, so a fragment that already holds data does not reload. It needs mDataLoader and
     * mHandler, which onCreateView sets up before calling it. mIsloading stays true until
     * something else clears it.
     */
    final void init() {
        if (mList.size() <= 0) {
            mpage = 1;
            LoadRequest request = new LoadRequest();
            request.tabId = mtabid;
            request.pageIndex = 1;
            request.pageSize = 1;
            request.kind = 1;
            request.uri = "http://service.example/gohuaservice/common?funid=1";
            mDataLoader.loadData(request, mHandler, mContext);
            mIsloading = true;
        }
    }

    private void initHandler() {
        if (null == mHandler) {
            mHandler = new MissionHandler(this);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is kept, so the views, the loader config and the network monitor
        // are all built on it rather than on the activity.
        mContext = activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same container with its list and
        // adapter.
        if (null == mContainer) {
            mContainer = new ThemeFrameLayout(mContext);
            mContainer.setLoadingVisible(true);
            mListView = (StoreListView) LayoutInflater.from(mContext).inflate(R.layout.missoin_common_listview, null);
            mAdpater = new MissionListAdapter(MissionTagFragment.this, mContext);
            mListView.setAdapter(mAdpater);
            mListView.setOnScrollListener(new ListScrollListener(mScrollerBridge));
            mListView.setOnItemClickListener(new MissionItemClickListener(MissionTagFragment.this));
            mContainer.addView(mListView);
        }
        if (null == mDataLoader) {
            mDataLoader = ImageLoader.getInstance();
            ImageLoaderConfig config = ImageLoaderConfig.from(mContext);
            mDataLoader.init(config);
        }
        initHandler();
        init();
        // Registered once per fragment instance and unregistered in onDestroy.
        if (null == mReceive) {
            mReceive = new NetworkChangeMonitor(mContext, mBridge);
            mReceive.register();
        }
        return mContainer;
    }


    /**
     * Field initializers run at construction, so both bridges exist before onCreateView hands them
     * to the monitor and the scroll listener.
     */
    public RefreshCallback mBridge = new MissionRefreshCallback(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceive != null) {
            mReceive.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the reused container from its old parent; a view can have only one parent, so
        // adding it again in the next onCreateView would otherwise fail.
        if (mContainer != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Full reload: the list is cleared, the loading state is shown and the flag is reset so
        // the reload happens once, and then init sees the empty list and requests page 1.
        if (mDataLoader != null && mDataLoader.getLoggingEnabled() && !mIsloading) {
            mList.clear();
            mAdpater.notifyDataSetInvalidated();
            mContainer.setLoadingVisible(true);
            mDataLoader.setLoggingEnabled(false);
            init();
        }
        MissionListAdapter adapter = mAdpater;
    }

    public void setTabid(int id) {
        mtabid = id;
    }

    LoadMoreCallback mScrollerBridge = new MissionLoadCallback(this);

}
