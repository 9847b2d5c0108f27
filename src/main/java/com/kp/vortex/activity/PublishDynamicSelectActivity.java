/*
 * Shows a paged list of dynamic messages fetched by a POST request, with a title-bar search box
 * that filters them by title. onCreate checks login, builds the title bar and list, then initData
 * loads the first page. Handler messages from the list view either reload page one or fetch the
 * next page. Every request is built from the shared fields keyword, lastTime and channelId.
 * showData either replaces the shown items or appends to them, and toggles the empty view.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartNewsAdapter;
import com.kp.vortex.bean.StarInformationBean;
import com.kp.vortex.bean.StartInformationInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PublishDynamicSelectActivity extends BaseActivity{

    private Activity currentActivity;
    CustomListView listView;
    private StartNewsAdapter adapter;
    /**
     * Paging cursor sent as lastTm. An empty value asks for the first page. loadMore sets it from
     * the last item's createTm, and getRequestMode(0) clears it.
     */
    private  String lastTime="";
    /**
     * Items bound to the adapter. A refresh swaps in the server's list object, so showData hands
     * the new reference to the adapter through setItems.
     */
    private ArrayList<StartInformationInfo> dataList = new ArrayList<>();
    private String channelId;
    /**
     * Messages with what 9952 and 65536 reload the first page with the cursor cleared, and 65537
     * fetches the next page. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9952:
                    loadData(getRequestMode(0), false);
                    break;
                case 65536:
                    loadData(getRequestMode(0), false);
                    break;
                case 65537:
                    loadMore();
                    break;
            }
            return false;
        }
    });
    /**
     * requestMode is only passed through to showData. The request itself takes keyword, lastTime
     * and channelId from the fields. isShowAyLayer matters only on success, because failure always
     * calls stopComplete.
     */
    private void loadData(final int requestMode, final boolean isShowAyLayer) {
        ResultCallback result = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                StarInformationBean starPageInfo = (StarInformationBean) data;
                // This local list shadows the field and holds just the page returned by the
                // server.
                ArrayList<StartInformationInfo> dataList = starPageInfo.getResult().getData();
                showData(dataList, requestMode);
                listView.setRefreshing();
                if (isShowAyLayer) {
                    LoadingHelper.hideComplete(currentActivity, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                VortexUtil.handleResultError(errorCode, error, currentActivity.getApplicationContext());

                LoadingHelper.stopComplete(currentActivity, handler);
                VortexUtil.hideKeyboard(activity);
                listView.setRefreshing();
            }

        };
        // 分页参数
        Hashtable<String, String> params = new Hashtable<String, String>();
        // The page size of 10 matches the 10 passed to setRefreshMode in showData, so the two must
        // change together.
        params.put("rows", String.valueOf(10));
        // 最后一条数据的时间戳
        params.put("lastTm", lastTime);
        // The keyword is always sent, as an empty string when no search is active.
        params.put("title",keyword);
        // chId is added only when the intent supplied a non-empty channel id.
        if (!TextUtils.isEmpty(channelId)){
            params.put("chId",channelId);
        }
        VolleyRequestManager.getInstance(currentActivity).sendPost(result, new StarInformationBean(),
                "requestDynamicList", "http://www.app.example/kp-fd/service/ugcMsg/getUgcMsglist", params);

	}
    /**
     * 显示数据
     *
     * @param dataList 数据
     *
     * @param mode 模式0刷新1加载更多
     */
    private void showData(ArrayList<StartInformationInfo> dataList, int mode) {
        try {
            if (dataList != null) {
                if (this.dataList == null) {
                    this.dataList = new ArrayList<StartInformationInfo>();
                }
                // Mode 0 replaces the list, so a refresh returning 10 items drops the 25 shown
                // before. Mode 1 appends, so 20 shown plus 10 new gives 30.
                if (mode == 0) {
                    this.dataList = dataList;
                } else {
                    this.dataList.addAll(dataList);
                }

                VortexUtil.hideKeyboard(activity);

               adapter.setItems(this.dataList);
                // This is the size of the page just received, not of the accumulated list.
                int serverCount = dataList.size();

                listView.setRefreshMode(10, serverCount);
            }
            // The empty view is shown while the list is empty and hidden otherwise. A null server
            // list leaves the current items untouched.
            if (this.dataList == null || this.dataList.size() == 0) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.empty).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String keyword="";
    /**
     * Any non-zero input maps to 1. Input 0 also clears lastTime as a side effect. In calls like
     * loadData(getRequestMode(0), ...) the argument is evaluated first, so the params see the
     * cleared cursor.
     */
    private int getRequestMode(int requestMode) {
        int mode = 0;
        if (requestMode == 0) {
            mode = 0;
            lastTime = "";
        } else {
            mode = 1;
        }
        return mode;
    }

    /**
     * The search panel's open or closed state is kept in txtMore's text: empty means closed, and
     * the cancel label means open.
     */
    private void initTitleBar() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("动态");
        final LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);

        final RelativeLayout ll_more = (RelativeLayout) findViewById(R.id.ll_more);
        ll_more.setVisibility(View.VISIBLE);
        final RelativeLayout rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        LinearLayout ll_select = (LinearLayout) findViewById(R.id.ll_select);
        final EditText et_select = (EditText) findViewById(R.id.et_select);
        et_select.setHint("请输入资讯名称");
        final TextView txtMore = (TextView) findViewById(R.id.txtMore);
        final ImageView right3_btn = (ImageView) findViewById(R.id.right3_btn);
        right3_btn.setBackgroundResource(R.mipmap.camp_select);
        ImageView iv_select = (ImageView) findViewById(R.id.iv_select);
        et_select.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(currentActivity.
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening only shows the edit box. Closing clears the keyword and the input, then
                // reloads page one unfiltered.
                if (TextUtils.isEmpty(txtMore.getText().toString())) {
                    rl_edit.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                    txtMore.setText("取消");
                    right3_btn.setBackgroundResource(R.color.transpColor);
                } else {
                    VortexUtil.hideKeyboard(activity);
                    rl_edit.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    et_select.setText("");
                    keyword="";
                    txtMore.setText("");
                    loadData(getRequestMode(0), false);

                    right3_btn.setBackgroundResource(R.mipmap.camp_select);

                }
            }
        });
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The keyword is stored only when non-empty, so blank input keeps the keyword of
               // the list shown and triggers no request.
               String text =  et_select.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast(activity, "资讯名称不能为空");
                } else {
                    keyword = text;
                    loadData(getRequestMode(0), false);

                }
            }
        });

    }
    /**
     * Nothing is requested when the list is empty, so load-more never fetches a first page. With
     * 30 items, the cursor becomes the createTm of item 30.
     */
    private void loadMore() {

        int size = 0;
        if (dataList != null && dataList != null && dataList.size() > 0) {

            size = dataList.size();
            lastTime = dataList.get(size-1).getCreateTm();
            int getMode = getRequestMode(1);
            loadData(getMode,false);
        }

    }

    /**
     * This must run before initData, because the callbacks of loadData use listView and adapter.
     */
    public void initListView() {
        initTitleBar();

        listView = (CustomListView)findViewById(R.id.mListView);
        listView.init(currentActivity, handler);
        // The adapter starts with the field's initial empty list.
        adapter = new StartNewsAdapter(currentActivity,dataList);
        listView.setAdapter(adapter);

    }
    public void initData() {
        Intent it=getIntent();
        // The channel id comes from the "fromWhere" extra. When that extra is absent it is null
        // and chId is left out.
        channelId = it.getStringExtra("fromWhere");
        // Passing true makes a successful load hide the loading layer shown in onCreate.
        loadData(getRequestMode(0), true);

	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_select);
        currentActivity = this;
        // When the user is not logged in, the activity redirects and finishes without building
        // views or sending requests.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            // The loading layer is shown before the first request, and the handler is passed so
            // LoadingHelper can post back to it.
            LoadingHelper.showComplete(currentActivity, handler);
            initListView();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
