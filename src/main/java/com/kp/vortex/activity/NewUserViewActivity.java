/*
 * Beginner-area screen with two tabs, a list page and an about page, held in a ViewPager under a
 * sliding tab strip. One request fetches data for both: the list goes to NewUsertFragment and a
 * link to AboutXfFragment. Selecting a tab sends handler message 4112 or 4113, which sets the
 * pager's current item. Message 9951 shows loading again and repeats the request.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.adapter.FragmentTabAdapter;
import com.kp.vortex.bean.NewUserBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.fragment.AboutXfFragment;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.NewUsertFragment;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 新手专区界面
 */
public class NewUserViewActivity extends  BaseFragmentActivity {
    private static final String logTag = CampListActivity.class
            .getCanonicalName();

    Activity context;

    /**
     * 页面管理
     */
    private ViewPager viewPager;

    /**
     * 页面适配器
     */
    private FragmentTabAdapter pagerAdapter;
    /**
     * Tab titles from resources, obtained in initViews and recycled in onDestroy. They must not be
     * read after recycling.
     */
    private TypedArray titles;

    /**
     * 页面集合
     */
    private ArrayList<BaseFragment> fragments =new ArrayList<>();

    /**
     * 新手专区fragment
     */
    NewUsertFragment newUserFragment = new NewUsertFragment();

    /**
     * 关于心封fragment
     */
    AboutXfFragment aboutFragment = new AboutXfFragment();

    //处理数据
    Handler handler = new Handler(new NewUserHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuserview);
        AppManager.getInstance().addActivity(this);

        context=this;
        // The field initialiser has already built handler, so the loading helper gets a live
        // handler here, before the views exist.
        LoadingHelper.showLoading(context, handler);
        initViews();
        refreshData();
    }

    /**
     * 刷新页面数据
     */
    public void refreshData(){
        // Both onCreate and the 9951 retry message use this entry point.
        requestNewUserInfo();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.img_titlebar_title)).setText("新手专区");

        // 初始化返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new NewUserBackClickListener(this));

        TextView titleBarRight=(TextView)findViewById(R.id.txt_titlebar_right);
        LinearLayout rightLayout=(LinearLayout)findViewById(R.id.lay_titlebar_right);
        rightLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        initTitleBar();

        // The add order sets the tab positions: 0 is the beginner list and 1 is the about page.
        // This matches the cases in sendPageMessage and the handler.
        fragments.add(newUserFragment);
        fragments.add(aboutFragment);

        // The title array's order must match the fragment list, or labels would sit over the wrong
        // pages.
        titles=getResources().obtainTypedArray(R.array.xfy_user_titles);
        pagerAdapter = new FragmentTabAdapter(
                getSupportFragmentManager(), titles, fragments);

        viewPager = (ViewPager) findViewById(R.id.viewpager_campdetail);

        // 设置缓存页面数量，防止页面重建
        viewPager.setOffscreenPageLimit(3);
        // The adapter is set after the offscreen limit; with only two pages, a limit of 3 keeps
        // both alive.
        viewPager.setAdapter(pagerAdapter);

        //标题栏
        final SlidingTabLayout tabsLayout = (SlidingTabLayout) findViewById(R.id.layout_titlebar);
        tabsLayout.setCustomTabView(R.layout.item_titlebar, R.id.img_titlebar_itemtitle);
        tabsLayout.setSelectedIndicatorColors(getResources().getColor(R.color.titlebar_bg));
        // 标签平均分布
        tabsLayout.setDistributeEvenly(true);
        // The tab strip is bound to the pager only after its look is configured.
        tabsLayout.setViewPager(viewPager);

        // The page listener is attached to the tab layout, which receives page changes once it is
        // bound to the pager.
        tabsLayout.setOnPageChangeListener(new NewUserPageChangeListener(this));
    }

    /**
     * 请求新手专区信息
     */
    private void requestNewUserInfo(){
        NewUserInfoCallback resultCallback = new NewUserInfoCallback(this);
        // The request carries no parameters; the response holds the data for both tabs.
        Hashtable<String, String> params = new Hashtable<>();
        VolleyRequestManager.getInstance(context).sendPost(resultCallback,
                new NewUserBean(), "newUserInfo",
                "http://www.filmapp.example/web/service/system/greenhand", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The typed array is released after the superclass has finished destroying the screen.
        titles.recycle();
    }

    /**
     *  发送handler消息，设置当前页面
     * @param index
     */
    final void sendPageMessage(int index){
        // Only positions 0 and 1 send a message; any other index sends nothing.
        switch (index){
            case 0:
                Message newusermessage = new Message();
                newusermessage.what = 4112;
                handler.sendMessage(newusermessage);
                break;
            case 1:
                Message aboutmessage = new Message();
                aboutmessage.what = 4113;
                handler.sendMessage(aboutmessage);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    };

    /**
     * 页面消息：4112/4113 切到新手专区/关于页，9951 加载失败后重试
     */
    static class NewUserHandlerCallback implements Handler.Callback {
        private final NewUserViewActivity activity;

        NewUserHandlerCallback(NewUserViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // 4112 and 4113 come from sendPageMessage; 9951 is the retry code passed in through
            // the handler given to LoadingHelper.
            switch (msg.what) {
                case 4112:
                    activity.viewPager.setCurrentItem(0);
                    break;
                case 4113:
                    activity.viewPager.setCurrentItem(1);
                    break;
                case 9951:
                    // Loading is shown again before the request, so the failure callback can stop
                    // it once more.
                    LoadingHelper.showLoading(activity, activity.handler);
                    activity.refreshData();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 返回
     */
    static class NewUserBackClickListener implements View.OnClickListener {
        private final NewUserViewActivity activity;

        NewUserBackClickListener(NewUserViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 切换页签时设置当前页面
     */
    static class NewUserPageChangeListener implements ViewPager.OnPageChangeListener {
        private final NewUserViewActivity activity;

        NewUserPageChangeListener(NewUserViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is routed through the handler, so the pager is set on a later message,
            // to the item already selected.
            activity.sendPageMessage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 新手专区信息返回：列表交给新手专区页，了解页面地址交给关于页
     */
    static class NewUserInfoCallback extends ResultCallback {
        private final NewUserViewActivity activity;

        NewUserInfoCallback(NewUserViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResultData result) {
            NewUserBean bean = (NewUserBean) result;
            // Each part is applied only if present: a missing list leaves the beginner page as it
            // was, and a missing link leaves the about page as it was.
            if (bean.getResult() != null) {
                if (bean.getResult().getData() != null) {
                    activity.newUserFragment.setNewUsers(bean.getResult().getData());
                }
                if (bean.getResult().getKnowKp() != null) {
                    activity.aboutFragment.setUrl(bean.getResult().getKnowKp());
                }
            }
            // Loading is hidden even when the result is empty, so a blank response still clears
            // the loading view.
            LoadingHelper.hideLoading(activity, null);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
            // Unlike hideLoading on success, this passes the handler, the same one that handles
            // the 9951 retry message.
            LoadingHelper.stopLoading(activity, activity.handler);
        }
    }
}
