/*
 * Hosts three channel list fragments one after another in a bare FragmentActivity, giving each the
 * channel STAR_CH through its setter. The test waits for each list to fill, then checks that a
 * known member name is among its texts. Each fragment is removed before the next is added to
 * android.R.id.content, so only one list occupies the screen at a time.
 */
package com.kp.vortex.starpages;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.fragment.FensPayListFragment;
import com.kp.vortex.fragment.FensVipListFragment;
import com.kp.vortex.fragment.StartLeavelListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.starpages.StarPages.STAR_CH;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitItems;
import static org.junit.Assert.assertTrue;

/**
 * The lists of StartLeavelListActivity and FensListActivity, each given its channel as those screens
 * give it (setChId / setChannel): the screens read the channel from an extra whose key the code hides.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

    @Test
    public void starPowerMembersAndRedPacksOfAChannelAreListed() {
        StarPages.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before any fragment is added, so their views inflate with AppTheme.
        host.setTheme(R.style.AppTheme);

        StartLeavelListFragment power = new StartLeavelListFragment();
        power.setChId(STAR_CH);
        // commitNow creates the fragment's view at once, so getView on the next line isn't null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, power).commitNow();
        RecyclerView powerRows = power.getView().findViewById(R.id.mRecyclerView);
        waitItems(powerRows, 3);
        assertTrue(texts(powerRows).containsAll(java.util.Arrays.asList("阿杰", "小美", "大鹏")));
        host.getSupportFragmentManager().beginTransaction().remove(power).commitNow();

        FensVipListFragment members = new FensVipListFragment();
        // The handler is made on the test thread, which is also where Robolectric runs the main
        // looper.
        members.setChannel(STAR_CH, new Handler());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, members).commitNow();
        GridView memberRows = members.getView().findViewById(R.id.clvFinish);
        // The adapter's count is polled rather than the grid's children, because the grid may not
        // lay out rows.
        Waits.until("the members", () -> memberRows.getAdapter().getCount() == 3);
        System.out.println("MEMBER " + texts(memberRows.getAdapter().getView(0, null, memberRows)));
        // A null convertView makes the adapter build a fresh row, so its texts can be read whether
        // or not the grid has laid it out.
        assertTrue(texts(memberRows.getAdapter().getView(0, null, memberRows)).contains("阿杰"));
        host.getSupportFragmentManager().beginTransaction().remove(members).commitNow();

        FensPayListFragment redPacks = new FensPayListFragment();
        redPacks.setChannel(STAR_CH, new Handler());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, redPacks).commitNow();
        GridView packRows = redPacks.getView().findViewById(R.id.clvFinish);
        // Two red packs are expected for this channel, against three members and three star power
        // rows.
        Waits.until("the red packs", () -> packRows.getAdapter().getCount() == 2);
        System.out.println("PACK " + texts(packRows.getAdapter().getView(0, null, packRows)));
        assertTrue(texts(packRows.getAdapter().getView(0, null, packRows)).contains("阿杰"));
    }
}
