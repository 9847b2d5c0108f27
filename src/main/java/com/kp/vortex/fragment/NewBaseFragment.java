/*
 * Base fragment that runs loadData lazily, at most once per created view, and only after the view
 * exists and the fragment has been reported visible through setUserVisibleHint or onHiddenChanged.
 * Whichever of onCreateView or a visibility callback comes second triggers the load through
 * tryLazyLoad. It also reports page start and end to the analytics agent on resume and pause.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class NewBaseFragment extends Fragment {
    /**
     * 布局加载器
     */
    protected LayoutInflater inflater;
    private boolean lazyLoadPending = true;
    private boolean viewCreated;
    private boolean userVisible;

    private Handler vortexHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Reset for each new view, so a recreated view loads its data again once visible.
        lazyLoadPending = true;

        View view = createContentView(inflater, container, savedInstanceState);
        // Set before tryLazyLoad, so a fragment that was already marked visible loads at once.
        viewCreated = true;
        tryLazyLoad();
        return view;
    }

    protected void onUserVisible() {
        tryLazyLoad();
    }

    protected void onUserInvisible() {

    }

    protected abstract void loadData();


    // 视图已创建且对用户可见时只加载一次
    protected void tryLazyLoad() {
        if (viewCreated && userVisible && lazyLoadPending) {
            // Cleared before loadData runs, so later visibility changes do not load again for this
            // view.
            lazyLoadPending = false;
            loadData();
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDataComponent(getActivity()).inject(this);
    }
}
