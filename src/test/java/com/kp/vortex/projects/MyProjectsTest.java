/*
 * Checks the user's own project screens in Robolectric: log in through Projects, open a screen,
 * wait for its list rows, read row text, then click through and check the started intent's class
 * and extras. row finds a grid row by the project name it shows, so assertions do not depend on
 * row order. The followed-projects test swaps the follow fragment into the same screen, and the
 * income test reaches each tab's list through the fragment manager.
 */
package com.kp.vortex.projects;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.activity.MyProjectDetailsActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.ProjectDetailsInfoActivity;
import com.kp.vortex.activity.UserIncomeDetailActivity;
import com.kp.vortex.activity.UserProjectActivity;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.fragment.UserProjectAttentionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The user's own projects, followed projects, holdings, purchases and income (from the user centre). */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {

    /** The row of the list that shows the project of this name. */
    private static View row(GridView grid, String name) {
        // Scans every adapter position, building each row view through Projects.rowView, and
        // returns the first whose name matches; if none does, it fails the test with the missing
        // name instead of returning null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = Projects.rowView(grid, i);
            if (name.equals(Projects.text(row, R.id.txtName))) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void myProjectsOpenTheirHoldings() {
        Projects.login(Projects.FAN);
        UserProjectActivity screen = Projects.open(UserProjectActivity.class, new Intent());
        assertEquals("我的申购", Projects.text(screen, R.id.tv_title));
        GridView grid = screen.findViewById(R.id.clvFinish);
        // The list loads asynchronously, so the test waits for two rows before row scans the
        // adapter.
        Projects.waitRows(grid, 2);
        View held = row(grid, "长夜将明");
        assertEquals("已分红", Projects.text(held, R.id.txtStatus));
        assertEquals("已支持数量", Projects.text(held, R.id.tv_content1));
        // A holding opens the holding details keyed by coNo, while a followed project opens the
        // public details keyed by collNo, as the next test shows.
        held.findViewById(R.id.layoutBg).performClick();
        Intent details = Waits.started(screen);
        assertEquals(MyProjectDetailsActivity.class.getName(), Projects.started(details));
        assertEquals("C18003", details.getStringExtra("coNo"));
    }

    @Test
    public void followedProjectsOpenTheProject() {
        Projects.login(Projects.FAN);
        UserProjectActivity screen = Projects.open(UserProjectActivity.class, new Intent());
        screen.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new UserProjectAttentionFragment()).commitNow();
        // commitNow attaches the fragment synchronously, so its grid, which reuses the clvFinish
        // id, is found here without waiting.
        GridView grid = screen.findViewById(R.id.clvFinish);
        Projects.waitRows(grid, 2);
        View followed = row(grid, "星光之城");
        assertEquals("制作中", Projects.text(followed, R.id.txtStatus));
        assertEquals("25%", Projects.text(followed, R.id.txtPercent));
        // The project the holdings list showed as dividend-paid appears in this list with the
        // in-production status.
        assertEquals("制作中", Projects.text(row(grid, "长夜将明"), R.id.txtStatus));
        followed.findViewById(R.id.layoutBg).performClick();
        Intent project = Waits.started(screen);
        assertEquals(ProjectDetailsActivity.class.getName(), Projects.started(project));
        assertEquals("C18001", project.getStringExtra("collNo"));
    }

    @Test
    public void aHoldingShowsItsPurchases() {
        Projects.login(Projects.FAN);
        MyProjectDetailsActivity screen = Projects.open(MyProjectDetailsActivity.class, new Intent().putExtra("coNo", "C18003"));
        Projects.waitText(screen, R.id.tv_name, "长夜将明");
        assertEquals("3000元", Projects.text(screen, R.id.tv_all));
        assertEquals("已分红", Projects.text(screen, R.id.tv_state));
        GridView purchases = screen.findViewById(R.id.lv_list);
        Projects.waitRows(purchases, 2);
        View purchase = Projects.rowView(purchases, 0);
        // The first purchase row opens a record screen that receives the purchase as a serialized
        // MyProjectInfo.
        assertEquals("买入成功", Projects.text(purchase, R.id.buy_edResult));
        purchase.findViewById(R.id.ll_buy_item).performClick();
        Intent info = Waits.started(screen);
        assertEquals(ProjectDetailsInfoActivity.class.getName(), Projects.started(info));

        ProjectDetailsInfoActivity record = Projects.open(ProjectDetailsInfoActivity.class, info);
        MyProjectInfo bought = (MyProjectInfo) info.getSerializableExtra("projectInfo");
        assertEquals("长夜将明", Projects.text(record, R.id.efd_Name));
        // Expected values come from the intent's own object: the quantity from gitNum with the lot
        // suffix appended, and the payment number unchanged.
        assertEquals(bought.getGitNum() + "手", Projects.text(record, R.id.efd_Number));
        assertEquals(bought.getPayNo(), Projects.text(record, R.id.efd_No));

        // The holding's header opens the public project details with collNo set to the same number
        // used as coNo.
        screen.findViewById(R.id.layoutBg).performClick();
        assertEquals("C18003", Waits.started(screen).getStringExtra("collNo"));
    }

    @Test
    public void incomeOfForwardingAndDividends() {
        Projects.login(Projects.FAN);
        IncomeActivity screen = Projects.open(IncomeActivity.class, new Intent());
        // Fragment 0 is the forwarding tab, present as soon as the screen is set up.
        View forward = screen.getSupportFragmentManager().getFragments().get(0).getView();
        GridView grid = forward.findViewById(R.id.efFinish);
        Projects.waitRows(grid, 2);
        assertEquals("转发总收益：320.5元", Projects.text(forward, R.id.tv_allIncome));
        // Rows are read by position, so these checks rely on the order in which the incomes are
        // listed.
        assertEquals("《海上来信》转发收益", Projects.text(Projects.rowView(grid, 1), R.id.txtOrdDet));
        assertEquals("2016-08-16 10:00", Projects.text(Projects.rowView(grid, 0), R.id.txtCrtTme));
        Projects.rowView(grid, 0).findViewById(R.id.llIncomeStatement).performClick();
        Intent detail = Waits.started(screen);
        assertEquals(UserIncomeDetailActivity.class.getName(), Projects.started(detail));

        UserIncomeDetailActivity record = Projects.open(UserIncomeDetailActivity.class, detail);
        IncomeStatement income = (IncomeStatement) detail.getSerializableExtra("info");
        // The amount shows a plus sign and four decimals, and the payment-type row is hidden for
        // this income.
        assertEquals("+120.0000", Projects.text(record, R.id.txtPsMny));
        assertEquals(income.getPayNo(), Projects.text(record, R.id.txtPsId));
        assertEquals(View.GONE, record.findViewById(R.id.rl_paytype).getVisibility());

        // the second tab, as a user taps it
        View tab = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1);
        // The tab views are children of the strip's first child, so index 1 is the second tab;
        // clicking it makes fragment 1 the dividend list.
        assertEquals("分红收益", Projects.text(tab, R.id.tabName));
        tab.performClick();
        View dividend = screen.getSupportFragmentManager().getFragments().get(1).getView();
        GridView dividends = dividend.findViewById(R.id.efFinish);
        Projects.waitRows(dividends, 2);
        assertEquals("分红总收益：420.0元", Projects.text(dividend, R.id.tv_allIncome));
    }
}
