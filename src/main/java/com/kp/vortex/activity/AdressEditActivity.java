/*
 * Lets a logged-in user create a new delivery address or edit an existing one. onCreate sends the
 * user to login and finishes when there is no session. Otherwise initViews runs first, and through
 * initTitle it reads the "type" extra that fillData then relies on. The region row opens
 * PlaceChooseActivity for a result, and onActivityResult writes the returned province and city
 * codes into the shared adressInfo field. The "完成" button runs validateInput, disables itself, and
 * posts either an add or an update built from those codes, the text fields and isDefault. The
 * network listener re-enables the button and, on code "0", returns RESULT_OK and finishes.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.log.AppLogger;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultListener;
import com.kp.vortex.R;
import com.kp.vortex.bean.AdressInfo;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.SlideSwitch;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class AdressEditActivity extends BaseActivity {

    private Gson gson = new Gson();


    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText regionEdit;
    private EditText detailEdit;
    private RelativeLayout defaultLayout;
    private SlideSwitch defaultSwitch;

    String type;
    int addressCount;
    /**
     * The caller's full address list, read only in edit mode to decide whether the default-address
     * row stays visible.
     */
    private ArrayList<AdressInfo> addressList;
    // 选择城市页面的请求码
    private final int cityRequestCode = 8192;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Target of the province and city codes that the requests send. It starts as an empty bean so
     * add mode has somewhere to store the chooser's codes. In edit mode fillData replaces it with
     * the bean passed in the intent.
     */
    AdressInfo adressInfo = new AdressInfo();
    /**
     * Sent as "1" when true and "0" when false. Only the switch listener below changes it, so it
     * stays true unless the user slides the switch closed.
     */
    boolean isDefault=true;
    protected boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_edit);
        AppManager.getInstance().addActivity(this);
        // Also registers this screen in HomeActivity's static activityList, which HomeActivity
        // creates in its static block.
        HomeActivity.activityList.add(this);
        loggedIn = LoginManager.isLogin(this);

        // Without a session no view is looked up, so every later step depends on the else branch
        // having run.
        if (!loggedIn) {
            VortexUtil.toLogin(this);
            finish();
        } else {
            // initViews must come first, because its initTitle call sets type and fillData reads
            // type to pick the edit or add branch.
            initViews();
            fillData();
        }

    }

    private void initViews() {
        initTitle();
        nameEdit = (EditText) findViewById(R.id.adress_name_edit);
        mobileEdit = (EditText) findViewById(R.id.adress_mobile_edit);
        regionEdit = (EditText) findViewById(R.id.adress_region_edit);
        detailEdit = (EditText) findViewById(R.id.adress_detail_edit);
        LinearLayout regionLayout = (LinearLayout) findViewById(R.id.adress_region_layout);
        regionLayout.setOnClickListener(regionClickListener);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_layout);
        defaultSwitch = (SlideSwitch) findViewById(R.id.default_adress_switch);
        defaultSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isDefault = true;
            }

            @Override
            public void close() {
                isDefault=false;
            }
        });
    }

    private void initTitle() {
        // "edit" selects edit mode. A missing value or "add" selects add mode in the submit
        // handler.
        type = getIntent().getStringExtra("type");
        TextView titleView = (TextView) findViewById(R.id.title_text);
        // adressInfo is never null here because of its field initializer, so in practice only type
        // picks the title.
        if (!TextUtil.isEmpty(type) && type.equals("edit") && adressInfo!=null) {
            titleView.setText("编辑收货地址");
        } else if(adressInfo!=null) {
            titleView.setText("添加收货地址");
        }

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.header_back_layout);
        backLayout.setVisibility(View.VISIBLE);
        LinearLayout ensureLayout = (LinearLayout) findViewById(R.id.ensure_layout);
        ensureLayout.setVisibility(View.VISIBLE);
        TextView ensureText = (TextView) findViewById(R.id.ensure);
        ensureText.setText("完成");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ensureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed validation has already shown its own toast, so nothing is sent.
                if (!validateInput()) {
                    return;

                }else{
                    // The button stays disabled until the request's listener runs, which blocks a
                    // second request from repeated taps.
                    v.setEnabled(false);
                    if (TextUtil.isEmpty(type) || type.equals("add") ) {
                        addAddress(adressInfo,v);
                    } else
                    {
                        updateAddress(adressInfo,v);
                    }


                }
            }
        });
    }

    private void fillData() {
        // The caller's count of existing addresses. It is -1 when the extra is absent, which the
        // add branch below treats the same as zero.
        addressCount = getIntent().getIntExtra("size", -1);

        if (!TextUtil.isEmpty(type) && type.equals("edit") && adressInfo!=null) {

            // From here on the bean from the intent is the one submitted. Its province and city
            // codes are kept unless onActivityResult overwrites them.
            adressInfo = (AdressInfo) getIntent().getSerializableExtra("adressInfo");
            nameEdit.setText("" + adressInfo.getContactName());
            mobileEdit.setText(""+adressInfo.getMobile());
            regionEdit.setText(""+adressInfo.getProvinceName()+" "+adressInfo.getCityName());
            detailEdit.setText(adressInfo.getAddress());
            // Puts the cursor after the existing detail text.
            detailEdit.setSelection(adressInfo.getAddress().length());
            addressList=(ArrayList<AdressInfo>) getIntent().getSerializableExtra("adress");
              // If the list already has a default ("1") address and the address being edited is
              // itself the default, the toggle row is hidden and the switch is set off.
              for(AdressInfo address:addressList){
                  if(!TextUtil.isEmpty(address.getIsDefault())&&address.getIsDefault().equals("1")&&"1".equals(adressInfo.getIsDefault())){
                      defaultLayout.setVisibility(View.GONE);
                      defaultSwitch.setState(false);
                  }
              }
            // Runs after the loop, so it overrides the loop's result. For example, editing the
            // only address (size 1) hides the row and turns the switch on.
            if(addressCount<=1){
                defaultLayout.setVisibility(View.GONE);
                defaultSwitch.setState(true);
            }





        } else {
            // Adding the first address (size 0, or -1 when "size" is missing) hides the toggle and
            // turns it on.
            if(addressCount<=0){
                defaultLayout.setVisibility(View.GONE);
                defaultSwitch.setState(true);
            }

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the city chooser is handled. Cancelled results and other
        // request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == cityRequestCode) {
                // The region box only shows the returned "adress" name. The province and city
                // codes go into adressInfo, and validateInput checks the city code, not the text.
                String cityCode = data.getStringExtra("cityCode");
                String provinceCode=data.getStringExtra("provinceCode");
                String adressName=data.getStringExtra("adress");
                regionEdit.setText(""+adressName);
                if(adressInfo==null){
                    adressInfo=new AdressInfo();
                }
                adressInfo.setProvinceCode(""+provinceCode);
                adressInfo.setCityCode(""+cityCode);
            }

        }

    }

    View.OnClickListener regionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PlaceChooseActivity.class);
            // Passes the current region text under "regin" and marks the caller with fromWhere
            // "adress". The reply arrives in onActivityResult under cityRequestCode.
            intent.putExtra("regin", regionEdit.getText().toString().trim());
            intent.putExtra("fromWhere", "adress");
            startActivityForResult(intent, cityRequestCode);
        }
    };

    /**
     * Posts the edited address with its addressId. On code "0" it toasts, sets RESULT_OK and
     * finishes, so the manage screen reloads its list. On any other code it shows the server
     * message and stays open. The button is re-enabled in both cases.
     */
    public void updateAddress(AdressInfo adressInfo,View v) {
        final View disableView=v;
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onHandleResult(Object o, int flag) {
                disableView.setEnabled(true);
                ResultData resultData = (ResultData) o;
                String resultCode = resultData.code;
                if (resultCode.equals("0")) {
                    AppLogger.showToast(activity,"更新成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();


                } else {
                    AppLogger.showToast(activity,resultData.getMessage());
                }


            }
        };


        Hashtable<String, String> requestParams = new Hashtable<>();
        // addressId tells the server which record to change. The add request leaves it out.
        requestParams.put("addressId", "" + adressInfo.getAddressId());
        requestParams.put("provinceCode", "" + adressInfo.getProvinceCode());
        requestParams.put("cityCode", "" + adressInfo.getCityCode());
        requestParams.put("address", "" + detailEdit.getText().toString());
        requestParams.put("name", "" + nameEdit.getText().toString());
        requestParams.put("mobile", ""+mobileEdit.getText().toString());
        // isDefault comes from the switch, not from the bean's stored flag.
        if(isDefault) {
            requestParams.put("isDefault", "1");
        }else {
            requestParams.put("isDefault", "0");
        }

        VolleyRequestManager.getInstance(this.activity).sendPost(resultListener,new ResultData(),"editAdress", "http://www.shop-api.example/web/service/user/app/address/update", requestParams);

    }


    /**
     * Same flow as updateAddress without an addressId. A RESULT_OK return makes
     * AdressManageActivity.onActivityResult request its list again.
     */
    public void addAddress(AdressInfo adressInfo,View v) {
        final View disableView=v;
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onHandleResult(Object o, int flag) {
                disableView.setEnabled(true);
                ResultData resultData = (ResultData) o;
                String resultCode = resultData.code;
                if (resultCode.equals("0")) {
                    AppLogger.showToast(activity,"添加地址成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();


                } else {
                    AppLogger.showToast(activity,resultData.getMessage());
                }


            }
        };


        Hashtable<String, String> requestParams = new Hashtable<>();
        requestParams.put("provinceCode", "" + adressInfo.getProvinceCode());
        requestParams.put("cityCode", "" + adressInfo.getCityCode());
        requestParams.put("address", "" + detailEdit.getText().toString());
        requestParams.put("name", "" + nameEdit.getText().toString());
        requestParams.put("mobile", ""+mobileEdit.getText().toString());
        if(isDefault) {
            requestParams.put("isDefault", "1");
        }else {
            requestParams.put("isDefault", "0");
        }

        VolleyRequestManager.getInstance(this.activity).sendPost(resultListener,new ResultData(),"addAdress", "http://www.shop-api.example/web/service/user/app/address/add", requestParams);

    }

    /**
     * Checks the name, mobile, city code and detail fields in that order. It shows a toast for the
     * first one that is empty and returns false. The city counts only once adressInfo holds a city
     * code, either from the chooser or from the bean passed in for editing.
     */
    public boolean validateInput() {

        boolean flag = true;
        if (TextUtil.isEmpty(nameEdit.getText().toString())) {
            flag=false;
            AppLogger.showToast(activity, "联系人不能为空");

        } else if (TextUtil.isEmpty(mobileEdit.getText().toString())) {
            AppLogger.showToast(activity, "手机号不能为空");
            flag=false;

        }
        else if(TextUtil.isEmpty(adressInfo.getCityCode())){
            flag=false;
            AppLogger.showToast(activity, "城市不能为空");

        }

        else if (TextUtil.isEmpty(detailEdit.getText().toString())) {
            AppLogger.showToast(activity, "详细地址不能为空");
            flag=false;
        }

        return flag;
    }


    @Override
    public void onBackPressed() {

        // Back hides the soft keyboard before finishing, through VortexUtil.
        VortexUtil.hideKeyboardAndFinish(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
