/*
 * Builds and publishes a time-limited pack of exchange items: the user picks start and end times
 * and adds items, each filled in by FlashSaleEditActivity and returned through onActivityResult.
 * Each item gets a row inflated into contentLayout, and itemViews, itemHolders and flashSaleInfos
 * are kept aligned by index, with every row's view id equal to that index. When the intent already
 * carries flashSaleInfos, the screen shows them read-only and hides adding and publishing.
 * Publishing validates the times and items in onClick, disables the publish button and posts
 * everything through submitPack.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.FlashSaleInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlashSaleHomeActivity extends BaseActivity implements OnClickListener {

    /**
     * The title bar's right-hand button, used here as publish; it is disabled while a submit is in
     * flight.
     */
    LinearLayout moreLayout;

    TextView moreText;

    /**
     * A new picker is built on each tap of either time field.
     */
    private TimeSelector timeSelector;

    /* 添加栏目 */
    private ImageView addItemButton;
    private TextView startTimeText;
    private TextView endTimeText;

    /* 容器layout */
    private LinearLayout contentLayout;
    /**
     * Row views in display order; index i matches itemHolders and flashSaleInfos at index i.
     */
    private List<View> itemViews;


    private List<ItemViewHolder> itemHolders;
    /**
     * Items sent on publish; initData replaces it with the intent's list, which is null when the
     * extra is absent, so onActivityResult re-creates it before adding.
     */
    private ArrayList<FlashSaleInfo> flashSaleInfos = new ArrayList<>();

    private String chId;
    private String saleName;
    private String salePrice;
    /**
     * False when showing an existing pack; it blocks editing rows, adding items and publishing.
     */
    private boolean editable = true;
    /**
     * Number of rows, and also the view id given to the next inflated row.
     */
    private int itemCount = 0;

    /**
     * Wraps a freshly inflated row in a holder whose position is the row's view id, then appends
     * holder and view so their index equals that id.
     */
    private void addItemView(View view) {
        final ItemViewHolder holder = new ItemViewHolder();
        holder.position = view.getId();
        holder.valueText = (TextView) view.findViewById(R.id.tv_value);
        holder.descText = (TextView) view.findViewById(R.id.tv_desc);
        holder.personText = (TextView) view.findViewById(R.id.tv_person);
        holder.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        holder.allText = (TextView) view.findViewById(R.id.tv_all);
        holder.bgLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
        holder.info = new FlashSaleInfo();
        holder.deleteButton.setOnClickListener(this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    Intent intent = new Intent(activity, FlashSaleEditActivity.class);
                    intent.putExtra("name", saleName);
                    intent.putExtra("price", salePrice);
                    intent.putExtra("position", holder.position);
                    // The editor receives the item at the row's current position, and its result
                    // returns with request code 2 and that same position.
                    intent.putExtra("falshinfo", (Serializable) flashSaleInfos.get(holder.position));
                    startActivityForResult(intent, 2);
                }
            }
        });
        itemHolders.add(holder);
        itemViews.add(view);
    }

    /**
     * Both times are sent as millisecond strings parsed from "yyyy-MM-dd HH:mm". The items go as
     * one Gson JSON array. With an empty chId a toast is shown, publish is re-enabled and no
     * request is made.
     */
    private void submitPack(String startTm, String endTm) {
        // Success closes this screen with RESULT_OK; failure only re-enables publish so the user
        // can try again.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                VortexUtil.handleResultError(code, msg, getApplicationContext());
                moreLayout.setEnabled(true);
            }

            @Override
            public void onSuccess(ResultData result) {
                ToastUtil.showShortToast(activity,"提交成功");
                moreLayout.setEnabled(true);
                setResult(RESULT_OK);
                finish();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        if (TextUtil.isEmpty(chId)) {
            ToastUtil.showShortToast(activity, "星本人信息获取失败");
            moreLayout.setEnabled(true);
        } else {
            params.put("chId", chId);
            params.put("startTm", DateUtils.parseTimeMillis(startTm, "yyyy-MM-dd HH:mm") + "");
            params.put("endTm", DateUtils.parseTimeMillis(endTm, "yyyy-MM-dd HH:mm") + "");
            Gson gson = new Gson();
            // Serialises flashSaleInfos in its current order as the pack's item list.
            String json = gson.toJson(flashSaleInfos);
            params.put("packJsonArray", json);
            VolleyRequestManager.getInstance(getApplicationContext())
                    .sendPost(callback, new ResultData(), "commitData", "http://www.appserver.example/kp-fd/service/personal/starset/publishExchangePack", params);
        }
    }

    /**
     * Must run after initView, since the read-only branch hides moreLayout and fills time fields
     * looked up there.
     */
    private void initData() {
        chId = getIntent().getStringExtra("chId");
        saleName = getIntent().getStringExtra("name");
        salePrice = getIntent().getStringExtra("price");
        flashSaleInfos = (ArrayList<FlashSaleInfo>) getIntent().getSerializableExtra("flashSaleInfos");
        if (flashSaleInfos != null && flashSaleInfos.size() > 0) {
            // packs passed in are already published and shown read-only
            editable = false;
            findViewById(R.id.ll_add_item).setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            initItemLists();
            // Start and end come from the first item only, as millisecond strings formatted back
            // to "yyyy-MM-dd HH:mm"; an empty value leaves the field blank.
            if (!TextUtils.isEmpty(flashSaleInfos.get(0).getStartTm()))
                startTimeText.setText(DateUtils.formatMillis(Long.valueOf(flashSaleInfos.get(0).getStartTm()), "yyyy-MM-dd HH:mm"));
            if (!TextUtils.isEmpty(flashSaleInfos.get(0).getEndTm()))
                endTimeText.setText(DateUtils.formatMillis(Long.valueOf(flashSaleInfos.get(0).getEndTm()), "yyyy-MM-dd HH:mm"));
            // Each item gets its own row through addItem, then the newest holder is filled; a
            // total of "0" shows as unlimited, any other value as a limit of that many portions.
            for (FlashSaleInfo info : flashSaleInfos) {
                addItem();
                itemHolders.get(itemHolders.size() - 1).valueText.setText(info.getStockNum());
                itemHolders.get(itemHolders.size() - 1).descText.setText(info.getDescriptions());
                itemHolders.get(itemHolders.size() - 1).personText.setText(info.getAlreadyTotal());
                if (info.getTotal().equals("0")) {
                    itemHolders.get(itemHolders.size() - 1).allText.setText("不限");
                } else {
                    itemHolders.get(itemHolders.size() - 1).allText.setText("限" + info.getTotal() + "份");
                }
                // Greys the publish text and hides each row's delete icon so the shown pack cannot
                // be changed.
                moreText.setTextColor(getResources().getColor(R.color.gray3));
                addItemButton.setImageResource(R.mipmap.add_item);
                itemViews.get(itemHolders.size() - 1).findViewById(R.id.iv_delete).setVisibility(View.GONE);
            }
        } else {
            initItemLists();
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("限时抢兑");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreText = (TextView) findViewById(R.id.txtMore);
        moreText.setText("发布");
        moreText.setTextColor(getResources().getColor(R.color.red_text_color));
        moreLayout.setOnClickListener(this);
    }

    /**
     * Starts empty row and holder lists; both branches of initData call this before any row is
     * added.
     */
    private void initItemLists() {
        itemViews = new ArrayList<View>();
        itemHolders = new ArrayList<ItemViewHolder>();
    }

    // removes the item with the given view id and shifts the ids of the following items down by one
    public void removeItem(int position) {
        int count = contentLayout.getChildCount();
        if (count > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                // Rows are matched by holder position, which is the same value as the row's view
                // id.
                if (position == itemHolders.get(i).position) {
                    int pos = position;
                    flashSaleInfos.remove(itemHolders.get(pos).info);
                    contentLayout.removeViewAt(pos);
                    itemHolders.remove(pos);
                    itemViews.remove(pos);
                    itemCount--;
                    // Rows after the removed one move up an index, so their ids and holder
                    // positions are decremented to keep id equal to index; removing id 1 from ids
                    // 0,1,2,3 leaves 0,1,2.
                    if (pos != count - 1) {
                        for (int j = i; j < contentLayout.getChildCount(); j++) {
                            contentLayout.getChildAt(j).setId(contentLayout.getChildAt(j).getId() - 1);
                            itemHolders.get(j).position = itemHolders.get(j).position - 1;
                        }
                    }
                    break;
                }
            }
        }
    }

    public void initView() {
        initTitleBar();
        startTimeText = (TextView) findViewById(R.id.tv_starttime);
        endTimeText = (TextView) findViewById(R.id.tv_endtime);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        addItemButton = (ImageView) findViewById(R.id.iv_add_item);
        addItemButton.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
    }

    /**
     * Inflates one row, gives it the next id before adding it, registers it through addItemView,
     * then increments itemCount; callers fill the new row through the last holder.
     */
    public void addItem() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.flash_sale_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 14 is a top margin in raw pixels, since setMargins takes pixels.
        params.setMargins(0, 14, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setId(itemCount);
        contentLayout.addView(itemView);
        addItemView(itemView);
        itemCount++;
    }


    // request code 1 adds a new item, 2 edits the item at "position"
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // A cancelled editor or missing result data changes nothing.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 1) {
                // New item: a row is added and filled, its taken count starts at "0", and the item
                // is appended so its index matches the new row's id.
                FlashSaleInfo sale = (FlashSaleInfo) data.getSerializableExtra("flashSaleInfo");
                String valueStr = sale.getStockNum();
                String desStr = sale.getDescriptions();
                String total = sale.getTotal();
                addItem();
                itemHolders.get(itemHolders.size() - 1).valueText.setText(valueStr);
                itemHolders.get(itemHolders.size() - 1).descText.setText(desStr);
                itemHolders.get(itemHolders.size() - 1).personText.setText("0");
                if (sale.getTotal().equals("0")) {
                    itemHolders.get(itemHolders.size() - 1).allText.setText("不限");
                } else {
                    itemHolders.get(itemHolders.size() - 1).allText.setText("限" + total + "份");
                }
                itemHolders.get(itemHolders.size() - 1).info = sale;
                if (flashSaleInfos == null)
                    flashSaleInfos = new ArrayList<>();
                flashSaleInfos.add(sale);
            } else if (requestCode == 2) {
                FlashSaleInfo sale = (FlashSaleInfo) data.getSerializableExtra("flashSaleInfo");
                // Without a position the edit is dropped; with one, both the row and the item at
                // that index are replaced and the taken count is shown as "0".
                int pos = data.getIntExtra("position", -1);
                if (pos != -1) {
                    String valueStr = sale.getStockNum();
                    String desStr = sale.getDescriptions();
                    String total = sale.getTotal();
                    itemHolders.get(pos).valueText.setText(valueStr);
                    itemHolders.get(pos).descText.setText(desStr);
                    itemHolders.get(pos).personText.setText("0");
                    if (sale.getTotal().equals("0")) {
                        itemHolders.get(pos).allText.setText("不限");
                    } else {
                        itemHolders.get(pos).allText.setText("限" + total + "份");
                    }
                    itemHolders.get(pos).info = sale;
                    if (flashSaleInfos == null)
                        flashSaleInfos = new ArrayList<>();
                    flashSaleInfos.set(pos, sale);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // The delete icon sits three levels below its row view, whose id is the row index.
                int position = ((View) v.getParent().getParent().getParent()).getId();
                removeItem(position);
                break;
            case R.id.iv_add_item:
                if (!editable) {
                    ToastUtil.showShortToast(activity, "权益包即将发布，不可编辑");
                    break;
                }
                // itemCount counts existing rows, so the editor opens from 0 through 6 rows,
                // allowing at most 7 items.
                if (itemCount <= 6) {
                    Intent editIntent = new Intent(activity, FlashSaleEditActivity.class);
                    editIntent.putExtra("name", saleName);
                    editIntent.putExtra("price", salePrice);
                    startActivityForResult(editIntent, 1);
                } else
                    ToastUtil.showShortToast(activity, "不支持更多的添加");
                break;
            case R.id.ll_layout:
                Intent editIntent = new Intent(activity, FlashSaleEditActivity.class);
                editIntent.putExtra("name", saleName);
                editIntent.putExtra("price", salePrice);
                editIntent.putExtra("falshinfo", flashSaleInfos.get(v.getId()));
                startActivityForResult(editIntent, 1);
                break;
            case R.id.ll_more:
                if (!editable) {
                    ToastUtil.showShortToast(activity, "权益包即将发布，不可再次发布");
                    break;
                }
                // Checks run in order and the first failure shows its toast and stops; only when
                // all pass is publish disabled and the request sent.
                String startTmStr = startTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(startTmStr)) {
                    ToastUtil.showShortToast(activity, "开始时间不能为空");
                    break;
                }
                String endTmStr = endTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(endTmStr)) {
                    ToastUtil.showShortToast(activity, "结束时间不能为空");
                    break;
                }
                String now = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                // The start must be at least one day after now by DateUtils.daysBetween, in line
                // with the picker's minimum of now plus 24 hours.
                if (DateUtils.daysBetween(now, startTmStr) < 1) {
                    ToastUtil.showShortToast(activity, "开始时间距离此时需24小时以上");
                    break;
                }
                if (DateUtils.minutesBetween(startTmStr, endTmStr) < 1) {
                    ToastUtil.showShortToast(activity, "结束时间必须在开始时间之后");
                    break;
                }
                // Spans for which daysBetween exceeds 29 are rejected, matching the toast's 30-day
                // cap.
                if (DateUtils.daysBetween(startTmStr, endTmStr) > 29) {
                    ToastUtil.showShortToast(activity, "权益包时间有效期不能超过30天");
                    break;
                }
                if (flashSaleInfos == null || flashSaleInfos.size() <= 0) {
                    ToastUtil.showShortToast(activity, "权益包不能为空");
                    break;
                }
                // Disabled before the request so another tap cannot submit twice; submitPack
                // re-enables it on failure or missing chId.
                moreLayout.setEnabled(false);
                submitPack(startTmStr, endTmStr);
                break;
            case R.id.tv_starttime:
                // Earliest selectable start is now plus 24 * 60 * 60 * 1000 = 86,400,000 ms,
                // formatted as "yyyy-MM-dd HH:mm".
                String minStartTime = DateUtils.formatMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm");
                timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        startTimeText.setText(time + "");
                        // The picker returns "yyyy-MM-dd HH:mm", so characters 5 to 6 hold the
                        // month and 8 to 9 the day.
                        int month = Integer.parseInt(time.substring(5, 7));
                        int day = Integer.parseInt(time.substring(8, 10));
                        DateUtils.getZodiacSign(month, day);
                    }
                }, minStartTime, "2057-01-01 00:00", "DATE_TYPE1");
                timeSelector.setMode(TimeSelector.MODE.YMDHM);
                timeSelector.setScrollable(true);
                timeSelector.show();
                break;
            case R.id.tv_endtime:
                // The end picker's minimum is the chosen start time, or now when no start has been
                // picked.
                String minEndTime = startTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(minEndTime)) {
                    minEndTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                } else
                    minEndTime = startTimeText.getText().toString().trim();
                timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        endTimeText.setText(time + "");
                        int month = Integer.parseInt(time.substring(5, 7));
                        int day = Integer.parseInt(time.substring(8, 10));
                        DateUtils.getZodiacSign(month, day);
                    }
                }, minEndTime, "2057-01-01 00:00", "DATE_TYPE1");
                timeSelector.setMode(TimeSelector.MODE.YMDHM);
                timeSelector.setScrollable(true);
                timeSelector.show();
                break;
            default:
                break;
        }
    }

    /**
     * initView must come first, because initData uses the views and title bar it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_home);
        initView();
        initData();
    }


    /**
     * @ClassName: ItemViewHolder
     * @Description:item信息的holder
     */
    final class ItemViewHolder {
        /**
         * Row index, equal to the row's view id; removeItem shifts it down when an earlier row is
         * removed.
         */
        private int position;
        private ImageView deleteButton;
        public TextView valueText;
        public TextView descText;
        public TextView personText;
        public TextView allText;
        public LinearLayout bgLayout;
        /**
         * The item shown in this row; removeItem uses it to find the entry to drop from
         * flashSaleInfos.
         */
        private FlashSaleInfo info;
    }

}
