/*
 * Shows the MineView account page and, from its first start, listens for the "need_to_refresh_ui"
 * broadcast through a RefreshReceiver. Login status listeners sit in a static list shared by all
 * instances, and onDestroy empties that list as well as unregistering the receiver.
 */
package com.evrotia.gohua.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.gohua.account.MineView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoFragment extends Fragment {
    Context mContext;
    private BroadcastReceiver mReceiver;
    MineView mFrameLy;
    /**
     * Static, so destroying any instance clears the listeners that every other caller has added.
     */
    static List sListeners = new ArrayList();

    public MyInfoFragment() {

    }

    public static void addLoginStatusChangeListener(RefreshListener l) {
        sListeners.add(l);
    }

    public static void clearLoginListener() {
        sListeners.clear();
    }

    private void initReceiver() {
        mReceiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("need_to_refresh_ui");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext is set here, before onStart registers the receiver on it.
        mContext = getActivity();
        mFrameLy = new MineView(mContext);
        mFrameLy.setBackgroundColor(0xfff5f5f5);
        return mFrameLy;
    }


    @Override
    public void onDestroy() {
        if (null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
        }
        clearLoginListener();
        super.onDestroy();
    }

    @Override
    public void onStart() {

        // registered once; onDestroy unregisters it once
        if (mReceiver == null) {
            initReceiver();
        }
        super.onStart();
    }


}
