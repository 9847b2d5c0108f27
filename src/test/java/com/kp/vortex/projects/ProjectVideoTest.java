package com.kp.vortex.projects;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.ProjectVideoDetailActivity;
import com.kp.vortex.bean.ProjectDetailMovieInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A bought film's videos (opened from the project's cover as ProjectDetailsActivity does) and who bought, forwarded and viewed them. */
@RunWith(RobolectricTestRunner.class)
public class ProjectVideoTest {

    @Test
    public void showsTheVideosAndPagesTheirBuyers() {
        Projects.login(Projects.FAN);
        // a praise of a run before this one is taken back (the app's unlike), so that the click praises
        Logins.call(RuntimeEnvironment.getApplication(), "video/app/unlike", "videoId", "18021");
        ProjectDetailMovieInfo movie = new ProjectDetailMovieInfo();
        movie.setMovNo("M18002");
        ProjectVideoDetailActivity screen = Projects.open(ProjectVideoDetailActivity.class, new Intent()
                .putExtra("projectDetailMovieInfo", movie).putExtra("openTime", "1468195200000"));
        Projects.waitText(screen, R.id.txtTitle, "海上来信 第1集");
        assertEquals("购买价格：10", Projects.text(screen, R.id.txtBuyPrice));
        assertEquals("320.50元", Projects.text(screen, R.id.txtSumEarnings));
        assertEquals("剩余3次", Projects.text(screen, R.id.txtUserShareCount));
        assertEquals("每转发一次，好友购买后你可获得收益\n收益按次结算", Projects.text(screen, R.id.txtRuleInfo));

        // the tabs: each asks for its list when chosen (under Robolectric the detail's answer comes
        // before the pages are laid out, so the first tab's own request finds no page yet)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        Waits.until("the counts in the tabs", () -> "购买名单\n(12)".equals(Projects.text(tabs.getChildAt(0), R.id.tabName)));
        // the buyers: ten a page, the next page from the last one's time
        Fragment buyers = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = buyers.getView().findViewById(R.id.rylViewSummary);
        Waits.until("the first page", () -> list.getAdapter().getItemCount() == 10
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("观众1", Projects.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtUserName));
        list.smoothScrollToPosition(9);
        Waits.until("the next page", () -> list.getAdapter().getItemCount() == 12);

        // praise the video
        screen.findViewById(R.id.llPraise).performClick();
        Projects.waitText(screen, R.id.txtPraiseCount, "6");
        assertNotNull(Projects.row("projectVideoLikes", "userId", Projects.FAN_ID));

        // the second episode
        GridView episodes = screen.findViewById(R.id.gridViewVideoSeriesList);
        Projects.rowView(episodes, 1).findViewById(R.id.layoutBg).performClick();
        Projects.waitText(screen, R.id.txtTitle, "海上来信 第2集");
    }
}
