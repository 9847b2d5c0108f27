/*
 * Shows the news list for the movie number passed in the launching intent. onCreate first checks
 * login: a logged-out user is sent to login and the activity finishes without building its views.
 * Otherwise it shows loading, sets up the title bar and RecyclerView, and posts one request. The
 * response list replaces dynamics and is handed to the adapter, which shows each item's content
 * and time. There is no paging, and the handler re-runs the same request when it receives message
 * 9951.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.CrowDynamicBean;
import com.kp.vortex.bean.ProjectDetailDynamicInfo;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectDynamicActivity extends BaseActivity {
	/**
	 * Read once in onCreate and decides whether the screen is built at all.
	 */
	protected boolean loggedIn;

	private static final String TAG = ProjectDynamicActivity.class
			.getCanonicalName();

	private Activity thisActivity;

	private RecyclerView recyclerView;
	private DynamicAdapter adapter;
	private String movNo;

	private ArrayList<ProjectDetailDynamicInfo> dynamics = new ArrayList<ProjectDetailDynamicInfo>();

	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A message with what 9951 re-sends the list request with the current movNo.
			case 9951:
				requestDynamicList();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_project_dynamic);

		thisActivity = this;
		loggedIn = LoginManager.isLogin(this);
		// The logged-out path finishes right away, leaving recyclerView and adapter null.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			LoadingHelper.showLoading(this, handler);
			initRecyclerView();
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.tv_title);
		txtTitle.setText("动态");
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProjectDynamicActivity.this.finish();
			}
		});

		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);
	}

	private void initRecyclerView() {
		initTitleBar();
		recyclerView = (RecyclerView) findViewById(R.id.rylViewSummary);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The adapter starts with the still-empty dynamics list, which onSuccess later replaces.
		adapter = new DynamicAdapter(thisActivity, dynamics);
		recyclerView.setAdapter(adapter);
	}

	private void loadData() {
		Intent intent = getIntent();
		// If the extra is absent, movNo stays null and is still sent in the request.
		movNo = intent.getStringExtra("movNo");
		requestDynamicList();
	}

	private void requestDynamicList() {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String errorMsg) {
				// On failure the error is reported and the loading indicator stopped, and the
				// shown list is left untouched.
				VortexUtil.handleResultError(errorNo, errorMsg,
						thisActivity.getApplicationContext());
				LoadingHelper.stopLoading(activity, handler);
			}

			@Override
			public void onSuccess(ResultData data) {
				CrowDynamicBean dynamicBean = (CrowDynamicBean) data;
				// The whole list is replaced, and the field and the adapter both end up pointing
				// at the new list. A null data list shows zero rows, because getItemCount checks
				// for null.
				dynamics = dynamicBean.getResult().getData();
				adapter.setItems(dynamics);
				LoadingHelper.hideLoading(activity, null);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("movNo", movNo);

		// Posts movNo to the news list service. The response is parsed into the given
		// CrowDynamicBean, and "requestDynamicList" is the tag given to the request manager.
		VolleyRequestManager.getInstance(this).sendPost(callback,
				new CrowDynamicBean(), "requestDynamicList",
				"http://www.app-service.example/app-web/service/movie/xfapp/getMovieNewList",
				params);
	}

	/**
	 * Binds ProjectDetailDynamicInfo rows to dynamic_item views, rendering whatever list reference
	 * it was last given.
	 */
	public class DynamicAdapter extends RecyclerView.Adapter {

		private Context context;

		private List<ProjectDetailDynamicInfo> items = new ArrayList<ProjectDetailDynamicInfo>();

		protected DynamicAdapter(Context context,
				ArrayList<ProjectDetailDynamicInfo> list) {
			this.context = context;
			items = list;
		}

		public class DynamicViewHolder extends RecyclerView.ViewHolder {

			private TextView timeView;

			private TextView contentView;

			private ImageView iconView;

			public DynamicViewHolder(View itemView) {
				super(itemView);
				timeView = (TextView) itemView.findViewById(R.id.txtTime);
				contentView = (TextView) itemView.findViewById(R.id.txtContent);
				iconView = (ImageView) itemView.findViewById(R.id.imgViewUserIcon);
			}

			private int position;

			public void setContent(String content) {
				if (contentView != null) {
					contentView.setText(content);
				}
			}

			public void setTime(String time) {
				if (timeView != null) {
					timeView.setText(time);
				}
			}

			public void setPosition(int position) {
				this.position = position;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				final ViewGroup parent, int position) {
			return createHolder(parent, position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((DynamicViewHolder) holder,
					position);
		}

		public DynamicViewHolder createHolder(
				final ViewGroup parent, int position) {
			final View view = LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.dynamic_item, parent, false);
			return new DynamicViewHolder(view);
		}

		/**
		 * Content and newsTm are shown exactly as received, with no date formatting.
		 */
		public void bindHolder(DynamicViewHolder holder,
				int position) {
			if (holder instanceof DynamicViewHolder) {
				DynamicViewHolder viewHolder = holder;
				ProjectDetailDynamicInfo info = items
						.get(position);

				viewHolder.setPosition(position);
				viewHolder.setContent(info.getContent());
				viewHolder.setTime(info.getNewsTm());
			}
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return items == null ? 0 : items.size();
		}

		/**
		 * Replaces the reference and redraws all rows at once.
		 */
		public void setItems(List<ProjectDetailDynamicInfo> list) {
			this.items = list;
			notifyDataSetChanged();
		}

	}
}
