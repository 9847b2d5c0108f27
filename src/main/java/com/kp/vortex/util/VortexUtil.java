/*
 * Static helpers for one Android app: dp and list-height measuring, number formatting with
 * thousands grouping or 万/亿/万手 suffixes, common request parameters, reactions to server error
 * codes, screen launches from URLs and extras, file copy and recursive delete, and JPush tag
 * syncing. The push helpers share PushSettings.pushTags and persist it as JSON under key "tag" in
 * the "tag_list" preferences whenever a JPush callback reports back. The version helpers share the
 * "system_version_info" preferences. Error handling and location reporting route failures into
 * handleResultError, which may call logoutToLogin. setPushTag needs PushSettings.pushTags to be
 * set beforehand.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.toast.BitmapLoader;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.activity.CampVoteActivity;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.controls.imagebrowsing.ImageBrowsingDetailActivity;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.push.PushSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VortexUtil {



    /**
     * Uses the current display density, and the int cast truncates: 10.5 dp at density 1.5 gives
     * 15.75, returned as 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sums the natural height of every adapter item. Each item is inflated fresh through getView
     * with a null convertView and measured with UNSPECIFIED specs. Dividers and list padding are
     * not added. Returns 0 when there is no adapter or it is empty.
     */
    public static int getListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        return totalHeight;
    }

    /**
     * 将 byte数组转为bitmap 解码
     */
    public static Bitmap decodeBitmapBytes(byte[] data, BitmapFactory.Options options) {
        // Returns null for null data. It also returns null when decoding throws OutOfMemoryError,
        // which is logged rather than thrown. Options such as inJustDecodeBounds are passed
        // straight to BitmapFactory.
        try {
            if (null != data) {
                if (null != options) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } else {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.info(e.toString());
        }
        return null;
    }
    /**
     * Chooses a pattern with exactly decimalPoint fraction digits and no grouping for 0 to 4. For
     * example, (3.14159, 2) gives "3.14" and (1234.5, 1) gives "1234.5". Any other decimalPoint
     * uses the two-decimal pattern.
     */
    public static synchronized String formatDecimal(double value, int decimalPoint) {
        String result = null;
        try{
            String format = "0";
            switch (decimalPoint) {
                case 0:
                    format = "###0";
                    break;
                case 1:
                    format = "###0.0";
                    break;
                case 2:
                    format = "###0.00";
                    break;
                case 3:
                    format = "###0.000";
                    break;
                case 4:
                    format = "###0.0000";
                    break;
                default:
                    format = "###0.00";
                    break;
            }
            java.text.DecimalFormat df = new java.text.DecimalFormat(format);
            // BigDecimal.valueOf uses the double's shortest decimal string, so an input like 2.675
            // rounds up to 2.68 with HALF_UP. For decimalPoint
            // outside 0–4 the pattern still has two decimals, so DecimalFormat does the final
            // rounding with its own HALF_EVEN mode.
            BigDecimal decimal = BigDecimal.valueOf(value).setScale(decimalPoint, BigDecimal.ROUND_HALF_UP);
            result = df.format(decimal).toString();
        }catch(Exception e) {
            // Any exception falls back to two decimals in the default locale. For example, NaN
            // makes BigDecimal.valueOf throw NumberFormatException, so the result is
            // String.format's "NaN".
            result = String.format("%.2f", value);
        }
        return result;
    }
    /**
     * 计数转换万
     * @param count
     * @return
     */
    public static String formatCount(int count){
        // Counts below 10000, including all negatives, come back as plain integers. Larger counts
        // are divided by 10000 and formatted with grouping and two decimals: 123456 gives 12.3456,
        // which becomes "12.35万".
        String value;
        if(count>=10000){
            double countValue = Double.valueOf(count).doubleValue() / 10000;
            value = formatGroupedDecimal(countValue,2)+"万";
        }else{
            value = String.valueOf(count);
        }
        return value;
    }
    /**
     * Values of 10000 and up are divided by 10000 and get the 万 suffix. Both branches round with
     * String.format in the default locale. For example, ("25000", 1) gives "2.5万" and ("999.456",
     * 2) gives "999.46". Null or non-numeric text gives "". So does a negative decimalPoint,
     * because "%.-1f" is an invalid format.
     */
    public static String formatWan(String value, int decimalPoint) {
        String result = "";
        try {
            if (Double.valueOf(value) >= 10000) {
                double dvalue = Double.valueOf(value).doubleValue() / 10000;
                result = String.valueOf(String.format("%." + decimalPoint + "f", dvalue));
                int pointIndex = result.indexOf(".");
                if (pointIndex > 0) {
                }
                result = result + "万";
            } else {
                double dvalue1 = Double.valueOf(value).doubleValue();
                result = String.valueOf(String.format("%." + decimalPoint + "f", dvalue1));
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
    /**
     * Returns Double.toString of value/10000 with no rounding. "12345" gives "1.2345", while "5"
     * gives "5.0E-4" because Double.toString switches to exponent form below 0.001. Unparsable
     * input gives "".
     */
    public static String divideByWan(String value) {
        String result = "";
        try {
            result = String.valueOf(Double.valueOf(value).doubleValue() / 10000);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
    /**
     * Has three tiers: at least 1e8 is divided by 1e8 with 亿, at least 1e4 is divided by 1e4 with
     * 万, and anything else stays as is. Each tier is first formatted to four decimals. For
     * example, "123456789" gives "1.2346亿". "20000" with trimZeros gives "2.0000", then "2.", then
     * "2万".
     */
    public static String formatYi(String value, boolean trimZeros) {
        String result = "";
        try {
            if (Double.valueOf(value) >= 100000000) {
                double dvalue = Double.valueOf(value).doubleValue() / 100000000;
                result = String.valueOf(String.format("%.4f", dvalue));
                int pointIndex = result.indexOf(".");
                if (trimZeros && pointIndex > 0) {
                    // The reluctant "0+?" is anchored at the end, so it still removes the whole
                    // run of trailing zeros. The next pattern then drops a dangling point.
                    // String.format follows the default locale, so a comma decimal separator means
                    // no point is found and nothing is trimmed.
                    result = result.replaceAll("0+?$", "");//去掉多余的0
                    result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
                result = result + "亿";
            } else if (Double.valueOf(value) >= 10000) {
                double dvalue = Double.valueOf(value).doubleValue() / 10000;
                result = String.valueOf(String.format("%.4f", dvalue));
                int pointIndex = result.indexOf(".");
                if (trimZeros && pointIndex > 0) {
                    result = result.replaceAll("0+?$", "");//去掉多余的0
                    result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
                result = result + "万";
            } else {
                double dvalue = Double.valueOf(value).doubleValue();
                String dvalueStr = String.valueOf(String.format("%.4f", dvalue));
                if(trimZeros && dvalueStr.indexOf(".") > 0){
                    dvalueStr = dvalueStr.replaceAll("0+?$", "");//去掉多余的0
                    dvalueStr = dvalueStr.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
                result += dvalueStr;
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 获取默认参数Map
     *
     * @return
     */
    public static synchronized HashMap<String, String> getCommonParams(Context context) {
        // A new map is built on every call, so callers can add their own keys. It holds the user
        // id and ticket from LoginManager, the version name, fixed platform and app_type values,
        // and the telephony device id. getDeviceId needs the phone-state permission, or the
        // platform throws SecurityException.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_kpusrId", LoginManager.getUserId(context));
        params.put("_kptkt", LoginManager.getTicketChr(context));
        params.put("client_ver", AppInfo.getVersionName(context));
        params.put("platform", "android");
        params.put("device_id", ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        params.put("app_type", "XF");

        return params;

    }

    /**
     * 处理错误返回
     *
     * @param statusCode
     * @param errorCode
     * @param msg
     */
    public static void handleAuthError(int statusCode, int errorCode,
                                       String msg, boolean resetPassword, Activity activity) {
        // Acts only when statusCode is 401 and errorCode is 40701. It shows the message, marks the
        // user logged out, opens login, then finishes the activity. Every other combination does
        // nothing.
        if (statusCode == 401) {
            switch (errorCode) {
                case 40701:
                    ToastUtil.showShortToast(activity, msg);
                    logoutToLogin(activity);
                    activity.finish();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 处理错误返回
     *
     * @param errorCode
     * @param msg
     * @param context
     */
    public static void handleResultError(int errorCode, String msg, Context context) {
        // Picks one of two code tables depending on whether the server message is empty. The
        // empty-message table shows fixed string resources, and the other mostly shows msg. Login
        // is started with FLAG_ACTIVITY_NEW_TASK because callers such as reportLocation pass the
        // application context, and starting an activity from a non-activity context needs that
        // flag. Any exception inside is caught and ignored.
        try {
            if (TextUtils.isEmpty(msg)) {
                switch (errorCode) {
                    // Shows the timeout toast and opens login without changing the stored login
                    // flag. Code 401 differs: it goes through logoutToLogin, which clears the
                    // flag.
                    case 2:
                        ToastUtil.showShortToast(context, context.getString(R.string.loginTimeout));
                        context.startActivity(new Intent(context, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 100:
                        ToastUtil.showShortToast(context, context.getString(R.string.connect_fail_hint));
                        break;
                    case 253:
                        ToastUtil.showShortToast(context, context.getString(R.string.serverError));
                        break;
                    case 400:
                        ToastUtil.showShortToast(context, context.getResources().getString(R.string.authfail_hint));
                        break;
                    case 401:
                        logoutToLogin(context);
                        break;
                    // Does a full logout. LoginManager.logout is called, the logout action is
                    // broadcast for receivers, and UserContentFragment gets code 1. Then the login
                    // screen opens.
                    case 437:
                        LoginManager.logout(context);
                        VortexUtil.sendActionBroadcast(context, "com.kp.vortex.logout");
                        UserContentFragment.postMessage(1);
                        ToastUtil.showShortToast(context,"重置密码过于频繁,请重新登录后再试");
                        Intent intent = new Intent();
                        intent.setClass(context,UserLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 500:
                        ToastUtil.showShortToast(context, context.getResources().getString(R.string.registfail_hint));
                        break;
                    // Unknown codes with an empty message show nothing.
                    default:
                        break;
                }
            } else {
                switch (errorCode) {
                    case 0:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 2:
                        ToastUtil.showShortToast(context, msg);
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 10:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    // With a message, codes 100 and 1000 stay silent. Without a message, code 100
                    // shows the connection-failure hint.
                    case 100:
                        break;
                    case 400:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 401:
                        ToastUtil.showShortToast(context, msg);
                        logoutToLogin(context);
                        break;
                    case 403:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    // Ignores the server text and shows the find-password hint instead.
                    case 404:
                        ToastUtil.showShortToast(context, context.getString(R.string.find_pwd_hint));
                        break;
                    case 407:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 444:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 500:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 600:
                        ToastUtil.showShortToast(context, msg);
                        break;
                    case 1000: {
                        break;
                    }
                    // Any code not listed shows the server message as is.
                    default:
                        ToastUtil.showShortToast(context, msg);
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 隐藏软键盘并关闭Activity
     *
     * @param activity
     */
    public static void hideKeyboardAndFinish(Activity activity) {

        // getCurrentFocus may be null when no view has focus. The resulting NullPointerException
        // is caught, and finish still runs because it sits outside the try.
        try {
            if (((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive())
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {

        }
        activity.finish();
    }

    /**
     * 打开图片浏览器
     *
     * @param context
     * @param position
     * @param list
     */
    public synchronized static void openImageBrowser(final Context context, int position, ArrayList<String> list, ImageView imageView) {
        // Passes the image list and start position, plus the tapped thumbnail's on-screen position
        // and size, as extras. The context must be an Activity. Otherwise the cast below throws
        // ClassCastException after the browser has already been started.
        Intent intent = new Intent(context, ImageBrowsingDetailActivity.class);
        intent.putExtra("images", list);
        intent.putExtra("position", position);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());
        context.startActivity(intent);
        // Only an activity hosted inside a parent gets its transition disabled, on that parent. A
        // top-level activity keeps the default animation.
        Activity activityParent = ((Activity) context).getParent();
        if (activityParent != null)
            activityParent.overridePendingTransition(0, 0);
    }

    /**
     * 启动登录界面
     * @param context
     */
    public static void logoutToLogin(Context context) {
        // Only the in-memory login flag of LoginManager's user info is cleared here. Unlike error
        // code 437, LoginManager.logout is not called. NEW_TASK lets non-activity contexts start
        // login.
        LoginManager.getUserInfo(context).setLogin(false);
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开登录界面（不改变登录状态）
     * @param context
     */
    public static void toLogin(Context context) {
        // No new-task flag is set, so the context must be an Activity for startActivity to work.
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }

    /**
     * Checks the substrings in a fixed order, and the first one found wins. If that branch's query
     * parameter is missing, it returns false without trying the later patterns. For example,
     * "…kpxy-vote.html?actNo=7" starts CampMarketActivity with actNo "7" and returns true. A URL
     * matching no pattern returns false. A null url throws.
     */
    public static boolean openUrlByRoute(Context context, String url) {
        if (url.contains("movie-share1.html")) {
            Uri u = Uri.parse(url);
            String collNo = u.getQueryParameter("collNo");
            if (collNo != null) {
                Intent intent = new Intent();
                intent.setClass(context, ProjectDetailsActivity.class);
                intent.putExtra("collNo", collNo);
                context.startActivity(intent);
                return true;
            }
        }else if (url.contains("kpxy-report.html")) {
            Uri u = Uri.parse(url);
            String actNo = u.getQueryParameter("actNo");
            if (actNo != null) {
                Intent intent = new Intent();
                intent.setClass(context, CampRecuritActivity.class);
                // The report page's actNo goes under the extra key "parentNo", not "actNo".
                intent.putExtra("parentNo", actNo);
                context.startActivity(intent);
                return true;
            }
        }else if (url.contains("kpxy-vote.html")) {
            Uri u = Uri.parse(url);
            String actNo = u.getQueryParameter("actNo");
            if (actNo != null) {
                Intent intent = new Intent();
                intent.setClass(context, CampMarketActivity.class);
                intent.putExtra("actNo", actNo);
                context.startActivity(intent);
                return true;
            }
        }else if (url.contains("kpxy-stock.html")) {
            Uri u = Uri.parse(url);
            String stockCode = u.getQueryParameter("stockCode");
            if (stockCode != null) {
                Intent intent = new Intent();
                intent.setClass(context, RightsDetailNewActivity.class);
                intent.putExtra("stockCode", stockCode);
                context.startActivity(intent);
                return true;
            }
        } else if (url.contains("star-gallery.html")) {
            Uri u = Uri.parse(url);
            String photoId = u.getQueryParameter("photoId");
            if (photoId != null) {
                Intent intent = new Intent();
                intent.setClass(context, StartPhotoDetailsActivity.class);
                intent.putExtra("photoId", photoId);
                context.startActivity(intent);
                return true;
            }
        } else if (url.contains("star-moment.html")) {
            Uri u = Uri.parse(url);
            String ugcMsgId = u.getQueryParameter("ugcMsgId");
            if (ugcMsgId != null) {
                Intent intent = new Intent();
                intent.setClass(context, StartInformationDetailsActivity.class);
                intent.putExtra("ugcMsgId", ugcMsgId);
                context.startActivity(intent);
                return true;
            }
        }else if (url.contains("star-video.html")) {
            Uri u = Uri.parse(url);
            String videoId = u.getQueryParameter("videoId");
            if (videoId != null) {
                Intent intent = new Intent();
                intent.setClass(context, StartVideoDetailsActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the vote screen with the camp object, collection number and grade as extras. No flags
     * are added.
     */
    public static void openCampVote(Context context, CampTopInfo campInfo, String collNo, String grade) {
        Intent intent = new Intent();
        intent.setClass(context, CampVoteActivity.class);
        intent.putExtra("campInfo", campInfo);
        intent.putExtra("collNo", collNo);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    /**
     * Loads a URL in BaseWebActivity and sets no "type" extra.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Uses the same activity as openWebPage but sets type 1. The markup is sent under "htmlData"
     * instead of a URL.
     */
    public static void openHtmlPage(Context context, String htmlData, String title) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("htmlData", htmlData);
        intent.putExtra("title", title);
        context.startActivity(intent);

    }

    /**
     * 绑定文本输入框长度计数器
     *
     * @param editText     文本输入框
     * @param numberLimit  最大字数
     * @param numberTv     显示文本输入框字数的控件
     * @param emptyHintImg 输入框为空时显示的控件
     */
    public static void bindTextCounter(EditText editText, final TextView numberTv, final ImageView emptyHintImg,
                                       final int numberLimit) {
        // Each call adds one more watcher, so binding the same EditText twice runs both. The
        // counter updates in onTextChanged, so it shows the length after the change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (emptyHintImg != null) {
                    // The empty hint image is visible only while the text is empty. The counter shows
                    // length/limit and does not enforce the limit. numberTv must be non-null.
                    if (s.length() <= 0) {
                        emptyHintImg.setVisibility(View.VISIBLE);
                    } else {
                        emptyHintImg.setVisibility(View.GONE);
                    }
                }
                numberTv.setText(s.length() + "/" + numberLimit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The intent carries only the action string, with no component or data. Receivers registered
     * for that action, as by registerAppReceiver, get it. handleResultError uses this for the
     * logout action.
     */
    public static void sendActionBroadcast(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Registers a receiver for the app's own broadcasts; where the system allows it, other apps
     * cannot reach it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The three-argument overload and RECEIVER_NOT_EXPORTED exist only from API 33. Older
        // platforms take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void loadImageWithHide(Context context, String imgUrl,
                                         ImageView imageView, final View loadingView) {
        // The loading view is hidden from ImageLoader2's size callback. If the call throws, the
        // stack trace is printed and the loading view stays as it was.
        try {
            ImageLoader2.getInstance().displayImageWithSizeCallback(context, imgUrl,
                    imageView, new ImageLoader2.SizeCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            if (loadingView != null)
                                loadingView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The file must have a parent path, or getParentFile returns null and this throws. Parent
     * directories are created before the bitmap is fetched through BitmapLoader and saved with
     * BitmapUtils.
     */
    public static void downloadFile(String imageUrl,File file) {
    	if(!file.getParentFile().exists()){
    		file.getParentFile().mkdirs();
    	}
    	Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(imageUrl);
    	BitmapUtils.saveToFile(bitmap, file);
    }
    
    /**
     * deleteExisting is unboxed only when dest exists, because of the short-circuit &&. So a null
     * Boolean throws only for an existing destination. A destination that cannot be opened raises
     * FileNotFoundException, and other IO errors are logged too. Nothing is thrown to the caller.
     */
    public static void copyFile(String src, File dest, Boolean deleteExisting) {
    	File file = new File(src);
		// A source that is missing, not a regular file or unreadable is skipped silently. With
		// deleteExisting true an existing dest is deleted first. FileOutputStream truncates dest anyway.
		if (file.exists() && file.isFile() && file.canRead()) {
			if(!dest.getParentFile().exists()){
				dest.getParentFile().mkdirs();
			}
			if (dest.exists() && deleteExisting)
				dest.delete();
			try {
				InputStream in = new FileInputStream(file);
				try {
					OutputStream out = new FileOutputStream(dest);
					try {
						byte[] buffer = new byte[1024];
						int len;
						// Copies in 1 KiB chunks until read returns -1. The nested finally blocks
						// close the output first, then the input, even when a write fails.
						while ((len = in.read(buffer)) > 0)
							out.write(buffer, 0, len);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (FileNotFoundException ex) {
				Logger.error("文件上传copy\n文件不存在！");
			} catch (IOException ex2) {
				Logger.error("文件上传copy！\n" + ex2.getMessage());
			}
		}
	}
    
    /**
     * Accepts exactly 11 digits starting with 1: "1" followed by ten digits matches, while a
     * 10-digit number or one with a "+" prefix fails. A null phone throws NullPointerException.
     * matches() runs twice, and both calls give the same answer because each one resets the
     * matcher.
     */
    public static boolean isPhoneNumber(String phone) {
        String regex = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 读取输入流，超过10M时返回null
     * @param inStream
     * @return
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        // The 10485760 limit is 10×1024×1024 bytes. It is checked against available(), which only
        // estimates the bytes readable without blocking, so a stream reporting 0 is read in full.
        // Over the limit, or on OutOfMemoryError, this returns null and leaves the stream open.
        // IOException goes to the caller.
        byte[] data = null;
        try {
            byte[] buffer = new byte[512];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Integer division logs whole MiB, so 3,500,000 available bytes print as 3.
            Logger.info("ServiceUtil....readStream....picsize=" + inStream.available() / 1024 / 1024);
            if (inStream.available() <= 10485760) {
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                data = outStream.toByteArray();
                outStream.close();
                inStream.close();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Tags are stored with a "TAG_" prefix: tagName "news" becomes "TAG_news", and removal uses
     * the same prefixed form.
     */
    public static void setPushTag(final Context context,String tagName,boolean add) {
        if(add) {
            // PushSettings.pushTags must be non-null here, unlike in clearPushTags. The local set
            // is changed first, then the whole set is sent to JPush.
            PushSettings.pushTags.add("TAG_" + tagName);
        }else {
            PushSettings.pushTags.remove("TAG_" + tagName);
        }
        syncPushTags(context,PushSettings.pushTags);
    }

    /**
     * Sends only the prefixed list and ignores the current PushSettings.pushTags. Only response
     * code 0 replaces the shared set with the returned one and saves it to "tag_list". On any
     * other code the local state stays as it was.
     */
    public static void setPushTags(final Context context,List<String> tags) {
        Set<String>  tagList = new HashSet<>();
        for(String tag : tags){
            tagList.add("TAG_" + tag);
        }
        // 调用JPush api设置Tag
        JPushInterface.setTags(context, tagList, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> set) {
                if (responseCode == 0) {
                    PushSettings.pushTags = set;
                    context.getSharedPreferences("tag_list", Context.MODE_PRIVATE).edit().putString("tag", new Gson().toJson(set)).apply();
                }
            }
        });
    }

    /**
     * Callers usually pass PushSettings.pushTags itself, so the set sent is the same object the
     * callback later replaces. On success the returned set becomes the shared set and is saved. On
     * failure the callback's alias value is removed from the local set, and the rest is still
     * saved.
     */
    public static void syncPushTags(final Context context,final Set<String> pushTagCodes){
        JPushInterface.setTags(context, pushTagCodes, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> set) {
                if(responseCode == 0){
                    PushSettings.pushTags = set;
                    context.getSharedPreferences("tag_list",Context.MODE_PRIVATE).edit().putString("tag",new Gson().toJson(PushSettings.pushTags)).apply();
                }else {
                    PushSettings.pushTags.remove(alias);
                    context.getSharedPreferences("tag_list",Context.MODE_PRIVATE).edit().putString("tag",new Gson().toJson(PushSettings.pushTags)).apply();
                }
            }
        });
    }

    /**
     * The null check protects callers that run before the tag set is set up. The set is emptied
     * locally first, and then that empty set is sent through syncPushTags.
     */
    public static void clearPushTags(Context context) {
        if(PushSettings.pushTags != null) {
            PushSettings.pushTags.clear();
            syncPushTags(context, PushSettings.pushTags);
        }
    }

    /**
     * Scans the manager's fragments for one whose canonical class name contains that of the given
     * fragment. On the first match, it sends what to the given fragment's handler, not to the
     * found instance. Containment also matches longer names, so "a.BList" matches "a.B". Any
     * exception, such as a null canonical name for an anonymous class, is caught, and nothing is
     * sent.
     */
    public synchronized static void sendFragmentMessageCode(FragmentActivity activity, BaseFragment fragment, int what) {
    	try{
    		List<Fragment> list = activity.getSupportFragmentManager().getFragments();
			if(list==null){
				return;
			}
			String className = fragment.getClass().getCanonicalName();
    		for (Fragment frag : list) {
    			if(frag.getClass().getCanonicalName().contains(className)){
    				Handler handler = fragment.getMessageHandler();
                    handler.sendEmptyMessage(what);
    				return;
    			}
    		}
    	}catch (Exception e) {
		}
        
    }
    
    /**
     * Matches fragments the same way as sendFragmentMessageCode. A null msg still ends the scan at
     * the first match, but nothing is sent.
     */
    public synchronized static void sendFragmentMessage(FragmentActivity activity, BaseFragment fragment, Message msg) {
    	try{
    		List<Fragment> list = activity.getSupportFragmentManager().getFragments();
			if(list==null){
				return;
			}
			String className = fragment.getClass().getCanonicalName();
    		for (Fragment frag : list) {
    			if(frag.getClass().getCanonicalName().contains(className)){
    				Handler handler = fragment.getMessageHandler();
                    if (msg != null) {
                        handler.sendMessage(msg);
                    }
    				return;
    			}
    		}
    	}catch (Exception e) {
		}
        
    }

    /**
     * Starts StartDetailActivity with the id under "chId".
     */
    public static void openStartDetail(Context context, String chId) {
        Intent intent = new Intent(context, StartDetailActivity.class);
        intent.putExtra("chId", chId);
        context.startActivity(intent);
    }

    public static void openMarketStar(Context context,String jgCode) {
        // makeRestartActivityTask sets NEW_TASK and CLEAR_TASK, so Home1Activity becomes the root
        // of a fresh task. The code "MARKET_STAR" and value tell it what to show.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context,Home1Activity.class));
        intent.putExtra("code","MARKET_STAR");
        intent.putExtra("value",jgCode);
        context.startActivity(intent);
    }

    public static boolean isTopActivity(Context context,String className){
        boolean isTop = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the most recent task and compares its fully qualified class
        // name exactly. An empty task list makes get(0) throw.
        ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
        if (componentName.getClassName().equals(className)) {
            isTop = true;
        }
        return isTop;
    }

    /**
     * 保存新版本code
     * @param context
     * @param version_code
     */
    public static void saveVersionNew(Context context,String version_code) {
        // commit writes synchronously, and its boolean result is ignored. The
        // "system_version_info" file is shared with saveDownloadAddress and getVersionNew.
        SharedPreferences preferences = context.getSharedPreferences("system_version_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("version_new",version_code);
        editor.commit();
    }


    public static void saveDownloadAddress(Context context,String address) {
        // Stored under "download_address" in the same preferences file as the version code.
        SharedPreferences preferences = context.getSharedPreferences("system_version_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("download_address",address);
        editor.commit();
    }

    /**
     * 获取最新的版本code
     * @param context
     * @return
     */
    public static String getVersionNew(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("system_version_info", Activity.MODE_PRIVATE);
        // Returns "0" when no version has been saved yet.
        return preferences.getString("version_new","0");
    }

    public static String toDoubleString(String value) {
        String result = "";
        try {
            // Normalizes through Double.toString: "12" becomes "12.0", "1e3" becomes "1000.0", and
            // "12345678" becomes "1.2345678E7". Null or non-numeric text gives "".
            double number = Double.valueOf(value).doubleValue();
            result = String.valueOf(number);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Reads an amount typed by the user; text that is not a number, such as a lone ".", gives -1.
     */
    public static double parseAmount(String text) {
        // parseDouble trims surrounding whitespace, so " 5 " gives 5.0. A null text throws
        // NullPointerException, which this catch does not handle.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Non-numeric input comes back unchanged, and null comes back as "". Otherwise it rounds
     * half-up to decimalPoint and applies a grouped pattern with 3, 4 or, for any other value, 2
     * decimals. For example, ("1234567.891", 2) gives "1,234,567.89", and ("1.25", 1) rounds to
     * 1.3 and then shows "1.30". "1e400" becomes "Infinity", BigDecimal rejects it, and "Infinity"
     * is returned.
     */
    public static synchronized String formatGroupedString(String value, int decimalPoint) {
        String result = "";
        try {
            result = toDoubleString(value);
            if (result.isEmpty()) {
                return value == null ? "" : value;
            }
        } catch (Exception e1) {
            return value;
        }
        try {
            BigDecimal decimal = new BigDecimal(result).setScale(decimalPoint, BigDecimal.ROUND_HALF_UP);
            result = new DecimalFormat(decimalPoint == 3 ? "#,##0.000" : decimalPoint == 4 ? "#,##0.0000" : "#,##0.00").format(decimal).toString();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * new BigDecimal(double) keeps the exact binary value and rounds HALF_DOWN. So 2.675, stored
     * just below that value, gives "2.67", and the exact tie 0.125 also gives "0.12". Values of
     * decimalPoint outside 1 to 4 use the two-decimal pattern: (1234.5, 0) rounds to 1234 and
     * prints "1,234.00". NaN or Infinity throws here and falls back to String.format.
     */
    public static synchronized String formatGroupedDecimal(double value, int decimalPoint) {
        String result = null;
        try{
            String format = "0";
            switch (decimalPoint) {
                case 1:
                    format = "#,##0.0";
                    break;
                case 2:
                    format = "#,##0.00";
                    break;
                case 3:
                    format = "#,##0.000";
                    break;
                case 4:
                    format = "#,##0.0000";
                    break;
                default:
                    format = "#,##0.00";
                    break;
            }
            java.text.DecimalFormat df = new java.text.DecimalFormat(format);
            BigDecimal decimal = new BigDecimal(value).setScale(decimalPoint, BigDecimal.ROUND_HALF_DOWN);
            result = df.format(decimal).toString();
        }catch(Exception e) {
            result = String.format("%.2f", value);
        }
        return result;
    }

    /**
     * Values of at least 10000 are divided, rounded to two decimals, stripped of trailing zeros
     * and given 万手. "25000" gives "2.50", then "2.5万手". Smaller values keep the caller's own text,
     * so "120.0" gives "120.0手". Unparsable input gives "".
     */
    public static String formatWanShou(String value) {
        String result = "";
        try {
            if (Double.valueOf(value) >= 10000) {
                double dvalue = Double.valueOf(value).doubleValue() / 10000;
                result = String.valueOf(String.format("%.2f", dvalue));
                int pointIndex = result.indexOf(".");
                if (pointIndex > 0) {
                    result = result.replaceAll("0+?$", "");//去掉多余的0
                    result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
                result = result + "万手";
            } else {
                result = value + "手";
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {

        // Does the same as hideKeyboardAndFinish but without finishing. A null focus view is
        // caught and ignored.
        try {
            if (((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive())
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception ex) {

        }
    }

    /**
     * 删除媒体文件
     * @param path
     */
    public static void deleteMediaFile(Context context,String path) {
        // Extensions are matched case-sensitively, so "x.JPG" skips the MediaStore branch. For
        // .mp4 and for .jpg, .png or .bmp, the matching MediaStore row is deleted by its DATA path
        // first, and the disk file is deleted when a row was removed. Other files are deleted
        // directly.
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                if(path.endsWith(".mp4")) {
                    ContentResolver resolver = context.getContentResolver();
                    int row=resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA
                            + "= ?", new String[]{path});
                    if(row > 0) {
                        file.delete();
                    }else {
                        Logger.debug("删除文件", "删除文件失败");
                    }
                }else
                if(path.endsWith(".jpg") ||
                        path.endsWith(".png") ||
                        path.endsWith(".bmp")) {
                    ContentResolver resolver = context.getContentResolver();
                    int row=resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA
                            + "= ?", new String[]{path});
                    if(row > 0) {
                        file.delete();
                    }else {
                        Logger.error("删除文件\n删除文件失败！");
                    }
                }else {
                    file.delete();
                }

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // 表示该文件不是文件夹；
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    //递归删除文件夹；
                    deleteMediaFile(context,files[i].getAbsolutePath());
                };
            }
            // Runs for regular files too, so a media file reaches this disk delete even when no
            // provider row was removed. For a directory it succeeds only once every child is gone.
            file.delete();
        } else {
            Logger.error("删除文件\n文件不存在！");
        }
    }


    /**
     * Uses the same recursive, children-first order as deleteMediaFile but without MediaStore. A
     * missing path only logs an error.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // 表示该文件不是文件夹；
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    //递归删除文件夹；
                    deleteFile(files[i].getAbsolutePath());
                }
                ;
            }
            // A directory is deleted here after its children. If any child failed to delete, the
            // directory is not empty and stays.
            file.delete();
        } else {
            Logger.error("文件上传copy\n文件不存在！");
        }
    }

    /**
     * 项目后台
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        // Only the process named exactly like the package counts. IMPORTANCE_BACKGROUND gives
        // true, and any other importance gives false. No matching entry also gives false, and a
        // null process list from the platform would throw.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("前台", appProcess.processName);
                    return false;
                } else {
                    Log.i("后台", appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 提交地址
     */
    public static void reportLocation(final Context context) {
        // Failures go to handleResultError with the application context. That is why that method
        // starts activities with NEW_TASK.
        ResultCallback resultCallback =new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                Log.e("location","提交地址成功"+LocationUtil.latitude+","+
                        LocationUtil.longitude);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                VortexUtil.handleResultError(errorCode,msg,context.getApplicationContext());
            }
        };
        Map<String,String> params = new HashMap<String,String>();
        // The report is sent only when both coordinates are nonzero, the user is logged in and the
        // user type equals "NETSTAR". Otherwise nothing is posted. The location is sent as
        // "latitude,longitude", and a null user type would throw.
        if(LocationUtil.latitude != 0 && LocationUtil.longitude !=0) {
            params.put("location",LocationUtil.latitude+","+LocationUtil.longitude);
            if (LoginManager.isLogin(context)) {
                String userType = LoginManager.getUserInfo(context).getUserType();
                if(userType.equals("NETSTAR")) {
                    ResultData resultData = new ResultData();
                    String url = "https://www.vortex-service.example/kp-fd/service/starHome/setUserLoaction";
                    VolleyRequestManager.getInstance(context).sendPost(resultCallback,resultData,"LOCATION",url,params);
                }
            }
        }
    }
}
