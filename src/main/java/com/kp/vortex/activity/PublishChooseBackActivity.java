/*
 * Lets the user assemble a list of reward cards in a vertical container and hand the list back to
 * the calling screen. onCreate binds the views, then loadIntentData builds one card per entry of
 * the serialized "info" extra. Each card is made by addItemView, which calls bindItemView to
 * record an ItemHolder and the view in two parallel lists whose indices match the container's
 * child order. Tapping add opens PublishChooseBackEditActivity, and its result appends a card in
 * onActivityResult. Save strips the display labels back off each card and returns the list, while
 * the "staticPage" extra turns the screen read-only.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ChooseBackInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布回报
 */
public class PublishChooseBackActivity extends BaseActivity implements
		OnClickListener {

	/** titleBar */
	TextView titleView;

	TextView saveButton;

	private ImageView addButton;

	private LinearLayout contentLayout;

	/**
	 * Parallel to itemHolders and to contentLayout's children, so index i refers to the same card
	 * in all three.
	 */
	private List<View> itemViews;

	/**
	 * Holder i has viewId i, and removeItem keeps it that way by renumbering after a deletion.
	 */
	private List<ItemHolder> itemHolders;

	private Activity activity;

	/**
	 * These labels are added to the shown text and removed again with replace on save, so editing
	 * one changes both the display and what is returned.
	 */
	private String typeLabel = "当前预售";

	private String unitLabel = "手星券";

	private String exchangeCountLabel = "兑换手数：";

	private String unitDesc = "（星券单位：100张/手）";

	private String timeLabel = "预估兑换时间 ";

	/**
	 * Card count, used as the next card's view id and as the "position" passed to the edit screen;
	 * addItemView increments it and removeItem decrements it.
	 */
	private int itemCount = 0;

	/**
	 * Text for the read-only page, with its placeholders filled in loadIntentData from the back_*
	 * extras.
	 */
	private String backTemplate =new StringBuilder()
	.append("为了证实星主身价，支持星主的发展，【name】在星主页平台发行了“【name】星券”，于【time】进行星券申购，申购价格为【price】元/张，发行总量为【count】张，有效期限\u00a01\u00a0年。\n")
	.append("申购结束并成功，即刻在星主页APP“星券”频道挂牌转让。\n")
	.append("通过星券申购的融资所得，【name】将用于事业发展等，具体将在【name】星主页进行及时披露。").toString();

	private String channelTemplate = new StringBuilder()
	.append("兑换渠道：在星主页APP的【name】星主页进行兑换，星主将通过开启“限时抢兑”的方式进行兑换星券\n")
	.append("兑换品类和兑换渠道若有增减，将另行提前公告").toString();

	/**
	 * Comes from the "value" extra and is forwarded unchanged to the edit screen.
	 */
	private String sourceValue;

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("回报设置");
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_more);
		llRight.setVisibility(View.VISIBLE);
		// Back closes the screen without setting a result, so the caller gets no list.
		llLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveButton = (TextView) findViewById(R.id.txtMore);
		saveButton.setText("保存");
		saveButton.setTextColor(getResources().getColor(R.color.red_text_color));
		// The whole right area, not just the text, triggers save through the ll_more case in
		// onClick.
		llRight.setOnClickListener(this);
	}

	private void initLists() {
		this.itemViews = new ArrayList<View>();
		this.itemHolders = new ArrayList<PublishChooseBackActivity.ItemHolder>();
	}

	/**
	 * Relies on each card's id equalling its position, because viewId is used directly as the
	 * index into contentLayout, itemHolders and itemViews. For example, with cards 0, 1 and 2,
	 * removing id 1 drops index 1 from all three, then former card 2 gets view id 1 and holder
	 * viewId 1.
	 */
	public void removeItem(int viewId) {
		int count = contentLayout.getChildCount();
		// An empty container leaves nothing to remove.
		if (count > 0) {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				if (viewId == itemHolders.get(i).viewId) {
					contentLayout.removeViewAt(viewId);
					// The holder is still in the list at this point (it is removed below), so its
					// stored cover path can be handed to deleteMediaFile.
					String urlText = itemHolders.get(viewId).urlText.getText()
							.toString();
					VortexUtil.deleteMediaFile(activity, urlText);
					itemHolders.remove(viewId);
					itemViews.remove(viewId);
					itemCount--;
					// Removing the last card needs no renumbering because no cards follow it.
					if (viewId != count - 1) {
						// renumber the following items so ids keep matching their positions
						for (int j = i; j < contentLayout.getChildCount(); j++) {
							contentLayout.getChildAt(j).setId(
									contentLayout.getChildAt(j).getId() - 1);
							itemHolders.get(j).viewId = itemHolders.get(j).viewId - 1;
						}
					}
					// Only the first matching card is removed.
					return;
				}
			}
		}
	}

	public void initViews() {
		this.initTitleBar();
		this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		this.addButton = (ImageView) findViewById(R.id.iv_add_item);
		addButton.setOnClickListener(this);
	}

	/**
	 * The card is inflated with a null parent, so its layout params have to be set here;
	 * setMargins takes pixels, so the 14 top gap is 14 px.
	 */
	public void addItemView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View itemView = inflater
				.inflate(R.layout.publish_back_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.setMargins(0, 14, 0, 0);
		itemView.setLayoutParams(params);
		// The id is set before itemCount is incremented, so it equals the card's position at the
		// end of the container; bindItemView reads this id into the holder.
		itemView.setId(this.itemCount);
		contentLayout.addView(itemView);
		this.bindItemView(itemView);
		itemCount++;
	}

	final class ItemHolder {
		public TextView typeView;
		public TextView benefitView;
		public TextView descView;
		public TextView countView;
		public TextView countDescView;
		public TextView timeView;
		public TextView valueView;
		public TextView urlText;
		public ImageView coverImage;
		private ImageView deleteButton;
		private int viewId;
	}

	private void bindItemView(View view) {
		ItemHolder h = new ItemHolder();
		h.viewId = view.getId();
		h.typeView = (TextView) view.findViewById(R.id.tv_type);
		h.benefitView = (TextView) view.findViewById(R.id.tv_back);
		h.descView = (TextView) view.findViewById(R.id.tv_desc);
		h.countView = (TextView) view.findViewById(R.id.tv_count);
		h.countDescView = (TextView) view.findViewById(R.id.tv_count_desc);
		h.timeView = (TextView) view.findViewById(R.id.tv_time);
		h.valueView = (TextView) view.findViewById(R.id.tv_value);
		// This TextView is hidden and never added to any layout. It only stores the cover URL that
		// save and delete read back.
		h.urlText = new TextView(activity);
		h.urlText.setVisibility(View.GONE);
		h.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
		h.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.coverImage
				.getLayoutParams();
		// The cover is made square at 40% of the screen width; for example, 1080 px gives 432 x
		// 432.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		params.height = (int) (width * 0.4);
		params.width = (int) (width * 0.4);
		h.coverImage.setLayoutParams(params);

		// The read-only page hides the delete button, although its listener is still set below.
		if (getIntent().getBooleanExtra("staticPage", false)) {
			h.deleteButton.setVisibility(View.GONE);
		}

		// Delete taps go to onClick, which finds the card from the button's grandparent.
		h.deleteButton.setOnClickListener(this);

		this.itemHolders.add(h);
		this.itemViews.add(view);
	}

	@SuppressWarnings("unchecked")
	private void loadIntentData() {

		ArrayList<ChooseBackInfo> backList = (ArrayList<ChooseBackInfo>) getIntent()
				.getSerializableExtra("info");

		sourceValue = getIntent().getStringExtra("value");

		// An exception anywhere below ends loading silently and keeps whatever cards were already
		// added.
		try {
			if (backList != null) {
				if (getIntent().getBooleanExtra("staticPage", false)) {
					titleView.setText("我的回报");
					saveButton.setVisibility(View.GONE);
					addButton.setVisibility(View.GONE);
					findViewById(R.id.tv_1).setVisibility(View.GONE);
					findViewById(R.id.tv_2).setVisibility(View.GONE);
					findViewById(R.id.rl_back1).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_back2).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_back3).setVisibility(View.VISIBLE);
					String name = getIntent().getStringExtra("back_name");
					String time = getIntent().getStringExtra("back_time");
					// back_price must parse as a double; it is then formatted by
					// VortexUtil.formatDecimal with 4.
					double priceValue = Double.valueOf(getIntent().getStringExtra("back_price"));
					String price = VortexUtil.formatDecimal(priceValue,4);
					String count = getIntent().getStringExtra("back_count");
					((TextView) findViewById(R.id.tv_back1)).setText(backTemplate.replaceAll("name", name).
							replaceAll("time", time).replaceAll("price", price).replaceAll("count", count));
					((TextView) findViewById(R.id.tv_back3)).setText(channelTemplate.replaceAll("name", name).
							replaceAll("time", time).replaceAll("price", price).replaceAll("count", count));
				}
				// The lists must exist before the loop, because addItemView appends to them
				// through bindItemView.
				this.initLists();
				for (ChooseBackInfo item : backList) {
					addItemView();
					// Each new card's holder is the last one in the list, since addItemView has
					// just appended it.
					itemHolders.get(itemHolders.size() - 1).typeView
							.setText(typeLabel);

					itemHolders.get(itemHolders.size() - 1).benefitView
							.setText((item.getBenfitCount() + unitLabel));

					itemHolders.get(itemHolders.size() - 1).descView
							.setText(item.getBenfitDesc());

					itemHolders.get(itemHolders.size() - 1).countView
							.setText(exchangeCountLabel
									+ item.getBenfitTotal());

					itemHolders.get(itemHolders.size() - 1).countDescView
							.setText(unitDesc);

					itemHolders.get(itemHolders.size() - 1).timeView
							.setText(timeLabel + item.getBenfitTime());

					itemHolders.get(itemHolders.size() - 1).valueView
							.setText(item.getBenfitPrice());

					itemHolders.get(itemHolders.size() - 1).urlText
							.setText(item.getBenfitUrl());

					// An empty or null URL shows the default background instead of loading an
					// image.
					if (TextUtils.isEmpty(item.getBenfitUrl())) {
						// 如果cover=""则直接附加一张默认图片
						itemHolders.get(itemHolders.size() - 1).coverImage
								.setBackgroundResource(R.mipmap.default_back);
					} else {
						if (getIntent().getBooleanExtra("staticPage", false)) {
							// The read-only page loads through ImageLoader2. The editing page uses
							// Glide with the memory cache skipped and no disk cache, so each load
							// fetches the source again.
							ImageLoader2.getInstance().loadImage(activity, item.getBenfitUrl(), itemHolders.get(itemHolders.size() - 1).coverImage);
						} else {
							Glide.with(activity)
							.load(item.getBenfitUrl())
							.placeholder(R.mipmap.icon_nomal)
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(itemHolders.get(itemHolders.size() - 1).coverImage);
						}
					}
				}

			} else {
				this.initLists();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 matches the startActivityForResult call in onClick; a cancelled edit adds
		// nothing.
		if (resultCode == RESULT_OK && intent != null) {
			switch (requestCode) {
			case 1:
				String type = intent.getStringExtra("tv_type");
				String back = intent.getStringExtra("tv_back");
				String desc = intent.getStringExtra("tv_desc");
				String count = intent.getStringExtra("tv_count");
				String countDesc = intent.getStringExtra("tv_count_desc");
				String time = intent.getStringExtra("tv_time");
				String value = intent.getStringExtra("tv_value");
				String url = intent.getStringExtra("iv_cover");
				this.addItemView();
				itemHolders.get(itemHolders.size() - 1).typeView
						.setText(typeLabel);

				// The same label formats as in loadIntentData, so save can strip them the same
				// way.
				itemHolders.get(itemHolders.size() - 1).benefitView
						.setText((back + unitLabel));

				itemHolders.get(itemHolders.size() - 1).descView.setText(desc);

				itemHolders.get(itemHolders.size() - 1).countView
						.setText(exchangeCountLabel + count);

				itemHolders.get(itemHolders.size() - 1).countDescView
						.setText(unitDesc);

				itemHolders.get(itemHolders.size() - 1).timeView
						.setText(timeLabel + time);

				itemHolders.get(itemHolders.size() - 1).valueView
						.setText(value);

				itemHolders.get(itemHolders.size() - 1).urlText.setText(url);

				if (TextUtils.isEmpty(url)) {
					// 如果cover=""则直接附加一张默认图片
					itemHolders.get(itemHolders.size() - 1).coverImage
							.setBackgroundResource(R.mipmap.default_back);
				} else {
					Glide.with(activity).load(url).skipMemoryCache(true)
							.placeholder(R.mipmap.icon_nomal)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(itemHolders.get(itemHolders.size() - 1).coverImage);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_item:
			// 最多添加5个
			if (itemCount <= 4) {
				Intent intent = new Intent(activity,
						PublishChooseBackEditActivity.class);
				intent.putExtra("position", itemCount);
				intent.putExtra("value", sourceValue);
				startActivityForResult(intent, 1);
			} else {
				ToastUtil.showShortToast(activity,
						"不支持更多的添加");
			}
			break;
		case R.id.iv_delete:
			// Depends on publish_back_item nesting the delete button two levels below the card
			// root, whose id is its position.
			removeItem(((View) v.getParent().getParent()).getId());
			break;
		case R.id.ll_more:
			Intent intent = new Intent();

			ArrayList<ChooseBackInfo> backList = new ArrayList<ChooseBackInfo>();

			// Walks the children in order and reads holder i for child i, relying on the
			// parallel-list invariant.
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				ChooseBackInfo backInfo = new ChooseBackInfo();
				String tv_type = itemHolders.get(i).typeView.getText()
						.toString().trim();
				String tv_back = itemHolders.get(i).benefitView.getText()
						.toString().trim();
				String tv_desc = itemHolders.get(i).descView.getText()
						.toString().trim();
				String tv_count = itemHolders.get(i).countView.getText()
						.toString().trim();
				String tv_count_desc = itemHolders.get(i).countDescView
						.getText().toString().trim();
				String tv_time = itemHolders.get(i).timeView.getText()
						.toString().trim();
				String tv_value = itemHolders.get(i).valueView.getText()
						.toString().trim();
				String iv_cover = itemHolders.get(i).urlText.getText()
						.toString().trim();
				// Removes the labels added when the card was filled; for example, "12" + unitLabel
				// becomes "12" again.
				backInfo.setBenfitCount(tv_back.replace(unitLabel, ""));
				backInfo.setBenfitDesc(tv_desc);
				backInfo.setBenfitPrice(tv_value);
				backInfo.setBenfitTime(tv_time.replace(timeLabel, ""));
				backInfo.setBenfitTotal(tv_count.replace(exchangeCountLabel, ""));
				backInfo.setBenfitUrl(iv_cover);
				backList.add(backInfo);
			}
			// The caller receives the list under the "back" key.
			intent.putExtra("back", backList);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_back);
		// Must be set before loadIntentData, because addItemView inflates with it. initViews must
		// also run first, since loadIntentData changes titleView, saveButton and addButton.
		this.activity = PublishChooseBackActivity.this;
		this.initViews();
		this.loadIntentData();
	}

}
