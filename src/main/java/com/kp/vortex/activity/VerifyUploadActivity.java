/*
 * Runs a step-based identity verification screen. Step 1 collects a name, an ID number and photos
 * of both sides of the ID card. Each photo comes from the camera or the gallery, is saved
 * compressed on a worker thread, then goes back through the handler to be scaled, Base64-encoded
 * and uploaded, and the URL returned for that side is kept. Step 2 offers income and asset range
 * pickers, loaded at start and preselected to their first entries, plus an agreement checkbox.
 * Confirming opens a risk dialog whose button submits everything and moves to the result screen
 * (step 3). currentSide must be set before any photo is picked, because the activity result and
 * the worker thread read it to choose file names.
 */
package com.kp.vortex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.toast.BitmapLoader;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.IdentifyResultBean;
import com.kp.vortex.bean.IncomeSectionBean;
import com.kp.vortex.bean.IncomeSectionInfo;
import com.kp.vortex.util.CameraUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick switch on view ids handles the upload areas, both commit buttons, the range pickers
 * and the agreement link.
 */
public class VerifyUploadActivity extends BaseActivity implements View.OnClickListener {

  private Activity thisActivity;
  private LinearLayout imageInfoLayout;
  private LinearLayout ensureLayout;
  private RelativeLayout frontUploadLayout;
  private RelativeLayout backUploadLayout;
  private RelativeLayout frontContentLayout;
  private RelativeLayout backContentLayout;
  private EditText nameEdit;
  private EditText idNumberEdit;
  private TextView incomeText;
  private TextView assetText;
  private CheckBox agreeCheckBox;
  private TextView userAgreementText;
  private LinearLayout resultLayout;
  private Dialog sectionDialog;
  private Dialog photoDialog;
  private ArrayList<IncomeSectionInfo> assetList;
  private ArrayList<IncomeSectionInfo> annualList;
  private TextView ensureCommitText;
  /**
   * Current screen: 1 is the ID form, 2 the range and agreement confirmation, 3 (stepDone) the
   * result. onBackPressed branches on this value.
   */
  private int step = 1;
  /**
   * Request codes matched in onActivityResult to tell a camera capture from a gallery pick.
   */
  protected final int requestCamera = 4097;
  protected final int requestGallery = 4098;
  protected final int requestCrop = 4099;
  /**
   * Files the camera writes its capture into, one per side, so onActivityResult can reload the
   * right image from StoragePaths.photoDir.
   */
  protected final String frontFileName = "identify_front.jpg";
  protected final String backFileName = "identify_back.jpg";
  /**
   * Passed to DialogFactory.createIncomeSectionDialog together with the matching list, annualList
   * or assetList.
   */
  protected final int sectionTypeIncome = 0;
  protected final int sectionTypeAsset = 1;
  /**
   * Says which ID side the photo flow is for. It is -1 until an upload area is tapped with
   * permissions granted, then sideFront (1) or sideBack (0).
   */
  private int currentSide = -1;
  private int sideBack = 0;
  private int sideFront = 1;
  /**
   * Scaled bitmap of the latest photo. uploadIdentifyImage captures it so the success callback can
   * show it as that side's background.
   */
  private Bitmap previewBitmap; // 上传图片
  /**
   * Set only by a successful image upload. Both must be non-null before the form can move to step
   * 2, and both are sent by submitVerification.
   */
  private String frontImageUrl = null;
  private String backImageUrl = null;
  /**
   * Set when the risk dialog opens and cleared when the submit request finishes, whether it
   * succeeds or fails.
   */
  private boolean submitting = false;
  private Dialog riskDialog;
  public final int stepDone = 3;
  public final int stepExtra = 4;
  /**
   * Start as empty instances so the code checks on confirm can run before the range lists arrive.
   * loadSectionList and handler messages 3 and 4 fill them.
   */
  private IncomeSectionInfo selectedIncome = new IncomeSectionInfo();
  private IncomeSectionInfo selectedAsset = new IncomeSectionInfo();

  /**
   * Created during field setup on the main thread, so messages from the worker thread are handled
   * on the UI thread. Message 0 carries a saved photo path, 1 reports a failed pick, and 3 and 4
   * carry a chosen income or asset range in msg.obj.
   */
  private Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          String filePath = msg.getData().getString("filePath");
          try {
            // Decodes the saved file and shrinks it to 75% per side, so a 2000x1200 image becomes
            // 1500x900. If decoding fails, the null bitmap throws and the catch shows the failure
            // toast instead.
            previewBitmap = BitmapUtils.scale(BitmapFactory.decodeFile(filePath), (int) (BitmapFactory.decodeFile(filePath).getWidth() * 0.75),
                (int) (BitmapFactory.decodeFile(filePath).getHeight() * 0.75));
            photoDialog.dismiss();

            // currentSide chooses the upload slot; if it is still -1, nothing is uploaded.
            if(currentSide == sideFront){
              uploadIdentifyImage(BitmapUtils.toBase64(previewBitmap),sideFront);
            }else if(currentSide == sideBack){
              uploadIdentifyImage(BitmapUtils.toBase64(previewBitmap),sideBack);
            }

          } catch (Exception e) {
            photoDialog.dismiss();
            ToastUtil.showShortToast(getApplication(),getString(R.string.photo_failhint));
          }
          break;
        case 1: //图片选取失败
          ToastUtil.showShortToast(getApplication(),getString(R.string.photo_failhint));
          break;
        case 3://选取收入区间
          // Keeps the chosen range so its code is sent on submit, and shows its label.
          selectedIncome = ((IncomeSectionInfo) (msg.obj));
          incomeText.setText(selectedIncome.getValue());
          sectionDialog.dismiss();
          break;
        case 4://选取个人资产区间
          selectedAsset = ((IncomeSectionInfo) (msg.obj));
          assetText.setText(selectedAsset.getValue());
          sectionDialog.dismiss();
          break;
        default:
          break;
      }
      // Returning false lets the Handler's own handleMessage run afterwards, which is empty by
      // default.
      return false;
    }
  });


  /**
   * Sets the title and shows only the left button. That button goes through onBackPressed, so the
   * arrow follows the same step logic as the system back key.
   */
  private void initTitleBar() {
    ((TextView) findViewById(R.id.tv_title)).setText("验证");
    LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
    ll_left.setVisibility(View.VISIBLE);
    LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_more);
    ll_right.setVisibility(View.GONE);
    ll_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Posts the Base64 image as sec_file. On success it stores the returned URL for the given side
   * and replaces that side's placeholder with the photo. On failure the URL stays unset, so the
   * step 1 commit remains blocked.
   */
  public void uploadIdentifyImage(final String imageBase64, final int side) {
    // Captured now because previewBitmap can be replaced by another pick before the response
    // arrives.
    final Bitmap sideBitmap = previewBitmap;
    ResultCallback callback = new ResultCallback() {
      @Override
      public void onSuccess(ResultData resultData) {
        IdentifyResultBean identifyResultBean = (IdentifyResultBean) resultData;
        String imgUrl = identifyResultBean.getResult().getData();
        if (side == sideFront) {
          frontImageUrl = imgUrl;
          frontUploadLayout.setBackground(new BitmapDrawable(getResources(),sideBitmap));
          frontContentLayout.setVisibility(View.GONE);
        } else {
          backImageUrl = imgUrl;
          backUploadLayout.setBackground(new BitmapDrawable(getResources(),sideBitmap));
          backContentLayout.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(int errorCode, String message) {
        VortexUtil.handleResultError(errorCode, message, getApplicationContext());
      }
    };

    HashMap<String, String> param = new HashMap<>();
    param.put("sec_file", imageBase64);

    VolleyRequestManager.getInstance(this).sendPost(callback,new IdentifyResultBean(),"postVerifyImage",
        "https://www.appservice.example/kp-web/service/app/imgUpload",param);

  }

  //验证身份证号格式
  public boolean isValidIdNumber(String phone) {
    // Accepts exactly 18 characters: 18 digits, or 17 digits followed by x or X. For example, 17
    // digits plus X passes, but 17 digits alone or an X in the middle fails. matches() needs the
    // whole string to fit, and only the format is checked.
    String check = "[0-9]{17}x|[0-9]{18}|[0-9]{17}X";
    Pattern p = Pattern.compile(check);
    Matcher m = p.matcher(phone);
    return m.matches();
  }

  /**
   * Fetches the range lists, the only data the screen loads before the user acts.
   */
  public void initData() {
    loadSectionList();
  }

  /**
   * Binds views and listeners and sets the starting state: ID form visible, confirmation and
   * result hidden.
   */
  public void initViews() {
    initTitleBar();
    imageInfoLayout = (LinearLayout) findViewById(R.id.ll_imageInfo);
    ensureLayout = (LinearLayout) findViewById(R.id.ll_ensure);
    imageInfoLayout.setVisibility(View.VISIBLE);
    ensureLayout.setVisibility(View.GONE);
    frontUploadLayout = (RelativeLayout) findViewById(R.id.ll_upload_front);
    frontUploadLayout.setOnClickListener(this);
    backUploadLayout = (RelativeLayout) findViewById(R.id.ll_upload_back);
    backUploadLayout.setOnClickListener(this);
    frontContentLayout = (RelativeLayout) findViewById(R.id.rl_upload_front_content);
    backContentLayout = (RelativeLayout) findViewById(R.id.rl_upload_back_content);
    TextView commit = (TextView) findViewById(R.id.tv_upload_commit);
    commit.setOnClickListener(this);
    nameEdit = (EditText) findViewById(R.id.et_name);
    idNumberEdit = (EditText)findViewById(R.id.et_no);
    // Limits typing to digits and x/X, the characters isValidIdNumber accepts.
    idNumberEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
    incomeText = (TextView) findViewById(R.id.tv_income);
    assetText = (TextView) findViewById(R.id.tv_allvalue);
    incomeText.setOnClickListener(this);
    assetText.setOnClickListener(this);
    agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
    userAgreementText = (TextView) findViewById(R.id.txtUserAgreement);
    userAgreementText.setOnClickListener(this);
    ensureCommitText = (TextView)findViewById(R.id.tv_ensure_commit);
    ensureCommitText.setOnClickListener(this);
    resultLayout = (LinearLayout) findViewById(R.id.ll_result);
    resultLayout.setVisibility(View.GONE);
  }

  /*
  * 加载收入和资产区间列表*/
  public void loadSectionList() {
    // On success it stores both lists and preselects the first entry of each, showing its label
    // and copying only its code. A missing or empty list leaves that selection as it was.
    ResultCallback callback = new ResultCallback() {
      @Override
      public void onSuccess(ResultData resultData) {
        IncomeSectionBean incomeSectionBean = (IncomeSectionBean) resultData;
        assetList = incomeSectionBean.getResult().getAsset();
        annualList = incomeSectionBean.getResult().getAnnual();
        //信息的第一段
        if (annualList != null && annualList.size() > 0) {
          final IncomeSectionInfo s = annualList.get(0);
          incomeText.setText(s.getValue());
          selectedIncome.setCode(annualList.get(0).getCode());
        }
        if (assetList != null && assetList.size() > 0) {
          final IncomeSectionInfo s = assetList.get(0);
          assetText.setText(s.getValue());
          selectedAsset.setCode(assetList.get(0).getCode());
        }
      }
      @Override
      public void onFailure(int errorCode, String message) {
        VortexUtil.handleResultError(errorCode, message, getApplicationContext());
      }
    };

    HashMap<String, String> param = new HashMap<>();

    VolleyRequestManager.getInstance(this).sendPost(callback,new IncomeSectionBean(),"getSectionList",
        "http://www.appservice.example/kp-web/service/system/assetStr",param);

  }

  /**
   * Sends the trimmed name and ID number, both image URLs and the two range codes. Both outcomes
   * clear submitting, hide the keyboard using riskDialog's window token and dismiss the dialog, so
   * riskDialog must already exist. Only success switches to the result layout and step 3.
   */
  public void submitVerification(){
    ResultCallback callback = new ResultCallback() {
      @Override
      public void onSuccess(ResultData resultData) {
        imageInfoLayout.setVisibility(View.GONE);
        ensureLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        step = stepDone;
        submitting = false;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            riskDialog.getWindow().getDecorView().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        riskDialog.dismiss();
      }
      @Override
      public void onFailure(int errorCode, String message) {
        VortexUtil.handleResultError(errorCode, message, getApplicationContext());
        submitting = false;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            riskDialog.getWindow().getDecorView().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        riskDialog.dismiss();
      }
    };

    HashMap<String, String> param = new HashMap<>();

    param.put("idCardName",nameEdit.getText().toString().trim());
    param.put("idCardNum",idNumberEdit.getText().toString().trim());
    param.put("idForwardSideUrl",frontImageUrl);
    param.put("idBackSideUrl",backImageUrl);
    param.put("annualIncomeCode",selectedIncome.getCode());
    param.put("assetCode",selectedAsset.getCode());

    VolleyRequestManager.getInstance(this).sendPost(callback,new ResultData(),"verifyload",
        "https://www.appservice.example/kp-web/service/personal/app/realname",param);
  }

  /**
   * Full-size bitmap from the camera or gallery. The worker thread saves it, recycles it and sets
   * the field back to null.
   */
  protected Bitmap photoBitmap = null;

  /**
   * 从相册选取照片，通过uri获取照片Bitmap *
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Handles only camera and gallery results. A cancelled or failed pick sends message 1 for the
    // failure toast, and when no SD card is available the result is dropped without a message.
    if (requestCode == requestCamera || requestCode == requestGallery) {
      if (resultCode == RESULT_OK) {// 成功选择照片

        if (AppInfo.isSdCardAvailable()) {
          // The camera wrote into the side's file chosen in pickOptionsListener, so the bitmap is
          // reloaded from there.
          if (requestCode == requestCamera) {// 相机返回
            if(currentSide == sideFront){
              photoBitmap = BitmapLoader.getInstance().loadBitmap(StoragePaths.photoDir+frontFileName);
            }else if(currentSide == sideBack){
              photoBitmap = BitmapLoader.getInstance().loadBitmap(StoragePaths.photoDir+backFileName);
            }
          } else if (requestCode == requestGallery) {// 相册返回，获取照片Bitmap
            try {
              // 获取照片
              Uri photoUri = data.getData();
              InputStream inputStream = getContentResolver().openInputStream(Uri.parse(photoUri.toString()));
              byte[] mContent = VortexUtil.readStream(inputStream);
              Options options = new Options();
              // Sample size depends on byte length. Over 5 << 20 = 5242880 bytes it decodes at 1/4
              // width and height, otherwise at 1/2; a 6 MB photo of 4000x3000 decodes to 1000x750.
              // A null read shows the too-large hint and stops.
              if (mContent == null) {
                ToastUtil.showShortToast(activity,
                    getResources().getString(R.string.photo_toolargehint));
                return;
              } else if (mContent.length > (5 << 20)) {
                options.inSampleSize = 4;
              } else {
                options.inSampleSize = 2;
              }
              photoBitmap = VortexUtil.decodeBitmapBytes(mContent, options);

            } catch (Exception e) {
              e.printStackTrace();
              ToastUtil.showShortToast(VerifyUploadActivity.this,getString(R.string.photo_failhint));
              return;
            }
          }
          // Also catches a camera file that could not be loaded, or a currentSide of -1 on the
          // camera path.
          if (photoBitmap == null) {
            ToastUtil.showShortToast(VerifyUploadActivity.this,getString(R.string.photo_failhint));
            return;
          }
          // 线程处理
          new Thread() {
            public void run() {
              String thumb_name = "";
              if (currentSide == sideFront) {
                thumb_name = "user_identify_front.jpg";
              } else if (currentSide == sideBack) {
                thumb_name = "user_identify_back.jpg";
              }
              // Saved under a user_identify_ name separate from the camera's capture file, so the
              // capture and the saved copy live in different files.
              BitmapUtils.saveCompressed(photoBitmap, StoragePaths.photoDir,
                  thumb_name, 2097152);
              String savedPath = StoragePaths.photoDir + thumb_name;
              // Recycled once saved because the handler reloads the image from the file. Nulling
              // the field makes the next pick start fresh.
              if (photoBitmap != null && photoBitmap.isRecycled() == false) {
                photoBitmap.recycle();
                photoBitmap = null;
              }
              Message msg = new Message();
              msg.what = 0;
              Bundle bl = new Bundle();
              bl.putString("filePath", savedPath);
              msg.setData(bl);
              handler.sendMessage(msg);
            }
          }.start();
        }
      } else { // 未成功选择照片
        handler.sendEmptyMessage(1);
      }
    }
  }

  /**
   * On the result screen, back finishes with RESULT_OK for the caller. On step 2 it returns to the
   * ID form and keeps the entered data. Otherwise it hides the keyboard and finishes.
   */
  @Override
  public void onBackPressed() {
    if (step == 3) {
      setResult(RESULT_OK);
      finish();
    }else if(step == 2){
      imageInfoLayout.setVisibility(View.VISIBLE);
      ensureLayout.setVisibility(View.GONE);
      step = 1;
    } else {
      VortexUtil.hideKeyboardAndFinish(activity);
    }
  }

  /**
   * Click handler for the photo-source dialog. currentSide must already be set by onClick, because
   * the camera target file depends on it.
   */
  View.OnClickListener pickOptionsListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.rlPhotograph:// 拍照
          // Creates the photo directory so the camera has a place to write; any exception from
          // mkdirs is swallowed.
          File file = new File(StoragePaths.photoDir);
          if (!file.exists()) {
            try {
              file.mkdirs();
            } catch (Exception e) {
            }
          }
          if(currentSide == sideFront){
            CameraUtil.startCapture(activity, new File(StoragePaths.photoDir, frontFileName), requestCamera);
          }else if(currentSide == sideBack){
            CameraUtil.startCapture(activity, new File(StoragePaths.photoDir, backFileName), requestCamera);
          }
          break;
        case R.id.rlPicture:// 从相册选取
          // A gallery pick returns a content Uri, which onActivityResult reads into bytes.
          Intent gallery = new Intent();
          gallery.setType("image/*");
          gallery.setAction(Intent.ACTION_GET_CONTENT);
          startActivityForResult(gallery, requestGallery);
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_upload_front:
        // Checks both storage permissions, because photos are written to and read from
        // StoragePaths.photoDir. If either is missing, the permission screen starts and
        // currentSide stays unchanged, so the user taps again after granting.
        if (new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE) ||
            new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          PermissionsActivity.startForResult(activity, 0, Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
          currentSide = sideFront;
          // The dialog reference is kept so message 0 can dismiss it after the photo is processed.
          photoDialog = DialogFactory.createPersonalDialog(this,"选择",pickOptionsListener);
        }
        break;
      case R.id.ll_upload_back:
        if (new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE) ||
            new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          PermissionsActivity.startForResult(activity, 0, Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
          currentSide = sideBack;
          photoDialog = DialogFactory.createPersonalDialog(this,"选择",pickOptionsListener);
        }
        break;
      // Step 1 checks run in order: name, ID number present, ID format, then both images uploaded.
      // The first failure shows a toast and the form stays on step 1.
      case R.id.tv_upload_commit:
        String name = nameEdit.getText().toString();
        String idNum = idNumberEdit.getText().toString();

        if(name.trim().equals("")){
          ToastUtil.showShortToast(thisActivity,"姓名不能为空");
          return;
        }
        if(idNum.trim().equals("")){
          ToastUtil.showShortToast(thisActivity,"身份证号不能为空");
          return;
        }
        if(!isValidIdNumber(idNum)){
          ToastUtil.showShortToast(thisActivity,"身份证格式错误");
          return;
        }
        if(backImageUrl == null || frontImageUrl == null){
          ToastUtil.showShortToast(thisActivity,"身份证正反面照片必须提交");
          return;
        }
        imageInfoLayout.setVisibility(View.GONE);
        ensureLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        step = 2;
        break;
      // The picker opens only after its list has loaded and is non-empty, and it reports the
      // choice back through the handler.
      case R.id.tv_income:
        if(annualList != null && annualList.size() > 0)
          sectionDialog = DialogFactory.createIncomeSectionDialog(thisActivity,sectionTypeIncome,annualList,handler);
        break;
      case R.id.tv_allvalue:
        if(assetList != null && assetList.size() > 0)
          sectionDialog = DialogFactory.createIncomeSectionDialog(thisActivity,sectionTypeAsset,assetList,handler);
        break;
      case R.id.tv_ensure_commit:
        // Step 2 needs both range codes and the agreement checkbox before the risk dialog appears.
        // The dialog's button performs the actual submit.
        if(selectedIncome.getCode() == null){
          ToastUtil.showShortToast(thisActivity,"请先选择收入区间");
          return;
        }
        if(selectedAsset.getCode() == null){
          ToastUtil.showShortToast(thisActivity,"请先选择个人资产区间");
          return;
        }
        if(!agreeCheckBox.isChecked()){
          ToastUtil.showShortToast(thisActivity,"请先阅读并勾选同意风险提示内容");
          return;
        }

        riskDialog = DialogFactory.createVerifyRiskDialog(activity, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            submitVerification();
          }
        });
        // Set before the dialog shows; submitVerification's callbacks clear it.
        submitting = true;
        riskDialog.show();
        break;
      case R.id.txtUserAgreement:
        Intent intent = new Intent(getApplicationContext(), BaseWebActivity.class);
        intent.putExtra("url", "http://www.appservice.example/app-h5/riskingTold.html");
        intent.putExtra("title", "《风险提示》");
        startActivity(intent);
        break;
    }
  }

  /**
   * thisActivity is assigned before initViews and initData, because click handlers use it for
   * toasts and dialogs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_upload);
    thisActivity = this ;
    initViews();
    initData();
  }
}
