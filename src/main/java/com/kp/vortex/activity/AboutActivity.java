/*
 * Shows the app's About screen: a title bar with a back button, the installed version name, and
 * rows that open the app-market page, open a contact web page or check the server for a newer
 * version. Each row tap reaches onClick, which picks the action by view id. The version check
 * posts the platform and current version name through VolleyRequestManager. It either opens an
 * UpgradeDialog or shows a toast saying this is the latest version.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.toast.ToastUtil;
import com.kp.fmk.update.UpgradeDialog;
import com.kp.vortex.R;
import com.kp.vortex.bean.UpgradeBean;
import com.kp.vortex.bean.UpgradeInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements OnClickListener {
	private TextView versionInfoView;
	private TextView contentView;
	private ImageView logoImage;
	
	/**
	 * Asks the server for upgrade info for this install and reacts on the main screen. The tapped
	 * row stays disabled from the request until either callback runs, so repeated taps cannot
	 * stack up duplicate requests.
	 */
	private void checkForUpdate(final View view) {
		view.setEnabled(false);
		ResultCallback resultCallback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
				view.setEnabled(true);
				// The callback receives the UpgradeBean instance handed to sendPost below, so this
				// cast relies on that pairing.
				UpgradeBean upgradeBean = (UpgradeBean) data;
				UpgradeInfo info = upgradeBean.getResult().getData();
				// A null payload shows nothing at all. A flag of "0" gets the "already the latest
				// version" toast, and any other flag value opens the upgrade dialog with the
				// returned info.
				if(info != null) {
					if(!"0".equals(info.getFlg())) {
						new UpgradeDialog(AboutActivity.this, 1, info);
					} else {
						ToastUtil.showShortToast(AboutActivity.this, "当前是最新版本！");
					}
				}
			}
			
			@Override
			public void onFailure(int errorType, String error) {
				view.setEnabled(true);
				VortexUtil.handleResultError(errorType, error, getApplicationContext());
			}
		};
		// The request carries only a fixed platform tag and the version name read from the
		// installed package. Whether an upgrade exists is decided entirely by the server's reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_type", "and");
		params.put("sec_ver", AppInfo.getVersionName(getApplicationContext()));
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, new UpgradeBean(), "doUpdateVersion","http://www.service.example/kp-web/service/systemConstant/app/findAppUpgradeList", params);
	}
	    private Handler messageHandler = new Handler(new Handler.Callback() {
	        
	        @Override
	        public boolean handleMessage(Message msg) {
	            
	            switch (msg.what) {
	            case 0:
	                break;
	            
	            case 1:
	                break;
	                
				default:
	                
					break;
	            }
	            
	            return false;
	        }
	    });
	    
	    private void initTitleBar() {

			// The back area finishes this activity directly and the right-hand "more" area is
			// hidden. The title text means "About us".
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText("关于我们");
			LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
			left.setVisibility(View.VISIBLE);
			LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
			right.setVisibility(View.GONE);
			left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AboutActivity.this.finish();

				}
			});

		}
	    
	    private void initViews(){
			initTitleBar();
			logoImage = (ImageView) findViewById(R.id.iv_img);
			  
			
			
			versionInfoView = (TextView) findViewById(R.id.txtVersionsInfo);
			contentView = (TextView) findViewById(R.id.tv_content);
			RelativeLayout protocolLayout = (RelativeLayout) findViewById(R.id.rlUserProtocol);
			RelativeLayout lianxiLayout = (RelativeLayout) findViewById(R.id.rlAbout);
			RelativeLayout versionLayout = (RelativeLayout) findViewById(R.id.rlVersions);
			RelativeLayout rlDownload = (RelativeLayout) findViewById(R.id.rlDownload);
			
			protocolLayout.setOnClickListener(this);
			lianxiLayout.setOnClickListener(this);
			versionLayout.setOnClickListener(this);
			rlDownload.setOnClickListener(this);
			
			// This looks up the same view already stored in versionInfoView. The versionHint
			// string resource formats the current version name into it.
			TextView textVersionsInfo = (TextView) findViewById(R.id.txtVersionsInfo);
			
			textVersionsInfo.setText(getString(R.string.versionHint,AppInfo.getVersionName(this)));
	    }
	    private void initData(){
	    		
			}

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.about_layout);	
			initViews();
			initData();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();

	    }

	    @Override
	    protected void onPause() {
	        super.onPause();

	    }

	    @Override
	    protected void onDestroy() {

	        super.onDestroy();

	    }

	    @Override
	    public void onClick(View v) {
	    	Intent intent;
	    	switch (v.getId()) {
	    	case R.id.rlUserProtocol:
	    		// 跳转到应用市场的本应用页面
	    		try{ 
	    			Uri uri = Uri.parse("market://details?id="+ getPackageName()); 
	    			Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri); 
	    			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    			startActivity(marketIntent); 
	    		}catch(Exception e){ 
	    			ToastUtil.showShortToast(AboutActivity.this, "未找到应用市场！");
	    		}
	    		break;
	    	case R.id.rlAbout:
	    		// BaseWebActivity receives the page to load and its title ("Contact us") as the
	    		// "url" and "title" extras.
	    		intent = new Intent();
				intent.setClass(activity, BaseWebActivity.class);
				intent.putExtra("url", "http://www.service.example/app-h5/connect-us.html");
				intent.putExtra("title", "联系我们");
				startActivity(intent);
				break;
	    	case R.id.rlVersions:
	    		checkForUpdate(v);
	    		break;
	    	}
	    }
	    
	   

}
