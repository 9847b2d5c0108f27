/*
 * Edits a verification profile: it loads the saved text fields and image URLs from a server
 * request and shows the images in a grid that keeps a trailing null slot while fewer than 9 are
 * present. Text fields are edited in child activities returned through onActivityResult, and
 * images are chosen through MediaSelectDialog. Saving first fetches upload SDK parameters, then a
 * worker thread writes the newly picked images into a per-user folder and posts message 1002. The
 * handler then records a draft in both the persistent cache and UploadService's static map, hands
 * the paths to the bound or started UploadService, and finishes. imagePaths, existingImages and
 * pickedPaths are edited by the same indexes, so their order matters.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UploadImageAdapter;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.SrarVerifyParamsInfo;
import com.kp.vortex.bean.StarVerifyParamsBean;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.MediaSelectDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class StarVerifyEditActivity extends BaseActivity implements
		OnClickListener {
	private TextView editView, interestText, experienceText, introduceText;
	private RelativeLayout editLayout, interestLayout, experienceLayout,
			introduceLayout;
	private CustomGridView imageGrid;
    private LinearLayout saveButton;

	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult, so each must stay distinct.
	 */
	private final int requestInfoEdit = 1;
	private final int requestInterestEdit = 2;
	private final int requestExperienceEdit = 3;
	private final int requestIntroduceEdit = 4;
	private UploadImageAdapter gridAdapter;
	/**
	 * Created during construction on the main thread, so both grid events from UploadImageAdapter
	 * and message 1002 from the upload thread are handled on the main thread.
	 */
	private final VerifyHandler handler = new VerifyHandler(this);
	/**
	 * Grid contents are server URLs or local paths, plus one null entry at the end while there are
	 * fewer than 9; the save check in onClick treats a lone empty entry as having no images.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private DataCacheHandler publishCache;
	private SdkParamsInfo sdkParamsInfo;
	private int selectedIndex = -1;
	private int actionType;
	/**
	 * Paths from the last picker confirmation; uploadImages only processes the indexes from
	 * existingImages.size() upward.
	 */
	private ArrayList<String> pickedPaths = new ArrayList<String>();// 选中的
	private final int maxImages = 9;
	private PublishCatchInfo publishInfo = new PublishCatchInfo();
	private Activity currentActivity;
	private Dialog loadingDialog;
	/**
	 * Also decides whether onDestroy unbinds, because the service is bound only on the logged-in
	 * path.
	 */
	protected boolean loggedIn;

	private Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_verify_edit);
		currentActivity = this;
		loggedIn = LoginManager.isLogin(StarVerifyEditActivity.this);
		// A logged-out user is redirected and the activity finishes without building views or
		// binding the service.
		if (!loggedIn) {
			VortexUtil
					.logoutToLogin(StarVerifyEditActivity.this);
			finish();
		} else {
			publishCache = new DataCacheHandler(currentActivity);
			// The loading state ends in loadStarData's callback: hideLoading on success,
			// stopLoading on failure.
			LoadingHelper.showLoading(currentActivity, handler);
			// initViews must run before initData, because the request callback writes into the
			// text views and gridAdapter.
			initViews();
			initData();
		}

	}

	private void initData() {
		loadStarData();
		// uploadService stays null until onServiceConnected runs asynchronously after this bind.
		bindService(new Intent(StarVerifyEditActivity.this,
				UploadService.class), serviceConnection, BIND_AUTO_CREATE);
		// Gives the grid its add slot before the server data arrives; onSuccess clears and
		// rebuilds the list.
		imagePaths.add(0, null);
        getPublishCache();
	}

	private UploadService uploadService;
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName bane, IBinder binder) {
			// The cast needs the binder to be an UploadService.ServiceBinder, which holds only for
			// this same-process service.
			uploadService = ((UploadService.ServiceBinder) binder).getService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private void initTitleBar() {
		      TextView title = (TextView) findViewById(R.id.tv_title);
		      title.setText("编辑个人资料");
		      LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
		      back.setVisibility(View.VISIBLE);
		      saveButton = (LinearLayout) findViewById(R.id.ll_more);
		      saveButton.setVisibility(View.VISIBLE);

            // Back asks through exitDialog instead of finishing directly; exitDialog is created
            // later in initViews, but before any click can happen.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.show();
                }
            });
		TextView button = (TextView) findViewById(R.id.txtMore);
		button.setText("保存");
		      button.setTextColor(getResources().getColor(R.color.red_text_color));
		      button.setBackgroundResource(0);
		saveButton.setBackgroundResource(R.drawable.btn_reply_bg);

        // Save is handled by the ll_more case in onClick.
        saveButton.setOnClickListener(this);
	}

	/**
	 * Profile model that is replaced by the server data and by StarInfoEditActivity's result, then
	 * stored in the draft.
	 */
	SrarVerifyParamsInfo verifyParams = new SrarVerifyParamsInfo();
	/**
	 * Images already on the server; their count marks where newly picked images begin when
	 * uploading.
	 */
	ArrayList<StarVerifyParamsBean.UploadList> existingImages = new ArrayList<>();

	private void loadStarData() {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String message) {
				VortexUtil.handleResultError(errorNo, message,
						getApplicationContext());
				LoadingHelper.stopLoading(currentActivity, handler);
			}

			@Override
			public void onSuccess(ResultData t) {
				StarVerifyParamsBean params = (StarVerifyParamsBean) t;
				SrarVerifyParamsInfo data = params.getResult().getData();
				if (data != null) {
					verifyParams = data;
					verifyParams.setCityName(verifyParams.getAddress());
					interestText.setText(verifyParams.getHobby() + "");
					experienceText.setText(verifyParams.getActingExperience()
							+ "");
					introduceText.setText(verifyParams.getSelfInfo() + "");
				}
				existingImages = params.getResult().getList();
				ArrayList<String> urls = new ArrayList<>();
				// Rebuilds the grid from the server URLs: 3 URLs give [u1, u2, u3, null], while 9
				// URLs give nine entries and no add slot.
				imagePaths.clear();
				for (int i = 0; i < existingImages.size(); i++) {
					imagePaths.add(existingImages.get(i).getIconUrl());
				}
				if (imagePaths.size() < 9) {
					imagePaths.add(imagePaths.size(), null);
				}
				gridAdapter.setData(imagePaths);
				LoadingHelper.hideLoading(currentActivity, null);
			}

		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", LoginManager.getUserId(activity));
		VolleyRequestManager.getInstance(getApplicationContext())
				.sendPost(callback,
						new StarVerifyParamsBean(),
						"requestStarData",
						"https://api.service.example/kp-fd/"
								+ "service/personal/user/getStarPicAndInfo",

						params);

	}

	/**
	 * An inner class, so it reads and writes the activity's fields directly; activityRef is stored
	 * but not read here.
	 */
	private final class VerifyHandler extends Handler {
		private final WeakReference<StarVerifyEditActivity> activityRef;

		public VerifyHandler(StarVerifyEditActivity startVerifyActivity) {
			activityRef = new WeakReference<StarVerifyEditActivity>(
					startVerifyActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Deletes the image at the index in msg.obj from every list that is long enough. For
			// example, with imagePaths [a, b, null] and two existing images, index 0 leaves [b,
			// null]. A full 9-image list gets its null slot back after a removal.
			case 100:
				selectedIndex = (Integer) msg.obj;
                if (selectedIndex < existingImages.size()) {
                    existingImages.remove(selectedIndex);
                }
                // pickedPaths is trimmed only when it has entries, since it is empty until the
                // picker is confirmed.
                if (pickedPaths != null && pickedPaths.size() != 0) {
                    pickedPaths.remove(selectedIndex);
                }
				imagePaths.remove(selectedIndex);
				if (!imagePaths.contains(null)) {
					imagePaths.add(null);
				}
				gridAdapter.setData(imagePaths);
				break;

			// If either storage permission is missing, it is requested and the picker is not
			// opened; the user must tap again after granting.
			case 200:// 点击添加照片
				if (new PermissionChecker(activity)
						.isPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
						|| new PermissionChecker(activity)
								.isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
					PermissionsActivity.startForResult(activity, 0,
							"android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE");
					return;
				}
				selectedIndex = (Integer) msg.obj;
				// Request code 0 becomes actionType, which is later passed to UploadService.
				openImagePicker(imagePaths, 0);
				break;
			// Same behavior as case 200.
			case 300:// 点击添加照片
				if (new PermissionChecker(activity)
						.isPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
						|| new PermissionChecker(activity)
								.isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
					PermissionsActivity.startForResult(activity, 0,
							"android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE");
					return;
				}
				selectedIndex = (Integer) msg.obj;
				openImagePicker(imagePaths, 0);
				break;
			case 9952:
				getPublishCache();
				break;
			// Posted by the upload thread once uploadPaths is filled. The draft is saved first, so
			// it is already in UploadService.publishCache when the upload starts.
			case 1002:
				
				saveVerifyDraft(uploadPaths);
				// If the service is not ready, it is started with the paths and parameters as
				// extras; otherwise the bound instance uploads directly.
				if (!uploadService.isReady()) {
					Intent service = new Intent(StarVerifyEditActivity.this,
							UploadService.class);
					service.putExtra("sdkParamsInfo", sdkParamsInfo);
					service.putStringArrayListExtra("uploadPath", uploadPaths);
					service.putExtra("fromWhere", "verify");
					service.putExtra("action_type", actionType);
					startService(service);
				}else{
					uploadService.startUpload(uploadPaths, actionType, "verify",
							sdkParamsInfo);	
				}
				saveButton.setEnabled(true);
				// The caller gets RESULT_OK before the upload completes, because the upload
				// continues in the service.
				Intent resultIntent = new Intent();
				setResult(RESULT_OK, resultIntent);
				finish();
				loadingDialog.dismiss();
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The dialog receives the live imagePaths list, including the null slot, and is capped at 9
	 * selections.
	 */
	public void openImagePicker(final ArrayList<String> existingPath,
			final int requestCode) {
		actionType = requestCode;

		final MediaSelectDialog dialog = new MediaSelectDialog(activity,
				currentActivity, actionType, imagePaths);
		dialog.setMaxCount(9);
		dialog.show();

		dialog.setResultCallback(new MediaSelectDialog.ResultCallback() {

			@Override
			public void onImagesConfirmed(List<ImgBean> selectedlList) {

				// A null list means nothing was confirmed, so only the add slot is restored if it
				// is missing and room remains.
				if (selectedlList == null) {

					if (imagePaths.size() < 9 && !imagePaths.contains(null)) {
						imagePaths.add(imagePaths.size(), null);
					}
					gridAdapter.setData(imagePaths);
				} else {
					// The grid becomes exactly the confirmed selection: 4 picks give [p1, p2, p3,
					// p4, null], and 9 picks give no add slot.
					pickedPaths.clear();
					for (ImgBean imgBean : selectedlList) {
						pickedPaths.add(imgBean.getPath());
					}
					imagePaths.clear();
					imagePaths.addAll(pickedPaths);
					if (imagePaths.size() < 9) {
						imagePaths.add(imagePaths.size(), null);
					}
					gridAdapter.setData(imagePaths);
					dialog.dismiss();
				}

			}
		});
	}

	public void initViews() {
		initTitleBar();
        initGrid();
		editView = (TextView) findViewById(R.id.tv_edit);
		interestText = (TextView) findViewById(R.id.tv_intereast);
		experienceText = (TextView) findViewById(R.id.tv_experience);
		introduceText = (TextView) findViewById(R.id.tv_introduce);
		editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		interestLayout = (RelativeLayout) findViewById(R.id.rl_intereast);
		experienceLayout = (RelativeLayout) findViewById(R.id.rl_experience);
		introduceLayout = (RelativeLayout) findViewById(R.id.rl_introduce);
		editLayout.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		interestLayout.setOnClickListener(this);
        // The first button leaves without saving; the second runs the same save path as the save
        // button, through requestSdkParams.
        exitDialog =DialogFactory.createNotCompleteDialog(activity, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                loadingDialog.show();
                requestSdkParams(v);
            }
        });
		loadingDialog = DialogFactory.createPublishDialog(activity);
		// The self-introduction row appears only when the caller passes the boolean extra "edit"
		// as true.
		if (getIntent().getBooleanExtra("edit", false)) {
			introduceLayout.setVisibility(View.VISIBLE);
		} else {
			introduceLayout.setVisibility(View.GONE);

		}
	}

	public void initGrid() {
		imageGrid = (CustomGridView) findViewById(R.id.gv_image);
		gridAdapter = new UploadImageAdapter(currentActivity,
				imagePaths, handler);
		imageGrid.setAdapter(gridAdapter);
	}

	/**
	 * Reads cache slot 95 as a draft list, the same key that saveVerifyDraft writes in both
	 * caches; it can return null when nothing is stored.
	 */
	public ArrayList<PublishCatchInfo> getPublishCache() {
		return (ArrayList<PublishCatchInfo>) publishCache
				.getCacheData(95).getData();
	}

	/**
	 * Builds one draft with one UploadInfo per path, each with empty content, and the current text
	 * of the three fields. The same object is then appended to both the persistent cache and
	 * UploadService's static map.
	 */
	private void saveVerifyDraft(ArrayList<String> uploadPaths2) {
		PublishCatchInfo temp = null;
		if (publishInfo == null) {
			publishInfo = new PublishCatchInfo();
		}
		temp = publishInfo;
		ArrayList<UploadInfo> infos = new ArrayList<UploadInfo>();
		for (int i = 0; i < uploadPaths2.size(); i++) {
			UploadInfo info = new UploadInfo();
			info.setPath(uploadPaths2.get(i));
			info.setContent("");
			infos.add(info);
		}
		temp.setUploadInfos(infos);
		temp.setPathList(uploadPaths2);
		temp.setTag("verify");

		temp.setActingExperience(experienceText.getText().toString().trim()
				+ "");
		temp.setDesc(introduceText.getText().toString().trim() + "");
		temp.setHobby(interestText.getText().toString().trim() + "");
		temp.setInfoModel(verifyParams);
		if (existingImages != null) {
			temp.setExistList(existingImages);
		}
		// The Random uses the fixed seed 200, so nextInt() adds the same offset on every call;
		// values differ only through the clock.
		temp.setLastm(System.currentTimeMillis()
				+ new Random(200).nextInt());
		
		ArrayList<PublishCatchInfo> cachedDrafts = getPublishCache();
		if (cachedDrafts == null) {
			cachedDrafts = new ArrayList<PublishCatchInfo>();
		}
		cachedDrafts.add(temp);
		ArrayList<PublishCatchInfo> serviceDrafts = UploadService.publishCache
				.get(95);
		if (serviceDrafts == null) {
			serviceDrafts = new ArrayList<PublishCatchInfo>();
		}
		serviceDrafts.add(temp);
		// The persistent cache and the in-process map are written with separate lists, so the
		// service sees the draft without reading storage.
		publishCache.updateCacheData(95, cachedDrafts);
		// 同时存入进程的缓存。供service使用。
		UploadService.publishCache.put(95, serviceDrafts);

	}

	/**
	 * Filled by the upload thread and read in handler case 1002 after that thread finishes.
	 */
	private ArrayList<String> uploadPaths;
	/**
	 * Number of existing drafts; the working folder is named "i" plus cacheCount + 1.
	 */
	private int cacheCount = 0;
	private int randomFolderId;

    /**
     * Sends a request with no parameters. Success stores sdkParamsInfo and continues to
     * uploadImages, while failure re-enables save and closes the loading dialog.
     */
    private void requestSdkParams(View v) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String message) {
				VortexUtil.handleResultError(errorNo, message,
						getApplicationContext());
                saveButton.setEnabled(true);
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(ResultData t) {
				SdkParamsBean params = (SdkParamsBean) t;
				sdkParamsInfo = params.getResult().getData();
				uploadImages();
			}

		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplicationContext())
				.sendPost(callback,
						new SdkParamsBean(),
						"requestSdkParam",
						"https://api.service.example/kp-web/service/app/getOssStsToKen",

						params);
	}

	public void uploadImages() {
		// Without SDK parameters there is nothing to upload with, so the save UI is reset.
		if (sdkParamsInfo == null) {
			ToastUtil.showShortToast(currentActivity, "上传初始化错误");
			saveButton.setEnabled(true);
			loadingDialog.dismiss();
			return;
		}
		// For example, 2 cached drafts give the folder "i3" under uploadSaveDir + userId +
		// "/verify/", and any existing copy is deleted first.
		ArrayList<PublishCatchInfo> cacheInfos = getPublishCache();
		if (cacheInfos != null) {
			cacheCount = cacheInfos.size();
		}
		Random rand = new Random();
		randomFolderId = rand.nextInt(20000);
		File file = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity)
				+ "/verify/", "i" + (cacheCount + 1));
		if (file.exists()) {
			VortexUtil.deleteFile(file.getAbsolutePath());
		}

		uploadPaths = new ArrayList<String>();
		// Runs off the main thread because each image is written to disk. With 2 existing images
		// and 5 picked, i runs 2 to 4 and writes i3/<randomFolderId>/i3_3_5.jpg to i3_5_5.jpg. If
		// pickedPaths is no longer than existingImages, the loop is skipped and uploadPaths stays
		// empty.
		new Thread() {
			@Override
			public void run() {
				for (int i = existingImages.size(); i < pickedPaths.size(); i++) {
					File target = new File(StoragePaths.uploadSaveDir
							+ LoginManager.getUserId(activity)
							+ "/verify/",
							"i" + (cacheCount + 1) + "/" + randomFolderId
									+ "/"
									+ "i" + (cacheCount + 1) + "_" + (i + 1)
									+ "_" + pickedPaths.size() + ".jpg");
					VortexUtil.downloadFile(imagePaths.get(i), target);
					uploadPaths.add(target.getAbsolutePath());
				}
				handler.sendEmptyMessage(1002);
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A non-empty text result updates both the view and
		// verifyParams; an empty one shows the placeholder text but leaves the model unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestInterestEdit) {
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					interestText.setText(data.getStringExtra("info"));
					verifyParams.setHobby(data.getStringExtra("info") + "");
				}else {
					interestText.setText("未填写");
				}

			} else if (requestCode == requestExperienceEdit) {
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					experienceText.setText(data.getStringExtra("info"));
					verifyParams.setActingExperience(data.getStringExtra("info")
							+ "");	
				}else {
					experienceText.setText("未填写");
				}

			} else if (requestCode == requestIntroduceEdit) {
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					introduceText.setText(data.getStringExtra("info"));
					verifyParams.setSelfInfo(data.getStringExtra("info") + "");
				}else {
					introduceText.setText("未填写");
				}

			} else if (requestCode == requestInfoEdit) {
				// The info editor's result replaces the whole model, but only when it is non-null.
				if (data != null && ((SrarVerifyParamsInfo) data.getSerializableExtra("info")) != null)
					verifyParams = (SrarVerifyParamsInfo) data
							.getSerializableExtra("info");
			}

		}
	}

	@Override
	public void onBackPressed() {
        // Closes the exit dialog if it is showing and finishes without calling super.
        if (exitDialog != null) {exitDialog.dismiss();}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loggedIn) {
			// Unbinding is limited to the logged-in path, which is the only path that bound the
			// service.
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_edit:
			Intent editIntent = new Intent();
			editIntent.setClass(activity, StarInfoEditActivity.class);
			editIntent.putExtra("info", verifyParams);
			startActivityForResult(editIntent, requestInfoEdit);
			break;
		case R.id.rl_intereast:
			Intent interestIntent = new Intent();
			interestIntent.setClass(activity, StarCommonEditActivity.class);
			interestIntent.putExtra("type", "like");
			// The current value is passed only when it is real text, so the editor never opens
			// prefilled with the placeholder string.
			if (!TextUtils.isEmpty(verifyParams.getHobby())&&!verifyParams.getHobby().equals("未填写")) {
				interestIntent.putExtra("value", verifyParams.getHobby());
			}
			
			startActivityForResult(interestIntent, requestInterestEdit);
			break;
		case R.id.rl_experience:
			Intent experienceIntent = new Intent();
			experienceIntent.setClass(activity, StarCommonEditActivity.class);
				experienceIntent.putExtra("type", "art");
				if(!TextUtils.isEmpty(verifyParams.getActingExperience())&&!verifyParams.getActingExperience().equals("未填写")){
					experienceIntent.putExtra("value",
							verifyParams.getActingExperience());
				}
				startActivityForResult(experienceIntent, requestExperienceEdit);
			
			break;
		case R.id.rl_introduce:
			Intent introduceIntent = new Intent();
			introduceIntent.setClass(activity, StarCommonEditActivity.class);

			introduceIntent.putExtra("type", "exper");
			if (!TextUtils.isEmpty(verifyParams.getSelfInfo())&&!verifyParams.getSelfInfo().equals("未填写")) {
				introduceIntent.putExtra("value", verifyParams.getSelfInfo());
			}
			
			startActivityForResult(introduceIntent, requestIntroduceEdit);
			break;
		case R.id.ll_more:
			// The save needs at least one real image; a list holding only the add slot counts as
			// empty.
			if (imagePaths == null || imagePaths.size() <= 0) {
				ToastUtil.showShortToast(currentActivity, "需选择至少一张相片");
			} else if (imagePaths.size() == 1 &&TextUtils.isEmpty(imagePaths.get(0))) {
				ToastUtil.showShortToast(currentActivity, "需选择至少一张相片");
			} else if (verifyParams == null) {
				ToastUtil.showShortToast(currentActivity, "资料不能为空");
			} else {
                // Save is disabled to stop double submission; the failure paths and handler case
                // 1002 enable it again.
                saveButton.setEnabled(false);
				loadingDialog.show();
                requestSdkParams(saveButton);
			}
			break;
		default:
			break;
		}
	}

}
