/*
 * Checks project list screens in Robolectric: one film's or project's news, subscribers, income
 * ranking and dividends, the film facts screen, the project grids, and the login redirect for a
 * logged-out user. RecyclerView screens go through recycler, which waits for an exact row count
 * and a laid-out first row, and rowText, which reads a laid-out row. GridView screens use
 * Projects.waitRows and Projects.rowView. position finds a project in a paged grid by its collNo;
 * the paging test keeps loading pages until it is found.
 */
package com.kp.vortex.projects;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.activity.MyProjectDetailsActivity;
import com.kp.vortex.activity.ProjectBaseInfoActivity;
import com.kp.vortex.activity.ProjectContributionActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.ProjectDynamicActivity;
import com.kp.vortex.activity.ProjectEntryActivity;
import com.kp.vortex.activity.ProjectEntrySubscribeActivity;
import com.kp.vortex.activity.ProjectEntrysActivity;
import com.kp.vortex.activity.ProjectIncomeListActivity;
import com.kp.vortex.activity.ProjectPayActivity;
import com.kp.vortex.activity.ProjectReportListActivity;
import com.kp.vortex.activity.ProjectSelectActivity;
import com.kp.vortex.activity.ProjectVideoBuyActivity;
import com.kp.vortex.activity.ProjectVideoDetailActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserProjectActivity;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A project's news, subscribers, income ranking, dividends and film facts, and the project grids. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListsTest {

    private static RecyclerView recycler(Activity screen, int n) {
        RecyclerView list = screen.findViewById(R.id.rylViewSummary);
        // The adapter appears only after data arrives, so the wait checks that it is non-null, has
        // exactly n rows and has laid out row 0; without the last part rowText could find no
        // holder for position 0.
        Waits.until(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static String rowText(RecyclerView list, int i, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll to a row and wait for it before reading it.
        return Projects.text(list.findViewHolderForAdapterPosition(i).itemView, id);
    }

    /** The row of the project grid that shows this project (the home screen's projects share the list). */
    private static int position(GridView grid, String collNo) {
        // Casts each adapter item to ProjectBaseInfo and compares its collNo; returns -1 when the
        // project is not among the rows loaded so far.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (collNo.equals(((ProjectBaseInfo) grid.getAdapter().getItem(i)).getCollNo())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void dynamicsShowTheFilmsNews() {
        Projects.login(Projects.FAN);
        RecyclerView list = recycler(Projects.open(ProjectDynamicActivity.class, new Intent().putExtra("movNo", "M18001")), 2);
        assertEquals("《星光之城》在北京开机", rowText(list, 0, R.id.txtContent));
        assertEquals("2016-07-25 12:00", rowText(list, 1, R.id.txtTime));
    }

    @Test
    public void contributionsArePagedFromTheLastSubscriber() {
        Projects.login(Projects.FAN);
        ProjectContributionActivity screen = Projects.open(ProjectContributionActivity.class,
                new Intent().putExtra("collNo", "C18001"));
        RecyclerView list = recycler(screen, 10);
        assertEquals("支持者1", rowText(list, 0, R.id.txtUserName));
        // Amounts use thousands separators and two decimals, and holdings carry the lot suffix.
        assertEquals("支持5,000.00元", rowText(list, 0, R.id.txtContribution));
        assertEquals("50手", rowText(list, 0, R.id.txtUserGit));
        assertEquals("2016-07-22 10:30", rowText(list, 0, R.id.txtGitTime));
        // Scrolling to the last of the first ten rows loads the next page; at least twelve rows
        // means the second page arrived.
        list.smoothScrollToPosition(9);
        Waits.until("the next page", () -> list.getAdapter().getItemCount() >= 12);
        list.scrollToPosition(11);
        Waits.until("row 11", () -> list.findViewHolderForAdapterPosition(11) != null);
        // The id column is a 1-based rank, so position 11 shows "12".
        assertEquals("12", rowText(list, 11, R.id.txtId));
    }

    @Test
    public void incomeRankingOfTheFilm() {
        Projects.login(Projects.FAN);
        GridView grid = Projects.open(ProjectIncomeListActivity.class, new Intent().putExtra("movNo", "M18002"))
                .findViewById(R.id.efFinish);
        Projects.waitRows(grid, 2);
        assertEquals("1", Projects.text(Projects.rowView(grid, 0), R.id.txtId));
        assertEquals("小影", Projects.text(Projects.rowView(grid, 0), R.id.txtUserName));
        // Ranks start at 1 and amounts show four decimals.
        assertEquals("320.5000元", Projects.text(Projects.rowView(grid, 0), R.id.txtContribution));
    }

    @Test
    public void dividendHistoryUnderTheHeaderOfItsExtras() {
        Projects.login(Projects.FAN);
        // A fixed epoch-millisecond value, passed as the lasttime extra in text form.
        long opened = 1475251200000L;
        ProjectReportListActivity screen = Projects.open(ProjectReportListActivity.class, new Intent()
                .putExtra("movNo", "M18003").putExtra("amt", "42000").putExtra("lasttime", String.valueOf(opened)));
        assertEquals("累计总收益：42000元", Projects.text(screen, R.id.tv_amt));
        // The expected date is formatted with the same pattern in the JVM's default time zone, so
        // no date string is fixed in the test.
        assertEquals("上映时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(opened)),
                Projects.text(screen, R.id.tv_lasttime));
        GridView grid = screen.findViewById(R.id.efFinish);
        Projects.waitRows(grid, 2);
        // Each period's dividend is shown in units of ten thousand yuan with four decimals.
        assertEquals("本期分红：3.0000万元", Projects.text(Projects.rowView(grid, 0), R.id.tv_value));

        // Without the amount and time extras, the header falls back to zero and the no-date text.
        screen = Projects.open(ProjectReportListActivity.class, new Intent().putExtra("movNo", "M18003"));
        assertEquals("累计总收益：0元", Projects.text(screen, R.id.tv_amt));
        assertEquals("上映时间：暂无", Projects.text(screen, R.id.tv_lasttime));
    }

    @Test
    public void baseInfoOfTheFilm() {
        ProjectBaseInfoActivity screen = Projects.open(ProjectBaseInfoActivity.class, new Intent().putExtra("", "M18001"));
        Projects.waitText(screen, R.id.txtTitle, "星光之城");
        assertEquals("类型：剧情", Projects.text(screen, R.id.txtTypName));
        assertEquals("片长：110分钟", Projects.text(screen, R.id.txtMinutes));
        assertEquals("李星", Projects.text(screen, R.id.txtDirector));
        GridView staff = screen.findViewById(R.id.gridViewActorArray);
        // Three staff entries with the director third, and two posters.
        assertEquals(3, staff.getAdapter().getCount());
        assertEquals("导演", Projects.text(Projects.rowView(staff, 2), R.id.txtTypeName));
        assertEquals(2, ((GridView) screen.findViewById(R.id.gridViewPosterArray)).getAdapter().getCount());

        // a film whose movie record is missing: its cast, and no posters
        screen = Projects.open(ProjectBaseInfoActivity.class, new Intent().putExtra("", "M18002"));
        // The second film's cast loads asynchronously, so the test waits for its single entry
        // before checking that no posters are shown.
        GridView cast = screen.findViewById(R.id.gridViewActorArray);
        Waits.until("the cast", () -> cast.getAdapter() != null && cast.getAdapter().getCount() == 1);
        assertEquals(0, ((GridView) screen.findViewById(R.id.gridViewPosterArray)).getAdapter().getCount());
    }

    @Test
    public void projectGridsOpenTheProjects() {
        ProjectSelectActivity select = Projects.open(ProjectSelectActivity.class, new Intent());
        GridView grid = select.findViewById(R.id.cust_grid_project);
        Projects.waitRows(grid, 3);
        // newest first, ten a page: the next page comes with "load more"
        while (position(grid, "C18001") < 0) {
            int shown = grid.getAdapter().getCount();
            assertEquals(View.VISIBLE, select.findViewById(R.id.lay_loadmore).getVisibility());
            select.findViewById(R.id.lay_loadmore).performClick();
            Projects.waitRows(grid, shown + 1);
        }
        Projects.rowView(grid, position(grid, "C18001")).performClick();
        Intent details = Waits.started(select);
        assertEquals(ProjectDetailsActivity.class.getName(), Projects.started(details));
        assertEquals("C18001", details.getStringExtra("collNo"));

        Projects.login(Projects.FAN);
        // For this user the bought-video grid holds exactly one project, which opens its details
        // by collNo.
        ProjectVideoBuyActivity buy = Projects.open(ProjectVideoBuyActivity.class, new Intent());
        grid = buy.findViewById(R.id.cust_grid_project);
        Projects.waitRows(grid, 1);
        assertEquals(1, grid.getAdapter().getCount());
        Projects.rowView(grid, 0).performClick();
        assertEquals("C18002", Waits.started(buy).getStringExtra("collNo"));
    }

    @Test
    public void screensOfTheUsersOwnSendALoggedOutUserToLogIn() {
        // Logging out first means every screen in the loop is opened with no user.
        LoginManager.logout(RuntimeEnvironment.getApplication());
        Class<?>[] screens = {ProjectDynamicActivity.class, ProjectIncomeListActivity.class, ProjectReportListActivity.class,
                ProjectEntrysActivity.class, ProjectEntryActivity.class, ProjectEntrySubscribeActivity.class,
                ProjectPayActivity.class, ProjectVideoBuyActivity.class, ProjectVideoDetailActivity.class,
                UserProjectActivity.class, MyProjectDetailsActivity.class, IncomeActivity.class};
        // The unchecked cast lets one loop build every screen class; after create alone, each must
        // be finishing and its next started intent must be the login screen.
        for (Class<?> screen : screens) {
            // as on a device, a screen that finishes in onCreate is not resumed
            @SuppressWarnings("unchecked")
            Activity opened = Robolectric.buildActivity((Class<Activity>) screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen)).create().get();
            assertTrue(screen.getSimpleName(), opened.isFinishing());
            assertEquals(screen.getSimpleName(), UserLoginActivity.class.getName(),
                    Projects.started(shadowOf(opened).getNextStartedActivity()));
        }
    }
}
