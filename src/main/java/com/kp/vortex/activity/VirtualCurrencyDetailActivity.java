/*
 * Shows one virtual-currency record, passed as the serialized VirtualDetailsInfo extra "info".
 * onCreate looks up the views first and then binds them once, with no network calls. Only type
 * "RECHARGE" gets a plus sign on the amount; "WITHD_BI" and every other type get a minus.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.VirtualDetailsInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

/**
 * Description: 虚拟货币详情界面
 */
public class VirtualCurrencyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView psMoneyView;

    private TextView timeView;
    private TextView idView;

    private TextView addressView;

    private TextView feeView;

    private TextView stateView;
    private TextView typeView, placeholderView;
    private VirtualDetailsInfo detailsInfo;

    /**
     * 初始化标题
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

        // 更多
        LinearLayout addView = (LinearLayout) findViewById(R.id.ll_more);
        TextView more = (TextView) findViewById(R.id.txtMore);
        more.setVisibility(View.GONE);

    }
/**
     * 绑定数据
     */
    private void bindDetails() {
        // A missing extra, a null type or a value that is not a number throws into the empty
        // catch, which leaves every later view unbound.
        try {
            TextView adress = (TextView) findViewById(R.id.tv_adress);
            detailsInfo = (VirtualDetailsInfo) getIntent().getSerializableExtra("info");
            placeholderView = (TextView) findViewById(R.id.textView5);
            if (detailsInfo.getType().equals("RECHARGE")) {// 充值记录
                // The value is parsed as a double and passed to formatDecimal with 0 as the second
                // argument.
                psMoneyView.setText("+" + VortexUtil.formatDecimal(Double.valueOf(detailsInfo.getValue()).doubleValue(), 0));
                typeView.setText("" + detailsInfo.getInfo());
                placeholderView.setText("");
                adress.setText("");
            } else if (detailsInfo.getType().equals("WITHD_BI")) {// 提币记录
                psMoneyView.setText("-" + VortexUtil.formatDecimal(Double.valueOf(detailsInfo.getValue()).doubleValue(), 0));
                typeView.setText("" + detailsInfo.getInfo());
                placeholderView.setText("");
                adress.setText("");
            } else {// 其他
                psMoneyView.setText("-" + VortexUtil.formatDecimal(Double.valueOf(detailsInfo.getValue()).doubleValue(), 0));
                typeView.setText("" + detailsInfo.getInfo());
                placeholderView.setText("");
                adress.setText("");
            }

            // createTm is parsed as a long and passed to formatMillis with the "yyyy-MM-dd HH:mm"
            // pattern.
            String dateStr = DateUtils.formatMillis(Long.valueOf(detailsInfo.getCreateTm()).longValue(), "yyyy-MM-dd HH:mm");
            timeView.setText("" + dateStr);

            // A non-empty state gets the asset button background, and a state of "success" also
            // sets the text. A null or empty state removes the background.
            if (!TextUtil.isEmpty(detailsInfo.getState())) {
                if (detailsInfo.getState().equals("success")) {// 成功
                    stateView.setText("");
                }

                stateView.setBackgroundResource(R.drawable.btn_myasserts_normal);

            } else {
                stateView.setText("");
                stateView.setBackground(null);
            }
            addressView.setText("" + detailsInfo.getAddress());
            idView.setText(detailsInfo.getTxid());
            feeView.setText("" + VortexUtil.formatYi(detailsInfo.getFee(), false));

        } catch (Exception e) {
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must run before bindDetails, which writes into the views looked up here.
        initTitleBar();

        psMoneyView = (TextView) findViewById(R.id.txtPsMny);
        timeView = (TextView) findViewById(R.id.txtPsTme);
        idView = (TextView) findViewById(R.id.tvId);
        stateView = (TextView) findViewById(R.id.tvState);
        typeView = (TextView) findViewById(R.id.tvType);
        addressView = (TextView) findViewById(R.id.tvAdress);
        feeView = (TextView) findViewById(R.id.tvFee);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_currency_detail);
        initViews();
        bindDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
