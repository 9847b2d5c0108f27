/*
 * Lets a logged-in user pick up to nine images, set category, permission, related item and
 * visibility, and publish them as an image set. The grid adapter's delete, add and replace taps
 * reach uiHandler, which edits imagePaths and selectedPaths or opens MediaSelectDialog. Pressing
 * publish shows a prompt. Confirming requests upload parameters, and success runs uploadImages,
 * which copies each image on a background thread and then sends message 1002. That handler records
 * the set in the type-92 publish cache, hands the paths to UploadService and finishes the
 * activity.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UploadImageAdapter;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.PublishPermissionInfo;
import com.kp.vortex.bean.PublishRelateInfo;
import com.kp.vortex.bean.PublishTypeInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.MediaSelectDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PublishImageActivity extends BaseActivity implements OnClickListener {
	private EditText limitEdit;
	private EditText titleEdit;
	private TextView countText;
	private LinearLayout moreButton;
	private LinearLayout imageLayout;
	private CustomGridView imageGrid;
	private UploadImageAdapter imageAdapter;

	/**
	 * Request codes for the four chooser screens started from onClick; onActivityResult tells
	 * their results apart by these values.
	 */
	private final int typeRequestCode = 0;
	private final int permissionRequestCode = 1;
	private final int relateRequestCode = 2;
	private final int visibilityRequestCode = 3;

	private String channelId;
	private int type;
	private String userId;

	private View controlView;
	private RelativeLayout permissionLayout;// 权限布局
	private UploadService uploadService;
	/**
	 * Set to this in onCreate before any view or data setup, so callbacks can use it as the
	 * context.
	 */
	private Activity currentActivity;
	// 自定义处理Handler
	private Handler uiHandler = new Handler() {
		// Created with the activity on the main thread, so message 1002 sent from the copy thread
		// is handled on the main thread. Codes 100, 200 and 300 carry the grid position in
		// msg.obj.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 100: // 删除图片
					// selectedIndex is an int, so remove takes a position, not a value. The same
					// position is removed from selectedPaths below, keeping both lists in step. If
					// the grid was full, with nine images and no null slot, a null slot is
					// appended so another image can be added.
					selectedIndex = (Integer) msg.obj;
					imagePaths.remove(selectedIndex);
					if (!imagePaths.contains(null)) {
						imagePaths.add(null);
					}
					selectedPaths.remove(selectedIndex);
					imageAdapter.setData(imagePaths);
					break;

				case 200: // 添加图片
					// Opens the chooser only when neither storage permission is denied; otherwise
					// asks for both through PermissionsActivity.
					if (!new PermissionChecker(activity).isPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
							&& !new PermissionChecker(activity).isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
						selectedIndex = (Integer) msg.obj;
						openImageChooser(imagePaths, 0);
					} else {
						PermissionsActivity.startForResult(activity, 0, "android.permission.READ_EXTERNAL_STORAGE",
								"android.permission.WRITE_EXTERNAL_STORAGE");
					}
					break;

				case 300: // 替换图片
					if (!new PermissionChecker(activity).isPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
							&& !new PermissionChecker(activity).isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
						selectedIndex = (Integer) msg.obj;
						// Same as adding, but marks replaceMode before opening the chooser.
						replaceMode = true;
						openImageChooser(imagePaths, 0);
					} else {
						PermissionsActivity.startForResult(activity, 0, "android.permission.READ_EXTERNAL_STORAGE",
								"android.permission.WRITE_EXTERNAL_STORAGE");
					}
					break;

				case 1002: // 上传图片
					// Runs once every copy has finished, so uploadPaths is complete. The set is
					// cached first, then handed to the upload. If the bound service reports it is
					// not ready, it is started with the paths, parameters and actionType as
					// extras; otherwise the upload begins on the bound instance.
					saveCatchInfo(uploadPaths);
					if (!uploadService.isReady()) {
						Intent uploadIntent = new Intent(currentActivity, UploadService.class);
						uploadIntent.putExtra("sdkParamsInfo", sdkParamsInfo);
						uploadIntent.putStringArrayListExtra("uploadPath", uploadPaths);
						uploadIntent.putExtra("fromWhere", "image");
						uploadIntent.putExtra("action_type", actionType);
						startService(uploadIntent);
					} else {
						uploadService.startUpload(uploadPaths, actionType, "image", sdkParamsInfo);
					}
					// The publish button was disabled when the prompt appeared and is re-enabled
					// before the activity closes.
					moreButton.setEnabled(true);
					VortexUtil.hideKeyboardAndFinish(currentActivity);
					loadingDialog.dismiss();
					break;
			}
		}

	};

	protected boolean loggedIn;
	/**
	 * Grid position of the last delete, add or replace tap; -1 until one arrives.
	 */
	private int selectedIndex = -1;
	/**
	 * Holds selectedPaths in the same order, followed by one null slot while fewer than nine
	 * images are chosen. Starts as [null] from initData.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private boolean replaceMode = false;// 是否为替换模式
	// 获取已选择图片
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private final int maxImages = 9; // 最大选择图片数目

	private int actionType;
	private TextView permissionText;// 权限文字
	private TextView relateText;// 关联文字
	private TextView visibilityText;// 可见性设置
	private String extraText = "";
	private TextView typeText;// 分类文字
	private PublishTypeInfo typeInfo;
	private String visibilityIndex = "0";
	private String billAmount = "";
	private String size = "";
	private PublishRelateInfo relateInfo;
	private DataCacheHandler cacheManager;
	private PublishPermissionInfo permissionInfo;
	private PublishCatchInfo catchInfo = new PublishCatchInfo();
	private int itemCount = 0;
	private SdkParamsInfo sdkParamsInfo;
	private Dialog promptDialog;
	private ArrayList<String> uploadPaths;
	private int folderId;
	private Dialog loadingDialog;

	/**
	 * Posts an empty parameter map. On success it stores the returned SdkParamsInfo and runs
	 * uploadImages. On failure it reports the error, re-enables publish and closes the loading
	 * dialog.
	 */
	private void requestSdkParams(View view) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());
				moreButton.setEnabled(true);
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(ResultData data) {
				SdkParamsBean bean = (SdkParamsBean) data;
				sdkParamsInfo = bean.getResult().getData();
				uploadImages();
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new SdkParamsBean(),
				"requestSdkParam", "https://www.publisher.example/web/service/app/getOssStsToKen", params);
	}

	/**
	 * Builds a PublishCatchInfo for this set, with one UploadInfo per path and empty content. It
	 * then appends the record under cache key 92, both to the persisted cache and to
	 * UploadService's in-memory publishCache.
	 */
	private void saveCatchInfo(ArrayList<String> paths) {
		if (catchInfo == null) {
			catchInfo = new PublishCatchInfo();
		}
		catchInfo.setChId(channelId);
		ArrayList<UploadInfo> uploadInfos = new ArrayList<UploadInfo>();
		for (int i = 0; i < paths.size(); i++) {
			UploadInfo uploadInfo = new UploadInfo();
			uploadInfo.setPath(paths.get(i));
			uploadInfo.setContent("");
			uploadInfos.add(uploadInfo);
		}
		catchInfo.setUploadInfos(uploadInfos);
		catchInfo.setPathList(paths);
		catchInfo.setType(typeInfo);
		catchInfo.setTitle(titleEdit.getText().toString().trim());

		// With no chosen permission, a default named 所有人 (everyone) with an empty id is stored. It
		// is held in a local variable, so the field stays null.
		if (permissionInfo == null) {
			PublishPermissionInfo permissionInfo = new PublishPermissionInfo();
			permissionInfo.setGdName("所有人");
			permissionInfo.setGdId("");
			catchInfo.setPermission(permissionInfo);
		} else {
			catchInfo.setPermission(permissionInfo);
		}
		catchInfo.setBillAmt(billAmount);
		catchInfo.setIsBilled(visibilityIndex);
		catchInfo.setTag("image");
		// With no related item, an empty relate entry is stored, so the cached record has one in
		// both branches.
		if (relateInfo == null) {
			PublishRelateInfo publishRelateInfo = new PublishRelateInfo();
			publishRelateInfo.setUgcId("");
			publishRelateInfo.setNickName("");
			catchInfo.setRelate(publishRelateInfo);
		} else {
			catchInfo.setRelate(relateInfo);
		}
		catchInfo.setLastm(System.currentTimeMillis() + new Random(200).nextInt());

		// The persisted list and the service's in-memory list are read separately, each created
		// empty if absent, and both receive the same catchInfo object.
		ArrayList<PublishCatchInfo> publishCache = getCachedCatchInfos();
		if (publishCache == null) {
			publishCache = new ArrayList<PublishCatchInfo>();
		}
		publishCache.add(catchInfo);
		ArrayList<PublishCatchInfo> cacheData2 = UploadService.publishCache.get(92);
		if (cacheData2 == null) {
			cacheData2 = new ArrayList<PublishCatchInfo>();
		}
		cacheData2.add(catchInfo);
		cacheManager.updateCacheData(92, publishCache);
		UploadService.publishCache.put(92, cacheData2);
	}

	/**
	 * Stores the bound UploadService once connected; until then uploadService stays null.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			uploadService = ((UploadService.ServiceBinder) service).getService();
		}
	};

	@SuppressWarnings("deprecation")
	private void initData() {
		// Permission row: type 3 hides it. Type 1 shows it only when userId equals the logged-in
		// user. Any other type, including a missing extra (-1), shows it and makes it clickable.
		// controlView is hidden in every branch.
		channelId = getIntent().getStringExtra("chId");
		type = getIntent().getIntExtra("type", -1);
		userId = getIntent().getStringExtra("userId");
		size = getIntent().getStringExtra("size");
		if (type != 3) {
			if (type == 1) {
				if (userId.equals(LoginManager.getUserId(currentActivity))) {// 用户自己显示权限
					controlView.setVisibility(View.GONE);
					permissionLayout.setVisibility(View.VISIBLE);
					permissionLayout.setOnClickListener(this);

				} else { // 非用户自己隐藏权限
					permissionLayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);

				}
			} else {
				controlView.setVisibility(View.GONE);
				permissionLayout.setVisibility(View.VISIBLE);
				permissionLayout.setOnClickListener(this);

			}
		} else {
			permissionLayout.setVisibility(View.GONE);
			controlView.setVisibility(View.GONE);

		}
		// Bound here so the 1002 handler can use the running service; onDestroy unbinds it.
		bindService(new Intent(this, UploadService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		// The single null slot marks the empty position; the publish check treats a list holding
		// only it as no images chosen.
		imagePaths.add(0, null);
		getCachedCatchInfos();
	}

	/**
	 * Sets the title, adds a back button that finishes the activity, and turns the top-right
	 * button into the publish action handled by onClick.
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("发布图集");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_left);
		backBtn.setVisibility(View.VISIBLE);
		moreButton = (LinearLayout) findViewById(R.id.ll_more);
		moreButton.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView moreTxt = (TextView) findViewById(R.id.txtMore);
		moreTxt.setText("发布");
		moreTxt.setTextColor(getResources().getColor(R.color.red_text_color));
		moreTxt.setBackgroundResource(0);
		moreButton.setBackgroundResource(R.drawable.btn_reply_bg);

		moreButton.setOnClickListener(this);
	}

	// 选择图片
	public void openImageChooser(ArrayList<String> paths, int type) {
		// actionType is kept for the later upload message; the dialog works on imagePaths with a
		// limit of nine.
		actionType = type;
		final MediaSelectDialog dialog = new MediaSelectDialog(activity, currentActivity, actionType, imagePaths);
		dialog.setMaxCount(maxImages);// 设置最大可选择数目
		dialog.show();
		dialog.setResultCallback(new MediaSelectDialog.ResultCallback() {

			@Override
			public void onImagesConfirmed(List<ImgBean> selectImages) {
				// On every non-null confirm, selectedPaths is rebuilt from the dialog's result, and
				// imagePaths is rebuilt from it.
				// A null result keeps the current images, adds an empty slot if there is room and
				// none is present, and leaves the dialog open.
				if (selectImages == null) {
					if (imagePaths.size() < maxImages && !imagePaths.contains(null)) {
						imagePaths.add(imagePaths.size(), null);
					}
					imageAdapter.setData(imagePaths);
				} else {
					selectedPaths.clear();
					for (ImgBean b : selectImages) {
						selectedPaths.add(b.getPath());
					}
					imagePaths.clear();
					imagePaths.addAll(selectedPaths);
					// When nine images come back, no empty slot is added, so the list has no null
					// entry.
					if (imagePaths.size() < maxImages) {
						imagePaths.add(imagePaths.size(), null);
					}
					imageAdapter.setData(imagePaths);
					dialog.dismiss();
				}
			}

		});
	}

	/**
	 * Must run before initData, which sets visibility on permissionLayout and controlView, both
	 * found here.
	 */
	public void initViews() {

		initTitleBar();

		imageLayout = (LinearLayout) findViewById(R.id.ll_image);
		imageLayout.setVisibility(View.VISIBLE);
		initGridView();

		activity.findViewById(R.id.rlPbType).setOnClickListener(this);// 分类
		permissionLayout = (RelativeLayout) activity.findViewById(R.id.rlPbPermission);// 权限
		controlView = activity.findViewById(R.id.view_control);

		activity.findViewById(R.id.rlPbRelate).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_count);
		limitEdit = (EditText) findViewById(R.id.etTitle);
		titleEdit = (EditText) findViewById(R.id.et_title);
		VortexUtil.bindTextCounter(limitEdit, countText, null, 20);
		typeText = (TextView) findViewById(R.id.tv_count_choose);
		// 权限
		permissionText = (TextView) findViewById(R.id.tv_permission_choose);
		// 关联
		relateText = (TextView) findViewById(R.id.tv_relate_choose);

		// Prompt shown on publish. The first listener cancels and re-enables publish. The second
		// shows the loading dialog and requests upload parameters. loadingDialog is created just
		// below, but both listeners run only after a tap, by which time it exists.
		promptDialog = DialogFactory.createPublishWayDialog(activity, "提示", new OnClickListener() {
			@Override
			public void onClick(View view) {
				promptDialog.dismiss();
				moreButton.setEnabled(true);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View view) {
				promptDialog.dismiss();
				loadingDialog.show();
				requestSdkParams(view);
			}
		});
		loadingDialog = DialogFactory.createPublishDialog(activity);

		findViewById(R.id.rlPbVisibility).setOnClickListener(this);
		visibilityText = (TextView) findViewById(R.id.tv_permission_visibility);

	}

	public void initGridView() {
		imageGrid = (CustomGridView) findViewById(R.id.gv_image);
		// The adapter receives imagePaths and uiHandler, the handler for the delete, add and
		// replace messages above.
		imageAdapter = new UploadImageAdapter(currentActivity, imagePaths, uiHandler);
		imageGrid.setAdapter(imageAdapter);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<PublishCatchInfo> getCachedCatchInfos() {
		// 92: 图集缓存类型
		ArrayList<PublishCatchInfo> publichCatchs = (ArrayList<PublishCatchInfo>) cacheManager.getCacheData(92).getData();
		// May be null when nothing is cached under key 92; saveCatchInfo and uploadImages check
		// for that before using it.
		return publichCatchs;
	}

	public void uploadImages() {
		// Reached with no parameters when the success response carried none; publishing stops and
		// the button and dialog are restored.
		if (sdkParamsInfo == null) {
			ToastUtil.showShortToast(currentActivity, "上传初始化错误");
			moreButton.setEnabled(true);
			loadingDialog.dismiss();
		} else {
			ArrayList<PublishCatchInfo> publishCache = getCachedCatchInfos();
			if (publishCache != null) {
				// itemCount is the number of cached sets, so the new set's folder is numbered one
				// higher: two cached sets give folder i3.
				itemCount = publishCache.size();
			}

			Random rand = new Random();
			// A random number from 0 to 19999 separates this set's files within the numbered
			// folder.
			folderId = rand.nextInt(20000);
			File saveFile = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/image/",
					"i" + (itemCount + 1));// 图集文件夹已存在则删除
			// Any existing folder with that number is removed before copying starts.
			if (saveFile.exists()) {
				VortexUtil.deleteFile(saveFile.getAbsolutePath());
			}

			uploadPaths = new ArrayList<String>();
			// Copies run off the main thread, and the upload continues only through message 1002.
			// With itemCount 2, folderId 1234 and three images, the second file is named
			// i3/1234/i3_2_3.jpg under the user's image directory.
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < selectedPaths.size(); i++) {
						File imgFile = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/image/",
								"i" + (itemCount + 1) + "/" + folderId + "/i" + (itemCount + 1) + "_" + (i + 1) + "_"
										+ selectedPaths.size() + ".jpg");

						// Reads imagePaths at position i, which equals selectedPaths at i because
						// both lists keep the same order.
						VortexUtil.downloadFile(imagePaths.get(i), imgFile);
						uploadPaths.add(imgFile.getAbsolutePath());
					}

					uiHandler.sendEmptyMessage(1002);

				}
			}.start();
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the current choices untouched; an OK result without
		// data clears that row's text.
		if (resultCode == RESULT_OK) {
			if (requestCode == typeRequestCode) {
				if (data != null) {
					typeInfo = (PublishTypeInfo) data.getSerializableExtra("type");
					typeText.setText(typeInfo.getValue());
				} else {
					typeText.setText("");
				}
			} else if (requestCode == permissionRequestCode) {
				if (data != null) {
					permissionInfo = (PublishPermissionInfo) data.getSerializableExtra("permission");
					permissionText.setText(permissionInfo.getGdName());
				} else {
					permissionText.setText("");
				}
			} else if (requestCode == relateRequestCode) {
				if (data != null) {
					relateInfo = (PublishRelateInfo) data.getSerializableExtra("relate");
					relateText.setText(relateInfo.getTitle());
				} else {
					relateText.setText("");
				}
			} else if (requestCode == visibilityRequestCode) {
				if (data != null) {
					String index = data.getStringExtra("visibility");
					// The chooser's index is mapped to a stored code: 1 becomes 2 (red packet,
					// with its amount) and 2 becomes 1 (member). onClick sends the stored code
					// back as index.
					switch (index) {
						case "0":
							visibilityIndex = "0";
							visibilityText.setText("公开");
							break;
						case "1":
							visibilityIndex = "2";
							visibilityText.setText("红包");
							billAmount = data.getStringExtra("value");
							break;
						case "2":
							visibilityIndex = "1";
							visibilityText.setText("会员");
							break;

					}
				} else {
					visibilityIndex = "0";
					visibilityText.setText("公开");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {

			case R.id.rlPbType: // 选择分类
				intent = new Intent();
				intent.setClass(activity, PublishChooseTypeActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, typeRequestCode);
				break;
			case R.id.rlPbPermission: // 选择权限
				intent = new Intent();
				intent.setClass(activity, PublishChoosePermissionActivity.class);
				intent.putExtra("chId", channelId);
				startActivityForResult(intent, permissionRequestCode);
				break;
			case R.id.rlPbRelate: // 选择关联

				intent = new Intent();
				intent.setClass(activity, PublishChooseRelateActivity.class);
				intent.putExtra("chId", channelId);
				startActivityForResult(intent, relateRequestCode);
				break;
			case R.id.rlPbVisibility: // 可见性
				intent = new Intent();
				intent.setClass(activity, PublishChooseVisibility.class);
				intent.putExtra("size", size);
				intent.putExtra("type", "");
				intent.putExtra("index", visibilityIndex);
				// The amount is sent only for the red-packet code 2.
				if (visibilityIndex.equals("2")) {
					intent.putExtra("value", billAmount);
				}
				startActivityForResult(intent, visibilityRequestCode);

				break;
			case R.id.ll_more:
				// Because of the trailing null slot, a size of one means an image only when that
				// entry is non-empty, and any larger size holds at least one image. The button
				// stays disabled until the prompt is cancelled or the upload finishes or fails.
				if (imagePaths != null && imagePaths.size() > 0) {
					if (imagePaths.size() == 1) {
						if (TextUtils.isEmpty(imagePaths.get(0))) {
							ToastUtil.showShortToast(currentActivity, "还没选择相片");
						} else {
							moreButton.setEnabled(false);
							promptDialog.show();
						}
					} else {
						moreButton.setEnabled(false);
						promptDialog.show();
					}
				} else {
					ToastUtil.showShortToast(currentActivity, "还没选择相片");
				}

				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_image);
		currentActivity = this;
		// Login is checked first. A logged-out user is sent to login and nothing else is set up,
		// which onDestroy relies on.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			this.finish();
		} else {
			// cacheManager must exist before initData, which reads the cache.
			cacheManager = new DataCacheHandler(currentActivity);
			initViews();
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service is only bound when initData has run, which happens only for a logged-in
		// user, and unbinding happens only in that case.
		if (loggedIn) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
