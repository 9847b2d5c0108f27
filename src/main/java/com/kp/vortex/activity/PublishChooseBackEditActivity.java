/*
 * Builds a form for one reward tier: the user enters a presale price, a reward text, a count of
 * hands, a start date and an optional cover image, and Save hands them back to the caller as
 * Intent extras with RESULT_OK. onCreate reads the unit price from the "value" extra, using 0.1
 * when it is absent or empty, and the slot "position" before initViews wires the fields. The price
 * watcher cleans up the typed amount and keeps the count label at price divided by unit price,
 * rounded down. The cover dialog runs the pick and crop flow, so onActivityResult forwards results
 * to it, and its callbacks fill coverPaths, whose first entry becomes the cover extra.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PublishChooseBackEditActivity extends BaseActivity {
    private Activity thisActivity;
    private EditText contentEdit;
    private TextView contentSizeView;
    private EditText priceEdit;
    private EditText countEdit;
    private TimeSelector timeSelector;
    private TextView startTimeView;
    private TextView backView;

    PhotoChoiceDialog photoDialog;
    private ImageView coverView;

    /**
     * Holds the picked cover paths; a single crop stores one path, a multi-pick stores all of
     * them, and only index 0 is ever shown or returned.
     */
    private ArrayList<String> coverPaths = new ArrayList<>();
    /**
     * Slot index from the "position" extra, -1 when absent; it names the crop file, so each slot
     * writes its own image.
     */
    private int position = -1;
    /**
     * Raw "value" extra, parsed into unitPrice in onCreate.
     */
    private String value = "";
    // 申购单价
    private double unitPrice = 0.1;

    private void loadData() {
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("添加档位");
        LinearLayout leftBtn = (LinearLayout) findViewById(R.id.ll_left);
        leftBtn.setVisibility(View.VISIBLE);
        LinearLayout rightBtn = (LinearLayout) findViewById(R.id.ll_more);
        rightBtn.setVisibility(View.VISIBLE);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(activity);
            }
        });

        TextView moreTxtV = (TextView) findViewById(R.id.txtMore);
        moreTxtV.setText("保存");
        moreTxtV.setTextColor(getResources().getColor(R.color.red_text_color));

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three empty checks run before the numeric ones so Double.valueOf is never
                // handed an empty string.
                if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity, "预售价格不能为空");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity, "档位回报不能为空");
                    return;
                }
                if (TextUtils.isEmpty(countEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity, "兑换手数不能为空");
                    return;
                }
                // A price or count of zero or below is rejected even though it parses, for example
                // "0.0000".
                if (Double.valueOf(priceEdit.getText().toString().trim())<= 0) {
                    ToastUtil.showShortToast(activity, "预售价格不能为0");
                    return;
                }
                if (Double.valueOf(countEdit.getText().toString().trim())<= 0) {
                    ToastUtil.showShortToast(activity, "兑换手数不能为0");
                    return;
                }

                // The type and count description are fixed text; tv_back carries the count label
                // the price watcher last computed, and every other value is trimmed field text.
                Intent data = new Intent();
                data.putExtra("tv_type","当前预售");
                data.putExtra("tv_back",backView.getText().toString().trim());
                data.putExtra("tv_desc",contentEdit.getText().toString().trim());
                data.putExtra("tv_count",countEdit.getText().toString().trim());
                data.putExtra("tv_count_desc","（星券单位：100张/手）");
                data.putExtra("tv_time",startTimeView.getText().toString().trim());
                data.putExtra("tv_value",priceEdit.getText().toString().trim());
                // The caller always gets the iv_cover key, with an empty string when no cover was
                // picked.
                if (coverPaths.size() > 0) {
                    data.putExtra("iv_cover", coverPaths.get(0));
                } else {
                    data.putExtra("iv_cover", "");
                }
                // The result is set before the keyboard is hidden and the screen finishes, so it
                // travels with the finish.
                PublishChooseBackEditActivity.this.setResult(RESULT_OK, data);

                VortexUtil.hideKeyboardAndFinish(activity);
            }
        });
    }

    public void showImagePicker(ArrayList<String> pictures, int cropFlag) {

        // The crop target is built from the user id and the slot position, for example
        // ".../coll_cut/cut/3.jpg" for slot 3, so a re-crop of the same slot reuses the same file.
        String savePath = StoragePaths.photoDir + LoginManager.getUserId(this.activity) + "/coll_cut/cut/" + position + ".jpg";
        // The dialog is kept in a field because onActivityResult must forward camera and gallery
        // results to this same instance.
        photoDialog = new PhotoChoiceDialog(this.activity, this.activity, pictures, cropFlag);
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogEnter);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.setCancelable(true);
        photoDialog.setCropMode(true, 1);
        photoDialog.setSavePath(savePath);
        photoDialog.setCropSize(1, 1, 600, 600);
        // Both callbacks replace coverPaths rather than appending, so a new pick discards the old
        // cover.
        photoDialog.setCallback(new PhotoChoiceDialog.PhotoCallback() {
            @Override
            public void onPathSelected(String path) {
                if (!TextUtils.isEmpty(path)) {
                    coverPaths.clear();
                    coverPaths.add(path);
                    coverView.refreshDrawableState();
                    // Memory and disk caching are both off because the crop file path repeats per
                    // slot; a cached copy would otherwise show the previous image after a re-crop.
                    Glide.with(activity)
                            .load(path).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(coverView);
                }
            }

            @Override
            public void onImagesSelected(List<ImgBean> images) {
                // A null or empty pick leaves the current cover unchanged.
                if (images != null && images.size() != 0) {
                    coverPaths.clear();
                    for (ImgBean img : images) {
                        coverPaths.add(img.getPath());
                    }
                    if (images.size() > 0) {
                        coverView.refreshDrawableState();
                        Glide.with(activity)
                                .load(images.get(0).getPath()).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(coverView);
                    }
                }
            }
        });
        photoDialog.show();
    }

    public void initViews() {
        initTitleBar();
        TextView tv_temp = (TextView) findViewById(R.id.tv_temp);
        // Shows the unit price read in onCreate, the divisor for the count label.
        tv_temp.setText("申购星券价格：" + unitPrice + "元一手");
        priceEdit = (EditText) findViewById(R.id.etTitle);

        // Each setText below fires this watcher again with the corrected text, so a fix runs first
        // in the nested call and the outer call then carries on with the same text.
        priceEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = s.toString();   //取得输入的值
                if (money.length() > 0) {
                    // A lone "." counts as 0 so the size check does not fail on it.
                    Double price = ".".equals(money) ? 0d : Double.valueOf(money);
                    // Amounts over 1,000,000,000 are clamped; the cursor goes to 10, the length of
                    // the clamped text.
                    if (price > 1000000000) {
                        priceEdit.setText("1000000000");
                        priceEdit.setSelection(10);
                        backView.setText("" + new BigDecimal(priceEdit.getText().toString()).divide(BigDecimal.valueOf(unitPrice), 0, RoundingMode.DOWN).toBigInteger()) ;//回报手数由预售除以单价，向下取整
                    } else {
                        if (money.contains(".")) {
                            int index = money.toString().indexOf(".");   //返回的是指定字符的坐标座标
                            // More than four decimals are cut to four: for "1.234567" the index is
                            // 1, 8 - 1 - 1 = 6 > 4, so the text becomes substring(0, 6) =
                            // "1.2345".
                            if (money.length() - 1 - index > 4) {      //如果小数点后面多于四位，则进行截取
                                money = money.subSequence(0, index + 5).toString();
                                priceEdit.setText(money);
                                priceEdit.setSelection(money.length()); //光标放到最后，位置等于字符的总长度
                            }
                            // A leading point gets a zero in front, so ".5" becomes "0.5" with the
                            // cursor after "0.".
                            if (".".equals(money.substring(0, 1))) {
                                money = "0" + money;
                                priceEdit.setText(money);
                                priceEdit.setSelection(2);
                            }
                            // Extra leading zeros before the point are dropped by parsing the
                            // whole part: for "00.5" the whole part "00" parses to 0, whose length
                            // 1 differs from 2, so the text becomes "0.5".
                            if (index > 0) {
                                String intValue = money.substring(0, index); //小数点前的值
                                Integer intVa = Integer.valueOf(intValue);
                                if (String.valueOf(intVa).length() != intValue.length()) {
                                    money = String.valueOf(intVa) + money.substring(index, money.length());
                                    priceEdit.setText(money);//当前值为00.XX 改为0.XX
                                    priceEdit.setSelection(2);
                                }
                            }
                        } else {
                            // "00" collapses to "0" and returns early; the nested call fired by
                            // setText("0") then sets the count label to 0.
                            if (money.startsWith("00")) {
                                priceEdit.setText("0");
                                return;
                            }
                            // A single leading zero before more digits is dropped, so "05" becomes
                            // "5".
                            if (money.length() >= 2) {
                                if (money.startsWith("0")) {
                                    money = money.substring(1, money.length());
                                    priceEdit.setText(money);
                                    priceEdit.setSelection(money.length());
                                }
                            }
                        }
                        // Reads the field back rather than using money, so the count uses the
                        // corrected text. The division rounds down: a price of 1.25 at a unit
                        // price of 0.5 gives 2.
                        backView.setText("" + new BigDecimal(priceEdit.getText().toString()).divide(BigDecimal.valueOf(unitPrice), 0, RoundingMode.DOWN).toBigInteger()) ;//回报手数由预售除以单价，向下取整

                    }
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        contentEdit = (EditText) findViewById(R.id.et_content);
        countEdit = (EditText) findViewById(R.id.etPerson);

        // Clamps the count at 1,000,000,000 and strips leading zeros the same way as the price,
        // but does not limit decimals.
        countEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String countText = s.toString();   //取得输入的值
                if (countText.length() > 0) {
                    Double countValue = Double.valueOf(countText);
                    if (countValue > 1000000000) {
                        countEdit.setText("1000000000");
                        countEdit.setSelection(10);
                    } else {
                        // Decimal counts are left as typed.
                        if (countText.contains(".")) {
                        } else {
                            if (countText.startsWith("00")) {
                                countEdit.setText("0");
                                return;
                            }
                            if (countText.length() >= 2) {
                                if (countText.startsWith("0")) {
                                    countText = countText.substring(1, countText.length());
                                    countEdit.setText(countText);
                                    countEdit.setSelection(countText.length());
                                }
                            }
                        }
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        contentSizeView = (TextView) findViewById(R.id.tv_content_size);
        startTimeView = (TextView) findViewById(R.id.tv_starttime);
        backView = (TextView) findViewById(R.id.tv_size2);
        // Binds the content field to its size label with 50 as the limit.
        VortexUtil.bindTextCounter(contentEdit, contentSizeView, null, 50);
        // The default shown date and the picker's earliest time come from the same 29-day offset,
        // one without the time part.
        String defaultDate = DateUtils.dayOffsetFormatted(29, "yyyy-MM-dd"); //非当前时间
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String earliestTime = DateUtils.dayOffsetFormatted(29, "yyyy-MM-dd HH:mm");
                timeSelector = new TimeSelector(PublishChooseBackEditActivity.this.activity, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {

                        startTimeView.setText("" + time);
                        // Month and day are cut from fixed positions, which assumes a
                        // "yyyy-MM-dd..." string: "2030-03-15" gives 3 and 15.
                        int month = Integer.parseInt(time.substring(5, 7));
                        int day = Integer.parseInt(time.substring(8, 10));
                        DateUtils.getZodiacSign(month, day);
                    }
                }, earliestTime, "2057-01-01 00:00", "");
                // YMD mode picks only a date, matching the date-only default.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setIsLoop(true);
                timeSelector.show();

            }
        });
        startTimeView.setText(defaultDate);
        coverView = (ImageView) findViewById(R.id.ivCover);

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with no preselected pictures and crop flag 0.
                showImagePicker(new ArrayList<String>(), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog exists only after the cover was tapped; until then results are ignored.
        if (photoDialog != null) {
            photoDialog.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_back_edit);
        this.thisActivity = this;
        // The unit price must be set before initViews, because the label and both count
        // calculations read it.
        value = getIntent().getStringExtra("value");
        if(TextUtils.isEmpty(value)){
            unitPrice = 0.1;
        }else{
            unitPrice = Double.valueOf(value);
        }
        position = getIntent().getIntExtra("position", -1);
        // The form is built before loadData, which does nothing.
        this.initViews();
        this.loadData();
    }
}
