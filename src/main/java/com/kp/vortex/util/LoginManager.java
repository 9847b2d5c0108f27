/*
 * Keeps the logged-in user's profile in a "login_info" preferences file and mirrors it in the
 * static userInfo. getUserInfo loads that cache lazily and every getter reuses it. saveUserInfo
 * writes the file and replaces the cache. logout wipes the file except the user name, stops
 * UploadService and drops the cache so the next read reloads. A second file, "user_pwd", holds
 * remember-me JSON plus the last star channel id and last advert time, and "amountinfo" holds one
 * JSON-encoded AmountInfo.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.kp.vortex.bean.AmountInfo;
import com.kp.vortex.bean.RemenberInfo;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.service.UploadService;

public class LoginManager {

	/**
	 * Process-wide cache. null means it has not been loaded since start or since the last logout.
	 */
	private static UserInfoBean userInfo = null;
	private static String lastStarChId;
	private static AmountInfo amountInfoCache = null;

	public static UserInfoBean getUserInfo(Context context) {
		// The file is read only when the cache is null. Later calls return the cached object until
		// logout or saveUserInfo replaces it.
		if (null == userInfo) {
			// With a null context and nothing cached, the method returns null.
			if (null != context) {
				userInfo = new UserInfoBean();
				if (context != null) {
					SharedPreferences shared = context.getSharedPreferences("login_info",
							Activity.MODE_PRIVATE);
					// A missing flag counts as logged out.
					boolean  isLogin = shared.getBoolean("userLogin", false);

				
					// Defaults differ by key when a value is absent. userState becomes "0", some
					// fields become empty strings, and the rest stay null.
					if(isLogin){
						userInfo.setLogin(shared.getBoolean("userLogin", false));
						userInfo.setUserId(shared.getString("userId", ""));
						userInfo.setUserName(shared.getString("userName", ""));
						userInfo.setUserState(shared.getString("userState", "0"));
						userInfo.setUserType(shared.getString("userType", ""));
						userInfo.setKpNo(shared.getString("kpNo", null));
						userInfo.setNickName(shared.getString("nickName", ""));
						userInfo.setMobile(shared.getString("mobile", null));
						userInfo.setIconUrl(shared.getString("iconUrl", ""));
						userInfo.setEmail(shared.getString("email", null));
						userInfo.setAge(shared.getString("age", null));
						userInfo.setCurVersion(shared.getString("curVersion", null));
						userInfo.setRegTm(shared.getString("regTm", null));
						userInfo
								.setTicketChr(shared.getString("ticketChr", null));
						userInfo.setSex(shared.getString("sex", null));
						userInfo.setSelfInfo(shared.getString("selfinfo", null));
						userInfo.setProvinceName(shared.getString("provinceName", null));
						userInfo.setCityCode(shared.getString("cityCode", null));
						userInfo.setCityName(shared.getString("cityName", null));
						userInfo.setFigureCode(shared.getString("figureCode", null));
						userInfo.setFigureCodeName(shared.getString("figureCodeName", null));
						// The auth flag lives under the key "virify", which must match the key in
						// saveUserInfo and logout.
						userInfo.setAuthFlg(shared.getString("virify", ""));
					}else{
						// When logged out, the cache holds a fresh bean rather than null, so later
						// calls skip the file.
						userInfo = new UserInfoBean();
					}
				}
			}
		}
		return userInfo;
	}

	public static void saveLastStarChId(Context context, String starChId) {
		// Compares references, not contents. The write is skipped only when the very same String
		// object as the cached one is passed again.
		if (starChId != lastStarChId) {
			SharedPreferences shared = context.getSharedPreferences("user_pwd",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("lastStarChId", starChId);
			// The cache is updated before commit, and the result of commit is not checked.
			lastStarChId = starChId;
			editor.commit();
		}
	}

	public static boolean saveLastAdvertTime(Context context, long last) {
		SharedPreferences shared = context.getSharedPreferences("user_pwd",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putLong("lastAdvertTime", last);
		return editor.commit();
	}

	public static boolean saveAmountInfo(Context context, AmountInfo info) {
		boolean ret = false;
		if (info != null) {
			// Clearing first wipes the whole amountinfo file, so only this one entry remains
			// afterwards.
			clearAmountInfo(context);
			SharedPreferences shared = context.getSharedPreferences(
					"amountinfo", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			Gson gson=new Gson();
			String infoStr = gson.toJson(info);
			editor.putString("amountinfo", infoStr);
			ret = editor.commit();
		}
		return ret;
	}

	public static boolean saveRemenberInfo(Context context, RemenberInfo user) {
		boolean ret = false;
		if (user != null) {
			// clearRemenberInfo wipes the entire user_pwd file, so this also drops lastAdvertTime
			// and lastStarChId. For example, a saved advert time reads back as 0 after this call.
			clearRemenberInfo(context);
			SharedPreferences shared = context.getSharedPreferences("user_pwd",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			Gson gson=new Gson();
			String infoStr = gson.toJson(user);
			editor.putString("user_pwd", infoStr);
			ret = editor.commit();
		}
		return ret;
	}

	public static boolean saveUserInfo(Context context, UserInfoBean info) {
		boolean ret = false;
		if (info != null) {
			SharedPreferences shared = context.getSharedPreferences(
					"login_info", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// Sets the flag that getUserInfo checks, so the profile is read back after a restart.
			editor.putBoolean("userLogin", true);
			editor.putString("userId", info.getUserId());
			editor.putString("userName", info.getUserName());
			editor.putString("userState", info.getUserState());
			editor.putString("userType", info.getUserType());
			editor.putString("kpNo", info.getKpNo());
			editor.putString("nickName", info.getNickName());
			editor.putString("mobile", info.getMobile());
			editor.putString("iconUrl", info.getIconUrl());
			editor.putString("email", info.getEmail());
			editor.putString("age", info.getAge());
			editor.putString("curVersion", info.getCurVersion());
			editor.putString("regTm", info.getRegTm());
			editor.putString("ticketChr", info.getTicketChr());
			editor.putString("sex", info.getSex());
			editor.putString("selfinfo", info.getSelfInfo());
			editor.putString("provinceName", info.getProvinceName());
			editor.putString("cityCode", info.getCityCode());
			editor.putString("cityName", info.getCityName());
			editor.putString("figureCode", info.getFigureCode());
			editor.putString("figureCodeName", info.getFigureCodeName());
			editor.putString("virify", info.getAuthFlg());
			// The cache now refers to the caller's own bean, so later changes to that bean show up
			// through the getters.
			userInfo = info;
			ret = editor.commit();
		}
		return ret;
	}

	public static long getLastAdvertTime(Context context) {
		SharedPreferences shared = context.getSharedPreferences("user_pwd",
				Activity.MODE_PRIVATE);
		// Returns 0 when no time was saved, or after the file was wiped by clearRemenberInfo.
		return shared.getLong("lastAdvertTime", 0);
	}

	public static void clearAmountInfo(Context context) {
		SharedPreferences shared = context.getSharedPreferences("amountinfo",
				Activity.MODE_PRIVATE);
		shared.edit().clear().commit();
		amountInfoCache = null;
	}

	public static RemenberInfo getRemenberInfo(Context context) {
		SharedPreferences shared = context.getSharedPreferences("user_pwd",
				Activity.MODE_PRIVATE);
		String infoStr = shared.getString("user_pwd", "");
	    Gson gson  = new Gson();
	    // Parses the stored JSON with Gson. A malformed value makes Gson throw
	    // JsonSyntaxException.
	    RemenberInfo user = gson.fromJson(infoStr, RemenberInfo.class);
	    return user;
	}

	public static void clearRemenberInfo(Context context) {
		SharedPreferences shared = context.getSharedPreferences("user_pwd",
				Activity.MODE_PRIVATE);
		shared.edit().clear().commit();
		// Reset so that the next saveLastStarChId writes even when given the same reference.
		lastStarChId = null;
	}

	public static void logout(Context context) {
		SharedPreferences shared = context.getSharedPreferences("login_info",
				Activity.MODE_PRIVATE);
		// The name is read before the wipe so it can be written back afterwards.
		String name = shared.getString("userName", null);
		SharedPreferences.Editor editor = shared.edit();
		editor.remove("userLogin");
		editor.remove("userId");
		editor.remove("userState");
		editor.remove("userType");
		editor.remove("kpNo");
		editor.remove("nickName");
		editor.remove("mobile");
		editor.remove("iconUrl");
		editor.remove("email");
		editor.remove("age");
		editor.remove("regTm");
		editor.remove("ticketChr");
		editor.remove("sex");
		editor.remove("selfinfo");
		editor.remove("virify");
		// On commit, clear is applied before the other edits whatever the call order. So the
		// removes above are covered by it and the put below still lands, leaving only userName in
		// the file.
		editor.clear();
		editor.putString("userName", name);
		editor.commit();
		context.stopService(new Intent(context, UploadService.class));
		VortexUtil.clearPushTags(context);
		// Dropping the cache makes the next getter reload. getUserInfo then finds no userLogin
		// flag and caches a fresh bean.
		userInfo = null;
	}

	public static String getTicketChr(Context context)
    {
        // Both branches read the same cached field; the first only loads the cache beforehand.
        // getTicketChrCached below behaves the same way.
        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getTicketChr();
        }
        else
        {
            return userInfo.getTicketChr();
        }
    }

	public static boolean isLogin(Context context) {
		// Loads the cache if needed, then reads the login flag from it, like the other getters.
		if (userInfo == null) {
			getUserInfo(context);
			return userInfo.isLogin();
		} else {
			return userInfo.isLogin();
		}
	}

	public static String getUserId(Context context)
    {
        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getUserId();
        }
        else
        {
            return userInfo.getUserId();
        }
    }
    public static String getIconUrl(Context context)
    {

        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getIconUrl();
        }
        else
        {
            return userInfo.getIconUrl();
        }
    }
    
    public static String getUserName(Context context)
    {
        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getUserName();
        }
        else
        {
            return userInfo.getUserName();
        }
    }
    
    public static String getNickName(Context context)
    {
        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getNickName();
        }
        else
        {
            return userInfo.getNickName();
        }
    }
    
    
    public static String getTicketChrCached(Context context)
    {
        if (userInfo == null)
        {
            getUserInfo(context);
            return userInfo.getTicketChr();
        }
        else
        {
            return userInfo.getTicketChr();
        }
    }
	
}
