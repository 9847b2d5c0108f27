/*
 * Lists cached publish records from four categories (90 to 93) as swipeable rows and lets the user
 * delete one, clear all, or retry an upload. reloadCacheItems reads each category from
 * DataCacheHandler. It skips entries already held in UploadService.publishCache, prunes
 * held-category entries whose files are gone, and posts message -2 so ActivityHandler ends the
 * refresh. A retry first fetches SDK parameters by POST. It then records the entry in publishCache
 * and either starts UploadService with extras or calls the bound instance. uploadService is filled
 * by the binding made in onCreate and released in onDestroy.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.PublishSwipeAdapter;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.scrollowdelete.ItemModel;
import com.kp.vortex.controls.scrollowdelete.listener.RefreshListener;
import com.kp.vortex.controls.scrollowdelete.util.ListFooterHelper;
import com.kp.vortex.controls.scrollowdelete.recyclerview.LRecyclerView;
import com.kp.vortex.controls.scrollowdelete.recyclerview.WrapperAdapter;
import com.kp.vortex.controls.scrollowdelete.view.LoadingFooter;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class PublishCacheDeleteActivity extends BaseActivity {
    private LRecyclerView recyclerView = null;
    private PublishSwipeAdapter cacheAdapter = null;
    /**
     * Created at field initialisation, so it is ready before any reload posts to it.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private WrapperAdapter wrapperAdapter = null;
    /**
     * Set before a reload so the next handler message calls refreshComplete exactly once and
     * clears it.
     */
    private boolean pendingRefresh = false;
    private Activity activity;
    public DataCacheHandler cacheManager;
    private SdkParamsInfo sdkParams;
    private static int requestCode = 0;
    private UploadService uploadService;
    /**
     * Starting list handed to the adapter; showItems later replaces the adapter's contents.
     */
    ArrayList<ItemModel> items;
   
    /**
     * position indexes into the cached list of category, as the row's itemId stored by
     * reloadCacheItems.
     */
    private void uploadCachedItem(final Integer category, final int position) {

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                VortexUtil.handleResultError(code, msg, getApplicationContext());
            }

            @Override
            public void onSuccess(ResultData result) {
                SdkParamsBean sdkParamsBean = (SdkParamsBean) result;
                sdkParams = sdkParamsBean.getResult().getData();
                // The cache is re-read when the response arrives, so position must still be in
                // range then. Otherwise get throws IndexOutOfBoundsException.
                ArrayList<PublishCatchInfo> catchInfos = (ArrayList<PublishCatchInfo>)  cacheManager.getCacheData(category).getData();
                // Marks the entry as held for upload, creating the category's list on first use;
                // reloadCacheItems then hides it from the list.
                if(UploadService.publishCache.get(category)!= null){
                	ArrayList<PublishCatchInfo> cache =  UploadService.publishCache.get(category);
                	cache.add(catchInfos.get(position));
                	UploadService.publishCache.put(category, cache);
                }else{
                	ArrayList<PublishCatchInfo> arrayList = new ArrayList<PublishCatchInfo>();
                	arrayList.add(catchInfos.get(position));
                	UploadService.publishCache.put(category, arrayList);
                }
                int action_type = 0;
                String fromWhere = "";
                // Category 90 maps to "video" with action_type 1. Categories 91, 92 and 93 map to
                // "dynamic", "image" and "coll" with action_type 0, and any other keeps "" and 0.
                switch (category){
                    case 90:
                        fromWhere = "video";
                        action_type = 1;
                        break;
                    case 91:
                        fromWhere = "dynamic";
                        break;
                    case 92:
                        fromWhere = "image";
                        break;
                    case 93:
                        fromWhere = "coll";
                        break;
                }
                // If the bound service is not ready, the same data goes to it through intent
                // extras via startService; otherwise startUpload is called directly.
                if (!uploadService.isReady()) {
                    Intent intent = new Intent(activity, UploadService.class);
                    intent.putExtra("sdkParamsInfo",sdkParams);
                    intent.putStringArrayListExtra("uploadPath", catchInfos.get(position).getPathList());
                    intent.putExtra("fromWhere",fromWhere);
                    intent.putExtra("action_type",action_type);
                    PublishCacheDeleteActivity.this.startService(intent);
                } else {
                    uploadService.startUpload(catchInfos.get(position).getPathList(),action_type,fromWhere, sdkParams);
                }
            }
        };
        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(resultCallback, new SdkParamsBean(),
        		"requestSdkParam", "https://www.vortex-app.example/kp-web/service/app/getOssStsToKen", params);
    }

    /**
     * Replaces every adapter row with result, then redraws through the wrapper.
     */
    private void showItems(ArrayList<ItemModel> result) {
        cacheAdapter.clearItems();
        cacheAdapter.appendItems(result);
        wrapperAdapter.refreshAll();
    }
    
    /**
     * True when cachedInfos[postion] equals any entry of heldInfos, using PublishCatchInfo.equals.
     * An empty heldInfos gives false.
     */
    private boolean isSameItem(ArrayList<PublishCatchInfo> heldInfos, ArrayList<PublishCatchInfo> cachedInfos, int postion){
    	boolean flag = false;
    	for (int i = 0; i < heldInfos.size(); i++) {
    		if(heldInfos.get(i).equals(cachedInfos.get(postion))){
        		Log.e("DELETE","====="+i+"   "+ postion); 
        		flag = true;
				break;
    		}
		}
    	return flag;
    }

    /**
     * The right-hand button deletes all four cached categories and then reloads, which leaves rows
     * only for data added afterwards.
     */
    private void initToolbar() {
    	TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("失败记录");
		LinearLayout layLeft = (LinearLayout) findViewById(R.id.ll_left);
		layLeft.setVisibility(View.VISIBLE);
		layLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		LinearLayout layRight = (LinearLayout) findViewById(R.id.ll_more);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setText("清空");
		layRight.setVisibility(View.VISIBLE);
		layRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// delete all cached records
				for(Integer category = 90; category <= 93; category++){
					// These four category ids are the only ones this screen reads.
					cacheManager.deleteCacheData(category);
			  	}
				// Raised before reloading so the -2 message from reloadCacheItems finishes the
				// refresh animation.
				pendingRefresh = true;
                recyclerView.setRefreshing(true);
                reloadCacheItems();
			}
		});
    }

    private void notifyDataChanged() {
        wrapperAdapter.refreshAll();
    }
    /**
     * Builds rows for categories 90 to 93 in order, each cached entry in stored order, then shows
     * them and posts -2.
     */
    private void reloadCacheItems() {
    	ArrayList<ItemModel> result = new ArrayList<>();
    	for(Integer category = 90; category <= 93; category++){

            ArrayList<PublishCatchInfo> catchInfos = (ArrayList<PublishCatchInfo>)  cacheManager.getCacheData(category).getData();
    		if (catchInfos != null) {
    			for (int i = 0; i < catchInfos.size(); i++) {
    				//判断是否与缓存中正传的一致
    				ArrayList<PublishCatchInfo> infos = UploadService.publishCache.get(category);
    				// Entries now held for upload are left out of the list but stay in the cache.
    				if(infos != null && isSameItem(infos, catchInfos, i)){
                		Log.e("DELETE","=====");
                		continue;
    				}
    				// Pruning applies only outside category 91, only when that category has a held
    				// list, and only when hasMissingFile is true. It removes the entry from the
    				// held list and the cache, persists the cache, and deletes the folder two
    				// levels above the first upload file. For example, /a/b/c/f.jpg deletes /a/b.
    				// Then i is decremented so the entry shifted into slot i is not skipped.
    				if ((category != 91) && (UploadService.publishCache.get(category) != null)
                            && hasMissingFile(catchInfos.get(i))){
                        //delete file cache and un  cache
                        UploadInfo uploadInfo = catchInfos.get(i).getUploadInfos().get(0);
                        File file = new File(uploadInfo.getPath());
                        //delete catch hold
                        if(UploadService.publishCache.get(category).contains(catchInfos.get(i))){
                        	UploadService.publishCache.get(category).remove(catchInfos.get(i));
                        }
                        //delete cache from list
                        catchInfos.remove(i);

                        //update cache
                        cacheManager.updateCacheData(category, catchInfos);
                        
                        //delete files
                        VortexUtil.deleteFile(file.getParentFile().getParentFile().getAbsolutePath());
                        //adjust the pos
                        i--;
					} else {
                        // itemId is the entry's index in the persisted list after any pruning,
                        // which is what onDelete and onRestart receive as realId.
                        ItemModel item = new ItemModel();
                        item.id = category;
                        item.itemId = i;
                        item.title = item.id + "";
                        item.publishCatchInfo = catchInfos.get(i);
                        result.add(item);					
					}
    			}
    		}
    	}
        showItems(result);
        // Ends any pending pull-to-refresh and redraws.
        handler.sendEmptyMessage(-2);
    }
    
    /**
     * True when chId is null or empty, or when any listed path does not exist on disk. For
     * example, paths [x, y] with y absent gives true after checking y. With a chId and an empty
     * path list it gives false.
     */
    public boolean hasMissingFile(PublishCatchInfo publishCatchInfo) {
        boolean hasMissing = false;
        if(TextUtils.isEmpty(publishCatchInfo.getChId())){
            hasMissing = true;
        }else{
            for(int i = 0; i < publishCatchInfo.getPathList().size(); i++){
                File file = new File(publishCatchInfo.getPathList().get(i));
                if(!file.exists()){
                    hasMissing = true;
                    break;
                }
            }
        }
        return hasMissing;
    }

    /**
     * onDelete removes the row, removes entry realId from the category cache, persists the cache
     * and reloads. onRestart starts the upload and removes the row without reloading.
     */
    public void initRecycler() {
        
    	initToolbar();
    	
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        items = new ArrayList<>();
       
        cacheAdapter = new PublishSwipeAdapter(this);
        cacheAdapter.setItems(items);
        cacheAdapter.setListener(new PublishSwipeAdapter.OnItemActionListener() {
            @Override
            public void onTop(int position) {
            	Log.e("onTop pos = ", position + "");
            }

            @Override
            public void onDelete(Integer categoryId, int realId, int position) {
            	cacheAdapter.getItems().remove(position);
            	cacheAdapter.refreshAll();
                ArrayList<PublishCatchInfo> catchInfos = (ArrayList<PublishCatchInfo>)  cacheManager.getCacheData(categoryId).getData();
                catchInfos.remove(realId);
                cacheManager.updateCacheData(categoryId, catchInfos);
            	pendingRefresh = true;
                recyclerView.setRefreshing(true);
                reloadCacheItems();
            }

            @Override
            public void onRestart(Integer category,int realId, int pos) {
                uploadCachedItem(category,realId);
                cacheAdapter.getItems().remove(pos);
            	cacheAdapter.refreshAll();
            }
        });

        wrapperAdapter = new WrapperAdapter(cacheAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        recyclerView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                ListFooterHelper.setFooterState(recyclerView, LoadingFooter.State.Normal);
                pendingRefresh = true;
                reloadCacheItems();
            }
        });
        recyclerView.setRefreshing(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_ll_activity);
        activity = this;
        // Created before initRecycler because the toolbar and row listeners read it.
        cacheManager= new DataCacheHandler(getApplicationContext());
        initRecycler();
        Intent intent = new Intent(this, UploadService.class);
        // BIND_AUTO_CREATE creates the service if needed; uploadService is assigned only once
        // onServiceConnected runs.
        bindService(intent, uploadConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(uploadConnection);
    }

    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            uploadService = ((UploadService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first so each preparation does not stack duplicate menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_refresh) {
            recyclerView.forceRefresh();
        }
        return true;
    }

    /**
     * Reaches the activity through a weak reference and ignores messages once it is gone or
     * finishing. Message -1 also resets the footer, -2 only ends the refresh and redraws, and -3
     * shows a network-error footer whose click reloads.
     */
    private class ActivityHandler extends Handler {
        private WeakReference<PublishCacheDeleteActivity> activityRef;

        ActivityHandler(PublishCacheDeleteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            PublishCacheDeleteActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case -1:
                        if (activity.pendingRefresh) {
                            activity.pendingRefresh = false;
                            activity.recyclerView.refreshComplete();
                        }
                        ListFooterHelper.setFooterState(activity.recyclerView, LoadingFooter.State.Normal);
                        activity.notifyDataChanged();
                        break;
                    case -2:
                        if (activity.pendingRefresh) {
                            activity.pendingRefresh = false;
                            activity.recyclerView.refreshComplete();
                        }
                        activity.notifyDataChanged();
                        break;
                    case -3:
                        if (activity.pendingRefresh) {
                            activity.pendingRefresh = false;
                            activity.recyclerView.refreshComplete();
                        }
                        activity.notifyDataChanged();
                        ListFooterHelper.setFooterState(activity, activity.recyclerView, 10, LoadingFooter.State.NetWorkError, activity.footerClickListener);
                        break;
                }
            }
        }
    }
    
    /**
     * Sets the footer to loading and rebuilds the list from the cache.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListFooterHelper.setFooterState(PublishCacheDeleteActivity.this, recyclerView, 10, LoadingFooter.State.Loading, null);
            reloadCacheItems();
        }
    };

}
