/*
 * Container fragment that inflates a titled layout once and embeds one MissionTryFragment, with
 * tab id 1, in its content area. Its listener, registered with TaskDetailActivity, refreshes that
 * child when tab index 1 is mapped. The inflated view survives view recreation: onDestroyView
 * detaches it and onCreateView returns the same instance.
 */
package com.evrotia.gohua.home.mission;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.IndexMapper;
import com.evrotia.gohua.home.TaskDetailActivity;
import com.evrotia.gohua.store.StorePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MissionFragement extends Fragment{
    private Activity mActivity;
    private Context mContext;
    Fragment mMissionfgm;
    Fragment mOthersfgm;
    private View mContainer;
    private StorePagerAdapter mAdapter;
    private TextView mTitletv;
    private List mFragments = new ArrayList();
	private IndexMapper mItablistener = new MissionFragmentListener(this);
    

    public MissionFragement() {
	}

    public static Fragment getInstance(Bundle args) {
        Fragment fragment = new MissionFragement();
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplication();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once; later calls return the cached container.
		if(mContainer  == null){
			TaskDetailActivity.setListener(mItablistener);
			// Inflated with the application context and no parent, because the returned view is
			// attached by the fragment's host.
			mContainer   = LayoutInflater.from(mContext).inflate(R.layout.mission_container, null); 
			 mTitletv = (TextView)mContainer.findViewById(R.id.store_tile_tv1);
			mTitletv.setVisibility(View.VISIBLE);
			 mTitletv.setText(R.string.mission_first_try);
			if(mMissionfgm == null){
				// Passing savedInstanceState as the arguments means the child gets the saved
				// bundle, or null on first creation.
				mMissionfgm = MissionTryFragment.getInstance(savedInstanceState);
				((MissionTryFragment)mMissionfgm).setTabid(1);
				mFragments.add(mMissionfgm);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.mission_content_layout,mMissionfgm);
				// commitAllowingStateLoss does not throw if state is already saved, but the add
				// may then be lost on restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
		return mContainer;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching is needed because a view that still has a parent cannot be added to a new
		// container when onCreateView returns it again.
		if(mContainer !=null){
			
			((ViewGroup)mContainer.getParent()).removeView(mContainer);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}

}
