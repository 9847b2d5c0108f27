/*
 * Shows a project's HTML summary as a single RecyclerView row that holds a WebView.
 * setupRecyclerView gives the adapter a one-element placeholder list, so exactly one row is bound,
 * and that row renders the fragment's summaryHtml field after rewriting some entity text and
 * stretching images to full width. The fragment also keeps a parent handler passed in through
 * setParentHandler and exposes its own message handler, which handles no message codes.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectSummaryFragment extends BaseFragment {
    private final static String TAG = ProjectSummaryFragment.class.getName();
    private FragmentActivity activity;

    private View rootView;
    private RecyclerView recyclerView;
    private SummaryAdapter adapter;
    private Handler callbackHandler;
    /**
     * Starts as an empty string, so the row renders an empty page until some other code assigns
     * HTML here.
     */
    private String summaryHtml = "";

    private void setupRecyclerView(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The placeholder list holds only an empty string; its content is never read, and it only
        // makes getItemCount return 1.
        adapter = new SummaryAdapter(activity, createEmptyList(), null);
        recyclerView.setAdapter(adapter);
    }
    /**
     * The single element gives the list size 1, which makes the RecyclerView create and bind the
     * one WebView row.
     */
    private List<String> createEmptyList(){
        List<String> list = new ArrayList<>();
        list.add("");
        return list;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        setupRecyclerView();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_view, container, false);
    }

    @Override
    public void setParentHandler(Handler parentHandler) {
        // Stored for use as the parent's handler; none of the methods in this class send to it.
        callbackHandler = parentHandler;
    }

    @Override
    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Returns false for every message, so each message falls through to any further handling the
     * framework applies.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class SummaryAdapter extends RecyclerView.Adapter {
        private List<String> items = new ArrayList<>();
        private Context context;
        private Handler handler;

        protected SummaryAdapter(Context context, List<String> items, Handler handler) {
            this.context = context;
            this.items = items;
            this.handler = handler;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public SummaryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.summary_item, parent, false);
            return new SummaryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSummary((SummaryViewHolder)holder, position);
        }
        public void bindSummary(SummaryViewHolder holder, int position){
            if(holder instanceof SummaryViewHolder){
                // The position argument is kept only in the holder, because every binding renders
                // the same summaryHtml.
                holder.setPosition(position);
                holder.loadHtml();
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public class SummaryViewHolder extends RecyclerView.ViewHolder{
            WebView webView;
            private int position;
            public SummaryViewHolder(View view){
                super(view);
                webView = (WebView) view.findViewById(R.id.webView);
            }
            public void setPosition(int position){
                this.position = position;
            }
            public void loadHtml(){
                if(webView != null) {
                    String summary = summaryHtml;

                    summary = summary.replaceAll("&amp;","");//替换&amp;
                    summary = summary.replaceAll("quot;","\"");//替换双引号
                    summary = summary.replaceAll("lt;","<");//替换小于号
                    summary = summary.replaceAll("gt;",">");//替换大于号

                    // Adds an inline style to each img tag so that images scale to the WebView's
                    // width and keep their aspect ratio.
                    summary = summary.replace("<img", "<img style=\"width:100%;height:auto\"");
                    // Single-column layout together with overview mode fits the content to the
                    // screen width instead of requiring horizontal scrolling.
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    // A null base URL means relative links in the HTML are not resolved against
                    // any site.
                    webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
                }
            }
        }
    }
}
