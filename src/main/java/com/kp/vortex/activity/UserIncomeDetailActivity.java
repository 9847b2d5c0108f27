/*
 * Shows one income record, passed in the launching intent under "info", as a read-only detail
 * screen. onCreate inflates the layout, then initViews binds the title bar and the text fields,
 * then showIncomeInfo reads the record and fills them. That order is required because
 * showIncomeInfo writes to fields that only initViews assigns. The back area in the title bar
 * closes the screen.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;

/**
 * <p>
 * 用户收益明细-界面
 * <p/>
 */
public class UserIncomeDetailActivity extends BaseActivity implements View.OnClickListener{

    /** 支付金额 */
    private TextView payMoneyText;
    /** 支付时间 */
    private TextView payTimeText;
    /** 支付流水号 */
    private TextView payIdText;
    /** 状态 */
    private TextView stateText;
    /** 类型 */
    private TextView typeText;
    /** 支付类型 */
    private TextView payTypeText;
    /** 金额文字说明 */
    private TextView payDetailsText;

    /** 收益 */
    private IncomeStatement incomeStatement;

    /**
     * Looked up in showIncomeInfo rather than initViews, and always set to a copy of typeText's
     * final text.
     */
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_incomedetail);
        initViews();
        // Must run after initViews, since it writes into the TextView fields that initViews
        // assigns.
        showIncomeInfo();
    }

    private void initTitleBar(){
        ((TextView)findViewById(R.id.tv_title)).setText("");
        // The back area gets its own anonymous listener here, so taps on it finish the activity
        // without going through onClick below.
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserIncomeDetailActivity.this.finish();
            }
        });
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        TextView moreText = (TextView) findViewById(R.id.txtMore);
        moreText.setVisibility(View.GONE);
    }

    private void showIncomeInfo(){
        // Precondition: the launching intent carries an IncomeStatement under "info", because its
        // getters are called below without a check.
        incomeStatement = (IncomeStatement) getIntent().getSerializableExtra("info");
        detailText = (TextView)findViewById(R.id.textView5);
        // The amount line is the record's op code written directly before the amount, which is
        // turned into a string and passed through VortexUtil.formatYi.
        payMoneyText.setText(incomeStatement.getOpCode() + VortexUtil.formatYi(incomeStatement.getAmtDouble() + "", false));
        payTimeText.setText(incomeStatement.getPayTmString());
        payIdText.setText(incomeStatement.getPayNo());
        stateText.setText("");
        // A non-empty pay type is matched against fixed values, including "DIVIDENT", which get
        // their own label, and any other value is shown as it is.
        if (!TextUtil.isEmpty(incomeStatement.getPayType())) {
            if (incomeStatement.getPayType().equals("")) {
                typeText.setText("");
            }else if (incomeStatement.getPayType().equals("DIVIDENT")) {

                typeText.setText("");
            }else {
                typeText.setText(incomeStatement.getPayType() + "");
            }
        }else {
            typeText.setText(incomeStatement.getPayType() + "");
        }


        // Reads typeText after the branch above has set it, so this step has to stay below that
        // branch.
        if (!typeText.getText().toString().equals("")) {
            detailText.setText(typeText.getText().toString() + "");
        }else {
            detailText.setText("");
        }

        // With no platform type the whole pay-type row is hidden, so payTypeText is left with its
        // layout text.
        if (TextUtil.isEmpty(incomeStatement.getPlatformType())){
            activity.findViewById(R.id.rl_paytype).setVisibility(View.GONE);
        }else {
            if (incomeStatement.getPlatformType().equals("")) {
                payTypeText.setText("");
            }else if (incomeStatement.getPlatformType().equals("")) {
                payTypeText.setText("");
            }else if (incomeStatement.getPlatformType().equals("")) {
                payTypeText.setText("");
            }else {
                payTypeText.setText(incomeStatement.getPlatformType());
            }
        }
        // A non-empty state is shown as a badge on the btn_myasserts_normal drawable, and an empty
        // state also clears the background so no blank badge appears.
        if (TextUtil.isEmpty(incomeStatement.getState())){
            stateText.setText("");
            stateText.setBackground(null);
        }else {
            stateText.setText(incomeStatement.getState() + "");
            stateText.setBackgroundResource(R.drawable.btn_myasserts_normal);
        }
        payDetailsText.setText(incomeStatement.getAmtInfo() + "");
    }

    private void initViews(){
        // Title bar setup runs first and needs the layout inflated in onCreate.
        initTitleBar();
        payMoneyText = (TextView) findViewById(R.id.txtPsMny);
        payTimeText = (TextView) findViewById(R.id.txtPsTme);
        payIdText = (TextView) findViewById(R.id.txtPsId);
        stateText = (TextView) findViewById(R.id.tvState);
        typeText = (TextView) findViewById(R.id.tvType);
        payTypeText = (TextView) findViewById(R.id.tvPayType);
        payDetailsText = (TextView)findViewById(R.id.tvPayDetails);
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
