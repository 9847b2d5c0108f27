package com.kp.vortex.starpages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.controls.videoplay.VideoSuperPlayer;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.kp.vortex.starpages.StarPages.STAR_CH;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.rows;
import static com.kp.vortex.starpages.StarPages.text;
import static com.kp.vortex.starpages.StarPages.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star's photo set, video and post: each shown from the stand-in, then praised, followed, played. */
@RunWith(RobolectricTestRunner.class)
public class UgcDetailsTest {

    /** A user of the run's own, who neither follows 苏菲 nor has praised or viewed anything yet. */
    private static String me;

    @Before
    public void setUp() {
        StarPages.login();
        me = Logins.loginNewUser(RuntimeEnvironment.getApplication());
    }

    /** Follows the star from the star panel of a detail screen. */
    private static void follow(Activity a) {
        assertTrue(text(a, R.id.txtFocus).endsWith("关注") && !text(a, R.id.txtFocus).equals("已关注"));
        a.findViewById(R.id.llStartFocus).performClick();
        Waits.toast("关注成功！");
        assertEquals("已关注", text(a, R.id.txtFocus));
        assertEquals(1, rows("chFocs", "chId", STAR_CH, "userId", me).size());
    }

    private static void praise(Activity a, String ugcId) {
        int before = Integer.parseInt(text(a, R.id.txtPraiseCount));
        a.findViewById(R.id.llPraise).performClick();
        Waits.until("the praise", () -> text(a, R.id.txtPraiseCount).equals(String.valueOf(before + 1)));
        assertEquals(1, rows("ugcPraises", "ugcId", ugcId, "userId", me).size());
        // a praised item sends no second praise
        a.findViewById(R.id.llPraise).performClick();
        Waits.idle(1000);
        assertEquals(String.valueOf(before + 1), text(a, R.id.txtPraiseCount));
    }

    @Test
    public void photoSetShowsItsPhotosRecordsTheViewAndIsPraisedAndItsStarFollowed() {
        int views = rows("ugcViews", "ugcId", "15301", "userId", me).size();
        StartPhotoDetailsActivity a = open(StartPhotoDetailsActivity.class, new Intent().putExtra("photoId", "15201"));
        waitShown(a, "发布者：苏菲");
        assertEquals("图集详情", text(a, R.id.tv_title));
        assertEquals("苏菲", text(a, R.id.txtStartName));
        assertEquals("3", text(a, R.id.txtImgCount));
        assertEquals("所有人可以观看", text(a, R.id.txtGdLevelName));
        assertEquals("已筹50元", text(a, R.id.txtAccomplish));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCorrelationColl).getVisibility());
        Waits.until("the view history", () -> rows("ugcViews", "ugcId", "15301", "userId", me).size() == views + 1);
        praise(a, "15301");
        follow(a);
    }

    @Test
    public void videoShowsItsDetailCountsThePlayPlaysAndItsStarIsFollowed() {
        String url = "http://www.video-hub.example/files/mv15401.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        int plays = Integer.parseInt(rows("ugcVideos", "videoId", "15401").get(0).get("count").getAsString());
        StartVideoDetailsActivity a = open(StartVideoDetailsActivity.class, new Intent().putExtra("videoId", "15401"));
        waitShown(a, "苏菲新歌《星光》MV");
        assertEquals("苏菲", text(a, R.id.txtStartName));
        Waits.until("the play count", () -> Integer.parseInt(rows("ugcVideos", "videoId", "15401").get(0).get("count").getAsString()) == plays + 1);
        // a free video of the app's own source can be played at once
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txtBuyMember).getVisibility());
        a.findViewById(R.id.btnPlay).performClick();
        VideoSuperPlayer player = a.findViewById(R.id.video);
        Waits.until("playing", () -> player.getPlayStatus() == 1);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(url, player.getVideoUrl());
        follow(a);
    }

    @Test
    public void postShowsItsTextAndIsPraisedAndItsStarFollowed() {
        StartInformationDetailsActivity a = open(StartInformationDetailsActivity.class, new Intent().putExtra("ugcMsgId", "15501"));
        waitShown(a, "新戏今天开机，和剧组的合影。");
        assertEquals("动态详情", text(a, R.id.tv_title));
        assertEquals("今天开机啦，谢谢大家的支持", text(a, R.id.txtContent).trim());
        assertEquals("发布者：苏菲", text(a, R.id.txtPromulgator));
        praise(a, "15304");
        follow(a);
    }

    @Test
    public void withoutLoginTheDetailOpensLoginAndAGoneItemIsToldDeleted() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        StartPhotoDetailsActivity a = open(StartPhotoDetailsActivity.class, new Intent().putExtra("photoId", "15201"));
        assertTrue(a.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        StarPages.login();
        open(StartVideoDetailsActivity.class, new Intent().putExtra("videoId", "99999"));
        Waits.toast("信息已被删除");
    }
}
