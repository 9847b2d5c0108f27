/*
 * Shows a paged list of contributions for the collection number passed in the launching intent.
 * onCreate builds the title bar and RecyclerView, then loadData sends the first POST. Each later
 * page is requested when scrolling stops on the last row, using that row's userId as the cursor.
 * Responses go through applyContributions into the contributions list, which is the same list the
 * adapter renders. canLoadMore blocks a second load-more request while one is pending.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.kp.vortex.bean.ContributionBean;
import com.kp.vortex.bean.ContributionInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectContributionActivity extends BaseActivity {

    private static final String TAG = ProjectContributionActivity.class.getName();

    /**
     * Set in loadData before the first request, then reused by every load-more request.
     */
    private String collNo;

    private Handler handler;

    private FragmentActivity thisActivity;

    private RecyclerView recyclerView;

    private ContributionAdapter adapter;

    /**
     * True when a load-more may start. It is cleared when a load-more request is sent and set
     * again on success, on failure, or when building the request throws.
     */
    private boolean canLoadMore = true;

    /**
     * Backing list shared with the adapter, which is created with this same reference.
     * applyContributions either replaces it and passes the new list to the adapter, or appends to
     * it in place, so the two never drift apart.
     */
    private ArrayList<ContributionInfo> contributions = new ArrayList<ContributionInfo>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_contribution);
        LoadingHelper.showLoading(this, handler);
        thisActivity = this;
        // Creates the adapter that applyContributions later writes to, so it has to exist before
        // loadData sends the first request.
        initRecyclerView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initRecyclerView() {
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the still-empty contributions list, and null is passed as its
        // handler.
        adapter = new ContributionAdapter(thisActivity, contributions, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // 0: scroll state idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Paging fires only when scrolling settles with the last row visible. With an
                    // empty list, findLastVisibleItemPosition gives -1 and getItemCount gives 0,
                    // so -1 == 0 - 1 passes. get(-1) then throws, and the catch restores
                    // canLoadMore without sending anything.
                    if ((lastPosition == (itemCount - 1)) &&canLoadMore) {
                        // Cleared before sending, so more idle events on the last row send no
                        // duplicate request until a callback sets it back.
                        canLoadMore = false;
                        try {
                            int size = contributions.size();
                            // The last loaded row's userId is the cursor the server pages from.
                            // On an exception no request is sent and canLoadMore is set back.
                            String userId = contributions.get(size - 1).getUserId();
                            requestContributions(65537, userId);

                        } catch (Exception e) {
                            canLoadMore = true;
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

    private void initTitleBar() {
        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        txtTitle.setText("申购列表");

        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProjectContributionActivity.this.finish();
            }
        });

        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.GONE);
        // The more area is hidden, but its txtMore child still gets the share icon background.
        findViewById(R.id.txtMore).setBackgroundResource(R.mipmap.share_icon);
    }

    private void loadData() {
        Intent intent = getIntent();
        // If the extra is absent, collNo stays null and is still put into the request params.
        collNo = intent.getStringExtra("collNo");
        // 65536 marks the initial load, and the empty userId asks the server for the first page.
        requestContributions(65536, "");
    }

    /**
     *
     * @param requestType 65536 for the initial load, 65537 to load more
     * @param userId the userId of the last item
     */
    private void requestContributions(final int requestType, String userId) {

        // On failure the error is reported through VortexUtil, the loading indicator is stopped
        // and paging is enabled again, so the user can retry by scrolling.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                VortexUtil.handleResultError(errorNo, errorMsg, thisActivity.getApplicationContext());
                LoadingHelper.stopLoading(thisActivity, handler);
                canLoadMore = true;
            }

            @Override
            public void onSuccess(ResultData data) {
                // The cast relies on the response having been parsed into the ContributionBean
                // instance passed to sendPost below.
                ContributionBean contributionBean = (ContributionBean) data ;
                // This local list shadows the field of the same name. The field is only updated
                // inside applyContributions.
                ArrayList<ContributionInfo> contributions =
                        contributionBean.getResult().getData();
                applyContributions(requestType, contributions);
                canLoadMore = true;

             // hide the loading mask after the initial load
                if (requestType == 65536) {
                    LoadingHelper.hideLoading(thisActivity, null);
                }
            }
        };

        // Both values are strings. userId is the paging cursor and is empty for the first page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("collNo", collNo);
        params.put("userId", userId);

        // Posts to the contribution list service. The new ContributionBean is the type the
        // response is parsed into, and "requestContribution" is the tag given to the request
        // manager.
        VolleyRequestManager.getInstance(thisActivity).sendPost(callback,
                new ContributionBean(), "requestContribution",
                "http://www.app-service.example/app-web/service/crowdfinding/app/contributionlist",
                params);
    }

    /**
     * On the initial load the field is replaced by the response list. On a load-more the response
     * rows are appended to it. Either way the adapter is pointed at the field and redrawn. A null
     * list on a load-more makes addAll throw; the exception is printed and the list is left as it
     * was. A null list on the initial load leaves the field null, which the adapter shows as zero
     * rows.
     */
    private void applyContributions(int requestType, ArrayList<ContributionInfo> items) {
        try {
            if (requestType == 65536) {
                contributions = items;
            } else {
                contributions.addAll(items);
            }
            adapter.setItems(contributions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds ContributionInfo rows to contribution_item views. It keeps its own reference to the
     * list it is given and redraws every row on setItems.
     */
    public class ContributionAdapter extends RecyclerView.Adapter {

        private Context context;

        private Handler handler;

        private List<ContributionInfo> items = new ArrayList<ContributionInfo>();

        protected ContributionAdapter(Context context, ArrayList<ContributionInfo> list, Handler handler) {
            this.context = context;
            items = list;
            this.handler = handler;
        }

        public class ContributionViewHolder extends RecyclerView.ViewHolder {

            private TextView rankView;

            private TextView nameView;

            private TextView amountView;

            private ImageView iconView;

            private TextView gitView;

            private TextView gitTimeView;

            public ContributionViewHolder(View itemView) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.txtId);
                nameView = (TextView) itemView.findViewById(R.id.txtUserName);
                amountView = (TextView) itemView.findViewById(R.id.txtContribution);
                iconView = (ImageView) itemView.findViewById(R.id.imgViewIcon);
                gitView = (TextView) itemView.findViewById(R.id.txtUserGit);
                gitTimeView = (TextView) itemView.findViewById(R.id.txtGitTime);
            }

            /**
             * Adapter position of the bound row. setRank reads it, so setPosition must be called
             * first.
             */
            private int position;

            /**
             * Rows 0, 1 and 2 get the ranking1 to ranking3 images with their text cleared. Every
             * other row shows the rank string and drops its background, which a recycled holder
             * from the top three would otherwise keep.
             */
            public void setRank(String rank) {
                if (rankView != null) {
                    switch(position) {
                    case 0:
                        rankView.setText("");
                        rankView.setBackgroundResource(R.mipmap.ranking1);
                        break;
                    case 1:
                        rankView.setText("");
                        rankView.setBackgroundResource(R.mipmap.ranking2);
                        break;
                    case 2:
                        rankView.setText("");
                        rankView.setBackgroundResource(R.mipmap.ranking3);
                        break;
                    default:
                        rankView.setText(rank);
                        rankView.setBackground(null);
                        break;
                    }

                }
            }

            public void setNickName(String name) {
                if (nameView != null) {
                    nameView.setText(name);
                }
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setAmount(String amount) {
                if (amountView != null) {
                    String amt = VortexUtil.formatGroupedString(amount, 2);
                    // The amount is formatted by VortexUtil with 2 as its second argument, then
                    // placed into the payPrefix1 string resource.
                    amountView.setText(getString(R.string.payPrefix1, amt));
                }
            }

            public void setIcon(String url) {
                if (iconView != null) {
                    // A null or empty URL falls back to the personal placeholder image. Otherwise
                    // ImageLoader2 loads the URL into the view.
                    if (TextUtils.isEmpty(url)) {
                        iconView.setImageResource(R.mipmap.personal);
                    } else {
                        ImageLoader2.getInstance().displayImage(context, url, iconView);
                    }
                }
            }

            public void setGitTime(String gitTime) {
                if (gitTimeView != null) {
                    // The input is parsed with seconds precision and shown to the minute. What
                    // happens with text that does not match the pattern is up to DateUtils.
                    long timeMillis = DateUtils.parseMillis(gitTime, "yyyy-MM-dd HH:mm:ss");
                    String text = DateUtils.formatMillis(timeMillis, "yyyy-MM-dd HH:mm");
                    gitTimeView.setText(text);
                }
            }

            public void setGit(String git) {
                if (gitView != null) {
                    // The unit character 手 is appended to the raw value, so a null git shows as
                    // "null手".
                    gitView.setText(git + "手");
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int position){
            return createHolder(parent, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ContributionViewHolder) holder, position);
        }


        public ContributionViewHolder createHolder(final ViewGroup parent, int position) {
            // Every row inflates contribution_item without attaching it to the parent, because
            // RecyclerView attaches it itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.contribution_item, parent, false);
            return new ContributionViewHolder(view);
        }

        public void bindHolder(ContributionViewHolder holder, int position) {
            if (holder instanceof ContributionViewHolder) {
                ContributionViewHolder viewHolder = holder;
                ContributionInfo info = items.get(position);

                // The position is set before setRank, which reads it to choose the rank image.
                viewHolder.setPosition(position);
                viewHolder.setRank(info.getRank());
                viewHolder.setNickName(info.getNickName());
                viewHolder.setAmount(info.getContributiveAmount());
                viewHolder.setIcon(info.getIconUrl());
                viewHolder.setGit(info.getGit());
                viewHolder.setGitTime(info.getGitTm());
            }
        }

        @Override
        public int getItemCount() {
            // A null list, as left by a null initial response, counts as zero rows.
            return items == null ? 0 : items.size();
        }

        /**
         * Replaces the reference and redraws all rows at once, without item-level change events.
         */
        public void setItems(List<ContributionInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }


    }
}
