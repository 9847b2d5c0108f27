/*
 * Shows the deposit address passed in the "adress" extra, plus a fixed tip text with two ranges
 * shown in red.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

public class VirtualCurrencyIntoActivity extends BaseActivity implements View.OnClickListener {
    private String address;
    private Activity currentActivity;
    private void  initTitleBar(){
        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        txtTitle.setText("转入");

        LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
        left.setVisibility(View.VISIBLE);

        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.GONE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void init(){

        initTitleBar();
    }
    public void initAddress(){
        // The key spelling has to match the one the home screen's transfer-in button uses.
        address=getIntent().getStringExtra("adress");
        TextView txt_address=(TextView) findViewById(R.id.tv_code);
        // With an empty or missing address, neither the address nor the tip text is set, so the
        // layout's defaults stay visible.
        if(!TextUtils.isEmpty(address)){
            txt_address.setText(""+address);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder style=new SpannableStringBuilder("重要提示：1.本站已经支持往同一地址多次充值，我们将在收到三次确认以后为您充值成功；2.请您打开您所在的平台操作；3.转入数为100的整数倍。");
            // The span offsets are fixed character indexes into the literal above, so changing
            // that text means recounting them; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge uncoloured.
            style.setSpan(span,29,33,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
            style.setSpan(span2,63,66,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView      tipView=(TextView) findViewById(R.id.tv_schudle);
             tipView.setText(style);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_into);
this.currentActivity=this;
        init();
        initAddress();
    }
}
