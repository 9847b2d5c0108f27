/*
 * Runs a balance payment for one order. It loads the order detail together with the user's balance
 * and trade-password state. It then checks the agreement box, password setup and balance, asks for
 * confirmation and a password, fetches a public key, encrypts the password with it and submits the
 * payment. After the server-given delay it queries the result. The static nested callbacks and
 * listeners all hold this activity and share its fields (orderDetail, balance, tradePasswordState,
 * paymentMethod, the dialogs). Detail display, payment acceptance and completion pass through one
 * Handler built on the main thread, so those screen updates run there.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.IndianaBuyOrderDetailBean;
import com.kp.vortex.bean.IndianaBuyOrderDetailInfo;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.DialogUtil;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 夺宝支付界面
 */
public class IndianaPayActivity extends BaseFragmentActivity {
    /**
     * 日志标签
     */
    private static final String logTag = IndianaPayActivity.class
            .getCanonicalName();

    /**
     * 页面数据处理handler
     */
    private Handler handler = new Handler(new IndianaPayHandlerCallback(this));
    /**
     * Set only by showOrderDetail after the detail request succeeds. While it is null, pay returns
     * without doing anything. payByBalance reads the game number from it.
     */
    IndianaBuyOrderDetailInfo orderDetail;
    Activity context;
    /**
     * Server flag copied from the detail response. Only the value "1" lets pay reach the
     * confirmation dialog. onActivityResult also sets it to "1" after the password-setup screen
     * (request code 1) returns OK.
     */
    String tradePasswordState;
    /**
     * Balance from the detail response, 0 until it arrives. pay rejects amounts above it: an order
     * amount of 5 against a balance of 3.0 shows the insufficient-balance toast.
     */
    double balance;
    /**
     * 点击事件监听器
     */
    View.OnClickListener clickListener= new IndianaPayClickListener(this);

    /**
     * 支付方式选择弹出框
     */
    Dialog payTypeDialog;

    /**
     * Rebuilt on every showPayDialog call. IndianaPayConfirmListener dismisses it before building
     * the password dialog.
     */
    Dialog confirmDialog;
    /**
     * 密码框
     */
    Dialog passwordDialog;

    /**
     * 支付协议checkbox
     */
    CheckBox agreementCheckBox;

    /**
     * 统计金额文字
     */
    private TextView amountView;

    /**
     * 总价格文字
     */
    private TextView priceView;

    /**
     * 余额说明文字
     */
    private TextView balanceLabel;

    /**
     * 录入加载布局
     */
    EntryLoadingView entryLoadingView;

    /**
     * Taken from the launching intent. It is used both to fetch the detail and as the orderNo
     * field of the balance payment.
     */
    private String orderNo;
    /**
     * 当前支付方式
     */
    String paymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_indiana_pay);

        context = this;

        initViews();
        initData();
    }

    /**
     * Only OK results do anything. Request code 1 is the password-setup screen, and its success
     * just marks the password as set so the next pay attempt goes through. An OK result for any
     * other request code closes this screen with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                tradePasswordState = "1";
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * @Title: initTitleBar
     * @Description: 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.img_titlebar_title)).setText("支付");

        // 初始化返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new IndianaPayBackClickListener(this));

        // 初始化充值按钮
        LinearLayout rightLayout=(LinearLayout)findViewById(R.id.lay_titlebar_right);
        TextView rightText = (TextView) findViewById(R.id.txt_titlebar_right);
        // The recharge text is configured but hidden; the listener on its parent layout opens
        // RechargeActivity.
        rightText.setVisibility(View.GONE);
        rightText.setText("充值");
        rightText.setBackground(null);
        rightLayout.setOnClickListener(new IndianaPayRechargeClickListener(this));
    }

    /**
     * @Title: initViews
     * @Description: 初始化页面组件
     */
    private void initViews() {
        initTitleBar();

        // The dialog shares clickListener, so its views reach IndianaPayClickListener. Any id
        // there without its own case lands in the default branch, which selects balance payment.
        payTypeDialog = DialogUtil.createPayTypeDialog(context,
                clickListener);

        RelativeLayout agreementLayout = (RelativeLayout) findViewById(R.id.rel_agreement);
        RelativeLayout confirmLayout = (RelativeLayout) findViewById(R.id.rel_confirm);
        Button payButton = (Button) findViewById(R.id.btn_pay);

        agreementLayout.setOnClickListener(clickListener);
        confirmLayout.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);

        // 初始化录入加载布局
        entryLoadingView = new EntryLoadingView(this);
        entryLoadingView.init();
        amountView= (TextView) findViewById(R.id.txt_amount);
        priceView= (TextView) findViewById(R.id.txt_price);
        agreementCheckBox= (CheckBox) findViewById(R.id.checkbox_agreement);
        balanceLabel= (TextView) findViewById(R.id.txt_balance);

        // Tapping the balance label reopens the pay-type dialog so the method can be chosen again.
        balanceLabel.setOnClickListener(clickListener);
    }

    /**
     * @Title: initData
     * @Description: 初始化页面数据
     */
    private void initData() {
        orderNo = this.getIntent().getStringExtra("orderNo");
        fetchOrderDetail(orderNo);
    }

    /**
     * @Title: fetchOrderDetail
     * @Description: 获取订单详情
     */
    private void fetchOrderDetail(String orderNo) {
        // The callback stores balance and password state, then posts the detail to the handler,
        // which calls showOrderDetail.
        IndianaOrderDetailCallback orderDetailCallback = new IndianaOrderDetailCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("orderNo", orderNo);
        VolleyRequestManager.getInstance(this).sendPost(orderDetailCallback,
                new IndianaBuyOrderDetailBean(),
                "IndianaDetail",
                "http://www.filmapp.example/web/service/game/app/orderDetail",
                dataMap);
    }

    /**
     * 显示订单信息
     * @param orderDetail
     */
    private void showOrderDetail(IndianaBuyOrderDetailInfo orderDetail) {
        // Runs on the handler's thread. Storing the detail here is what allows pay to proceed.
        this.orderDetail = orderDetail;

        // The amount is shown with the time-unit string appended; for example, amount 3 is shown
        // as 3 followed by that unit.
        amountView.setText(orderDetail.getAmount() + getResources().getString(R.string.indiana_time_unit));
        ((TextView) findViewById(2131690496)).setText(VortexUtil.formatDecimal(balance, 2));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending result-query task and the delayed finish message, so neither runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 弹出支付确认框
     * @param message 弹框显示内容
     * @param payNum 确认后使用的支付数量
     */
   final void showPayDialog(final String message, final String payNum) {
        // payNum is captured by the confirm listener and carried through the password dialog into
        // requestPublicKey.
        confirmDialog = DialogUtil.createConfirmDialog(this.context,
                "支付", message, new IndianaPayConfirmListener(this, payNum));
        confirmDialog.show();
    }

    /**
     * @Title: requestPublicKey
     * @Description: 请求密钥
     * @param walletPwd
     * @param balancePay
     * @return void
     */
    public void requestPublicKey(final String walletPwd,
                                 final String balancePay) {
        // The request carries no parameters. The callback keeps the raw password and amount so it
        // can encrypt and pay once the key arrives.
        IndianaPublicKeyCallback publicKeyCallback = new IndianaPublicKeyCallback(this, walletPwd,
                balancePay);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        VolleyRequestManager.getInstance(getApplication()).sendPost(publicKeyCallback,
                new PublicKeyBean(), "requestPublicKey",
                "http://www.filmapp.example/web/service/system/pubkey", dataMap);
    }

    /**
     * 处理支付结果
     * @param bean
     */
    private void handlePayResult(ProjectPayResultBean bean){
        try{
            // The loading view shown in IndianaPublicKeyCallback is dismissed before the result is
            // read. If reading the result throws, for example because the result object is null,
            // only the failure toast is shown.
            entryLoadingView.dismiss();
            String transactionNo=bean.getResult().getOrderNo();
            int waitingTime=bean.getResult().getWaitingTime();

            // 延时后查询支付结果
            Handler timerHandler=handler;
            Runnable queryTask=new IndianaPayResultQueryTask(this, transactionNo);
            // waitingTime is passed to postDelayed as milliseconds, so 2000 queries the result two
            // seconds later. Posting through the activity's handler lets onDestroy cancel it.
            timerHandler.postDelayed(queryTask,waitingTime);
        }catch(Exception e){
            ToastUtil.showShortToast(this, "支付失败");
        }
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult(String transactionNo){
        // On success the callback shows the success view and posts MSG_PAY_FINISHED 1000 ms later;
        // on failure it shows the failure view.
        IndianaPayResultCallback callback=new IndianaPayResultCallback(this);

        HashMap<String,String> dateMap=new HashMap<String, String>();
        dateMap.put("orderNo",transactionNo);
        VolleyRequestManager.getInstance(this).sendPost(callback, new ResultData(), "requestPayResult", "http://www.filmapp.example/web/service/app/order/find", dateMap);
    }

    /**
     * 余额支付确认
     */
   final void payByBalance(String walletPwd, String balancePay) {
        // walletPwd arrives already RSA-encrypted by IndianaPublicKeyCallback. balancePay is the
        // amount string built in pay and is sent as productNum.
        IndianaBalancePayCallback payByBalanceCallback = new IndianaBalancePayCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("productName","夺宝");
        dataMap.put("productDesc","");
        // orderDetail is non-null here, because pay returns early without it and pay is the only
        // route to this call.
        dataMap.put("productId",orderDetail.getGameNo());
        dataMap.put("orderNo",orderNo);
        dataMap.put("productNum",balancePay);
        dataMap.put("productType","GAME-ONE");
        dataMap.put("tradePasswd",walletPwd);
        VolleyRequestManager.getInstance(this).sendPost(payByBalanceCallback,
                new ProjectPayResultBean(), "doPayBalance",
                "http://www.filmapp.example/web/service/app/pay/balance", dataMap);
    }

    /**
     * 页面数据处理：网络回调把结果发到handler，在主线程更新页面
     */
    static class IndianaPayHandlerCallback implements Handler.Callback {
        /** 订单详情已加载 */
        static final int MSG_ORDER_DETAIL = 1;
        /** 余额支付已受理 */
        static final int MSG_PAY_ACCEPTED = 2;
        /** 支付完成 */
        static final int MSG_PAY_FINISHED = 3;

        private final IndianaPayActivity activity;

        IndianaPayHandlerCallback(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Each message type comes from a different stage: detail loaded, payment accepted,
            // then the delayed finish after the result query succeeds.
            switch (msg.what) {
                case MSG_ORDER_DETAIL:
                    activity.showOrderDetail((IndianaBuyOrderDetailInfo) msg.obj);
                    break;
                case MSG_PAY_ACCEPTED:
                    activity.handlePayResult((ProjectPayResultBean) msg.obj);
                    break;
                case MSG_PAY_FINISHED:
                    ToastUtil.showShortToast(activity, "支付完成！");
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; for a plain Handler that
            // method does nothing.
            return false;
        }
    }

    /**
     * 页面点击事件：协议、支付、余额
     */
    static class IndianaPayClickListener implements View.OnClickListener {
        private final IndianaPayActivity activity;

        IndianaPayClickListener(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Ids on the screen get explicit cases. Views inside the pay-type dialog fall through
            // to the default branch.
            switch (v.getId()) {
                case R.id.rel_agreement: // 支付协议
                    activity.agreementCheckBox.setChecked(!activity.agreementCheckBox.isChecked());
                    break;
                case R.id.txt_balance: // 选择支付方式
                    activity.payTypeDialog.show();
                    break;
                case R.id.rel_confirm:
                case R.id.btn_pay: // 确认支付，未选支付方式时先选择
                    // Until a method has been picked in the dialog, paymentMethod is null and the
                    // pay button only opens the dialog.
                    if (activity.paymentMethod == null) {
                        activity.payTypeDialog.show();
                    } else {
                        pay();
                    }
                    break;
                // Any unlisted id counts as choosing balance payment. The dialog is closed and the
                // pay checks start at once.
                default: // 支付方式弹框中的余额支付
                    activity.paymentMethod = "balance";
                    activity.payTypeDialog.dismiss();
                    pay();
                    break;
            }
        }

        /**
         * Checks run in a fixed order: detail loaded, agreement checked, trade password set,
         * balance sufficient. The first check that fails stops the flow, and only passing all four
         * opens the confirmation dialog.
         */
        private void pay() {
            if (activity.orderDetail == null) {
                return;
            }
            if (!activity.agreementCheckBox.isChecked()) {
                ToastUtil.showShortToast(activity, "请先同意支付协议");
                return;
            }
            if (!"1".equals(activity.tradePasswordState)) { // 未设置支付密码
                // The one-element array lets the anonymous listeners reach the dialog, which is
                // only assigned after they are created.
                final Dialog setPasswordDialog[] = new Dialog[1];
                setPasswordDialog[0] = DialogFactory.createSetPasswordDialog(activity,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setPasswordDialog[0].dismiss();
                                // Request code 1 is what onActivityResult treats as the password
                                // having been set.
                                activity.startActivityForResult(
                                        new Intent(activity, PayPasswordActivity.class), 1);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setPasswordDialog[0].dismiss();
                            }
                        });
                setPasswordDialog[0].show();
                ToastUtil.showShortToast(activity, "请先设置支付密码！");
                return;
            }
            // The amount is turned into a string and parsed back to compare with the balance. An
            // amount exactly equal to the balance passes.
            String payNum = String.valueOf(activity.orderDetail.getAmount());
            if (Double.valueOf(payNum) > activity.balance) {
                ToastUtil.showShortToast(activity, "账户余额不足");
                return;
            }
            activity.showPayDialog(payNum
                    + activity.getResources().getString(R.string.indiana_time_unit), payNum);
        }
    }

    /**
     * 返回
     */
    static class IndianaPayBackClickListener implements View.OnClickListener {
        private final IndianaPayActivity activity;

        IndianaPayBackClickListener(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 充值
     */
    static class IndianaPayRechargeClickListener implements View.OnClickListener {
        private final IndianaPayActivity activity;

        IndianaPayRechargeClickListener(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, RechargeActivity.class));
        }
    }

    /**
     * 确认支付后输入支付密码
     */
    static class IndianaPayConfirmListener implements View.OnClickListener {
        private final IndianaPayActivity activity;
        private final String payNum;

        IndianaPayConfirmListener(IndianaPayActivity activity, String payNum) {
            this.activity = activity;
            this.payNum = payNum;
        }

        @Override
        public void onClick(View v) {
            // The confirm dialog closes first, so only the password dialog is on screen.
            activity.confirmDialog.dismiss();
            activity.passwordDialog = DialogFactory.createPasswordPayDialog(activity, "支付",
                    payNum + activity.getResources().getString(R.string.indiana_time_unit),
                    new GridPasswordView.PasswordInputListener() {
                        @Override
                        public void onInputFinish(String psw) {
                            // Fires once all password digits are entered. The raw password and the
                            // amount go to requestPublicKey, which encrypts before paying.
                            activity.passwordDialog.dismiss();
                            activity.requestPublicKey(psw, payNum);
                        }

                        @Override
                        public void onTextChanged(String text) {
                        }
                    });
            activity.passwordDialog.show();
        }
    }

    /**
     * 订单详情返回
     */
    static class IndianaOrderDetailCallback extends ResultCallback {
        private final IndianaPayActivity activity;

        IndianaOrderDetailCallback(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResultData result) {
            IndianaBuyOrderDetailBean bean = (IndianaBuyOrderDetailBean) result;
            // Balance and password state are written before the message is posted. Since pay needs
            // orderDetail, which is only set when that message is handled, these fields are always
            // filled by the time pay uses them.
            activity.balance = bean.getResult().getBalance();
            activity.tradePasswordState = bean.getResult().getIsTradePassword();
            activity.handler.obtainMessage(IndianaPayHandlerCallback.MSG_ORDER_DETAIL,
                    bean.getResult().getData()).sendToTarget();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            VortexUtil.handleResultError(errorNo, strMsg, activity);
        }
    }

    /**
     * 公钥返回后加密支付密码并余额支付
     */
    static class IndianaPublicKeyCallback extends ResultCallback {
        private final IndianaPayActivity activity;
        private final String walletPwd;
        private final String balancePay;

        IndianaPublicKeyCallback(IndianaPayActivity activity, String walletPwd, String balancePay) {
            this.activity = activity;
            this.walletPwd = walletPwd;
            this.balancePay = balancePay;
        }

        @Override
        public void onSuccess(ResultData result) {
            // The server's key string is handed to RsaEncrypter with the typed password. Loading
            // stays visible until handlePayResult or this payment's onFailure dismisses it.
            String pk = ((PublicKeyBean) result).getResult().getData();
            activity.entryLoadingView.showLoading();
            activity.payByBalance(RsaEncrypter.rsaEncrypt(walletPwd, pk), balancePay);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            VortexUtil.handleResultError(errorNo, strMsg, activity);
        }
    }

    /**
     * 余额支付返回
     */
    static class IndianaBalancePayCallback extends ResultCallback {
        private final IndianaPayActivity activity;

        IndianaBalancePayCallback(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResultData result) {
            // The raw result is forwarded; handlePayResult casts it to ProjectPayResultBean on the
            // handler's thread.
            activity.handler.obtainMessage(IndianaPayHandlerCallback.MSG_PAY_ACCEPTED, result)
                    .sendToTarget();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            activity.entryLoadingView.dismiss();
            // An HTTP 401 goes to the auth-error handler and returns early; every other code uses
            // the generic result-error handler.
            if (errorNo == HttpURLConnection.HTTP_UNAUTHORIZED) {
                VortexUtil.handleAuthError(errorNo, 40701, strMsg, false, activity);
                return;
            }
            VortexUtil.handleResultError(errorNo, strMsg, activity);
        }
    }

    /**
     * 延时后查询支付结果
     */
    static class IndianaPayResultQueryTask implements Runnable {
        private final IndianaPayActivity activity;
        private final String transactionNo;

        IndianaPayResultQueryTask(IndianaPayActivity activity, String transactionNo) {
            this.activity = activity;
            this.transactionNo = transactionNo;
        }

        @Override
        public void run() {
            activity.queryPayResult(transactionNo);
        }
    }

    /**
     * 支付结果返回
     */
    static class IndianaPayResultCallback extends ResultCallback {
        private final IndianaPayActivity activity;

        IndianaPayResultCallback(IndianaPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResultData result) {
            activity.entryLoadingView.showSuccess();
            // The 1000 ms delay keeps the success view visible before the handler shows the toast
            // and finishes with RESULT_OK.
            activity.handler.sendEmptyMessageDelayed(IndianaPayHandlerCallback.MSG_PAY_FINISHED, 1000);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (errorNo == HttpURLConnection.HTTP_UNAUTHORIZED) {
                VortexUtil.handleAuthError(errorNo, 40701, strMsg, false, activity);
            } else {
                VortexUtil.handleResultError(errorNo, strMsg, activity);
            }
            // The failure view is shown after either error handler has run, so the loading view
            // ends in a failed state.
            activity.entryLoadingView.showFailure();
        }
    }

}
