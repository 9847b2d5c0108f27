/*
 * Lazy-loading base for fragments. A subclass builds its view in createView and fetches data in
 * loadData, which runs once per created view, and only once the view exists and the fragment is
 * visible. Visibility arrives from setUserVisibleHint or onHiddenChanged. Both set userVisible and
 * call onShown or onHidden, and onShown and onCreateView each try loadIfReady. Besides this, it
 * holds a title and a parent handler, and offers a helper that recovers pager pages after a
 * restore.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.controls.scrollablelayout.ScrollableHelper;
import com.kp.vortex.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements ScrollableHelper.ScrollableChild {
    protected String title;
    private boolean userVisible;
    private boolean viewCreated;
    protected Handler parentHandler;
    protected LayoutInflater layoutInflater;
    /**
     * Starts true and is set true again in each onCreateView, so every newly created view gets one
     * loadData call; loadIfReady clears it before calling loadData.
     */
    private boolean dataLoadPending = true;

    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;

            return false;
        }
    });



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        layoutInflater = inflater;
        dataLoadPending = true;
        View rootView = createView(inflater, container, savedInstanceState);

        viewCreated = true;
        // Covers visibility arriving first: if setUserVisibleHint(true) ran while viewCreated was
        // false, nothing loaded then, so the load happens here.
        loadIfReady();

        return rootView;
    }

    public void onBundleReady(Bundle bundle) {

    }

    public void setParentHandler(Handler parentHandler) {
        this.parentHandler = parentHandler;
    }

    protected void onShown() {
        loadIfReady();
    }

    protected void onHidden() {
    }

    protected void loadIfReady() {
        // 当视图已经创建好，并且用户可以看见当前视图时方可加载数据
        if (viewCreated && userVisible) {
            if (dataLoadPending) {
                // Cleared before loadData, so a later show, or a call to loadIfReady from inside
                // loadData, does not load a second time.
                dataLoadPending = false;
                loadData();
            }
        }
    }

    // 自行覆写onCreateView的子类不经过懒加载，无需实现
    protected void loadData() {
    }

    public String getTitle2() {
        // Null and empty titles both yield "".
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 参数为false时视为可见，为true时视为不可见
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userVisible = true;
            onShown();
        } else {
            userVisible = false;
            onHidden();
        }

    }

    protected View createView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The branch follows the result of getUserVisibleHint(), not the visible argument.
        if (getUserVisibleHint()) {
            userVisible = true;
            onShown();
        } else {
            userVisible = false;
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the fixed name "BaseFragment" for every subclass.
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

    /**
     * The page at position that a FragmentPagerAdapter on the child manager brought back after a
     * restore, when it is of made's class; otherwise made.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findRestoredPage(View pager, int position, T made) {
        // Builds the tag FragmentPagerAdapter gives its pages: pager id 7 and position 2 give
        // "android:switcher:7:2". A null lookup fails isInstance, so made is returned.
        Fragment restored = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + position);
        return made.getClass().isInstance(restored) ? (T) restored : made;
    }

}
