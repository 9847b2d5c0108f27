/*
 * Lets the user pick a city from a province-then-city cascading menu and hands the choice back to
 * the caller. onCreate builds the views and loads provinces from the server. For each province,
 * loadProvinces reads its cities from the "city" prefs file when already stored, or else fetches
 * them through loadCities, which stores them there as JSON; both paths fill the static cityCache.
 * Tapping the right-hand row toggles a CascadingMenuFragment over provinceAreas, and the fragment
 * posts the picked Area to selectHandler. The top-bar button then finishes, returns the choice
 * directly, or first updates the user's city on the server before returning the cityCode,
 * provinceCode and adress extras with RESULT_OK.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.Area;
import com.kp.vortex.bean.CityBean;
import com.kp.vortex.bean.CityInfo;
import com.kp.vortex.bean.ProvinceBean;
import com.kp.vortex.bean.UserPersonalBean;
import com.kp.vortex.fragment.CascadingMenuFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PrefsHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class PlaceChooseActivity extends BaseActivity implements View.OnClickListener {
    // Cities of each province, keyed by province code
    public static Hashtable<String, ArrayList<Area>> cityCache = new Hashtable();
    private Activity activity;
    private TextView currentPositionText;
    /**
     * Null means the menu is hidden; toggleCascadingMenu uses this as its open/closed state.
     */
    private CascadingMenuFragment cascadingMenu = null;
    private long lastClickTime = 0;
    private LinearLayout moreLayout;
    private ProgressBar progressBar;
    private ImageView rightArrow;
    /**
     * Created in onCreate and handed to the fragment when the menu opens; it receives the chosen
     * Area in msg.obj.
     */
    private Handler selectHandler;
    /**
     * Stays null until selectHandler records a pick; the top-bar button and saveUserCity branch on
     * it.
     */
    private String selectedCode = null;
    private String selectedPcode = null;
    /**
     * Filled by loadProvinces and used as the menu's top level; while it is empty, the row click
     * shows a toast instead of opening the menu.
     */
    public ArrayList<Area> provinceAreas = new ArrayList();
    ArrayList<CityInfo> provinceList = null;
    /**
     * Replaced on each city load, so it holds whichever province list was loaded last.
     */
    public ArrayList<Area> cityAreas = new ArrayList();

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        this.moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        this.moreLayout.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceChooseActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.txtMore)).setText("");
        this.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps while a save is pending; saveUserCity's callbacks
                // and its no-selection branch enable it again.
                PlaceChooseActivity.this.moreLayout.setEnabled(false);
                // With no city picked, the screen closes without setting a result.
                if (TextUtils.isEmpty(PlaceChooseActivity.this.selectedCode)) {
                    PlaceChooseActivity.this.finish();
                } else {
                    PlaceChooseActivity.this.saveUserCity();
                }
            }
        });
    }

    /**
     * Converts the server list into Area objects whose parent code is provinceCode, caches them,
     * and persists them under the key "city" plus the code (for example, "cityP1" for code P1)
     * inside a Hashtable keyed "city". loadProvinces parses exactly that shape back.
     */
    public void loadCities(final String provinceCode) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                VortexUtil.handleResultError(errorCode, msg, PlaceChooseActivity.this.activity);
            }

            @Override
            public void onSuccess(ResultData data) {
                ArrayList<CityInfo> cityList = ((CityBean) data).getResult().getData();
                // A fresh list per call keeps the list already cached for another province from
                // being appended to.
                PlaceChooseActivity.this.cityAreas = new ArrayList();
                for (int k = 0; k < cityList.size(); k++) {
                    Area city = new Area();
                    city.setCode(cityList.get(k).getCode());
                    city.setName(cityList.get(k).getName());
                    city.setPcode(provinceCode);
                    PlaceChooseActivity.this.cityAreas.add(city);
                }
                PlaceChooseActivity.cityCache.put(provinceCode, PlaceChooseActivity.this.cityAreas);
                SharedPreferences sp = PrefsHelper.openPrefs(PlaceChooseActivity.this.getApplicationContext(), "city");
                Hashtable cityTable = new Hashtable();
                cityTable.put("city", PlaceChooseActivity.this.cityAreas);
                // commit writes synchronously, so the entry exists before the callback returns.
                sp.edit().putString("city" + provinceCode, new Gson().toJson(cityTable)).commit();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_provinceCode", provinceCode);
        VolleyRequestManager.getInstance(this.activity).sendPost(resultCallback, new CityBean(), "getCity", "http://www.service-host.example/app-web/service/address/getCities", params);
    }

    public void initViews() {
        initTitleBar();
        ((RelativeLayout) findViewById(R.id.rl_right)).setOnClickListener(this);
        this.currentPositionText = (TextView) findViewById(R.id.tv_currentPosition);
        // An optional "regin" extra presets the position label when it is non-empty.
        String regin = getIntent().getStringExtra("regin");
        if (!(TextUtils.isEmpty(regin) || regin.equals(""))) {
            this.currentPositionText.setText("" + regin);
        }
        this.progressBar = (ProgressBar) findViewById(R.id.pb_place);
        this.progressBar.setVisibility(View.GONE);
        this.rightArrow = (ImageView) findViewById(R.id.iv_right);
        this.rightArrow.setBackgroundResource(R.mipmap.choice_right);
    }

    /**
     * Sends the user id and the chosen city code, and on success returns both codes and the label
     * text to the caller.
     */
    public void saveUserCity() {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                PlaceChooseActivity.this.moreLayout.setEnabled(true);
                VortexUtil.handleResultError(errorCode, msg, PlaceChooseActivity.this.activity);
            }

            @Override
            public void onSuccess(ResultData data) {
                PlaceChooseActivity.this.moreLayout.setEnabled(true);
                Intent intent = new Intent();
                intent.putExtra("cityCode", PlaceChooseActivity.this.selectedCode);
                intent.putExtra("provinceCode", PlaceChooseActivity.this.selectedPcode);
                intent.putExtra("adress", "" + PlaceChooseActivity.this.currentPositionText.getText().toString());
                PlaceChooseActivity.this.setResult(RESULT_OK, intent);
                PlaceChooseActivity.this.finish();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_userId", LoginManager.getUserId(this.activity));
        // Without a selection it shows a toast, enables the button again and stops before any
        // request.
        if (this.selectedCode == null) {
            ToastUtil.showShortToast(this.activity, "");
            this.moreLayout.setEnabled(true);
            return;
        }
        params.put("sec_cityCode", this.selectedCode);
        // 收货地址选城市：只带回所选城市，不改用户的城市
        if ("adress".equals(getIntent().getStringExtra("fromWhere"))) {
            // The success path never reads data, so passing null returns the selection at once
            // without a network call.
            resultCallback.onSuccess(null);
            return;
        }
        // Otherwise the selection is returned only after the server accepts the city update.
        VolleyRequestManager.getInstance(this.activity).sendPost(resultCallback, new UserPersonalBean(), "doUserPersonalData", "http://www.service-host.example/app-web/service/base/app/updateUser", params);
    }

    /**
     * Appends each province to provinceAreas and, per province, either restores its cities from
     * prefs or starts one loadCities request, so several city requests may run at once.
     */
    public void loadProvinces() {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                VortexUtil.handleResultError(errorCode, msg, PlaceChooseActivity.this.activity);
            }

            @Override
            public void onSuccess(ResultData data) {
                ProvinceBean provinces = (ProvinceBean) data;
                PlaceChooseActivity.this.provinceList = provinces.getResult().getData();
                for (int j = 0; j < PlaceChooseActivity.this.provinceList.size(); j++) {
                    Area province = new Area();
                    province.setCode(PlaceChooseActivity.this.provinceList.get(j).getCode());
                    province.setName(PlaceChooseActivity.this.provinceList.get(j).getName());
                    province.setPcode("");
                    PlaceChooseActivity.this.provinceAreas.add(province);
                    SharedPreferences sp = PrefsHelper.switchPrefs(PlaceChooseActivity.this.getApplicationContext(), "city");
                    // Load cities from the server unless they were stored before
                    if (sp.getString("city" + PlaceChooseActivity.this.provinceList.get(j).getCode(), null) == null) {
                        PlaceChooseActivity.this.loadCities(PlaceChooseActivity.this.provinceList.get(j).getCode());
                    } else {
                        // The TypeToken gives Gson the full generic type, so list elements come
                        // back as Area objects rather than generic maps.
                        Hashtable cityTable = (Hashtable) new Gson().fromJson(sp.getString("city" + PlaceChooseActivity.this.provinceList.get(j).getCode(), null), new TypeToken<Hashtable<String, ArrayList<Area>>>() {
                        }.getType());
                        // Each restored province overwrites cityAreas, so after the loop it holds
                        // the last stored province's cities.
                        PlaceChooseActivity.this.cityAreas = (ArrayList) cityTable.get("city");
                        PlaceChooseActivity.cityCache.put(PlaceChooseActivity.this.provinceList.get(j).getCode(), PlaceChooseActivity.this.cityAreas);
                    }
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestManager.getInstance(this.activity).sendPost(resultCallback, new ProvinceBean(), "getPrvince", "http://www.service-host.example/app-web/service/address/getProvinces", params);
    }

    /**
     * When closed, it creates the fragment with the province list and handler and swaps it into
     * R.id.liner with the down arrow; when open, it removes the fragment, restores the right arrow
     * and clears the field.
     */
    public void toggleCascadingMenu() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        if (this.cascadingMenu == null) {
            this.rightArrow.setBackgroundResource(R.mipmap.choice_down);
            this.cascadingMenu = CascadingMenuFragment.getInstance();
            this.cascadingMenu.setAreas(this.provinceAreas);
            this.cascadingMenu.setSelectHandler(this.selectHandler);
            tx.replace(R.id.liner, this.cascadingMenu);
        } else {
            this.rightArrow.setBackgroundResource(R.mipmap.choice_right);
            tx.remove(this.cascadingMenu);
            this.cascadingMenu = null;
        }
        tx.commit();
    }

    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // The menu opens only once at least one province has loaded.
                if (this.provinceAreas.size() > 0) {
                    toggleCascadingMenu();
                    return;
                } else {
                    ToastUtil.showShortToast(this.activity, "");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        this.activity = this;
        // Expects an Area in msg.obj, records its code and parent code for saveUserCity, and
        // toggles the menu, closing it when it is open.
        this.selectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Area city = (Area) msg.obj;
                PlaceChooseActivity.this.currentPositionText.setText("" + city.getName());
                PlaceChooseActivity.this.selectedCode = city.getCode();
                PlaceChooseActivity.this.selectedPcode = city.getPcode();
                PlaceChooseActivity.this.toggleCascadingMenu();
                PlaceChooseActivity.this.hideProgress();
            }
        };
        initViews();
        // Called after initViews so the views the callbacks touch already exist.
        loadProvinces();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
