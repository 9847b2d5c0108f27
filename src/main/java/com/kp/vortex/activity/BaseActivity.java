/*
 * Common base for the app's screens. On create it picks a theme from the static themeType,
 * requests translucent status and navigation bars on API 19 and later, and stores itself in
 * activity for subclasses and callbacks. The lifecycle hooks forward pause and resume to the
 * analytics and bug-report libraries and release the data component on destroy. needsReload makes
 * the first resume after a background stop report the location.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bugtags.library.Bugtags;
import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MyApplication;
import com.kp.vortex.util.VortexUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every screen reads the same value: 0, 1 and 2 choose a theme, and any other value
     * keeps the default held in currentTheme.
     */
    public static int themeType = 0;
    protected Activity activity;
    public int currentTheme = R.style.AppTheme_Default;
    protected boolean loggedIn;
    public Handler handler;
    /**
     * onStop sets this false when the app has gone to the background. The next onResume sets it
     * back to true and reports the location once.
     */
    private boolean needsReload = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void loadLoginState() {
        loggedIn = LoginManager.isLogin(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (themeType) {
            case 0:
                currentTheme = R.style.AppTheme_Default;
                break;

            case 1:
                currentTheme = R.style.AppTheme_Holiday;
                break;

            case 2:
                currentTheme = R.style.AppTheme_Sad;
                break;
        }

        // Applied before subclasses call setContentView after super.onCreate, so their layouts
        // inflate with this theme.
        setTheme(currentTheme);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getDataComponent(this).release(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("CommonActivity");
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommonActivity");
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);

        if (!needsReload) {
            needsReload = true;
            VortexUtil.reportLocation(activity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (VortexUtil.isAppInBackground(activity)) {
            needsReload = false;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * For touches that no view consumes, hides the soft keyboard when some view has focus,
     * returning the hide call's result instead of passing the event to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
