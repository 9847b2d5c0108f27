/*
 * Shows a paged list of dividend income records and their overall total, refreshed by swipe, by a
 * handler message, or on first creation. Every fetch goes through loadDividends, whose callback
 * hands the page to showIncomeList. That method either replaces or extends incomeList and decides
 * through updateLoadMoreVisibility whether a further page exists. Further pages start from a
 * footer tap or a scroll to the bottom, and loadNextPage uses the last record's payTm as the
 * lastTime cursor. The flags canLoadMore and hasMore, the cursor and the list are shared by all
 * these paths.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.IncomeStatementAdapter;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.IncomeStatementBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAttentionFragment extends BaseFragment{

	private View                        rootView;
	private FragmentActivity            activity;
	private IncomeStatementAdapter incomeAdapter;
	private Handler                     handler;
	private SwipeRefreshLayout          refreshLayout;
	private CustomGridView              gridView;
	/**
	 * Paging cursor sent as lastTm; empty means start from the first page, otherwise it holds the
	 * payTm of the last record shown.
	 */
	private String                      lastTime = "";
	private List<CheckBean>             checkList = new ArrayList<CheckBean>();
	private TextView txtLoadMore;
	private ScrollBottomScrollView      bottomScrollView;
	private ProgressBar       progressLoadMore;
	/**
	 * Stops overlapping next-page requests; it is cleared when a load-more starts and set again on
	 * failure, on an appended page, or 2 seconds after a scroll trigger.
	 */
	private boolean canLoadMore = true;
	/**
	 * True only when the last response filled a whole page of 10, so a scroll to the bottom may
	 * fetch more.
	 */
	private boolean hasMore = false;
	private LinearLayout layoutBg;
	private ScrollView fundScrollView;
	private TextView    totalIncomeText;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
    protected void loadData() {

		// resolveLoadType(0) clears the cursor and returns 0, so the first fetch replaces the
		// list; showProgress true lets onSuccess toggle the loading overlay.
		loadDividends(resolveLoadType(0), true);
    }

    @Override
    public Handler getMessageHandler() {
        return handler;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dividend_fragment, container, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// The handler must exist before initViews, because the adapter is built with it; views
		// must be bound before loadData, because the callbacks touch them.
		initHandler();
		initViews();
		LoadingHelper.showComplete(activity, handler);
		loadData();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return fundScrollView;
	}

	private void loadDividends(final int loadType, final boolean showProgress) {
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onFailure(int statusCode, String message) {
				// A 401 goes to the auth handler with code 40701; every other status goes to the
				// general error display.
				if (statusCode == 401) {
					VortexUtil.handleAuthError(401, 40701, message, false, activity);
				} else {
					VortexUtil.handleResultError(statusCode, message, activity.getApplicationContext());
				}
				// 更新加载状态
				LoadingHelper.stopComplete(activity, handler);
				refreshLayout.setRefreshing(false);
				// Only a failed next-page load shows the failure text in the footer and re-enables
				// the tap, so the user can retry.
				if (loadType != 0) {
					setLoadMoreState(false);
					canLoadMore = true;
				}
			}

			@Override
			public void onSuccess(final ResultData rd) {
				IncomeStatementBean stateQryRst = (IncomeStatementBean) rd;
				final ArrayList<IncomeStatement> data = stateQryRst.getResult().getData();
				// Skips all UI work once the fragment is detached, since views and getResources
				// need an attached fragment.
				if (isAdded()) {
					if (showProgress) {
						// IncomeActivity.currentPage is static state shared outside this fragment:
						// with 1 the overlay is shown and it becomes 2; the next such success sees
						// 2, hides the overlay and resets to 1.
						if (IncomeActivity.currentPage == 2){
							LoadingHelper.hideComplete(activity,null);
							IncomeActivity.currentPage = 1;
						}else {
							LoadingHelper.showComplete(activity, handler);
							IncomeActivity.currentPage ++ ;
						}
					}
					showIncomeList(data, loadType);
					totalIncomeText.setText("分红总收益："+ BigDecimal.valueOf(stateQryRst.getResult().getTotal())+getResources().getString(R.string.unit_bit));
					refreshLayout.setRefreshing(false);
				}
			}
		};

		HashMap<String, String> reqCont = new HashMap<>();
		// Page size 10 must match the pageSize passed to updateLoadMoreVisibility, or hasMore is
		// judged wrongly.
		reqCont.put("rows", "10");
		if (lastTime.length() > 0) {
			reqCont.put("lastTm", lastTime);
		}
		reqCont.put("type","DIVIDENT");
		ResultData resultData = new IncomeStatementBean();
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, resultData, "dividendtList", "http://api.example/kp-web/service/bill/app/records", reqCont);

	}

	private void showIncomeList(ArrayList<IncomeStatement> dataList, int loadType) {
		int rows = 0;
		try {
			if (dataList != null) {
				rows = dataList.size();
				if (incomeList == null) {
					incomeList = new ArrayList<>();
				}
				if (loadType == 0) {
					// A refresh adopts the response list itself, so later pages are appended to
					// that object.
					incomeList = dataList;
				} else {
					incomeList.addAll(dataList);
					canLoadMore = true;
				}
				incomeAdapter.setData(incomeList);
			}
			// Runs even when dataList is null, with rows 0: 10 rows shows the footer and sets
			// hasMore, while 7 or 0 rows hides it.
			updateLoadMoreVisibility(10, rows);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private int resolveLoadType(int loadType) {
		// Any nonzero type maps to 1 (append); only 0 clears the cursor.
		int index = 1;
		if (loadType == 0) {
			index = 0;
			// 刷新
			lastTime = "";
		}
		return index;
	}

	private void setLoadMoreState(boolean isLoad) {
		if (isLoad) {
			txtLoadMore.setText(R.string.waiting);
			progressLoadMore.setVisibility(View.VISIBLE);
		} else {
			txtLoadMore.setText(R.string.loadFail);
			progressLoadMore.setVisibility(View.GONE);
		}
	}

	private void bindLoadMoreViews() {

        layoutBg = (LinearLayout) rootView.findViewById(R.id.layoutBg);
        layoutBg.setVisibility(View.GONE);
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canLoadMore) {
                    canLoadMore = false;
                    loadNextPage();
                }
            }
        });
		txtLoadMore = (TextView) rootView.findViewById(R.id.txtLoadMore);
		progressLoadMore = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
	}

	private void loadNextPage() {
		setLoadMoreState(true);
		if (incomeList != null && incomeList != null) {
			int total = incomeList.size();
			if (total > 0) {
				// 加载下一页
				lastTime = incomeList.get(total - 1).getPayTm();
				loadDividends(resolveLoadType(1), false);
			}
		}
	}

	private void initViews() {
        fundScrollView=(ScrollView)rootView.findViewById(R.id.sc_fund);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 交易流水刷新
				loadDividends(resolveLoadType(0), false);
				// Forces the swipe spinner off after 5 seconds even if no response arrives.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});
		gridView = (CustomGridView) rootView.findViewById(R.id.efFinish);
		bindLoadMoreViews();

		incomeAdapter=new IncomeStatementAdapter(activity,incomeList,handler);
		gridView.setAdapter(incomeAdapter);

        bottomScrollView = (ScrollBottomScrollView) rootView.findViewById(R.id.scrollView);
        bottomScrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
                if(hasMore&&canLoadMore) {
                    canLoadMore=false;
                    loadNextPage();
                    // Unlike the footer tap, a scroll trigger re-enables loading after 2 seconds
                    // whatever the response does.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            canLoadMore=true;
                        }
                    }, 2000);
                }
            }
        });
        totalIncomeText=(TextView)rootView.findViewById(R.id.tv_allIncome);
	}

	private void updateLoadMoreVisibility(int pageSize, int rows) {
		if (rows < pageSize) {
			layoutBg.setVisibility(View.GONE);
			hasMore = false;
		} else {
			layoutBg.setVisibility(View.VISIBLE);
			hasMore=true;
		}
	}

	/**
	 * Set when the object is built, so the adapter in initViews receives a non-null list.
	 */
	private ArrayList<IncomeStatement>  incomeList=new ArrayList<>();


	public void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Message 9952, which anyone holding this handler (such as the adapter) can send,
				// reloads from the first page without the overlay.
				case 9952:
                    loadDividends(resolveLoadType(0), false);
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage also run after this
				// callback.
				return false;
			}
		});
	}
}
