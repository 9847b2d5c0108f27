/*
 * Shows the logged-in user's bank cards and opens the add-card screen. onCreate sends a user who
 * is not logged in to the login flow and closes. Otherwise it shows a loading overlay tied to
 * reloadHandler, builds the list and loads cards with isRefresh true. On success the adapter gets
 * the cards and, on a refresh, the overlay is hidden. On failure the error is reported and the
 * overlay is stopped with reloadHandler, which reloads when it receives a message whose what is
 * 9952. Returning from the add screen with RESULT_OK reloads without touching the overlay.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.BankCardAdapter;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.bean.BankCardListBean;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BankCardListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BankCardListActivity.class.getCanonicalName();
    /**
     * Still unset when initList builds the adapter, so the adapter starts with null and later
     * receives data through setData; the success callback's local list of the same name shadows
     * this field.
     */
    private ArrayList<BankCardInfo> cards;
    private BankCardAdapter cardAdapter;
    private LinearLayout moreLayout;
    /**
     * The onActivityResult parameter of the same name shadows this field, and that method checks
     * only resultCode.
     */
    private final int requestCode = 1;

    /**
     * isRefresh decides whether success hides the loading overlay. A null card list leaves the
     * adapter's data as it was. The POST carries an empty parameter map.
     */
    private void loadBankCards(final boolean isRefresh) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                BankCardListBean bankBean = (BankCardListBean) result;
                ArrayList<BankCardInfo> cards = bankBean.getResult().getData();
                if (cards != null) {
                    cardAdapter.setData(cards);
                }

                if (isRefresh) {
                    LoadingHelper.hideComplete(activity, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                VortexUtil.handleResultError(code, error, activity);
                LoadingHelper.stopComplete(activity, reloadHandler);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager.getInstance(this).sendPost(callback, new BankCardListBean(),
                "requestBankList",
                "https://www.service.example/kp-web/service/bill/app/finduserbankinfo", params);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的银行卡");

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);

        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.GONE);
    }

    private void initList() {
        initTitleBar();
        RelativeLayout addCard = (RelativeLayout) findViewById(R.id.rl_bottom);
        addCard.setOnClickListener(this);

        ListView cardList = (ListView) findViewById(R.id.lv_card_list);
        cardAdapter = new BankCardAdapter(activity, cards, null);
        cardList.setAdapter(cardAdapter);
    }

    private void refreshCards() {
        loadBankCards(true);
    }

    /**
     * Any returning screen with RESULT_OK triggers a reload, passing false so the overlay is left
     * alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            loadBankCards(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;

            case R.id.rl_bottom:
                intent = new Intent();
                intent.setClass(activity, AddBankCardActivity.class);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * Returns false for every message, after reloading with the overlay path when what is 9952.
     */
    private Handler reloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9952:
                    loadBankCards(true);
                    break;
            }
            return false;
        }
    });

    /**
     * initList must run before refreshCards, because the request callback uses cardAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);

        isLoggedIn = LoginManager.isLogin(this);
        if (!isLoggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            LoadingHelper.showComplete(activity, reloadHandler);
            initList();
            refreshCards();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set only in onCreate from LoginManager, and kept separate from BaseActivity.loggedIn.
     */
    protected boolean isLoggedIn;
}
