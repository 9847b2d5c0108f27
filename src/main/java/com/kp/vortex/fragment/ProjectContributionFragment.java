/*
 * Shows a project's contributors as a ranked list in the RecyclerView of the summary_view layout,
 * and pages in more rows from a web service as the user scrolls. onActivityCreated keeps the root
 * view and activity, then builds the list; reaching the last row while idle sends a POST that uses
 * the last row's user id as the cursor. The response goes to updateContributions, which replaces
 * or extends the shared contributions list and hands it to the adapter. The canLoadMore flag keeps
 * one paging request in flight at a time: it is cleared before sending and set again when the
 * request succeeds or fails. Each row's rank badge depends on its position, so the top three rows
 * get images instead of numbers.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.ContributionBean;
import com.kp.vortex.bean.ContributionInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectContributionFragment extends BaseFragment{
    private final static String TAG = ProjectContributionFragment.class.getName();
    private FragmentActivity activity;
    private String collectionNo;
    private View rootView;
    private RecyclerView recyclerView;
    private ContributionAdapter adapter;
    /**
     * Paging gate shared by the scroll listener and both request callbacks; true means no request
     * is pending.
     */
    private boolean canLoadMore = true;

    /**
     * The adapter is created with this same list instance, so appends to it show up in the
     * adapter's items without a new reference being passed.
     */
    private ArrayList<ContributionInfo> contributions = new ArrayList<>();

    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_view, container, false);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Must run after rootView and activity are set in onActivityCreated, because it looks up the
     * RecyclerView in rootView and gives activity to the adapter.
     */
    private void setupRecyclerView(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ContributionAdapter(activity, contributions, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only when scrolling stops with the final row fully visible; for example,
                // with 20 rows, position 19 must be completely on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if(!canLoadMore){
                        return;
                    }
                    // Cleared before sending, so further idle-at-bottom events are ignored until
                    // onSuccess or onFailure sets the flag back.
                    canLoadMore = false;
                    // On an empty list, get(-1) throws and the exception is dropped. No request is
                    // sent and canLoadMore is set back.
                    try{
                        int count = contributions.size();
                        String lastUserId = contributions.get(count - 1).getUserId();
                        // 65537: 加载更多
                        requestContributions(65537, lastUserId);
                    }catch (Exception e){
                        canLoadMore = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * flag selects how updateContributions merges the reply, and userId is sent as the paging
     * cursor together with collectionNo.
     */
    private void requestContributions(final int flag, String userId) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Re-opens paging after the error is reported, so the next scroll to the bottom
                // can retry.
                VortexUtil.handleResultError(errorCode,errorMsg, activity.getApplicationContext());
                canLoadMore = true;
            }

            @Override
            public void onSuccess(ResultData responseData) {
                ContributionBean rspBean = (ContributionBean) responseData;
                // The cast relies on sendPost being given a ContributionBean as the response
                // template.
                ArrayList<ContributionInfo> datas = rspBean.getResult().getData();
                updateContributions(flag, datas);
                // Set only after the list and adapter are updated, so a new page cannot be asked
                // for while this one is still being merged.
                canLoadMore = true;
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("collNo", collectionNo);
        params.put("userId", userId);
        String url = "https://www.vendor-api.example/web-api/service/crowdfinding/app/contributionlist";
        VolleyRequestManager.getInstance(activity).sendPost(callback,new ContributionBean(), "requestContribution", url, params);
    }
    /**
     * Any exception here, such as a null datas on append, is printed and the list and adapter are
     * left as they were.
     */
    private void updateContributions(int flag, ArrayList<ContributionInfo> datas) {
        try{
            // 65536: 刷新数据，其他: 追加数据
            if(flag == 65536){
                // Refresh swaps in the response list itself; later appends then mutate that list,
                // which setData has given to the adapter.
                contributions = datas;
            }else{
                contributions.addAll(datas);
            }
            // Passes the current list reference and redraws every row, which also covers the
            // refresh case where the reference changed.
            adapter.setData(contributions);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        setupRecyclerView();
        loadData();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds ContributionInfo rows to contribution_item views; items is the fragment's list passed
     * in by reference.
     */
    public class ContributionAdapter extends RecyclerView.Adapter {
        private List<ContributionInfo> items = new ArrayList<>();
        private Context context;
        private Handler handler;

        protected ContributionAdapter(Context context, ArrayList<ContributionInfo> items, Handler handler) {
            this.context = context;
            this.items = items;
            this.handler = handler;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        public ContributionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contribution_item, parent, false);
            return new ContributionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindContribution((ContributionViewHolder)holder, position);
        }
        /**
         * setPosition must run before showRank, because showRank chooses the badge from the stored
         * position and not from its argument.
         */
        public void bindContribution(ContributionViewHolder holder, int position){
            if(holder instanceof ContributionViewHolder){
                ContributionInfo vo = items.get(position);
                holder.setPosition(position);
                holder.showRank(vo.getRank());
                holder.showNickName(vo.getNickName());
                holder.showContribution(vo.getContributiveAmount());
                holder.loadIcon(vo.getIconUrl());
                holder.showGit(vo.getGit());
                holder.showGitTime(vo.getGitTm());
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public void setData(List<ContributionInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class ContributionViewHolder extends RecyclerView.ViewHolder{
            private TextView rankView;
            private TextView nameView;
            private TextView amountView;
            private ImageView iconView;
            private TextView gitView;

            private TextView gitTimeView;
            /**
             * Zero-based list position, used by showRank as the visible rank.
             */
            private int rank;
            public ContributionViewHolder(View view){
                super(view);
                rankView = (TextView) view.findViewById(R.id.txtId);
                nameView = (TextView) view.findViewById(R.id.txtUserName);
                amountView = (TextView) view.findViewById(R.id.txtContribution);
                iconView = (ImageView) view.findViewById(R.id.imgViewUserIcon);
                gitView = (TextView) view.findViewById(R.id.txtUserGit);
                gitTimeView = (TextView) view.findViewById(R.id.txtGitTime);
            }
            /**
             * Position 0, 1 or 2 clears the text and shows ranking1, ranking2 or ranking3 as the
             * background; from position 3 on, rankStr is shown as text with no background, so for
             * the top three rows the server rank text is not used.
             */
            public void showRank(String rankStr){
                if(rankView != null){
                    switch (rank){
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
                            rankView.setText(rankStr);
                            rankView.setBackground(null);
                            break;
                    }
                }
            }
            public void showNickName(String nickName){
                if(nameView != null){
                    nameView.setText(nickName);
                }
            }
            public void setPosition(int position){
                rank = position;
            }
            public void showContribution(String strAmount){
                if(amountView != null){
                    String amount = VortexUtil.formatGroupedString(strAmount, 2);
                    // The grouped amount fills the format argument of payPrefix1; getString on the
                    // outer fragment needs the fragment to be attached.
                    amountView.setText(ProjectContributionFragment.this.getString(R.string.payPrefix1, amount));
                }
            }
            public void loadIcon(String iconUrl){
                if(iconView != null){
                    ImageLoader2.getInstance().displayImage(context, iconUrl, iconView);
                }
            }
            public void showGitTime(String strTime){
                if(gitTimeView != null){
                    // Parses a seconds-precision timestamp and shows it again without the seconds
                    // field.
                    long returnTime = DateUtils.parseMillis(strTime, "yyyy-MM-dd HH:mm:ss");
                    String time = DateUtils.formatMillis(returnTime, "yyyy-MM-dd HH:mm");
                    gitTimeView.setText(time);
                }
            }
            public void showGit(String strGit){
                if(gitView != null){
                    // Shows the value with a fixed suffix string; a null value appears as the text
                    // null followed by the suffix.
                    gitView.setText(strGit + "手");;
                }
            }
        }
    }
}
