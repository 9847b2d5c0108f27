/*
 * A single-field text editor for one profile attribute, chosen by the "type" extra, that returns
 * the edited text to the caller. onCreate reads "type" and "value" and turns a missing value into
 * "". initViews then binds the views, setting up the title bar first. setupEditor adapts the
 * title, hints, length cap and counter to the type, then fills in the value with the cursor at its
 * end. The back arrow, the save button and the system back key all end in onBackPressed, which
 * returns the trimmed text under "info" with RESULT_OK.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class StarCommonEditActivity extends BaseActivity implements View.OnClickListener {


    public String type;
    /**
     * Prefilled text; onCreate sets it to "" when the extra is missing or empty, so setupEditor
     * can call length() on it.
     */
    public String value;

    private EditText inputView;
    private TextView hintView;
    private TextView tipView;
    private TextView secondHintView;

    private LinearLayout moreLayout;
    private TextView countView;
    /**
     * setupEditor retitles the screen through this field; the title from initTitleBar stays only
     * for a type that reaches the default case.
     */
    TextView titleView;

    /**
     * Calls initTitleBar first, which binds titleView; setupEditor needs every field bound in both
     * methods.
     */
    private void initViews() {
        initTitleBar();
        hintView = (TextView) findViewById(R.id.tv_hint);
        inputView = (EditText) findViewById(R.id.user_center_nickName);
        tipView = (TextView) findViewById(R.id.tv_text);
        secondHintView = (TextView) findViewById(R.id.tv_hint2);
        countView = (TextView) findViewById(R.id.tv_size);
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("昵称");

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_left);
        backBtn.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VortexUtil.hideKeyboardAndFinish(StarCommonEditActivity.this.activity);
            }
        });
        // The save button returns the text through the same path as the back key.
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView t = (TextView) findViewById(R.id.txtMore);
        t.setText("保存");
        t.setTextColor(getResources().getColor(R.color.red));
        // This replaces the listener attached above, so the back arrow goes through onBackPressed
        // and returns the text.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Converts dp to pixels by screen density and rounds to the nearest pixel by adding 0.5 before
     * the int cast: 100 dp at density 2.625 gives 262.5 + 0.5 = 263.
     */
    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setupEditor() {
        // Switching on a String calls type.hashCode(), so a null "type" extra throws
        // NullPointerException; an unknown type reaches default and leaves the layout's own hints,
        // filters and counter as they are.
        switch (type) {
            // Like the other cases, a LengthFilter caps the input for this type.
            case "name":
                // Every case sets the same 100 dp minimum height; the cases differ only in
                // filters, hints and texts.
                inputView.setMinHeight(dpToPx(100));
                // Plain fields hide the top hint; like, language, work, pro and art keep it and
                // set its text instead.
                hintView.setVisibility(View.GONE);
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                inputView.setHint("输入姓名");
                titleView.setText("姓名");
                // The counter starts at "0/N", where N always equals the LengthFilter cap in the
                // same case, so changing one limit means changing the filter, this text and the
                // bindTextCounter argument together.
                countView.setText("0/100");
                VortexUtil.bindTextCounter(inputView, countView, null, 100);
                break;
            case "en_name":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                inputView.setHint("输入英文名");
                titleView.setText("英文名");
                break;
            case "home":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                inputView.setHint("输入家乡");
                titleView.setText("家乡");
                break;
            case "like":
                inputView.setMinHeight(dpToPx(100));
                // Free-text fields get larger caps: 500 here and for pro, 1000 for art and 2000
                // for exper, against 20 for most short fields.
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                countView.setText("0/500");
                VortexUtil.bindTextCounter(inputView, countView, null, 500);
                hintView.setText("完善您的资料，公示您的粉丝，将得到更多支持。");
                inputView.setHint("输入兴趣爱好");
                titleView.setText("兴趣爱好");
                break;
            case "school":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setHint("输入毕业院校");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                titleView.setText("学校");
                break;
            case "company":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setHint("输入当前公司");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                titleView.setText("当前公司");
                break;
            case "language":
                inputView.setMinHeight(dpToPx(100));
                hintView.setText("擅长语言之间以空格隔开");
                inputView.setHint("输入擅长语言");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                titleView.setText("擅长语言");
                break;
            case "work":
                inputView.setMinHeight(dpToPx(100));
                hintView.setText("职业之间以空格隔开");
                inputView.setHint("输入职业");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                titleView.setText("职业");
                break;
            case "pro":
                inputView.setMinHeight(dpToPx(100));
                hintView.setText("作品之间以空格隔开");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                countView.setText("0/500");
                VortexUtil.bindTextCounter(inputView, countView, null, 500);
                inputView.setHint("输入作品");
                titleView.setText("作品");
                break;
            case "art":
                hintView.setText("完善您的资料，公示您的粉丝，将得到更多支持。");
                inputView.setMinHeight(dpToPx(100));
                // Only this case makes tipView visible and restyles its text colour.
                tipView.setVisibility(View.VISIBLE);
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                countView.setText("0/1000");
                VortexUtil.bindTextCounter(inputView, countView, null, 1000);
                tipView.setText("新增经历");
                tipView.setTextColor(getResources().getColor(R.color.textColor));
                titleView.setText("星主经历");
                inputView.setHint("每段经历之间以空格隔开，丰富您的经历。例：2016年深圳卫视独播综艺《食刻准备》，合作嘉宾：肥妈。");
                break;
            case "exper":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setHint("输入个人简介");
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
                countView.setText("0/2000");
                VortexUtil.bindTextCounter(inputView, countView, null, 2000);
                titleView.setText("个人简介");
                break;
            case "firm":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                inputView.setHint("输入经纪公司");
                // Only this case shows the second hint line.
                secondHintView.setVisibility(View.VISIBLE);
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                countView.setText("0/20");
                VortexUtil.bindTextCounter(inputView, countView, null, 20);
                secondHintView.setText("如若无经纪公司，可填写星河培训中心，星河培训中心联系方式：13800000000");
                titleView.setText("经纪公司");
                break;
            case "agent":
                inputView.setMinHeight(dpToPx(100));
                hintView.setVisibility(View.GONE);
                // The smallest cap of all the types: 10 characters.
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                countView.setText("0/10");
                VortexUtil.bindTextCounter(inputView, countView, null, 10);
                inputView.setHint("输入经纪人");
                titleView.setText("经纪人");
                break;
            default:
                break;
        }
        // Runs after the switch, so the value goes into an editor already set up for its type;
        // setSelection then puts the cursor after the last character.
        inputView.setText(value);
        inputView.setSelection(value.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_common_edit);

        final Intent intent = getIntent();

        type = intent.getStringExtra("type");
        value = intent.getStringExtra("value");

        // isEmpty covers both null and "", so later code never sees a null value.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        // initViews must come before setupEditor, which uses every view it binds.
        initViews();
        setupEditor();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Surrounding whitespace is trimmed; an empty field returns "" rather than null.
        intent.putExtra("info", "" + inputView.getText().toString().trim());
        setResult(RESULT_OK, intent);
        // Ends through VortexUtil.hideKeyboardAndFinish rather than finish(), the same helper the
        // first back listener calls.
        VortexUtil.hideKeyboardAndFinish(activity);
    }

    @Override
    public void onClick(View view) {

    }


}
