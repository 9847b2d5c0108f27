/*
 * Shows the logged-in user's membership grade and lets them buy a grade by paying from their
 * balance. requestLevelList runs on create and on every resume, and bindLevelInfo fills the
 * header, stores the trade-password flag and gives the first grade to the adapter. A row's buy
 * button posts message 2 to uiHandler, which opens either the password dialog or a prompt to set a
 * trade password in PayPasswordActivity. A finished password goes through encryptAndPay, which
 * fetches an RSA key and encrypts, then payBalance, then handlePayResult, which waits the server's
 * delay. queryPayResult comes last and closes the screen with RESULT_OK on success.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.bean.VipLeavelBean;
import com.kp.vortex.bean.VipLeavlInfo;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 购买vip
 */
public class VipBuyActivity extends BaseActivity {

    private static final String TAG = VipBuyActivity.class.getCanonicalName();

    private RecyclerView recyclerView;
    /**
     * Created in initViews over the initial levelList; bindLevelInfo later gives it a one-element
     * list through setItems.
     */
    VipLevelAdapter adapter;
    private TextView nameView;
    private TextView levelView;
    private TextView dayView;
    private ImageView avatarView;
    private EntryLoadingView loadingView;

    private Activity thisActivity;
    protected boolean isLoggedIn;
    private Dialog confirmDialog;
    private String scale;
    private Dialog passwordDialog;
    private String shopId;
    /**
     * "1" means a trade password exists. Each level response overwrites it, and onActivityResult
     * sets it to "1" after PayPasswordActivity returns RESULT_OK for request code 1.
     */
    private String isHaveTradePwd = "0";
    /**
     * Starts empty and is the list the adapter is built with; bindLevelInfo replaces this
     * reference with the server's grade list, and the adapter only sees new data through setItems.
     */
    ArrayList<VipLeavlInfo> levelList = new ArrayList<>();
    /**
     * Message 2 carries the chosen VipLeavlInfo as obj from the adapter's buy button. Message 9951
     * reloads levels with isStay false, so bindLevelInfo will not hide the loading overlay.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 支付流程
                case 2:
                    VipLeavlInfo leavlInfo = (VipLeavlInfo) msg.obj;
                    if ("1".equals(isHaveTradePwd)) {// 交易密码
                        // The grade's gdId travels through the dialog and encryptAndPay into
                        // payBalance, where it fills the product name, description and id fields.
                        showPasswordDialog(leavlInfo.getCostAmt(), leavlInfo.getGdId());
                    } else {
                        // Request code 1 is the value onActivityResult checks to record that a
                        // trade password has now been set.
                        confirmDialog = DialogFactory.createSetPasswordDialog(thisActivity, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(thisActivity, PayPasswordActivity.class);
                                startActivityForResult(intent, 1);
                            }

                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        confirmDialog.show();
                        ToastUtil.showShortToast(activity, "");
                    }

                    break;
                case 9951:

                    requestLevelList(false);

                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 处理支付结果
     * 
     * @param info
     *            支付结果
     */
    private void handlePayResult(final ProjectPayResultBean info) {
        // postDelayed takes milliseconds, so a waitingTime of 2000 queries the order about two
        // seconds after the loading view appears. If reading the result throws, for example on a
        // null result, the exception is caught and no query is scheduled.
        try {
            loadingView.showLoading();
            final String orderNo = info.getResult().getOrderNo();
            int waitingTime = info.getResult().getWaitingTime();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 查询支付结果
                    queryPayResult(orderNo);
                }
            }, waitingTime);
        } catch (Exception e) {
        }
    }

    /**
     * 绑定会员等级信息
     *
     * @param leavlInfo
     *            会员信息
     * @param b
     *            是否需要删除动画
     */
    private void bindLevelInfo(VipLeavelBean.VipLeavel leavlInfo, boolean b) {
        // A null argument or any failing step throws into the empty catch, which skips the rest of
        // the binding. The overlay step after the try still runs.
        try {
            isHaveTradePwd = leavlInfo.getIsHaveTradePwd();
            levelList = leavlInfo.getChGradeList();
            ImageLoader2.getInstance().displayImage(activity, leavlInfo.getIconUrl(), avatarView);
            nameView.setText("" + leavlInfo.getNickName());
            levelView.setText("" + leavlInfo.getGradeName());
            scale = leavlInfo.getScale();
            // A switch on a null String throws NullPointerException, which ends binding here.
            // Grade levels "1" to "3" all show the leavl1 icon.
            switch (leavlInfo.getGradeLevel()) {
                case "1":
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.leavl1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    levelView.setCompoundDrawables(drawable, null, null, null);
                    levelView.setText("");
                    break;
                case "2":
                    Drawable drawable1 = activity.getResources().getDrawable(R.mipmap.leavl1);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    levelView.setCompoundDrawables(drawable1, null, null, null);
                    levelView.setText("");
                    break;
                case "3":
                    Drawable drawable11 = activity.getResources().getDrawable(R.mipmap.leavl1);
                    drawable11.setBounds(0, 0, drawable11.getMinimumWidth(), drawable11.getMinimumHeight());
                    levelView.setCompoundDrawables(drawable11, null, null, null);
                    levelView.setText("");
                    break;
                default:
                    // A color drawable has no intrinsic size, so getMinimumWidth and
                    // getMinimumHeight give 0. The bounds become 0×0 and no icon is drawn.
                    Drawable drawable111 = activity.getResources().getDrawable(R.color.white);
                    drawable111.setBounds(0, 0, drawable111.getMinimumWidth(), drawable111.getMinimumHeight());
                    levelView.setCompoundDrawables(drawable111, null, null, null);
                    levelView.setText("");
                    break;
            }
            if (!TextUtils.isEmpty(leavlInfo.getGradeExpiryTm())) {
                String currentDate = DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss");
                long days = DateUtils.daysBetween(leavlInfo.getGradeExpiryTm(), currentDate);
                // A positive day count clears the icon and the day text. Otherwise the expiry text
                // up to its last space is shown; for an expiry shaped "date time" that is only the
                // date. With no space, substring(0, -1) throws and is caught.
                if (days > 0) {
                    Drawable drawable1 = activity.getResources().getDrawable(R.color.white);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    levelView.setCompoundDrawables(drawable1, null, null, null);
                    levelView.setText("");
                    dayView.setText("");
                } else {
                    String s = leavlInfo.getGradeExpiryTm().substring(0, leavlInfo.getGradeExpiryTm().lastIndexOf(" "));
                    dayView.setText("" + s);
                }
            } else {
                dayView.setText("");
            }
            // Only the first grade is listed. An empty list makes get(0) throw, and the catch
            // leaves the adapter's rows as they were.
            List<VipLeavlInfo> temp = new ArrayList<>();
            temp.add(levelList.get(0));
            adapter.setItems(temp);

        } catch (Exception e) {
        }
        // This sits outside the try so it runs even when binding fails. Only initData passes true,
        // so only the first load hides the overlay.
        if (b) {
            LoadingHelper.hideComplete(thisActivity, null);
        }
    }

    /**
     * 查询交易结果
     * 
     * @param order
     *            订单号
     */
    private void queryPayResult(String order) {
        // Success shows the success state, then one second later toasts, sets RESULT_OK and
        // finishes. A 401 failure goes to the auth handler with code 40701, other codes go to the
        // generic handler, and both switch the loading view to failure.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (code == 401) {
                    VortexUtil.handleAuthError(code, 40701, message, false, thisActivity);
                } else {
                    VortexUtil.handleResultError(code, message, getApplicationContext());
                }

                loadingView.showFailure();
            }

            @Override
            public void onSuccess(ResultData result) {
                loadingView.showSuccess();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(activity, "");
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 1000);
            }
        };

        HashMap<String, String> qrUrlParams = new HashMap<String, String>();
        qrUrlParams.put("orderNo", order);
        VolleyRequestManager.getInstance(VipBuyActivity.this).sendPost(callback, new ResultData(), "requestPayResult", "https://www.vortex.example/kp-web/service/app/order/find", qrUrlParams);
    }

    /**
     * 显示支付密码输入框
     * 
     * @param amount
     *            支付金额
     */
    private void showPasswordDialog(final String amount, final String produceName) {
        // produceName receives the grade's gdId and amount is shown in the dialog. Once input is
        // complete, the plain password goes to encryptAndPay and the dialog is dismissed.
        passwordDialog = DialogFactory.createPasswordPayDialog(thisActivity, "", amount, new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String password) {
            }

            @Override
            public void onInputFinish(String password) {
                encryptAndPay(password, produceName);
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();

    }

    /**
     * isStay is forwarded to bindLevelInfo as its flag for hiding the overlay. The response is
     * cast to VipLeavelBean because that instance is the parse target passed to sendPost. A 401
     * hides the overlay, and any other failure calls stopComplete with uiHandler.
     */
    private void requestLevelList(final boolean isStay) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                VipLeavelBean.VipLeavel leavel = ((VipLeavelBean) data).getResult().getData();
                bindLevelInfo(leavel, isStay);

            }

            @Override
            public void onFailure(int statuCode, String errorString) {
                if (statuCode == 401) {
                    VortexUtil.handleAuthError(statuCode, 40701, errorString, false, thisActivity);
                    LoadingHelper.hideComplete(thisActivity, null);
                } else {
                    VortexUtil.handleResultError(statuCode, errorString, thisActivity.getApplicationContext());
                    LoadingHelper.stopComplete(thisActivity, uiHandler);
                }

            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating with "" sends a null shopId as the text "null".
        params.put("", "" + shopId);

        VolleyRequestManager.getInstance(VipBuyActivity.this).sendPost(callback, new VipLeavelBean(), "requestvipLeavelList", "https://www.vortex.example/kp-fd/service/personal/starset/getStarMemberGradeList", params);
    }

    /**
     * 余额支付
     * 
     * @param passWord
     *            加密后的交易密码
     * @param id
     *            商品ID
     */
    private void payBalance(String passWord, String id) {
        // Success hands the ProjectPayResultBean to handlePayResult, which then polls the order.
        // Failure only reports the error, with 401 routed to the auth handler.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int statuCode, String errorString) {
                if (statuCode == 401) {
                    VortexUtil.handleAuthError(statuCode, 40701, errorString, false, thisActivity);
                } else {
                    VortexUtil.handleResultError(statuCode, errorString, getApplicationContext());
                }
            }

            @Override
            public void onSuccess(ResultData data) {
                ProjectPayResultBean res = (ProjectPayResultBean) data;
                handlePayResult(res);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("productName", id);
        params.put("productDesc", id);
        params.put("productId", id);
        params.put("shopId", "" + shopId);
        // The purchase is always for one unit, and the password sent is the RSA ciphertext from
        // encryptAndPay.
        params.put("productNum", "1");
        params.put("productType", "");
        params.put("tradePasswd", passWord);

        VolleyRequestManager.getInstance(this).sendPost(callback, new ProjectPayResultBean(), "doPayBalance", "https://www.vortex.example/kp-web/service/app/pay/balance", params);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("");

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // 隐藏更多图标
        LinearLayout addView = (LinearLayout) findViewById(R.id.ll_more);
        addView.setVisibility(View.GONE);

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        initTitleBar();
        // The loading view is shown before any request. handlePayResult and queryPayResult change
        // its state later.
        loadingView = new EntryLoadingView(this);
        loadingView.show();
        nameView = (TextView) findViewById(R.id.tv_name);
        levelView = (TextView) findViewById(R.id.tv_leavl);
        dayView = (TextView) findViewById(R.id.tv_day);
        avatarView = (ImageView) findViewById(R.id.iv_avator);
        recyclerView = (RecyclerView) findViewById(R.id.rylView);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VipLevelAdapter(this, levelList, uiHandler);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // shopId must be read before the first request, because requestLevelList posts it.
        shopId = getIntent().getStringExtra("");

        requestLevelList(true);

    }

    /**
     * 加密并支付
     * 
     * @param password
     *            支付密码
     * @param id
     *            商品ID
     */
    public void encryptAndPay(final String password, final String id) {
        // Fetches the server's public key with no parameters, encrypts the plain password with it
        // and passes the result to payBalance. A failure here only reports the error and does not
        // pay.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure(int statuCode, String errorString) {
                VortexUtil.handleResultError(statuCode, errorString, getApplication());
            }

            @Override
            public void onSuccess(ResultData data) {
                // 获取公钥，加密
                String key = ((PublicKeyBean) data).getResult().getData();
                String encresult = RsaEncrypter.rsaEncrypt(password, key);
                payBalance(encresult, id);

            }
        };

        HashMap<String, String> qrUrlParams = new HashMap<String, String>();
        VolleyRequestManager.getInstance(getApplication()).sendPost(callback, new PublicKeyBean(), "requestPublicKey", "https://www.vortex.example/kp-web/service/system/pubkey", qrUrlParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Request code 1 marks the trade password as
        // set, so the next buy opens the password dialog. Any other request finishes this screen
        // with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 交易密码已设置
                isHaveTradePwd = "1";
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        thisActivity = this;
        isLoggedIn = LoginManager.isLogin(this);
        // A logged-out user is sent to login and the activity finishes before any views are set up
        // or requests are made.
        if (!isLoggedIn) {
            VortexUtil.toLogin(this);
            finish();
        } else {
            // The overlay is shown before the first load; bindLevelInfo hides it when initData's
            // request returns with isStay true.
            LoadingHelper.showComplete(this, uiHandler);
            initViews();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads levels on every resume, including the first one after onCreate and the return
        // from PayPasswordActivity. isStay is false, so the overlay is left alone.
        requestLevelList(false);
    }

    /**
     * 会员等级适配器
     */
    public class VipLevelAdapter extends RecyclerView.Adapter {

        private Context context;
        private Handler handler;

        protected VipLevelAdapter(Context context, List<VipLeavlInfo> items, Handler handler) {
            this.context = context;
            this.items = items;
            this.handler = handler;

        }

        private List<VipLeavlInfo> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((VipLevelViewHolder) viewHolder, position);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public VipLevelViewHolder inflateViewHolder(ViewGroup parent, int inflatType) {
            View relativeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_buy_item, parent, false);
            VipLevelViewHolder pv = new VipLevelViewHolder(relativeView);

            return pv;
        }

        /**
         * 绑定ITEM
         *
         * @param holder
         */
        public void bindItem(VipLevelViewHolder holder, final int position) {
            if (holder instanceof VipLevelViewHolder) {
                holder.setPosition(position);
                String period = items.get(position).getGdType();
                String periodTxt = !period.equals("MONTH") ? "" : "";
                // The cost string is parsed as a double and cut toward zero, so "99.9" shows as
                // 99. A cost that is not a number throws NumberFormatException.
                int val = (int) (Double.valueOf(items.get(position).getCostAmt()).doubleValue());
                holder.setPrice("(" + val + "/" + periodTxt + ")");
                holder.setName("");
                // The permission text is written only when the description is non-empty.
                if (!TextUtil.isEmpty(items.get(position).getGdDesc())) {
                    holder.setPermission("" + items.get(position).getGdDesc());
                }
                try {
                    // Only gdLevel "1" sets an icon. A null level throws in the switch, and the
                    // exception is caught.
                    switch (items.get(position).getGdLevel()) {
                        case "1":
                            holder.iconView.setBackgroundResource(R.mipmap.leavl1);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
                // position is final here, so each click sends the item that was bound to this row.
                holder.buyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = items.get(position);
                        handler.sendMessage(msg);
                    }
                });

            }
        }

        /**
         * 设置会员等级数据
         * 
         * @param items
         */
        public void setItems(List<VipLeavlInfo> items) {
            // Replaces the list reference and redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }

        public class VipLevelViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView nameView;

            private TextView priceView;
            private TextView buyButton;
            private LinearLayout layoutView;
            private TextView permissionView;
            private int position;

            public VipLevelViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                priceView = (TextView) itemView.findViewById(R.id.tv_price);
                buyButton = (TextView) itemView.findViewById(R.id.tv_buy);
                layoutView = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                permissionView = (TextView) itemView.findViewById(R.id.tv_permission);
            }

            public void setName(String name) {
                if (nameView != null) {
                    nameView.setText(name);
                }
            }

            public void setPrice(String price) {
                if (priceView != null) {
                    priceView.setText(price);
                }
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setPermission(String permission) {
                if (this.permissionView != null) {
                    this.permissionView.setText(permission);
                }
            }

        }
    }
}
