/*
 * Lists the user's virtual-currency holdings in a RecyclerView and links each coin to its detail,
 * transfer-out and transfer-in screens. onCreate first checks login, then shows the loading
 * overlay, builds the title bar and an adapter over an empty list, and calls loadCoins. A
 * successful POST stores the account-wide trade-password flag, fee rate and limit in fields and
 * pushes the coin list into HomeAdapter through refreshList. The adapter's buttons read those
 * fields when the user taps them. When the transfer-out screen returns RESULT_OK for requestCode,
 * onActivityResult runs loadCoins again.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.VirtualHomeBean;
import com.kp.vortex.bean.VirtualHomeInfo;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VirtualCurrencyHomeActivity extends BaseActivity {
	/**
	 * Set in onCreate; the network callbacks and the adapter's click listeners use it as their
	 * Context.
	 */
	private Activity currentActivity;
	private static final String TAG = VirtualCurrencyHomeActivity.class
			.getCanonicalName();
	private RecyclerView recyclerView;
	private VirtualCurrencyHomeActivity.HomeAdapter adapter;
	private ArrayList<VirtualHomeInfo> coinList = new ArrayList<VirtualHomeInfo>();
	protected boolean loggedIn;
	private boolean firstLoad = true;
	private String tradePasswordFlag;//是否是交易密码--->0非交易密码，1，交易密码
	private String withdrawFee;//转出费率
	/**
	 * Server-supplied limit, forwarded to the transfer-out screen as "withdrawCount".
	 */
	private String maxLimit;

	/**
	 * Retry path: loadCoins hands this handler to LoadingHelper, and a 9952 message received here
	 * runs a full loadCoins(true).
	 */
	private Handler loadingHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 9952:
				// 重新加载
				loadCoins(true);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Runs only from the success callback, so the risk dialog and the first-load overlay hiding
	 * happen only after a successful response.
	 */
	private void refreshList(ArrayList<VirtualHomeInfo> coins,boolean reload) {
		try{
			// The "isCheck" value defaults to "0" when absent, so the risk dialog appears on every
			// load until something stores a value other than "0".
			SharedPreferences sp = getSharedPreferences("virtualRisk", MODE_PRIVATE);
			String isCheck = sp.getString("isCheck","0");
			if(isCheck.equals("0")){
				DialogFactory.showVirtualRiskDialog(activity,currentActivity);
			}
			adapter.setData(coins);

			// The overlay is hidden only once; the later reload after a transfer-out does not
			// touch it.
			if (firstLoad) {
				LoadingHelper.hideComplete(this.currentActivity, null);
				firstLoad = false;
			}
		}catch(Exception e){
		}
	}

	/**
	 * Posts an empty parameter map and lets VolleyRequestManager fill a fresh VirtualHomeBean,
	 * which onSuccess then casts back.
	 */
	private void loadCoins(final boolean reload) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				VirtualHomeBean coinsBean = (VirtualHomeBean) result;
				ArrayList<VirtualHomeInfo> coins = coinsBean.getResult()
						.getData();
				// These three values apply to the whole account, not to one coin, and are read
				// later by the transfer-out click listener.
				tradePasswordFlag = coinsBean.getResult().getIsTradePasswrod();
				withdrawFee = coinsBean.getResult().getVmRate();
				maxLimit = coinsBean.getResult().getMaxLimit();
				refreshList(coins, reload);
			}

			@Override
			public void onFailure(int code, String msg) {
				// A 401 goes to the auth handler and just hides the overlay; other errors stop the
				// overlay with loadingHandler attached, so a reload stays possible.
				if (code == 401) {
					VortexUtil.handleAuthError(code,
							40701, msg, false,
							currentActivity);
					LoadingHelper.hideComplete(currentActivity,
							null);

				} else {
					VortexUtil.handleResultError(code, msg,
							currentActivity.getApplicationContext());
					LoadingHelper.stopComplete(currentActivity,
							loadingHandler);
				}
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		VirtualHomeBean VirtualHomeBean = new VirtualHomeBean();
		VolleyRequestManager.getInstance(this).sendPost(callback,
				VirtualHomeBean,
				"VirtualHome",
				"https://www.vortexapp.example/kp-web/service/coin/list", map);
	}

	private void initTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.tv_title);
		txtTitle.setText("虚拟货币");

		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The title bar's "more" slot is reused as a "明细" button that opens the details list.
		LinearLayout detailsButton = (LinearLayout) findViewById(R.id.ll_more);
		TextView txt = (TextView) findViewById(R.id.txtMore);
		txt.setText("明细");
		detailsButton.setVisibility(View.VISIBLE);
		detailsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(
						currentActivity,
						VirtualCurrencyDetailsListActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The adapter starts on the empty coinList and shows nothing until refreshList replaces its
	 * data.
	 */
	private void initRecycler() {
		initTitleBar();

		recyclerView = (RecyclerView) findViewById(R.id.rylView);
		recyclerView
				.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new VirtualCurrencyHomeActivity.HomeAdapter(this,
				coinList, loadingHandler);
		recyclerView.setAdapter(adapter);
	}

	private void loadData() {
		this.loadCoins(true);
	}
	/**
	 * 1 << 12 is 4096; onActivityResult only reloads for this code, which the transfer-out button
	 * uses.
	 */
	private int requestCode = 1 << 12;

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// The transfer-out screen sets RESULT_OK after a successful withdrawal, so balances are
		// fetched again on return.
		if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode){
			this.loadCoins(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_virtual_home);
		this.currentActivity = this;
		// When logged out, the screen goes to login and finishes before any view or request is set
		// up.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			LoadingHelper
					.showComplete(this.currentActivity, loadingHandler);
			initRecycler();
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		// Gives RESULT_OK to whatever started this screen for a result.
		setResult(Activity.RESULT_OK);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Holds a reference to the list it is given instead of a copy; setData swaps that reference
	 * and redraws everything.
	 */
	public class HomeAdapter extends RecyclerView.Adapter {

		private Context context;
		private List<VirtualHomeInfo> coins;

		private Handler handler;

		protected HomeAdapter(Context context,
							  List<VirtualHomeInfo> coinList, Handler handler) {
			this.context = context;
			this.coins = coinList;
			this.handler = handler;
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, so a response with no data renders zero rows instead of
			// crashing.
			return this.coins == null ? 0 : this.coins.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public VirtualCurrencyHomeActivity.HomeAdapter.ItemHolder createHolder(
				ViewGroup parent, int viewType) {
			View itemView;
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			itemView = inflater.inflate(R.layout.virtual_home_item, parent,
					false);
			return new VirtualCurrencyHomeActivity.HomeAdapter.ItemHolder(
					itemView);
		}

		public class ItemHolder extends RecyclerView.ViewHolder {
			private TextView nameView;
			private TextView availableView;
			private TextView freezeView;
			private LinearLayout layout;
			private TextView outButton;
			private TextView intoButton;
			public ItemHolder(View itemView) {
				super(itemView);
				layout=(LinearLayout) itemView.findViewById(R.id.ll_layout);
				nameView = (TextView) itemView.findViewById(R.id.tv_name);
				availableView = (TextView) itemView
						.findViewById(R.id.tv_available);
				freezeView = (TextView) itemView.findViewById(R.id.tv_freeze);
				outButton = (TextView) itemView.findViewById(R.id.tv_out);
				intoButton=(TextView) itemView.findViewById(R.id.tv_into);
			}

			public void setName(String name) {
				if (null != nameView)
					nameView.setText(name);
			}

			public void setAvailable(String available) {
				if (null != availableView)
					availableView.setText(available);
			}

			public void setFreeze(String freeze) {
				if (null != freezeView)
					freezeView.setText(freeze);
			}

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((VirtualCurrencyHomeActivity.HomeAdapter.ItemHolder)holder, position);

		}
		/**
		 * Each listener captures the bind-time position and reads coins.get(position) when
		 * clicked, so it uses the list present at click time.
		 */
		public void bindItem(VirtualCurrencyHomeActivity.HomeAdapter.ItemHolder holder,final int position) {
			if (holder instanceof VirtualCurrencyHomeActivity.HomeAdapter.ItemHolder) {
				// For example, name "A" and code "B" show as "A(B)".
				holder.setName(coins.get(position).getCoinName() + "("
						+ coins.get(position).getCoinCode() + ")");
				// The amount strings go through Double.valueOf, so they must hold parseable
				// numbers, otherwise binding throws.
				holder.setAvailable(""+VortexUtil.formatDecimal(Double
						.valueOf(coins.get(position).getAmount()), 0));
				holder.setFreeze(""+VortexUtil.formatDecimal(Double
						.valueOf(coins.get(position).getLockAmount()), 0));
				// Tapping the row opens the detail screen, keyed by the coin code passed as
				// "stockCode".
				holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context,
								RightsDetailNewActivity.class);
						intent.putExtra( "stockCode",coins
								.get(position).getCoinCode());
						context.startActivity(intent);
					}
				});
				holder.outButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(currentActivity,VirtualCurrencyOutActivity.class);
						// String concatenation turns a null value into the text "null"; the
						// transfer-out screen checks for that literal on the address.
						intent.putExtra("pwd",""+tradePasswordFlag);
						intent.putExtra("withdrawCode",""+coins.get(position).getCoinCode());
						intent.putExtra("withdrawAdress",""+coins.get(position).getDrawAddress());
						intent.putExtra("withdrawFee",""+withdrawFee);
						intent.putExtra("withdrawCount",""+maxLimit);
						// Started for a result with code 4096 so a successful withdrawal triggers
						// the reload in onActivityResult.
						startActivityForResult(intent, requestCode);
					}
				});
				holder.intoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(currentActivity,VirtualCurrencyIntoActivity.class);
						// The recharge address is passed under the key "adress", which the
						// transfer-in screen reads with that same spelling.
						intent.putExtra("adress",""+coins.get(position).getRechargeAddress());
						startActivity(intent);
					}
				});

			}
		}

		/**
		 * Replaces the list reference and redraws all rows; no item-level change notices are sent.
		 */
		public void setData(List<VirtualHomeInfo> coins) {
			this.coins = coins;
			HomeAdapter.this.notifyDataSetChanged();
		}

	}

}
