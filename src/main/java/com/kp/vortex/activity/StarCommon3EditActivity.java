/*
 * Lets the user set three measurements on three rulers and returns them to the caller. onCreate
 * reads the "value" extra and strips "cm" and "kg" from it. initViews then binds the views, and
 * initRulers splits the string on commas to seed each ruler and its label, using 60 for any
 * missing part. Moving a ruler rewrites its label as a whole number. The back arrow, the save
 * button and the system back key all end in onBackPressed, which returns the three labels with
 * "cm" appended under "one", "two" and "three".
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.RulerView;
import com.kp.vortex.util.VortexUtil;

public class StarCommon3EditActivity extends BaseActivity implements View.OnClickListener {


    public String type;
    /**
     * Incoming measurement string after onCreate has normalized it: never null from then on, and
     * "88cm,60cm,90cm" arrives here as "88,60,90".
     */
    public String value;

    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private LinearLayout layoutThree;

    private TextView valueOne;
    private TextView valueTwo;
    private TextView valueThree;

    private RulerView rulerOne;
    private RulerView rulerTwo;
    private RulerView rulerThree;

    private LinearLayout layoutMore;

    /**
     * Must run before initRulers, which dereferences every ruler and label bound here.
     */
    private void initViews() {
        initTitleBar();
        layoutOne = (LinearLayout) findViewById(R.id.ll_one);
        layoutTwo = (LinearLayout) findViewById(R.id.ll_two);
        layoutThree = (LinearLayout) findViewById(R.id.ll_three);

        valueOne = (TextView) findViewById(R.id.tv_value_one);
        valueTwo = (TextView) findViewById(R.id.tv_value_two);
        valueThree = (TextView) findViewById(R.id.tv_value_three);

        rulerOne = (RulerView) findViewById(R.id.ruler_one);
        rulerTwo = (RulerView) findViewById(R.id.ruler_two);
        rulerThree = (RulerView) findViewById(R.id.ruler_three);
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("三围");

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_left);
        backBtn.setVisibility(View.VISIBLE);
        layoutMore = (LinearLayout) findViewById(R.id.ll_more);
        layoutMore.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VortexUtil.hideKeyboardAndFinish(StarCommon3EditActivity.this.activity);
            }
        });
        // The save button returns the result through the same path as the back key.
        layoutMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView t = (TextView) findViewById(R.id.txtMore);
        t.setText("保存");
        t.setTextColor(getResources().getColor(R.color.red));
        // This replaces the listener attached above, so the back arrow ends in onBackPressed and
        // delivers the values rather than only finishing.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initRulers() {
        rulerOne.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // The float is truncated, not rounded: 62.7 shows as "62".
                valueOne.setText(""+(int)value);
            }
        });

        rulerTwo.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                valueTwo.setText(""+(int)value);
            }
        });

        rulerThree.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                valueThree.setText(""+(int)value);
            }
        });

        // value holds the three measurements separated by commas; missing ones default to 60
        String [] sanwei = value.split(",");
        // String.split drops trailing empty strings, so "" yields [""] (one empty part) and ","
        // yields an empty array; both cases land here and give every ruler 60.
        if (sanwei.length <=0 || (sanwei.length ==1&&TextUtils.isEmpty(sanwei[0]))){
            // Every ruler gets the same trailing arguments 35, 170, 1; only the first argument
            // follows the input.
            rulerOne.setValue(60,35,170,1);
            rulerTwo.setValue(60,35,170,1);
            rulerThree.setValue(60,35,170,1);
            valueOne.setText("60");
            valueTwo.setText("60");
            valueThree.setText("60");

        }else{

            // Each part is checked on its own, so "80,,90" keeps 80 and 90 and gives the middle
            // ruler 60; a part such as "abc" makes Float.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(sanwei[0])) {
                rulerOne.setValue(Float.valueOf(sanwei[0]), 35, 170, 1);
                // The label shows the raw part, e.g. "88.5", and it is written after setValue, so
                // it replaces anything the listener may have set; it becomes a whole number only
                // once the ruler moves.
                valueOne.setText(""+sanwei[0]);
            }else{
                rulerOne.setValue(60,35,170,1);
                valueOne.setText("60");
            }

            // The length guard covers short input: "88" alone is one part, so rulers two and three
            // fall back to 60.
            if (sanwei.length > 1 && !TextUtils.isEmpty(sanwei[1])) {
                rulerTwo.setValue(Float.valueOf(sanwei[1]), 35, 170, 1);
                valueTwo.setText(""+sanwei[1]);
            }else{
                rulerTwo.setValue(60,35,170,1);
                valueTwo.setText("60");
            }

            if (sanwei.length > 2 && !TextUtils.isEmpty(sanwei[2])) {
                rulerThree.setValue(Float.valueOf(sanwei[2]), 35, 170, 1);
                valueThree.setText(""+sanwei[2]);
            }else{
                rulerThree.setValue(60,35,170,1);
                valueThree.setText("60");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_common3_edit);

        final Intent intent = getIntent();

        type = intent.getStringExtra("type");
        value = intent.getStringExtra("value");

        // Turning null into "" here keeps value.split in initRulers from being called on null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }else {
            // Units are removed so each part parses as a number; onBackPressed adds "cm" back,
            // giving the round trip "88cm" to "88" to "88cm".
            value = value.replaceAll("cm", "").replaceAll("kg", "");
        }

        // Views must be bound before initRulers touches them.
        initViews();
        initRulers();
    }

    @Override
    public void onBackPressed() {
        // Each label is trimmed and given a "cm" suffix, so an untouched default returns "60cm".
        Intent intent = new Intent();
        intent.putExtra("one",valueOne.getText().toString().trim()+"cm");
        intent.putExtra("two", valueTwo.getText().toString().trim()+"cm");
        intent.putExtra("three", valueThree.getText().toString().trim()+"cm");

        // RESULT_OK is set on every exit through here, so leaving with the back key also delivers
        // the values.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {

    }


}
