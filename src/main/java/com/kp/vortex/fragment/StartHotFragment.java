/*
 * Shows a ranked list of stars with a search bar, pull-to-refresh, load-more at the end of the
 * list and a header card for the user's own entry. loadHotList posts the rank cursor, the shared
 * keyword and a row count, and its success callback fills the card through showMyStar and merges
 * the page through updateList in mode 65536 (replace) or 65537 (append). Row taps come in through
 * listHandler with the row position in arg1 and either open a detail screen or send a follow or
 * unfollow request, which flips the item's focus flag on success. The keyword field, set by the
 * search bar, is reused by every later request until the reset button clears it, and canLoadMore
 * keeps scroll-triggered loads from overlapping.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartHotAdapter2;
import com.kp.vortex.bean.StartHotListBean;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.controls.guideview.GuideStateHelper;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StartHotFragment extends BaseFragment {

	private View rootView;
	private RecyclerView recyclerView;

	private FragmentActivity activity;

	private boolean canLoadMore = true;
	private SwipeRefreshLayout swipeRefresh;

	private ArrayList<StartInfo> hotList = new ArrayList<StartInfo>();

	private String currentChId;
	private Handler parentHandler;
	private StartHotAdapter2 hotAdapter;

	/**
	 * Message codes from the adapter: 65537 opens details, 65538 follows, 65539 unfollows; arg1
	 * indexes hotList, so it has to match the list the adapter shows now.
	 */
	private Handler listHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 65537: // 点击头像显示详情
				
				int position = msg.arg1;
				StartInfo hUser = hotList.get(position);
				
				VortexUtil.openStartDetail(activity, hUser.getChId());

				break;
			case 65538: // 去关注
				
				position = msg.arg1;
				hUser = hotList.get(position);
				
				focusStar(hUser);
				
				break;
			case 65539: // 取消关注
			
				
				position = msg.arg1;
				hUser = hotList.get(position);
				
				unfocusStar(hUser);
				
				break;
			}

			return false;
		}
	});

	private String keyword = "";
	GuideView guideView;

	/**
	 * 调用接口加载数据
	 * 
	 * @param mode
	 *            数据加载方式，新增和替换
	 */
	private void loadHotList(final int mode,String ranking,boolean init) {
		// The callback captures mode, so the same request code serves both the first page and
		// further pages.
		ResultCallback callBack = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				StartHotListBean temp = (StartHotListBean) data;
				// 更新星店列表数据
				final ArrayList<StartInfo> newList = temp.getResult().getList();
				final StartInfo myData = temp.getResult().getData();
				showMyStar(myData);
				updateList(mode, newList);
				// Stopped in both callbacks so the pull-to-refresh spinner ends whatever the
				// outcome.
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int code, String message) {

				VortexUtil.handleResultError(code, message, activity);
				// A failed append turns loading back on so scrolling to the end can try again,
				// since the scroll listener cleared the flag before sending.
				if (mode == 65537) {
					canLoadMore = true;
				}
				swipeRefresh.setRefreshing(false);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		// ranking carries the last item's rank as the paging cursor; an empty value asks for the
		// first page.
		params.put("rank", ranking);
		params.put("userIdOrName", keyword);
		params.put("rows", "50");

		VolleyRequestManager.getInstance(activity).sendPost(callBack, new StartHotListBean(), "requestHotList", "http://www.stars.example/fd/service/starHome/getFdChStarPage", params);

	}

	private void updateList(final int mode, ArrayList<StartInfo> newList) {
		
		try {

				// Replace mode takes over the server's list object and sends its first star to the
				// parent with code 4354, but only when the list has items and a parent handler was
				// set.
				if (mode == 65536) {
					hotList = newList;
					if (newList != null && newList.size() > 0 && parentHandler != null) {
						StartInfo firstStar = newList.get(0);
						Message message = new Message();
						message.what = 4354;
						message.obj = firstStar;
						parentHandler.sendMessage(message);
					}
				} else {

					// Append mode adds to the list already held; errors here, as in replace mode,
					// are caught below and only printed.
					hotList.addAll(newList);
				}

				hotAdapter.setHotUsers(hotList);
				// The check uses 10 against the whole list size, e.g. 50 items enable further
				// loads while 6 items disable them.
				updateCanLoadMore(10, hotList.size());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 关注头像
	 * 
	 * @param info
	 */
	private void focusStar(final StartInfo info) {
		ResultCallback callBack = new ResultCallback() {
			@Override
			public void onSuccess(ResultData data) {

				// Only after the server accepts is the push tag set and the item marked "1", so a
				// failed request leaves the row as it was.
				VortexUtil.setPushTag(activity, info.getUserId(), true);
				info.setIsFocus("1");
				hotAdapter.setHotUsers(hotList);
			}

			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, activity.getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", info.getChId());
		VolleyRequestManager.getInstance(activity).sendPost(callBack, new StartMainDetailBean(), "getFdChStarInfo", "http://www.stars.example/fd/service/starHome/setFdChFocs", params);
	}

	/**
	 * 取消关注星级
	 * 
	 * @param info
	 */
	private void unfocusStar(final StartInfo info) {
		ResultCallback callBack = new ResultCallback() {
			@Override
			public void onSuccess(ResultData data) {

				// Mirrors focusStar: push tag removed and item marked "0" only on success, then
				// the adapter redraws.
				VortexUtil.setPushTag(activity, info.getUserId(), false);
				info.setIsFocus("0");
				hotAdapter.refresh();
				
			}

			@Override
			public void onFailure(int code, String message) {

				VortexUtil.handleResultError(code, message, activity.getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", info.getChId());
		VolleyRequestManager.getInstance(activity).sendPost(callBack, new StartMainDetailBean(), "getFdChStarInfo", "http://www.stars.example/fd/service/starHome/resetFdChFocs", params);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.start_hot_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initViews();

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
	protected void loadData() {

		// 加载第一页星店列表数据
		loadHotList(65536,"",true);

	}

	public void updateCanLoadMore(int rows, int size) {
		// 是否可以加载更多
		canLoadMore = size >= rows ? true : false;
	}
	
	public void setParentHandler(Handler parentHandler) {

		this.parentHandler = parentHandler;

	}

	@Override
	public View getScrollableView() {
		return recyclerView;
	}

	// 下拉刷新与加载更多功能
	private void initViews() {
		initSearchBar();
		rootView.findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
		// ------------------下拉刷新与加载更多----------------------
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull reloads the first page with the current keyword, so an active search
				// stays applied.
				loadHotList(65536, "",false);

				// 5秒后强制结束刷新状态
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});

		// ------------------下拉刷新与加载更多----------------------
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		hotAdapter = new StartHotAdapter2(activity, listHandler, hotList);

		recyclerView.setAdapter(hotAdapter);

		

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Loading more when last item is visible
				if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
					// Load additional data
					if (canLoadMore) {
						// Cleared before sending so repeated idle events cannot start a second
						// request; updateList or onFailure sets it again.
						canLoadMore = false;
						try{
						// On an empty list get(-1) throws, the exception is swallowed and loading
						// stays off until a replace load recomputes the flag.
						int count = hotList.size(); 
						String ranking = hotList.get(count-1).getRanking();
						
						loadHotList(65537,ranking,false);
						}catch(Exception e){
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				super.onScrolled(recyclerView, dx, dy);
			}
		});


	}

	private void showMyStar(final StartInfo starInfo) {
		
		// Hidden first so a response without the user's own entry leaves the card hidden.
		rootView.findViewById(R.id.rlLayoutMyStart).setVisibility(View.GONE);
		
		if(starInfo!=null){
			// Kept in a field so the card's click handler opens the entry from the latest
			// response.
			currentChId = starInfo.getChId();
			rootView.findViewById(R.id.rlLayoutMyStart).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.txtName)).setText(starInfo.getNickName());
			String focusNum = "粉丝：" + starInfo.getFocuCount() + "   贡献分：" + starInfo.getOffPoint();
			((TextView) rootView.findViewById(R.id.txtDesc)).setText(focusNum);
			ImageView imgViewUserIcon = (ImageView) rootView.findViewById(R.id.imgViewUserIcon);
			ImageLoader2.getInstance().displayImage(activity, starInfo.getIconUrl(), imgViewUserIcon);
			SharedPreferences mySharedPreferences = activity.getApplicationContext().getSharedPreferences("star_verify",
					Context.MODE_PRIVATE);
			// The guide is shown only when this stored flag is true; a missing value counts as
			// false.
			Boolean isLoad = mySharedPreferences.getBoolean("isLoad", false);

			if (isLoad) {
				showGuide();

			}

			rootView.findViewById(R.id.rlMyStart).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(guideView!=null)
						guideView.dismiss();
					VortexUtil.openStartDetail(activity, currentChId);
				}
			});
		}
	}

	private void showGuide() {
		// Posted to the target view so the guide is laid out against it after the view has been
		// measured.
		rootView.findViewById(R.id.rlMyStart).post(new Runnable() {

			@Override
			public void run() {

				// Created once; later responses reuse the existing guide instead of stacking new
				// ones.
				if(guideView==null)
				guideView = GuideUtil.showGuide(activity, rootView.findViewById(R.id.rlMyStart), 0, new GuideStateHelper.GuideListener() {

					@Override
					public void onDismiss() {
						swipeRefresh.setEnabled(true);
					}

					@Override
					public void onShown() {
						// Pull-to-refresh is disabled while the guide is visible and enabled again
						// when it is dismissed.
						swipeRefresh.setEnabled(false);
					}
				}, "V1.7_GUIDE3");

			}
		});
	}

	public void initSearchBar() {
		final TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
		final RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_to_search);
		final RelativeLayout editLayout = (RelativeLayout) rootView.findViewById(R.id.rl_to_edit);
		final LinearLayout selectLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_select);
		final LinearLayout resetLayout = (LinearLayout) rootView.findViewById(R.id.ll_to_reset);
		final EditText editText = (EditText) rootView.findViewById(R.id.et_select_text);

		editLayout.setVisibility(View.GONE);
		resetLayout.setVisibility(View.GONE);
		editText.setHint("请输入关键字");

		final TextView cancelText = (TextView) rootView.findViewById(R.id.tv_to_cancel);

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the soft keyboard for the edit field.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opening search slides the edit row in, hides the plain label and shows the
				// cancel control.
				editLayout.setVisibility(View.VISIBLE);
				editLayout.setAnimation(AnimationUtils.makeInAnimation(activity, true));
				tvText.setVisibility(View.GONE);
				tvText.setAnimation(AnimationUtils.makeOutAnimation(activity, false));
				cancelText.setText("取消");
				resetLayout.setVisibility(View.VISIBLE);
			}
		});

		resetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				VortexUtil.hideKeyboard(activity);

				editLayout.setVisibility(View.GONE);
				editLayout.setAnimation(AnimationUtils.makeOutAnimation(activity, false));
				tvText.setVisibility(View.VISIBLE);
				tvText.setAnimation(AnimationUtils.makeInAnimation(activity, true));

				// Clearing both the field and the keyword makes the reload below, and any later
				// refresh or page load, fetch the unfiltered list.
				editText.setText("");
				keyword = "";
				cancelText.setText("");

				resetLayout.setVisibility(View.GONE);

				loadHotList(65536,"",false);
			}
		});

		selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The trimmed text is stored only when non-empty, so a later refresh or page load
				// keeps the keyword of the list shown. A search request is sent only for non-empty text.
				String text = editText.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					keyword = text;
					loadHotList(65536,"",false);
				}
			}
		});
	}
}
