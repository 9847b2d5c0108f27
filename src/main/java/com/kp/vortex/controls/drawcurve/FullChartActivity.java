/*
 * Shows one stock's quote header above a pager of three chart fragments, which the user switches
 * only through four tab views because finger swiping is blocked. onCreate runs initViews, which
 * builds the tabs and the pager and measures the screen. It then runs loadData, which reads the
 * RightsInfo and tab index from the launching Intent, gives each fragment the data, the shared
 * messageHandler and a width, registers the update receiver and selects the requested tab.
 * Broadcasts and coded messages all pass through messageHandler on the main thread, which forwards
 * refresh codes to fragments or shows, hides and fills the price label panel.
 */
package com.kp.vortex.controls.drawcurve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseFragmentActivity;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.ChartDaysFragment;
import com.kp.vortex.fragment.ChartHoursFullFragment;
import com.kp.vortex.fragment.ChartWeekFragment;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class FullChartActivity extends BaseFragmentActivity
{
	private LinearLayout closeLayout;
	private TextView stockNameText;
	private TextView stockCodeText;
	private TextView currentPriceText;
	private TextView increaseText;
	private TextView increaseRateText;
	private TextView timeText;
	
	private SpecialViewPager viewPager;
	/**
	 * The list order sets the page index: hoursFragment is page 0, daysFragment page 1 and
	 * weekFragment page 2, which is what setPage and the tab indexes select.
	 */
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
	ChartHoursFullFragment hoursFragment = new ChartHoursFullFragment();
	ChartDaysFragment daysFragment = new ChartDaysFragment();
	ChartWeekFragment weekFragment = new ChartWeekFragment();
	private FragmentListAdapter pagerAdapter;
	
	private LinearLayout labelLayout;
	private TextView labelTimeText;
	private TextView labelMaxPriceText;
	private TextView labelMinPriceText;
	private TextView labelOpenPriceText;
	private TextView labelEndPriceText;
	private TextView labelRateText;
	
	/**
	 * Set once in loadData from the Intent; showIncrease divides by its previous close, and the
	 * 4096 case forwards it to hoursFragment.
	 */
	private RightsInfo rightsInfo;
	
	/**选定的图表类型*/
	private int selectedIndex = 0;
	/**
	 * The one tab currently marked selected; every change clears this view's selected state before
	 * replacing it, so exactly one tab shows as selected.
	 */
	private View selectedTabView;
	private View tabView1;
	private View tabView2;
	private View tabView3;
	private View tabView4;
	
	/**屏幕高度*/
	private int screenHeight = 0;
	/**屏幕宽度*/
	private int screenWidth = 0;
	
	/**
	 * Built during field initialisation on the main thread, so it uses the main looper and its
	 * callbacks run on the UI thread. loadData hands this same handler to all three fragments, and
	 * the receiver below also posts to it.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// A price update re-sends the current rightsInfo to the hours chart as a 4097
				// message with the object attached, while a plain 4097 below sends only the code.
				case 4096:
					Message message = new Message();
					message.what = 4097;
					message.obj = rightsInfo;
					VortexUtil.sendFragmentMessage(FullChartActivity.this, hoursFragment, message);
					break;
				// 4438 and 4439 show and hide the label panel; 4440 fills it and carries a
				// DayElement in obj, so a sender of 4440 must attach one or the cast fails.
				case 4438:
					labelLayout.setVisibility(View.VISIBLE);
					break;
				case 4439:
					labelLayout.setVisibility(View.GONE);
					break;
				case 4097:
					VortexUtil.sendFragmentMessageCode(FullChartActivity.this, hoursFragment, 4097);
					break;
				case 4099:
					VortexUtil.sendFragmentMessageCode(FullChartActivity.this, daysFragment, 4099);
					break;
				case 4100:
					VortexUtil.sendFragmentMessageCode(FullChartActivity.this, weekFragment, 4100);
					break;
				case 4440:
					DayElement de = (DayElement)msg.obj;
					showDayInfo(de);
					break;
			}
			
			// Returning false means the Handler's own handleMessage is also called after this
			// callback.
			return false;
		}
	});
	
	private View.OnClickListener tabClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag is the Integer set in initTabs, so toString and parseInt give back the tab
			// index. The selection moves even for an index the switch does not handle.
			selectedIndex = Integer.parseInt(v.getTag().toString());
			selectedTabView.setSelected(false);
			selectedTabView = v;
			selectedTabView.setSelected(true);
			switch (selectedIndex)
			{
				case 0:
					setPage(0);
					break;
				case 1:
					setPage(1);
					break;
				case 2:
					setPage(2);
					break;
				case 3:
					setPage(3);
					break;
			}
		}
	};
	
	/**
	 * Maps each broadcast action to a handler code, for example ACTION_UPDATE_CURRENT_PRICE
	 * becomes 4096, which then pushes rightsInfo to the hours chart.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Message message = null;
			if ("ACTION_UPDATE_HOURS_CHART".equals(action))
			{
				message = new Message();
				message.what = 4097;
				messageHandler.sendMessage(message);
			}
			else if ("ACTION_UPDATE_CURRENT_PRICE".equals(action))
			{
				message = new Message();
				message.what = 4096;
				messageHandler.sendMessage(message);
			}else if ("ACTION_UPDATE_DEAL_DETAIL".equals(action))
			{
				message = new Message();
				message.what = 4098;
				messageHandler.sendMessage(message);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_chart);
		
		// initViews must run first: loadData uses screenWidth, which initViewPager measures, and
		// the tab views and selectedTabView, which initTabs assigns.
		initViews();
		loadData();
	}

	@Override
	public void onDestroy()
	{
		// Pairs with registerPriceReceiver in loadData, so the receiver stops posting to this
		// activity's handler once it is destroyed.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}	
	
	private void initViews()
	{
		//初始化选项卡
		initTabs();
		
		//初始化ViewPager
		initViewPager();
		
		//基础信息
		stockNameText = (TextView)findViewById(R.id.txtName);
		stockCodeText = (TextView)findViewById(R.id.txtCode);
		currentPriceText = (TextView)findViewById(R.id.txtCurrentPrice);
		increaseText = (TextView)findViewById(R.id.txtIncrease);
		increaseRateText = (TextView)findViewById(R.id.txtIncreaseRate);
		
		labelLayout = (LinearLayout)findViewById(R.id.layoutLabel);
		labelTimeText = (TextView)findViewById(R.id.txtLabelTime);
		labelMaxPriceText = (TextView)findViewById(R.id.txtLabelMaxPrice);
		labelMinPriceText = (TextView)findViewById(R.id.txtLabelMinPrice);
		labelOpenPriceText = (TextView)findViewById(R.id.txtLabelOpenPrice);
		labelEndPriceText = (TextView)findViewById(R.id.txtLabelEndPrice);
		labelRateText = (TextView)findViewById(R.id.txtLabelRate);
		
		timeText = (TextView)findViewById(R.id.txtTime);
		
		//关闭
		closeLayout = (LinearLayout)findViewById(R.id.llClose);
		closeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager()
	{
		//ViewPager
		viewPager = (SpecialViewPager)findViewById(R.id.viewPager);
		
		//设置ViewPager高度
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The pager takes three fifths of the screen height using integer division, for example
		// 1920 / 5 = 384, times 3 = 1152 pixels; 1921 gives the same 1152.
		setViewHeight(viewPager, (screenHeight / 5) * 3);
		
		//预缓存页面
		viewPager.setOffscreenPageLimit(3);
		
		//不允许手指滑动ViewPager
		viewPager.setCanScroll(false);
		
		//获得适配器
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		//添加Fragment
		pageFragments.add(hoursFragment);
		pageFragments.add(daysFragment);
		pageFragments.add(weekFragment);
		
		//添加Fragment到ViewPager上
		pagerAdapter.setFragments(pageFragments);
		
		// Consuming the touch while scrolling is off keeps swipes from reaching the pager, so
		// pages change only through setPage from the tabs or loadData.
		viewPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
                return !viewPager.isCanScroll();
			}
		});
	}
	
	/**
	 * 初始化Tab选项卡
	 */
	private void initTabs()
	{		
		//选项卡数组
		int[] tabIds = new int[] { R.id.chartItem1, R.id.chartItem2, R.id.chartItem3, R.id.chartItem4 };
		//选项卡索引数组
		int[] tabIndexs = new int[] { 0, 1, 2, 3 };
		
		//选项名称
		TypedArray labelNameList = getResources().obtainTypedArray(R.array.chartLabelNameList);
		
		View view = null;
		// Tab i gets tag i, the shared click listener and the i-th name from chartLabelNameList,
		// so that array needs at least four entries.
		for (int i = 0; i < tabIds.length; i++)
		{
			view = findViewById(tabIds[i]);
			//选项卡对应Tag值
			view.setTag(tabIndexs[i]);
			//选项卡点击事件
			view.setOnClickListener(tabClickListener);
			//Tab名称
			TextView nameText = (TextView)view.findViewById(R.id.txtLabelName);
			nameText.setText(labelNameList.getText(i));
			
			// selectedIndex is still 0 here because loadData has not yet read the Intent, so tab 0
			// is marked first and loadData moves the selection later.
			if(i == selectedIndex)
			{
				selectedTabView = view;
				selectedTabView.setSelected(true);
			}
			
			switch(i)
			{
				case 0:
					tabView1 = view;
					break;
				case 1:
					// sendMessage only queues these codes; the handler runs them after onCreate
					// returns, by which point loadData has already given the fragments their data.
					Message message = new Message();
					message.what = 4098;
					messageHandler.sendMessage(message);
					tabView2 = view;
					break;
				case 2:
					Message message2 = new Message();
					message2.what = 4099;
					messageHandler.sendMessage(message2);
					tabView3 = view;
					break;
				case 3:
					Message message3 = new Message();
					message3.what = 4100;
					messageHandler.sendMessage(message3);
					tabView4 = view;
					break;
			}
		}
		// The TypedArray is recycled only after the loop, since every getText call in it reads
		// from the array.
		labelNameList.recycle();
	}
	
	private void loadData()
	{
		// The "stockInfo" extra must be a serializable RightsInfo, and a missing "index" extra
		// selects tab 0.
		Intent intent = getIntent();
		//股票基础数据
		rightsInfo = (RightsInfo)intent.getSerializableExtra("stockInfo");
		//请求的选项卡索引
		selectedIndex = intent.getIntExtra("index", 0);
		
		//显示股票基础信息
		showStockInfo(rightsInfo);
		
		//初始化图表数据
		hoursFragment.setData(rightsInfo, messageHandler, true, screenWidth - 60);
		// Each chart gets the screen width minus 60 pixels, for example 1080 - 60 = 1020.
		daysFragment.setParams(rightsInfo, false, messageHandler, screenWidth - 60);
		weekFragment.setData(rightsInfo, false, messageHandler, screenWidth - 60);
		
		//注册广播
		registerPriceReceiver();
		
		//设置当前选中项
		selectedTabView.setSelected(false);
		// getTabView maps any index outside 0 to 3 to the first tab, so selectedTabView is never
		// null here.
		selectedTabView = getTabView(selectedIndex);
		selectedTabView.setSelected(true);
		
		//设置选中项对应的Page
		setPage(selectedIndex);
	}
	
	private void showIncrease(double increase)
	{
		// The rate is the change as a percent of the previous close, for example 0.05 / 2.5 * 100
		// = 2.00%. A rise gets an explicit "+" and red, a fall keeps the formatter's minus sign
		// and turns green, and zero shows fixed gray text without using rate.
		double rate = (increase / rightsInfo.getPreClose()) * 100;
		if (increase > 0)
		{
			increaseText.setText("+" + VortexUtil.formatDecimal(increase, 4)
					+ getResources().getString(R.string.unit_bit));
			increaseRateText.setText("+" + VortexUtil.formatDecimal(rate, 2)+ "%");
			increaseText.setTextColor(getResources().getColor(R.color.chart_red));
			increaseRateText.setTextColor(getResources().getColor(R.color.chart_red));
		}
		else if (increase < 0)
		{
			increaseText.setText(VortexUtil.formatDecimal(increase, 4)
					+ getResources().getString(R.string.unit_bit));
			increaseRateText.setText(VortexUtil.formatDecimal(rate, 2)+ "%");
			increaseText.setTextColor(getResources().getColor(R.color.chart_green));
			increaseRateText.setTextColor(getResources().getColor(R.color.chart_green));
		}
		else
		{
			increaseText.setText("0" + getResources().getString(R.string.unit_bit));
			increaseRateText.setText("0.00%");
			increaseText.setTextColor(getResources().getColor(R.color.gray));
			increaseRateText.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	
	/**
	 * 设置控件高度
	 * 
	 * @param view
	 * @param height
	 */
	private void setViewHeight(View view, int height)
	{
		// Changes the height inside the existing layout params, so the view must already have
		// params, as views inflated from a layout do.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
	
	/**
	 * 比较大小
	 * 
	 * @param value1
	 * @param value2
	 */
	private void setColorByCompare(TextView textView, double value1, double value2)
	{
		// Red when value1 is above value2, green when below, gray when equal; the label panel
		// always compares against the previous close.
		if(value1 > value2)
		{
			textView.setTextColor(getResources().getColor(R.color.chart_red));
		}
		else if(value1 < value2)
		{
			textView.setTextColor(getResources().getColor(R.color.chart_green));
		}
		else
		{
			textView.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	
	private void showStockInfo(RightsInfo entity)
	{
		try
		{
			// A failure at any step, such as a null entity or an unparsable time, prints the stack
			// trace and skips the remaining header updates, while earlier ones stay applied.
			double preClosePrice = entity.getPreClose();
			double increase = CalcUtil.subtract2(entity.getCurPrice(), preClosePrice);
			
			showIncrease(increase);
			stockNameText.setText(entity.getStockName());
			stockCodeText.setText(entity.getStockCode());
			currentPriceText.setText(VortexUtil.formatDecimal(entity.getCurPrice(), 4) + getResources().getString(R.string.unit_bit));
			// The time is expected as yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm, dropping
			// the seconds.
			String strTime = DateUtils.formatMillis(DateUtils.parseMillis(entity.getTime(), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm");
			
			// With tradeState "1" the formatted time is shown using one of two strings chosen by
			// inTradeTime; any other state shows tradeTimeMessage as is.
			if("1".equals(RightsDetailService.tradeState))
			{
				if(RightsDetailService.inTradeTime)
				{
					timeText.setText(getString(R.string.rights_time, strTime));
				}
				else
				{
					timeText.setText(getString(R.string.rights_no_time, strTime));
				}
			}
			else
			{
				timeText.setText(RightsDetailService.tradeTimeMessage);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示图表Label信息
	 */
	private void showDayInfo(DayElement entity)
	{
		// Every price in the panel uses four decimals and is coloured by its own comparison with
		// the entry's previous close.
		try
		{
			//Label
			labelTimeText.setText(entity.getTimeStr());
			
			//最高价格
			labelMaxPriceText.setText(VortexUtil.formatDecimal(entity.getMaxPrice(), 4));
			setColorByCompare(labelMaxPriceText, entity.getMaxPrice(), entity.getPreClose());
			
			//最低价格
			labelMinPriceText.setText(VortexUtil.formatDecimal(entity.getMinPrice(), 4));
			setColorByCompare(labelMinPriceText, entity.getMinPrice(), entity.getPreClose());
			
			//开盘价格
			labelOpenPriceText.setText(VortexUtil.formatDecimal(entity.getOpenPrice(), 4));
			setColorByCompare(labelOpenPriceText, entity.getOpenPrice(), entity.getPreClose());
			
			//收盘价格
			labelEndPriceText.setText(VortexUtil.formatDecimal(entity.getEndPrice(), 4));
			setColorByCompare(labelEndPriceText, entity.getEndPrice(), entity.getPreClose());
			
			//涨跌幅度
			double rate = ((entity.getEndPrice() - entity.getPreClose()) / entity.getPreClose()) * 100;
			// The change uses the closing price, for example (2.6 - 2.5) / 2.5 * 100 = 4.00%, and
			// is coloured by comparing the end price with the previous close.
			labelRateText.setText(VortexUtil.formatDecimal(rate, 2) + "%");
			setColorByCompare(labelRateText, entity.getEndPrice(), entity.getPreClose());
		}
		catch (Exception e)
		{
			
		}
	}
	
	private View getTabView(int index)
	{
		View view = null;
		// Index 0 to 3 picks the matching tab and anything else falls back to the first tab.
		switch (index)
		{
			case 0:
				view = tabView1;
				break;
			case 1:
				view = tabView2;
				break;
			case 2:
				view = tabView3;
				break;
			case 3:
				view = tabView4;
				break;
			default:
				view = tabView1;
				break;
		}
		return view;
	}
	
	private void setPage(int page)
	{
		// Passing false switches pages instantly, with no scroll animation.
		viewPager.setCurrentItem(page, false);
	}
	
	/**
	 * 注册价格广播接收器
	 */
	private void registerPriceReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_CURRENT_PRICE");
		filter.addAction("ACTION_UPDATE_HOURS_CHART");
		filter.addAction("ACTION_UPDATE_DEAL_DETAIL");
		// All three actions go to the single updateReceiver, which tells them apart by the action
		// string.
		VortexUtil.registerAppReceiver(this, updateReceiver, filter);
	}
}
