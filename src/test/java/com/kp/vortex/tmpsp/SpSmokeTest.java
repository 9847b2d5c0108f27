package com.kp.vortex.tmpsp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.Logins;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.*;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.bean.RightsDetailMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpSmokeTest {
    static void dump(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
    }

    void open(Class<? extends Activity> c, Intent i) {
        System.out.println("=== " + c.getSimpleName());
        try {
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            long end = System.currentTimeMillis() + 4000;
            Waits.until("x", () -> System.currentTimeMillis() > end);
            List<String> t = new ArrayList<>();
            dump(a.getWindow().getDecorView(), t);
            System.out.println("TEXTS " + c.getSimpleName() + ": " + t);
        } catch (Throwable e) {
            System.out.println("FAIL " + c.getSimpleName() + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    @Test
    public void smoke() {
        Logins.login(RuntimeEnvironment.getApplication());
        String only = System.getProperty("only", "");
        Intent i;
        if (only.isEmpty() || only.contains("photo")) open(StartPhotoDetailsActivity.class, new Intent().putExtra("photoId", "15201"));
        if (only.isEmpty() || only.contains("video")) open(StartVideoDetailsActivity.class, new Intent().putExtra("videoId", "15401"));
        if (only.isEmpty() || only.contains("info")) open(StartInformationDetailsActivity.class, new Intent().putExtra("ugcMsgId", "15501"));
        if (only.isEmpty() || only.contains("more")) open(StartMoreActionActivity.class, new Intent().putExtra("ugcId", "15302").putExtra("actionType", 5512).putExtra("ugcType", "PIC"));
        if (only.isEmpty() || only.contains("content")) open(StarContentActivity.class, new Intent().putExtra("userId", "15001").putExtra("chId", "15101"));
        CampTopInfo camp = new CampTopInfo();
        camp.setVoteSignId("15801");
        if (only.isEmpty() || only.contains("performer")) open(PerformerDetailActivity.class, new Intent().putExtra("campInfo", camp).putExtra("actNo", "A15801").putExtra("collNo", "C1"));
        if (only.isEmpty() || only.contains("fans")) open(StartFansListActivity.class, new Intent().putExtra("chId", "15101").putExtra("userId", "15001").putExtra("starName", "苏菲").putExtra("userRoleType", 3));
        if (only.isEmpty() || only.contains("leavel")) open(StartLeavelListActivity.class, new Intent().putExtra("chId", "15101").putExtra("userId", "15001").putExtra("starName", "苏菲").putExtra("userRoleType", 3));
        if (only.isEmpty() || only.contains("fens")) open(FensListActivity.class, new Intent().putExtra("chId", "15101"));
        if (only.isEmpty() || only.contains("hot")) open(StarHotListActivity.class, new Intent());
        if (only.isEmpty() || only.contains("attention")) open(UserAttentionActivity.class, new Intent());
        if (only.isEmpty() || only.contains("newslist")) open(NewsListActivity.class, new Intent());
        if (only.isEmpty() || only.contains("newsdetail")) open(NewsDetailActivity.class, new Intent().putExtra("newsId", "15911"));
        if (only.isEmpty() || only.contains("newscomment")) open(NewsCommentListActivity.class, new Intent().putExtra("newsId", "15911"));
        RightsDetailMessageInfo m = new RightsDetailMessageInfo();
        if (only.isEmpty() || only.contains("notice")) open(NoticeActivity.class, new Intent().putExtra("data", m));
        if (only.isEmpty() || only.contains("commentlist")) open(CommentListActivity.class, new Intent().putExtra("movNo", "M15951").putExtra("type", "COLL").putExtra("starUserId", "15001"));
        if (only.isEmpty() || only.contains("detail1")) open(com.kp.vortex.activity.StartDetailActivity.class, new Intent().putExtra("chId", "15101"));
        if (only.isEmpty() || only.contains("detail2")) open(com.kp.vortex.modules.starpage.activity.StartDetailActivity.class, new Intent().putExtra("chId", "15101"));
    }
}
