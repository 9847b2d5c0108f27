/*
 * Runs a multi-step verification flow in one activity. Each step fragment receives a shared
 * Handler, and message codes on that handler advance the flow while it collects a name, two lists
 * of platform accounts, a title and an introduction. Without the firstLoad extra, the activity
 * first fetches the existing auth info, copies it into these fields and then opens the name step.
 * With it, the name step opens directly. Code 2 stores the name and opens the avatar step, 3 opens
 * the sj platform list, 4 stores sj accounts and opens the zb list, 5 stores zb accounts and opens
 * the intro, and 6 stores title and intro and submits. A broadcast receiver shows upload progress
 * alongside.
 */
package com.kp.vortex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.NetAuthBean;
import com.kp.vortex.bean.NetAuthInfo;
import com.kp.vortex.bean.PlatFormCommitBean;
import com.kp.vortex.bean.PlatformInfo;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.StarVerifyAvatorFragment;
import com.kp.vortex.fragment.StarVerifyIntroduceFragment;
import com.kp.vortex.fragment.StarVerifyNameFragment;
import com.kp.vortex.fragment.StarVerifyPlatformFragment;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class StarVerifyActivity extends FragmentActivity {
	ProgressBar uploadProgressBar;
	TextView uploadText;
	
	private String name = "";
	private String selfTitle = "";
	private String selfInfo = "";
	FragmentTransaction fragmentTransaction;
	
	/**
	 * Both lists are replaced wholesale by codes 4 and 5 or by applyAuthInfo, and submitAuthInfo
	 * sends them as JSON.
	 */
	private ArrayList<PlatFormCommitBean> zbPlatforms = new ArrayList<PlatFormCommitBean>();
	private ArrayList<PlatFormCommitBean> sjPlatforms = new ArrayList<PlatFormCommitBean>();
	private FragmentActivity activity;

	public static final int SAVE_INFO = 9952;
	/**
	 * Set in onCreate; onDestroy uses it to decide whether the progress receiver was registered.
	 */
	boolean loggedIn;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity, the main thread here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_INFO:
				fetchAuthInfo();
				break;
			case 2:
				// For code 2, msg.obj must be a String.
				name = (String) msg.obj;
				StarVerifyAvatorFragment avatorFragment = new StarVerifyAvatorFragment();
				showFragment(avatorFragment);
				break;

			case 3:
				// The code array, the name array and the icon list are read position by position,
				// so entry i of each describes the same platform; all three hold six entries.
				String sjCode[] = { "WEIBO",// 微博
						"pt_weixin", // 微信
						"",
						"pt_douban", // 豆瓣
						"pt_tieba", // 贴吧
						"pt_qita"// 其他
				};
				String sjName[] = { "",
						"",
						"",
						"",
						"",
						""
				};
				ArrayList<Integer> sjIds = new ArrayList<Integer>(Arrays.asList(
						R.mipmap.platform_wb, R.mipmap.platform_wx, R.mipmap.platform_yk,
						R.mipmap.platform_db, R.mipmap.platform_tb, R.mipmap.platform_qt));
				StarVerifyPlatformFragment fragment2 = new StarVerifyPlatformFragment();
				fragment2.setPlatformData(new ArrayList<String>(Arrays.asList(sjName)), sjIds, 3);
				fragment2.setPlatforms(new ArrayList<String>(Arrays.asList(sjCode)),sjPlatforms);
				showFragment(fragment2);
				break;
			case 4:
				// Cleared before refilling, so revisiting the step replaces the list instead of
				// appending; a null msg.obj leaves it empty.
				sjPlatforms.clear();
				//获取数据
				ArrayList sjPlatform = (ArrayList<PlatformInfo>)msg.obj;
				if(sjPlatform!=null){
					for(PlatformInfo temp : (ArrayList<PlatformInfo>)sjPlatform){
						sjPlatforms.add(createPlatform(temp));
					}
				}
				// Nine codes and names, matching the nine icons below.
				String zbCode[] = { "",
						"",
						"",
						"YY",
						"",
						"",
						"",
						"" ,
						""
				};
				String zbName[] = { "",
						"",
						"",
						"YY",
						"",
						"",
						"",
						"" ,
						""
				};
				ArrayList<Integer> zbIds = new ArrayList<Integer>(Arrays.asList(
						R.mipmap.platform_meipai, R.mipmap.platform_yinke, R.mipmap.platform_hj,
						R.mipmap.platform_waiwai, R.mipmap.platform_douyu, R.mipmap.platform_miliao, R.mipmap.platform_xiongmao,
						R.mipmap.platform_yupaopao, R.mipmap.platform_zb_qita));
				
				StarVerifyPlatformFragment fragment3 = new StarVerifyPlatformFragment();
				fragment3.setPlatformData(new ArrayList<String>(Arrays.asList(zbName)), zbIds, 4);
				fragment3.setPlatforms(new ArrayList<String>(Arrays.asList(zbCode)),zbPlatforms);
				showFragment(fragment3);
				break;

			case 5:
				zbPlatforms.clear();
				ArrayList zbPlatform = (ArrayList<PlatformInfo>)msg.obj;
				if(zbPlatform!=null){
					for(PlatformInfo temp : (ArrayList<PlatformInfo>)zbPlatform){
						// Unlike createPlatform, these zb entries do not copy the other fan count.
						PlatFormCommitBean platform = new PlatFormCommitBean();
						platform.setZbAcc(temp.getAccount());
						platform.setZbCode(temp.getKey());
						platform.setZbName(temp.getPlatformName());
						platform.setFansCount(temp.getCount());
						platform.setPlatformType("");
						zbPlatforms.add(platform);
					}
				}
				StarVerifyIntroduceFragment fragment5 = new StarVerifyIntroduceFragment();
				fragment5.setInitialValues(selfTitle, selfInfo);
				showFragment(fragment5);
				break;
				
			case 6:
				// msg.obj 形如 "标题-简介"，"-" 表示两者均为空
				if(!msg.obj.equals("-")){
					// The limit of 2 splits only at the first hyphen, so "Singer-Loves-music"
					// gives title "Singer" and info "Loves-music".
					selfTitle = ((String)msg.obj).split("-", 2)[0];
					selfInfo =((String)msg.obj).split("-", 2)[1];
				}else{
					selfTitle = "";
					selfInfo  = "";
				}
				
				submitAuthInfo();
				
				break;
			}
		}
	};

	/**
	 * Converts one sj entry reported by the platform step; platformType is always set to the empty
	 * string.
	 */
	private PlatFormCommitBean createPlatform(PlatformInfo info) {
		PlatFormCommitBean platform = new PlatFormCommitBean();
		platform.setZbAcc(info.getAccount());
		platform.setZbCode((info.getKey()));
		platform.setZbName((info.getPlatformName()));
		platform.setFansCount((info.getCount()));
		platform.setFansOtherCount(info.getOther_count());
		platform.setPlatformType("");
		return platform;
	}

	/**
	 * Replaces the container content under a tag equal to the class's simple name and attaches the
	 * handler before committing. Every step except the name step goes on the back stack, so Back
	 * from a later step returns to the previous one, while Back from the name step leaves the
	 * activity. A fragment that is already added is ignored.
	 */
	private void showFragment(BaseFragment fragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if (!fragment.isAdded()) {
			fragmentTransaction.replace(R.id.fragment_container, fragment,fragment.getClass().getSimpleName());
			fragment.setParentHandler(handler);
			if (!fragment.getClass().getSimpleName().equals("StarVerifyNameFragment")) {
				fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
			}
			
			fragmentTransaction.commit();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_verify);
		
		activity = this;

		loggedIn = LoginManager.isLogin(this);
		// When logged out, the receiver is never registered and loggedIn stays false, which
		// onDestroy relies on.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initUploadViews();
			
			name = getIntent().getStringExtra("name");
//是否第一次加载
			boolean firstLoad = getIntent().getBooleanExtra("firstLoad", false);
			// In the non-first-load path, the name step is opened later by applyAuthInfo once the
			// fetch succeeds.
			if(!firstLoad){
				LoadingHelper.showComplete(activity , handler);
				loadAuthInfo();
			}else{
				StarVerifyNameFragment starfragment = new StarVerifyNameFragment();
				starfragment.setInitialName(name);
				showFragment(starfragment);
			}
		}
	}
	private void loadAuthInfo() {
		fetchAuthInfo();
	}
	/**
	 * 提交权证相关信息
	 */
	private void submitAuthInfo() {
		ResultCallback call = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String errMsg) {
				// A 401 goes to the auth error handler with the fixed code 40701; any other error
				// takes the generic path.
				if (errorNo == 401) {
					VortexUtil.handleAuthError(errorNo,
							40701, errMsg, false,
							activity);
				} else {
					VortexUtil.handleResultError(errorNo, errMsg, activity.getApplicationContext());
				}

				
			}

			@Override
			public void onSuccess(ResultData result) {
				ToastUtil.showShortToast(activity, "");
				Intent intent = new Intent(activity, AddVResultActivity.class);
				intent.putExtra("isVerify", "1");
				intent.putExtra("fromVerify", true);
				
				// Mode 0 is MODE_PRIVATE; the flag is written before the result screen opens and
				// this activity finishes.
				activity.getApplicationContext().getSharedPreferences("star_verify", 0).edit().putBoolean("isLoad", true).apply();
				
				startActivity(intent);
				finish();

			}
		};
		// Concatenating with "" turns a null field into the text "null" instead of leaving a null
		// map value.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("nickName", "" + name);
		param.put("zbJsonArray", "" + new Gson().toJson(zbPlatforms));
		param.put("sjJsonArray", "" + new Gson().toJson(sjPlatforms));
		param.put("selfTitle", ""+selfTitle);
		param.put("selfInfo", ""+selfInfo);
		VolleyRequestManager vrManager = VolleyRequestManager.getInstance(activity);
		vrManager.sendPost(call, new ResultData(), "starInfo",
						"http://www.service.example/kp-fd/service/personal/user/saveUserAuthInfoV152", param);

	}
	/**
	 * Posts with empty params. The success path casts to NetAuthBean because that instance is
	 * passed as the result holder. On failure only the loading indicator is stopped and no step
	 * opens.
	 */
	private void fetchAuthInfo(){
		
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, getApplicationContext());
				LoadingHelper.stopComplete(activity , handler);
			}

			@Override
			public void onSuccess(ResultData result) {
				NetAuthInfo authInfo = ((NetAuthBean) result).getResult().getData();
				applyAuthInfo(authInfo);

			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager vManager = VolleyRequestManager.getInstance(this);
		vManager.sendPost(callback, new NetAuthBean(), "getInfo",
				"http://www.service.example/kp-fd/service/personal/user/getUserAuthInfo", params);

	}
	/**
	 * 应用已有的认证信息
	 */
	public void applyAuthInfo(NetAuthInfo  info) {
		// Copies each sj and zb entry into a new bean so that platformType is reset to the empty
		// string, matching entries built by the handler.
		sjPlatforms.clear();
		for(PlatFormCommitBean bean:info.getFdNetAuthSjAccList()){
			PlatFormCommitBean temp = new PlatFormCommitBean();
			temp.setZbAcc(bean.getZbAcc());
			temp.setZbCode(bean.getZbCode());
			temp.setZbName(bean.getZbName());
			temp.setFansCount(bean.getFansCount());
			temp.setFansOtherCount(bean.getFansOtherCount());
			temp.setPlatformType("");
			sjPlatforms.add(temp);
		}
		
		ArrayList<PlatFormCommitBean> temps = info.getFdNetAuthZbAccList();
		zbPlatforms.clear();
		for(PlatFormCommitBean bean:temps){
			PlatFormCommitBean temp = new PlatFormCommitBean();
			temp.setZbAcc(bean.getZbAcc());
			temp.setZbCode(bean.getZbCode());
			temp.setZbName(bean.getZbName());
			temp.setFansCount(bean.getFansCount());
			temp.setFansOtherCount(bean.getFansOtherCount());
			temp.setPlatformType("");
			zbPlatforms.add(temp);
		}
		selfTitle =info.getSelfTitle();
		selfInfo = info.getSelfInfo();
		// The loading view is hidden before the name step is shown.
		LoadingHelper.hideComplete(activity , null);
		
		
		// The fragment change is posted to the UI thread, where fragment transactions have to run.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				StarVerifyNameFragment fragment = new StarVerifyNameFragment();
				fragment.setInitialName(name);
				showFragment(fragment);
			}
		});
	}
	
	/**
	 * Called only in the logged-in branch of onCreate, so registration and the check in onDestroy
	 * stay paired.
	 */
	public void initUploadViews()
    {
        uploadProgressBar = (ProgressBar) findViewById(R.id.proBarUploading);
        uploadText = (TextView) findViewById(R.id.txtUploading);
        uploadText.setVisibility(View.GONE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.broadcast.getprogress");
        VortexUtil.registerAppReceiver(this, progressReceiver, intentFilter);
    }

    public BroadcastReceiver progressReceiver = new BroadcastReceiver (){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            // An isComplete broadcast hides the whole upload panel; any other broadcast shows it,
            // sets the progress and labels the current file.
            if (action.equals("com.broadcast.getprogress")) {
            	if(intent.getBooleanExtra("isComplete", false)){
            		findViewById(R.id.rlUploading).setVisibility(View.GONE);
            	}else{
            		findViewById(R.id.rlUploading).setVisibility(View.VISIBLE);
            		
	            	int curPro = intent.getIntExtra("progress", 0);
	                ArrayList<String> picPaths = intent.getStringArrayListExtra("urlList");
	                int index = intent.getIntExtra("position", 0);
	                uploadProgressBar.setProgress(curPro);
	                // Guards against a missing list, an out-of-range position or a null path
	                // before indexing.
	                if (picPaths != null && index >= 0 && index < picPaths.size() && picPaths.get(index) != null) {
	                    String picPath = picPaths.get(index);
	                    // The label runs from one character before the last underscore up to the
	                    // last dot: for "/a/img_x_3.jpg", start is 7 and end is 10, giving "x_3".
	                    // A path without an underscore makes start negative and skips the label.
	                    int start = picPath.lastIndexOf("_") - 1;
	                    int end = picPath.lastIndexOf(".");
	                    if (start >= 0 && end >= start) {
	                        String fileName = picPath.substring(start, end);
	                        uploadText.setText(fileName+"");
	                    }
	                }
            	}
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // 只有登录后才注册了接收器
        if (loggedIn && progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
    }
}
