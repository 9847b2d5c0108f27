package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.bean.IndianaBuyOrderDetailBean;
import com.kp.vortex.bean.IndianaBuyOrderDetailInfo;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.util.AppUtil;
import com.kp.vortex.util.DialogUtil;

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
    IndianaBuyOrderDetailInfo orderDetail;
    Activity context;
    String payRequestCode;
    double balance;
    /**
     * 点击事件监听器
     */
    View.OnClickListener clickListener= new IndianaPayClickListener(this);

    /**
     * 支付方式选择弹出框
     */
    Dialog payTypeDialog;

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

    private String orderNo;
    /**
     * 当前支付方式
     */
    String paymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_pay);

        context = this;

        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                payRequestCode = "1";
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
        IndianaOrderDetailCallback orderDetailCallback = new IndianaOrderDetailCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("orderNo", orderNo);
        HttpRequestManager.getInstance(this).request(orderDetailCallback,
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
        this.orderDetail = orderDetail;

        amountView.setText(orderDetail.getAmount() + getResources().getString(R.string.indiana_time_unit));
        ((TextView) findViewById(2131690496)).setText(AppUtil.formatDecimal(balance, 2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 弹出支付确认框
     * @param message 弹框显示内容
     * @param payNum 确认后使用的支付数量
     */
   final void showPayDialog(final String message, final String payNum) {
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
        IndianaPublicKeyCallback publicKeyCallback = new IndianaPublicKeyCallback(this, walletPwd,
                balancePay);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        HttpRequestManager.getInstance(getApplication()).request(publicKeyCallback,
                new PublicKeyBean(), "requestPublicKey",
                "http://www.filmapp.example/web/service/system/pubkey", dataMap);
    }

    /**
     * 处理支付结果
     * @param bean
     */
    private void handlePayResult(ProjectPayResultBean bean){
        try{
            entryLoadingView.dismiss();
            String transactionNo=bean.getResult().getOrderNo();
            int waitingTime=bean.getResult().getWaitingTime();

            // 延时后查询支付结果
            Handler timerHandler=new Handler();
            Runnable delayThread=new IndianaPayResultQueryTask(this, transactionNo);
            timerHandler.postDelayed(delayThread,waitingTime);
        }catch(Exception e){

        }
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult(String transactionNo){
        IndianaPayResultCallback callback=new IndianaPayResultCallback(this);

        HashMap<String,String> dateMap=new HashMap<String, String>();
        dateMap.put("orderNo",transactionNo);
        HttpRequestManager.getInstance(this).request(callback, new ResultData(), "requestPayResult", "http://www.filmapp.example/web/service/app/order/find", dateMap);
    }

    /**
     * 余额支付确认
     */
   final void payByBalance(String walletPwd, String balancePay) {
        IndianaBalancePayCallback payByBalanceCallback = new IndianaBalancePayCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("productName","夺宝");
        dataMap.put("productDesc","");
        dataMap.put("productId",orderDetail.getGameNo());
        dataMap.put("orderNo",orderNo);
        dataMap.put("productNum",balancePay);
        dataMap.put("productType","GAME-ONE");
        dataMap.put("tradePasswd",walletPwd);
        HttpRequestManager.getInstance(this).request(payByBalanceCallback,
                new ProjectPayResultBean(), "doPayBalance",
                "http://www.filmapp.example/web/service/app/pay/balance", dataMap);
    }

}
