/*
 * Builds and submits a "dynamic" post made of a title and an ordered list of content items, each
 * pairing an optional picked image with up to 200 characters of text. Items are inflated into
 * contentLayout and mirrored in contentItems and itemViews, and each item view's id equals its
 * position, an invariant that onClick, showPicker and removeItem all index by. Publishing
 * validates the items, asks for confirmation, then POSTs for upload parameters. On success a
 * worker thread copies each image into a per-post folder and posts message 1002 to uploadHandler.
 * The handler saves a draft record under cache key 91, hands the paths to the bound UploadService
 * and finishes the screen.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.PublishRelateInfo;
import com.kp.vortex.bean.PublishTypeInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseActivity implements OnClickListener {

    /**
     * Set to this in onCreate so that toasts and intents built inside anonymous callbacks and the
     * worker thread can reach the activity.
     */
    private Activity selfActivity;

    /**
     * Read from the "chId" extra; forwarded to the relate chooser and stored in each saved draft.
     */
    private String chId;
    private String stockCode;
    private String userId;
    private Dialog loadingDialog;
    private Dialog confirmDialog;
    private CheckBox togetherCheckBox;

    /**
     * Sent as the "type" extra when opening PublishChooseTypeActivity.
     */
    private final int minMode = 0;
    private final int maxMode = 2;

    private EditText titleEdit;
    private LinearLayout contentLayout;
    private ImageView addItemButton;
    private TextView countText;
    private TextView typeText;
    private TextView permissionText;
    private TextView relateText;
    private PublishTypeInfo typeInfo;
    private PublishRelateInfo relateInfo;
    private LinearLayout moreLayout;
    /**
     * 发布状态参数
     */
    private int actionType;
    /**
     * Reads and writes the cached draft list, which is kept under key 91.
     */
    private DataCacheHandler dataManager;
    /**
     * Assigned only in onServiceConnected, so it stays null until the binding made in
     * readIntentExtras completes.
     */
    private UploadService uploadService;
    /**
     * Filled by a successful fetchSdkParams response; startUpload refuses to proceed while it is
     * null.
     */
    private SdkParamsInfo sdkParams;
    /**
     * Built on the worker thread with one entry per content item, in order, and null for items
     * that have no image; uploadHandler reads it only after message 1002 arrives.
     */
    private ArrayList<String> uploadPaths;
    /**
     * Random subfolder name in 0..19999, so repeated uploads into the same draft folder number use
     * separate directories.
     */
    private int randomSuffix;
    private boolean serviceBound;


    /**
     * 缓存
     */
    private PublishCatchInfo catchInfo = new PublishCatchInfo();

    /**
     * contentitem 列表
     */
    private List<PublishDynamicActivity.ContentItem> contentItems;
    /**
     * Parallel to contentItems: the same index refers to the same item view.
     */
    private List<View> itemViews;

    /**
     * Id of the most recently added item, so the item count is itemCount + 1. It is 0 with only
     * the first item present.
     */
    private int itemCount = 0;

    protected boolean isLoggedIn;

    /**
     * urls and contents are rebuilt on every publish click, with one entry per item, so index i of
     * each refers to the same item.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> contents = new ArrayList<>();
    /**
     * Number of cached drafts at upload time; the post's folder is named "d" + (fileCount + 1).
     */
    private int fileCount = 0;
    /**
     * 服务连接
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder returned by UploadService is expected to be its ServiceBinder; this cast
            // gives direct access to the running service.
            uploadService = ((UploadService.ServiceBinder) service).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /*
     *@see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_item: // 添加item
                // 规则是最后一个的文字和图片不能全部为空才能点击
                if (TextUtils.isEmpty(contentItems.get(contentItems.size() - 1).urlText.getText().toString().trim())
                        && TextUtils.isEmpty(contentItems.get(contentItems.size() - 1).contentEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity, "请先添加图片或填写内容");
                    return;
                } else {
                    // Guard on the last item's id. Adding is allowed while itemCount is at most 8:
                    // at 8, addItem raises it to 9 and there are 10 items. The next click, with
                    // itemCount at 9, shows the toast instead, so the list tops out at 10 items.
                    if (itemCount <= 8) {
                        addItem();

                    } else {
                        ToastUtil.showShortToast(activity, "不支持更多的添加");
                    }


                }


                break;
            case R.id.iv_content://添加图片
                // The tapped image's parent is the item root view, whose id is its position. That
                // id then serves directly as an index into contentItems.
                View parentView = (View) v.getParent();
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    PublishDynamicActivity.ContentItem item = contentItems.get(i);
                    if (parentView.getId() == item.itemId) {
                        currentIndex = item.itemId;
                        // Any image already chosen for this item is preloaded so the picker opens
                        // showing it.
                        selectedPaths.clear();
                        if (!TextUtil.isEmpty(contentItems.get(currentIndex).urlText.getText().toString().trim())) {
                            selectedPaths.add( contentItems.get(currentIndex).urlText.getText().toString().trim());
                        }
                        showPicker(selectedPaths, 0);

                    }
                }


                break;
            case R.id.rlPbType: // 分类
                // Request code 0 is matched by the type case in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(activity, PublishChooseTypeActivity.class);
                intent.putExtra("type", minMode);
                startActivityForResult(intent, 0);
                break;
            case R.id.rlPbRelate: // 转载
                // Request code 2 is matched by the relate case in onActivityResult.
                intent = new Intent();
                intent.setClass(activity, PublishChooseRelateActivity.class);
                intent.putExtra("chId", chId);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_more: // 发布
                urls.clear();
                contents.clear();
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    PublishDynamicActivity.ContentItem item = contentItems.get(i);
                    String url = item.urlText.getText().toString().trim();
                    String content =  item.contentEdit.getText().toString().trim();
                    Log.e("commit url" + i, "" + url );
                    Log.e("commit content" + i, "" + content );

                    // An item without an image is stored as "" rather than skipped, so urls stays
                    // index-aligned with contents. startUpload later turns "" into a null upload
                    // path.
                    if (TextUtil.isEmpty(url)) {

                        urls.add("");

                    } else {
                        urls.add(url);

                    }
                    contents.add(content);

                }

                // Only the first item must carry an image; later items may be text-only.
                if ((urls == null || (urls.size() > 0 && urls.get(0).equals("")) || urls.size() <= 0)) {

                    ToastUtil.showShortToast(selfActivity, "正文必须包含图片");
                    return;
                }


                if (TextUtils.isEmpty(contentItems.get(0).contentEdit.getText().toString().trim()) && TextUtils.isEmpty(contentItems.get(0).urlText.getText().toString().trim())) {
                    ToastUtil.showShortToast(selfActivity, "正文必须包含内容或者图片");


                    return;
                }

                // Title required. On success the publish button is disabled until the confirm
                // dialog's cancel, a request failure, or uploadHandler's completion enables it
                // again.
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast(selfActivity, "标题不能为空");


                } else {
                    confirmDialog.show();
                    moreLayout.setEnabled(false);
                }


                break;
            case R.id.iv_delete:
                // The delete button's parent is the item root; its id is the item's position,
                // which removeItem uses as an index.
                View view = (View) v.getParent();
                removeItem(view.getId());
                break;
            default:
                break;
        }
    }

    public void showPicker(ArrayList<String> paths, int type) {
        // A new dialog is built on every call and kept in chooseDialog so onActivityResult can
        // forward activity results to it.
        chooseDialog = new PhotoChoiceDialog(PublishDynamicActivity.this, this, paths, type);
        Window chooseDialogWindow = chooseDialog.getWindow();
        chooseDialogWindow.setGravity(Gravity.BOTTOM);
        chooseDialogWindow.setWindowAnimations(R.style.DialogEnter);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.setCancelable(true);
        // Only type 0 installs callbacks: single-image mode with cropping off. Each callback
        // writes the chosen path into the image view and hidden urlText of the item at
        // currentIndex.
        if (type == 0) {
            chooseDialog.setCropMode(false, 1);
            chooseDialog.setCallback(new PhotoChoiceDialog.PhotoCallback() {
                @Override
                public void onPathSelected(String path) {
                    if (path != null) {
                        selectedPaths.clear();
                        selectedPaths.add(path);
                        Glide.with(activity).load(path).into(contentItems.get(currentIndex).contentImage);
                        // The path stored in the hidden urlText is what the publish branch reads
                        // back as the item's image.
                        contentItems.get(currentIndex).urlText.setText(path);
                    }

                }

                @Override
                public void onImagesSelected(List<ImgBean> paths) {
                    // Only the first returned image is used, because each item holds a single
                    // picture.
                    if (paths != null && paths.size() > 0) {
                        selectedPaths.clear();
                        if (paths.size() > 0) {
                            selectedPaths.add(paths.get(0).getPath());
                            Glide.with(activity).load(paths.get(0).getPath()).into(contentItems.get(currentIndex).contentImage);
                            contentItems.get(currentIndex).urlText.setText(paths.get(0).getPath());
                        }
                    }
                }
            });
        }
        chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss a single null entry is appended to selectedPaths; the iv_content
                // branch clears the list before each new pick.
                if (!selectedPaths.contains(null)) {
                    selectedPaths.add(null);
                }
            }
        });
        chooseDialog.show();
    }

    PhotoChoiceDialog chooseDialog;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Stays -1 until an item's image is first tapped.
     */
    private int currentIndex = -1;

    /**
     * Removal relies on id == position. With items 0, 1 and 2, removing id 1 drops index 1 from
     * the layout and both lists and lowers itemCount from 2 to 1. The old item 2 then moves to
     * index 1, and its view id and itemId are reduced by one to match. With a single item nothing
     * is removed.
     */
    public void removeItem(int id) {
        int count = contentLayout.getChildCount();
        if (count > 1) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                ContentItem item = contentItems.get(i);
                if (id == item.itemId) {
                    contentLayout.removeViewAt(id);
                    contentItems.remove(id);
                    itemViews.remove(id);
                    itemCount--;
                    // Removing the last item leaves nothing after it to renumber.
                    if (id != (count - 1)) {
                        // After removal the view that followed the deleted one sits at index i, so
                        // renumbering starts there.
                        for (int j = i; j < contentLayout.getChildCount(); j++) {
                            contentLayout.getChildAt(j)
                                    .setId(contentLayout.getChildAt(j).getId() - 1);
                            contentItems.get(j).itemId =
                                    contentItems.get(j).itemId - 1;
                        }
                    }

                    break;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        // Users who are not logged in are sent to login and the activity ends before any view or
        // service setup runs.
        isLoggedIn = LoginManager.isLogin(this);
        if (!isLoggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
            return;
        }
        dataManager = new DataCacheHandler(this);
        selfActivity = this;
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serviceBound is set only when bindService was called and accepted, so unbinding is
        // skipped if no binding was made.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        initTitleBar();
        stockCode = getIntent().getStringExtra("stockCode");
        userId = this.getIntent().getStringExtra("userId");
        // The right-side title bar area is shown only when a stockCode extra is present and the
        // userId extra matches the logged-in user.
        if (!TextUtils.isEmpty(this.stockCode) && this.userId.equals(LoginManager.getUserId(activity))) {
            findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_right).setVisibility(View.GONE);
        }
        activity.findViewById(R.id.rlPbType).setOnClickListener(this);
        activity.findViewById(R.id.rlPbRelate).setOnClickListener(this);
        countText = ((TextView) findViewById(R.id.tv_count));
        titleEdit = ((EditText) findViewById(R.id.etTitle));
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Displays the current length against 20; this watcher does not itself limit
                // input.
                countText.setText(s.length() + "/20");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        typeText = ((TextView) findViewById(R.id.tv_count_choose));
        permissionText = ((TextView) findViewById(R.id.tv_permission_choose));
        relateText = ((TextView) findViewById(R.id.tv_relate_choose));
        contentLayout = ((LinearLayout) findViewById(R.id.ll_content));
        addItemButton = ((ImageView) findViewById(R.id.iv_add_item));
        addItemButton.setOnClickListener(this);
        // Must run after contentLayout is looked up, since the first item is added into it.
        addFirstItem();

        // First listener cancels and re-enables the publish button. Second listener shows the
        // loading dialog and requests upload parameters, which eventually leads to startUpload.
        confirmDialog = DialogFactory.createPublishWayDialog(activity,
                "提示",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        moreLayout.setEnabled(true);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        loadingDialog.show();
                        fetchSdkParams(v);
                    }
                });
        loadingDialog = DialogFactory.createPublishDialog(activity);
        togetherCheckBox = ((CheckBox) findViewById(R.id.cb_together));
    }

    /**
     * 添加第一个item
     */
    private void addFirstItem() {
        // Creates both item lists here, so every later addItem and initItem call depends on this
        // having run first. The first item gets id itemCount, 0 at startup, and is inserted at
        // that index.
        itemViews = new ArrayList<>();
        contentItems = new ArrayList<>();
        View childView =
                LayoutInflater.from(activity).inflate(R.layout.publish_dynamic_item, null);
        childView.setId(itemCount);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are raw pixel values, not density-scaled.
        layoutParams.setMargins(30, 14, 30, 0);
        childView.setLayoutParams(layoutParams);
        contentLayout.addView(childView, itemCount);
        initItem(childView);
    }

    /**
     * 获取缓存的发布列表
     *
     * @return 缓存的发布列表，没有时为null
     */
    public ArrayList<PublishCatchInfo> getCatchList() {
        // Drafts live in cache slot 91; callers treat a null list as no drafts.
        ArrayList<PublishCatchInfo> list = (ArrayList<PublishCatchInfo>) dataManager.getCacheData(91).getData();
        return list;
    }

    public void addItem() {
        // Incremented before setId, so the appended view's id matches its new index as long as ids
        // stay equal to positions.
        itemCount++;
        View childView =
                LayoutInflater.from(activity).inflate(R.layout.publish_dynamic_item, null);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(30, 14, 30, 0);
        childView.setLayoutParams(layoutParams);
        childView.setId(itemCount);
        contentLayout.addView(childView);
        initItem(childView);
    }

    /**
     * @param view 每个Item内绑定控件
     */
    private void initItem(View view) {
        ContentItem item = new ContentItem();
        item.itemId = view.getId();
        item.contentImage = ((ImageView) view.findViewById(R.id.iv_content));
        item.startImage = ((ImageView) view.findViewById(R.id.iv_start));
        item.contentEdit = ((EditText) view.findViewById(R.id.et_content));
        item.sizeText = ((TextView) view.findViewById(R.id.tv_content_size));
        item.deleteButton = ((ImageView) view.findViewById(R.id.iv_delete));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) item.contentImage.getLayoutParams();
        // Image height is 53.6% of the screen width; for example, a 1080 px wide screen gives
        // (int) 578.88 = 578 px.
        params.height = (int) (dm.widthPixels * 0.536);
        item.contentImage.setLayoutParams(params);
        item.contentImage.setOnClickListener(this);
        // Item 0 never gets a delete button, so the first item cannot be removed through the UI.
        if (item.itemId != 0) {
            //只有不是第一个item才有删除按钮
            item.deleteButton.setVisibility(View.VISIBLE);
            item.deleteButton.setOnClickListener(this);
        } else {
            item.deleteButton.setVisibility(View.GONE);
        }
        // This TextView is never attached to a layout. It only holds the selected image path as
        // text, and "" means no image.
        item.urlText = new TextView(activity);
        item.urlText.setVisibility(View.GONE);
        // Ties the item's text field to its size label and start icon with a 200-character limit.
        VortexUtil.bindTextCounter(item.contentEdit, item.sizeText, item.startImage, 200);

        contentItems.add(item);
        itemViews.add(view);
    }

    private void readIntentExtras() {
        chId = getIntent().getStringExtra("chId");
        stockCode = this.getIntent().getStringExtra("stockCode");
        // The bind result is kept so onDestroy unbinds only a binding that was accepted;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        serviceBound = bindService(new Intent(this, UploadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        getCatchList();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("发布动态");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView moreText = (TextView) findViewById(R.id.txtMore);
        moreText.setText("发布");
        moreText.setTextColor(getResources().getColor(R.color.red_text_color));
        moreLayout.setOnClickListener(this);
        moreText.setBackgroundResource(0);
        moreLayout.setBackgroundResource(R.drawable.btn_reply_bg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker dialog first, before request codes 0 and 2 are handled
        // below.
        if (chooseDialog != null) {
            chooseDialog.handleResult(requestCode, resultCode, data); //回调
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 分类
                    if (data != null) {
                        // The chosen category is kept in typeInfo and later stored in the draft by
                        // saveDraft.
                        typeInfo = (PublishTypeInfo) data.getSerializableExtra("type");
                        typeText.setText(typeInfo.getValue());
                    } else {
                        typeText.setText("");
                    }
                    break;
                case 2: // 转载
                    if (data != null) {
                        // The chosen relate entry is kept in relateInfo; saveDraft stores it, or a
                        // blank placeholder when none was chosen.
                        relateInfo =
                                ((PublishRelateInfo) data
                                        .getSerializableExtra("relate"));
                        relateText.setText(relateInfo.getTitle());
                    } else {
                        relateText.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 缓存实体类，文字和路径
     */
    final class ContentItem {
        private ImageView contentImage;
        private ImageView startImage;
        private EditText contentEdit;
        private TextView sizeText;
        /**
         * Equals the item's position in contentLayout and contentItems; removeItem keeps this true
         * after deletions.
         */
        private int itemId;
        /**
         * Holds the picked image path; see initItem.
         */
        private TextView urlText;
        private ImageView deleteButton;
    }

    /**
     * 将数据保存到缓存
     */
    private void saveDraft(ArrayList<String> paths) {
        // paths is index-aligned with contents because both come from the same urls loop. A null
        // path marks a text-only item and gets flag true, while real image paths get flag false.
        if (catchInfo == null) {
            catchInfo = new PublishCatchInfo();
        }
        catchInfo.setChId(chId);
        catchInfo.setPathList(paths);
        ArrayList<UploadInfo> uploadInfoList = new ArrayList<UploadInfo>();
        for (int i = 0; i < paths.size(); i++) {
            UploadInfo uploadInfo = new UploadInfo();
            if (paths.get(i) != null) {
                uploadInfo.setPath(paths.get(i));
                uploadInfo.setFlag(false);
            } else {
                uploadInfo.setPath(null);
                uploadInfo.setFlag(true);
            }
            uploadInfo.setContent(contents.get(i));
            uploadInfoList.add(uploadInfo);
        }
        catchInfo.setUploadInfos(uploadInfoList);
        catchInfo.setContentList(contents);
        // The timestamp is offset by a value drawn from a Random seeded with 200.
        catchInfo.setLastm(System.currentTimeMillis() + new Random(200).nextInt());
        catchInfo.setTitle(titleEdit.getText().toString().trim());
        catchInfo.setType(typeInfo);
        // Stores the checkbox state as "1" or "0".
        if (togetherCheckBox.isChecked()) {
            catchInfo.setTogerher("1");
        } else {
            catchInfo.setTogerher("0");
        }
        if (relateInfo == null) {
            // Without a chosen relate entry, a placeholder with empty ugcId and nickname is stored
            // instead of null.
            PublishRelateInfo data = new PublishRelateInfo();
            data.setUgcId("");
            data.setNickName("");
            catchInfo.setRelate(data);
        } else {
            catchInfo.setRelate(relateInfo);
        }
        catchInfo.setTag("dynamic");
        // The draft is appended in two places, each under key 91: the persisted cache through
        // dataManager and the static UploadService.publishCache map.
        ArrayList<PublishCatchInfo> catchList = getCatchList();
        if (catchList == null) {
            catchList = new ArrayList<PublishCatchInfo>();
        }
        catchList.add(catchInfo);

        ArrayList<PublishCatchInfo> cacheList = UploadService.publishCache.get(91);
        if (cacheList == null) {
            cacheList = new ArrayList<PublishCatchInfo>();
        }
        cacheList.add(catchInfo);
        dataManager.updateCacheData(91, catchList);
        UploadService.publishCache.put(91, cacheList);
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there and may
     * touch views after the worker thread finishes.
     */
    private Handler uploadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 图片文件准备完成
                case 1002:

                    // Arrives only after the worker thread has filled uploadPaths for every item,
                    // so the draft sees the complete path list.
                    saveDraft(uploadPaths);
                    // A service that is not ready is started with the parameters as extras;
                    // otherwise the bound instance is told to upload directly.
                    if (!uploadService.isReady()) {
                        Intent intent = new Intent(selfActivity, UploadService.class);
                        intent.putExtra("sdkParamsInfo", sdkParams);
                        intent.putStringArrayListExtra("uploadPath", uploadPaths);
                        intent.putExtra("action_type", actionType);
                        intent.putExtra("fromWhere", "dynamic");
                        //发布后传送消息到上传消息
                        startService(intent);
                    } else {
                        uploadService.startUpload(uploadPaths, actionType, "dynamic", sdkParams);
                    }
                    // Restores the publish button and closes the loading dialog while the screen
                    // is finished; the upload then continues in the service.
                    moreLayout.setEnabled(true);
                    VortexUtil.hideKeyboardAndFinish(selfActivity);
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 向服务器申请上传token
     */
    private void fetchSdkParams(final View view) {
        // Failure re-enables publishing and closes the loading dialog. Success takes the
        // parameters out of the response bean and calls startUpload.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                VortexUtil.handleResultError(errorCode, msg, getApplicationContext());
                moreLayout.setEnabled(true);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResultData resultData) {
                SdkParamsBean sdkBean = (SdkParamsBean) resultData;
                sdkParams = sdkBean.getResult().getData();

                startUpload();
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries no parameters.
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new SdkParamsBean(), "requestSdkParam", "http://api.vortex.example/app-web/service/app/getOssStsToKen", params);
    }

    public void startUpload() {
        // Reached after a response that had no data: reports the error and restores the publish
        // button.
        if (sdkParams == null) {
            ToastUtil.showShortToast(selfActivity, "上传初始化错误");
            moreLayout.setEnabled(true);
            loadingDialog.dismiss();
        } else {
            //1.下载
            //2.上传
            uploadPaths = new ArrayList<String>();

            // 随机目录
            randomSuffix = new Random().nextInt(20000);

            // 根据缓存，看做了几个发布数据，然后拼接出后缀小标
            ArrayList<PublishCatchInfo> list = getCatchList();

            // The draft folder number follows the cached draft count. For example, with 2 cached
            // drafts the folder is d3.
            if (list != null) {
                fileCount = list.size();
            }

            File folder = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/dynamic/", "d" + (fileCount + 1));
            // Deletes any leftover folder of the same name so old files do not mix with this
            // post's.
            if (folder.exists()) {
                VortexUtil.deleteFile(folder.getAbsolutePath());
            }

            // Image copies run off the main thread; uploadPaths is filled here and read only after
            // message 1002.
            new Thread() {
                public void run() {
                    for (int i = 0; i < urls.size(); i++) {
                        // A "" entry means no image, so null is added to keep uploadPaths aligned
                        // with the items.
                        if (urls.get(i).equals("")) {
                            uploadPaths.add(null);
                            continue;
                        }
                        // Example: with fileCount 2, randomSuffix 517, and the first of 3 items,
                        // the file is d3/517/d3_1_3.jpg under the user's dynamic folder.
                        File dynamicPic = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/dynamic/", "d" + (fileCount + 1) + "/" + randomSuffix + "/" + "d" + (fileCount + 1) + "_" + (i + 1) + "_" + urls.size() + ".jpg");
                        VortexUtil.downloadFile(urls.get(i), dynamicPic);
                        uploadPaths.add(dynamicPic.getAbsolutePath());
                    }
                    // Signals the main-thread handler that every item has been processed.
                    uploadHandler.sendEmptyMessage(1002);
                }
            }.start();
        }
    }
}
