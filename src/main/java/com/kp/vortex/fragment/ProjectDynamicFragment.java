/*
 * Shows a project's dynamic entries (content text and time) in a vertical RecyclerView built from
 * the summary_view layout. onActivityCreated keeps the root view and activity, then sets up the
 * list with an adapter that shares the fragment's dynamics list.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectDetailDynamicInfo;

import java.util.ArrayList;
import java.util.List;

public class ProjectDynamicFragment extends BaseFragment {
    private final static String TAG = ProjectDynamicFragment.class.getName();
    private FragmentActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    /**
     * The adapter receives this list by reference and has no setData, so rows change only when
     * this list is mutated and the adapter is notified.
     */
    private ArrayList<ProjectDetailDynamicInfo> dynamics = new ArrayList<>();

    @Override
    protected void loadData() {

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_view, container, false);
    }

    /**
     * Must follow the assignments of rootView and activity in onActivityCreated, since it reads
     * both.
     */
    private void setupRecyclerView(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DynamicAdapter(activity, dynamics);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        setupRecyclerView();
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class DynamicAdapter extends RecyclerView.Adapter {
        private List<ProjectDetailDynamicInfo> items = new ArrayList<>();
        private Context context;

        protected DynamicAdapter(Context context, ArrayList<ProjectDetailDynamicInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public DynamicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dynamic_item, parent, false);
            return new DynamicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always succeeds because onCreateViewHolder builds only DynamicViewHolder
            // instances, so the instanceof check in bindDynamic is always true.
            bindDynamic((DynamicViewHolder)holder, position);
        }
        public void bindDynamic(DynamicViewHolder holder, int position){
            if(holder instanceof DynamicViewHolder){
                // Reads the shared list at the given position, so the list must not shrink without
                // the adapter being notified, or this get throws.
                ProjectDetailDynamicInfo vo = items.get(position);
                holder.setPosition(position);
                holder.setContent(vo.getContent());
                // The server time string is shown exactly as received, with no parsing or
                // reformatting.
                holder.setTime(vo.getNewsTm());
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Looks up its views once per inflated row; each setter skips a view that the layout does
         * not contain.
         */
        public class DynamicViewHolder extends RecyclerView.ViewHolder{
            private TextView timeView;
            private TextView contentView;
            private ImageView iconView;
            private int position;
            public DynamicViewHolder(View view){
                super(view);
                timeView = (TextView) view.findViewById(R.id.txtTime);
                contentView = (TextView) view.findViewById(R.id.txtContent);
                iconView = (ImageView) view.findViewById(R.id.imgViewUserIcon);
            }
            public void setContent(String content){
                if(contentView != null){
                    contentView.setText(content);
                }
            }
            public void setTime(String time){
                if(timeView != null){
                    timeView.setText(time);
                }
            }
            public void setPosition(int position){
                this.position = position;
            }
        }
    }
}
