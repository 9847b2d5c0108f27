/*
 * Drives the user-center screen. Once the host activity exists it binds the views, and on each
 * resume it checks login state; when logged in it requests the user's base info from the server
 * and also reloads a cached copy on a background thread. Both sources end in refreshUserInfo,
 * which fills the header, the verification texts and the counters, and a successful network reply
 * is written back to the cache. Clicks open other activities, some with startActivityForResult, so
 * that a result code of 4 triggers a new fetch. Callers of postMessage can ask for a delayed
 * refetch (0) or a blank profile (1).
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.AddVResultActivity;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.activity.InviteFriendsActivity;
import com.kp.vortex.activity.MyAssetsDetailsActivity;
import com.kp.vortex.activity.MyTicketActivity;
import com.kp.vortex.activity.NameVerifyActivity;
import com.kp.vortex.activity.StarVerifyActivity;
import com.kp.vortex.activity.SystemInfoActivity;
import com.kp.vortex.activity.TradeActivity;
import com.kp.vortex.activity.UserAttentionActivity;
import com.kp.vortex.activity.UserDataEditActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserProjectActivity;
import com.kp.vortex.activity.UserPublishActivity;
import com.kp.vortex.activity.UserSettingActivity;
import com.kp.vortex.activity.VirtualCurrencyHomeActivity;
import com.kp.vortex.bean.UserContentBean;
import com.kp.vortex.bean.UserContentInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PrefsHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.HashMap;

// 用户中心
public class UserContentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used only when logging the failure path in loadCachedData.
     */
    private static final String TAG = UserContentFragment.class.getName();
    /**
     * Last profile shown, set either by the network callback or by the cache loader. onClick reads
     * it to pass to the editor and to decide the verification flows. It stays null until one of
     * those two succeeds.
     */
    private UserContentInfo userInfo;
    private FragmentActivity activity;
    private View rootView;
    private TextView idText;
    private TextView nameText;
    private TextView notLoginText;
    private TextView creditText;
    private TextView accountVerifyText;
    private TextView pointText;
    private TextView projectText;
    private TextView incomeText;
    private TextView earnCashText;
    private ImageView userIcon;
    private DataCacheHandler cacheManager;
    /**
     * Snapshot of the login state. Only refreshLoginState updates it, and that runs in onResume
     * and on portrait clicks, so the value can lag behind the real state between those points.
     */
    private boolean isLoggedIn;
    private LinearLayout loginLayout;
    /**
     * The single request code used by every startActivityForResult call here. onActivityResult
     * matches results against it.
     */
    private int requestCode = 3;
    private RelativeLayout portraitLayout;
    ScrollView scrollLayout;
    /**
     * Static so that postMessage can reach a live instance. initViews assigns it, so it points at
     * the most recently bound fragment and is null before any fragment has bound its views.
     */
    public static UserContentHandler sHandler = null;
    private ImageView verifyIcon;
    GuideView guideView;
    private TextView verifyText;
    /**
     * Star-page application state from the last network reply. It is not cached, so after a
     * cache-only load it keeps whatever the previous fetch stored.
     */
    private String netAuthState;
    private String netAuthReason;

    /**
     * Dropped silently while sHandler is null. Example: postMessage(0) leads to fetchUserBaseInfo
     * about one second later; postMessage(1) renders an empty profile.
     */
    public static void postMessage(int what) {
        if (sHandler != null) {
            Message message = new Message();
            message.what = what;
            sHandler.sendMessage(message);
        }
    }

    /**
     * Created in initViews, which runs from onActivityCreated on the main thread, so its messages
     * are handled on that thread and may update views directly.
     */
    public class UserContentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The fetch runs through a new main-thread Handler with a 1000 ms delay
                    // instead of running at once.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            fetchUserBaseInfo();
                        }
                    }, 1000);
                    break;
                case 1:
                    // Blanks the name and id by rendering an empty profile. refreshUserInfo still
                    // reads the stored netAuthState and login flag, so those texts can stay
                    // filled.
                    UserContentInfo userInfo = new UserContentInfo();
                    userInfo.setNickName("");
                    userInfo.setUserId("");
                    refreshUserInfo(userInfo);
                    break;
            }
        }
    }

    /**
     * Returned by getMessageHandler. Only what == 69637 is acted on: it reloads cache entry 4099,
     * provided onResume has already created the cache manager. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 69637:
                    if (cacheManager != null) {
                        loadCachedData(4099);
                    }
                    break;
            }
            return false;
        }

    });

    /**
     * Pushes one profile into every header view, then stores the auth name and number in per-user
     * preferences. Any exception is printed, and the views after the failing step keep their old
     * values. Examples are a credit or point string that Double.valueOf cannot parse, or views not
     * yet bound.
     */
    private void refreshUserInfo(UserContentInfo userInfo) {
        try {
            // The rlGod row and the badge are shown if either the logged-in account or the given
            // profile has user type NETSTAR. Otherwise the guide overlay is requested and both are
            // hidden.
            if ("NETSTAR".equals(LoginManager.getUserInfo(activity).getUserType()) || "NETSTAR".equals(userInfo.getUserType())) {
                rootView.findViewById(R.id.rlGod).setVisibility(View.VISIBLE);
                verifyIcon.setVisibility(View.VISIBLE);
            } else {
                showGuideShade();
                rootView.findViewById(R.id.rlGod).setVisibility(View.GONE);
                verifyIcon.setVisibility(View.GONE);
            }
            // Credit is shown only while logged in and non-empty. The string is parsed to a double
            // and formatted by formatGroupedDecimal with 4 as its second argument.
            if (!isLoggedIn || TextUtils.isEmpty(userInfo.getCredit())) {
                creditText.setText("");
            } else {
                creditText.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userInfo.getCredit()), 4));
            }

            nameText.setText("" + userInfo.getNickName());
            // A null or empty self-introduction falls back to a prompt asking the user to
            // introduce themselves.
            if (userInfo.getSelf() != null && !userInfo.getSelf().equals("")) {
                idText.setText("" + userInfo.getSelf());
            } else {
                idText.setText("用一句话来介绍自己吧");
            }
            ImageLoader2.getInstance().displayImage(getContext(), userInfo.getIconUrl(), userIcon);
            userIcon.setBackground(null);
            // Only authFlag "2" produces visible text, meaning account verification is under
            // review. Null, "0", "1" and "3" clear the text, and any other value leaves it
            // unchanged.
            String authFlag = userInfo.getAuthFlag();
            if (authFlag == null) {
                accountVerifyText.setText("");
            } else {
                if (authFlag.equals("1")) {
                    accountVerifyText.setText("");
                } else if (authFlag.equals("0")) {
                    accountVerifyText.setText("");
                } else if (authFlag.equals("2")) {
                    accountVerifyText.setText("账号认证审核中");
                } else if (authFlag.equals("3")) {
                    accountVerifyText.setText("");
                }
            }
            // Reads the field rather than the argument. "1" shows approved, "0" or "3" shows under
            // review, "2" and "4" clear the text, and other values leave it as is.
            if (TextUtils.isEmpty(netAuthState)) {
                verifyText.setText("");
            } else {
                if (netAuthState.equals("1")) {
                    verifyText.setText("入驻星主页申请已通过");
                } else if (netAuthState.equals("0") || netAuthState.equals("3")) {
                    verifyText.setText("入驻星主页申请审核中");
                } else if (netAuthState.equals("2")) {
                    verifyText.setText("");
                } else if (netAuthState.equals("4")) {
                    verifyText.setText("");
                }
            }
            if (TextUtils.isEmpty(userInfo.getPoint())) {
                pointText.setText("");
            } else {
                // The int cast truncates the parsed points toward zero, so "12.9" is shown as 12.
                pointText.setText((int) (Double.valueOf((userInfo.getPoint())) + 0.0) + "");
            }
            // A total of exactly "0" is blanked like an empty one. "0.0" fails that string
            // comparison and is still formatted.
            if (TextUtils.isEmpty(userInfo.getCollAmtTotal()) || userInfo.getCollAmtTotal().equals("0")) {
                incomeText.setText("");
            } else {
                incomeText.setText(VortexUtil.formatYi(userInfo.getCollAmtTotal(), false) + "");
            }
            if (TextUtils.isEmpty(userInfo.getStockNum())) {
                earnCashText.setText("");
            } else {
                earnCashText.setText(userInfo.getStockNum() + "");
            }
            // The preferences file name includes the user id, so auth data stored for different
            // accounts goes to separate files. commit() writes synchronously.
            SharedPreferences.Editor editor = PrefsHelper.openPrefs(getContext(), "authInfo" + LoginManager.getUserId(activity)).edit();
            editor.putString("name", userInfo.getAuthName());
            editor.putString("", userInfo.getAuthNo());
            editor.commit();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Callers must run this before branching on isLoggedIn, because nothing else refreshes the
     * field.
     */
    private void refreshLoginState() {
        isLoggedIn = LoginManager.isLogin(activity);

    }

    /**
     * Left empty: loading is driven by onResume, loadCachedData and the handlers instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public View getScrollableView() {
        // Returns null, so no scrollable view is exposed, even though initViews looks up
        // scrollLayout.
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The translucent-status flag is added to the host activity's whole window, not only to
        // this fragment's area.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return inflater.inflate(R.layout.user_center_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view and the activity are captured after the view exists, so initViews can find
        // children. Every later method relies on these two fields.
        rootView = getView();
        activity = getActivity();
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // A refetch happens only when a screen started with this fragment's request code returns
        // result 4. All other results are ignored.
        if (requestCode == this.requestCode) {
            if (resultCode == 4) {
                fetchUserBaseInfo();
            }

        }
    }

    /**
     * Looks up the views and makes this fragment the click listener of every tappable row and of
     * the title-bar slots. It also replaces sHandler with a handler bound to this instance.
     */
    private void initViews() {
        initTitleBar();
        scrollLayout = (ScrollView) rootView.findViewById(R.id.sc_layout);
        sHandler = new UserContentHandler();
        verifyIcon = (ImageView) rootView.findViewById(R.id.iv_verify);
        notLoginText = (TextView) rootView.findViewById(R.id.tv_notLogoin);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
        userIcon = (ImageView) rootView.findViewById(R.id.imgViewUserIcon);
        userIcon.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.txtUserName);
        idText = (TextView) rootView.findViewById(R.id.txtId);
        creditText = (TextView) rootView.findViewById(R.id.txtValue);
        accountVerifyText = (TextView) rootView.findViewById(R.id.tv_accountVerify);
        earnCashText = (TextView) rootView.findViewById(R.id.tv_earnCash);
        pointText = (TextView) rootView.findViewById(R.id.tv_accountVerify2);
        projectText = (TextView) rootView.findViewById(R.id.tv_project);
        incomeText = (TextView) rootView.findViewById(R.id.tv_income);
        rootView.findViewById(R.id.ll_edit).setOnClickListener(this);
        rootView.findViewById(R.id.llContentPub).setOnClickListener(this);
        rootView.findViewById(R.id.rlContentPub).setOnClickListener(this);
        rootView.findViewById(R.id.imgViewUserIcon).setOnClickListener(this);
        rootView.findViewById(R.id.llContentAtten).setOnClickListener(this);
        rootView.findViewById(R.id.rlContentAtten).setOnClickListener(this);
        rootView.findViewById(R.id.llContentProject).setOnClickListener(this);
        rootView.findViewById(R.id.rlContentProject).setOnClickListener(this);
        rootView.findViewById(R.id.llContentInvite).setOnClickListener(this);
        rootView.findViewById(R.id.rlContentInvite).setOnClickListener(this);
        rootView.findViewById(R.id.rlHelp).setOnClickListener(this);
        rootView.findViewById(R.id.rlMyAsset).setOnClickListener(this);
        rootView.findViewById(R.id.rlProject).setOnClickListener(this);
        rootView.findViewById(R.id.rlSetting).setOnClickListener(this);
        portraitLayout = (RelativeLayout) rootView.findViewById(R.id.userPortrait);
        portraitLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rlProject).setOnClickListener(this);
        rootView.findViewById(R.id.rlIncome).setOnClickListener(this);
        rootView.findViewById(R.id.rlTrade).setOnClickListener(this);
        rootView.findViewById(R.id.rlVerify).setOnClickListener(this);
        rootView.findViewById(R.id.rlGod).setOnClickListener(this);
        rootView.findViewById(R.id.rlAddV).setOnClickListener(this);
        rootView.findViewById(R.id.rlVirtual).setOnClickListener(this);
        verifyText = (TextView) rootView.findViewById(R.id.tv_verify);
    }

    /**
     * Stores the current profile as cache type 4099. The write is skipped when no profile exists
     * yet, or when cacheManager is still null because onResume has not run while logged in.
     */
    private void cacheUserInfo() {
        if (userInfo != null && cacheManager != null) {
            cacheManager.updateCacheData(4099, userInfo);
        }
    }

    /**
     * Posts the current user id to the base-info endpoint. On success it sets userInfo and both
     * star-page fields before calling refreshUserInfo, so the view sees the new netAuthState, and
     * it then caches the profile.
     */
    private void fetchUserBaseInfo() {
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
                UserContentBean userBean = (UserContentBean) result;
                userInfo = userBean.getResult().getData();
                netAuthState = userBean.getResult().getNetAuthState();
                netAuthReason = userBean.getResult().getNetAuthReason();
                refreshUserInfo(userInfo);
                //将用数据缓存起来
                cacheUserInfo();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A 401 error is not reported here. Every other code goes to handleResultError
                // with the application context.
                if (errorNo != 401) {
                    VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
                }
            }

        };

        HashMap<String, String> params = new HashMap<String, String>();
        // The id is read when the request is built, so a fetch issued after an account switch uses
        // the new account.
        params.put("userId", LoginManager.getUserId(getContext()));
        VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new UserContentBean(), "requestUserBaseInfo",
                "https://www.appserver.example/kp-web/service/personal/app/baseinfo", params);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the view id. Each case opens one screen; pairs of ll and rl ids share a
        // case, so taps on either area behave the same.
        switch (v.getId()) {
            case R.id.ll_edit://编辑用户信息
                intent = new Intent();
                intent.setClass(activity, UserDataEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                intent.putExtra("bundle", bundle);

                // Started for result so that a result of 4 from the editor refreshes the profile.
                // The bundle carries the last loaded userInfo, which may still be null.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.llContentPub:
            case R.id.rlContentPub:
                intent = new Intent();
                intent.setClass(activity, UserPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.userPortrait:
            case R.id.imgViewUserIcon:
                // Login state is re-read here because the user may have logged in or out since
                // onResume.
                refreshLoginState();
                if (isLoggedIn) {
                    intent = new Intent();
                    intent.setClass(activity, UserDataEditActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(activity, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llContentAtten:
            case R.id.rlContentAtten:
                intent = new Intent();
                intent.setClass(activity, UserAttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.llContentInvite:
            case R.id.rlContentInvite:
                intent = new Intent();
                intent.setClass(activity, InviteFriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.llContentProject:
            case R.id.rlContentProject:
                intent = new Intent();
                intent.setClass(activity, MyTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.rlHelp:
                intent = new Intent();
                intent.setClass(activity, BaseWebActivity.class);
                intent.putExtra("url", "https://www.appserver.example/app-h5/help.html");
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.rlMyAsset:
                intent = new Intent();
                intent.setClass(activity, MyAssetsDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.rlProject:
                intent = new Intent();
                intent.setClass(activity, UserProjectActivity.class);
                startActivity(intent);
                break;
            case R.id.rlIncome:
                intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                startActivity(intent);
                break;
            case R.id.rlTrade:
                intent = new Intent();
                intent.setClass(activity, TradeActivity.class);
                startActivity(intent);
                break;
            case R.id.rlVerify:
                intent = new Intent();

                intent.setClass(activity, NameVerifyActivity.class);
                // Java precedence groups this as (userInfo loaded with empty authFlag) or not
                // logged in, and either case goes to logoutToLogin. When userInfo is null while
                // logged in, the verify screen opens without the isVerify extra.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getAuthFlag()) || !isLoggedIn) {

                    VortexUtil.logoutToLogin(activity);
                } else {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuthFlag())) {
                        intent.putExtra("isVerify", "" + userInfo.getAuthFlag());
                    }
                    startActivity(intent);
                }

                break;
            case R.id.rlVirtual:
                intent = new Intent();
                intent.setClass(activity, VirtualCurrencyHomeActivity.class);
                startActivity(intent);

                break;
            case R.id.rlAddV:
                // Needs a loaded profile with a non-empty authFlag and an active login; otherwise
                // the user is sent to login.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuthFlag()) && isLoggedIn) {
                    // Only authFlag "1" continues into the star-page flow. Any other non-empty
                    // flag shows a toast.
                    if (!(userInfo != null && TextUtils.isEmpty(userInfo.getAuthFlag())) && "1".equals(userInfo.getAuthFlag())) {

                        // With no known star-page state, the application form opens with firstLoad
                        // true and the auth name prefilled. A known state opens the result screen
                        // instead: "0" and "3" are both sent as isVerify "0", "2" and "4" also
                        // carry netAuthReason, and "1" is passed as is.
                        if (TextUtils.isEmpty(netAuthState)) {
                            intent = new Intent();
                            intent.setClass(activity, StarVerifyActivity.class);
                            intent.putExtra("firstLoad", true);
                            intent.putExtra("name", userInfo.getAuthName());
                            startActivityForResult(intent, requestCode);
                        } else {
                            if (netAuthState.equals("0") || netAuthState.equals("3")) {
                                intent = new Intent();
                                intent.setClass(activity, AddVResultActivity.class);
                                intent.putExtra("isVerify", "0");
                                startActivityForResult(intent, requestCode);
                            } else if (netAuthState.equals("4")) {
                                intent = new Intent();
                                intent.setClass(activity, AddVResultActivity.class);
                                intent.putExtra("isVerify", "4");
                                intent.putExtra("isVerifyReason", netAuthReason);
                                startActivityForResult(intent, requestCode);
                            } else if (netAuthState.equals("2")) {
                                intent = new Intent();
                                intent.setClass(activity, AddVResultActivity.class);
                                intent.putExtra("isVerify", "2");
                                intent.putExtra("isVerifyReason", netAuthReason);
                                startActivityForResult(intent, requestCode);
                            } else if (netAuthState.equals("1")) {
                                intent = new Intent();
                                intent.setClass(activity, AddVResultActivity.class);
                                intent.putExtra("isVerify", "1");
                                startActivityForResult(intent, requestCode);
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(activity, "");
                    }

                } else {
                    VortexUtil.logoutToLogin(activity);
                }

                break;
            case R.id.rlGod:
                // A guide view, if one is set, is dismissed before navigating.
                if (guideView != null) {
                    guideView.dismiss();
                }
                intent = new Intent();
                // 星主页资料设置
                intent.setClass(activity, StarVerifyActivity.class);
                intent.putExtra("firstLoad", false);
                startActivity(intent);

                break;
            // Title-bar slots set up in initTitleBar: the left one opens system messages, the
            // right one opens settings.
            case R.id.ll_left:
                intent = new Intent();
                intent.setClass(activity, SystemInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_right:
                intent = new Intent();
                intent.setClass(activity, UserSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called from refreshUserInfo on every refresh for non-NETSTAR users. Each call asks GuideUtil
     * to load the APP_SHADE_XQ guide again.
     */
    private void showGuideShade() {
        GuideUtil.loadGuide(activity, "APP_SHADE_XQ");
    }

    /**
     * Hides the default back arrow and reuses the left text slot as a message icon. The right slot
     * shows a settings icon, and both slots route their clicks to onClick.
     */
    private void initTitleBar() {
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        textView.setText("");
        LinearLayout left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        left.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_back).setVisibility(View.GONE);
        TextView back = (TextView) rootView.findViewById(R.id.txtBack);
        back.setVisibility(View.VISIBLE);
        back.setText("");
        back.setBackgroundResource(R.mipmap.sys_message);
        left.setOnClickListener(this);
        LinearLayout right = (LinearLayout) rootView.findViewById(R.id.ll_right);
        right.setVisibility(View.VISIBLE);
        TextView settingText = (TextView) rootView.findViewById(R.id.txtMore);
        settingText.setBackgroundResource(R.mipmap.icon_settings);
        right.setOnClickListener(this);
    }

    @Override
    public Handler getMessageHandler() {
        // Hands out the callback-based handler, whose only recognized message is 69637.
        return handler;
    }

    /**
     * Reads the cache entry of the given type on a new background thread, then renders it on the
     * UI thread. A missing entry, null data or any exception falls back to a network fetch. A
     * shown entry whose age by minutesSince is over 2 also triggers a fetch. cacheManager must be
     * set first; onResume creates it before calling.
     */
    public void loadCachedData(final int type) {
        new Thread() {
            public void run() {
                final DataCacheHandler.CacheEntry cacheEntry = cacheManager.getCacheData(type);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (cacheEntry.getData() != null) {
                                String dateTime = cacheEntry.getDateTime();
                                userInfo = (UserContentInfo) cacheEntry.getData();
                                if (userInfo != null) {
                                    refreshUserInfo(userInfo);
                                    // cached data older than two units is refreshed from the server
                                    if (DateUtils.minutesSince(dateTime) > 2) {
                                        fetchUserBaseInfo();
                                    }
                                } else {
                                    fetchUserBaseInfo();
                                }
                            } else {
                                fetchUserBaseInfo();
                            }
                        } catch (Exception e) {
                            // Exceptions such as a null cache entry or a date that minutesSince
                            // cannot handle are logged and replaced by a network fetch.
                            Logger.info(TAG, ".......getCacheData() Exception=" + e);
                            fetchUserBaseInfo();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        if (isLoggedIn) {
            fetchUserBaseInfo();
            notLoginText.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            cacheManager = new DataCacheHandler(activity);
            loadCachedData(4099);
        } else {
            // Logged-out users see only the not-logged-in text. The header views keep whatever
            // values they last held.
            notLoginText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
