package com.kp.vortex.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.service.SocketLongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A star's channel page, opened as VortexUtil.openStartDetail does (chId): info, follow, sign-in, praise, exchange, UGC. */
@RunWith(RobolectricTestRunner.class)
public class StarChannelTest {

    private static StartDetailActivity open(String chId, String name) {
        StartDetailActivity page = Home.open(StartDetailActivity.class, new Intent().putExtra("chId", chId));
        Home.waitText(page.getWindow().getDecorView(), R.id.txtStartName, name);
        return page;
    }

    @Test
    public void showsTheStarAndFollowsSignsInPraisesAndExchanges() {
        String me = Home.loginNewUser();
        StartDetailActivity page = open("14101", "林晓");
        View root = page.getWindow().getDecorView();
        int fans = Home.rows("chFocs", "chId", "14101").size();
        assertEquals(String.valueOf(fans), Home.text(root, R.id.txtFocuCount));
        assertEquals("12.5", Home.text(root, R.id.txtCurPrice).replace(",", "").replaceAll("0+$", ""));
        RecyclerView ugc = page.findViewById(R.id.rvStartHPDetail);
        Home.waitItems(ugc, 10);

        // follow, then the daily sign-in on the same button
        Home.waitText(root, R.id.tv_focus, "关注");
        page.findViewById(R.id.llStarFocus).performClick();
        Waits.toast("关注成功！");
        assertEquals(String.valueOf(fans + 1), Home.text(root, R.id.txtFocuCount));
        assertEquals(1, Home.rows("chFocs", "chId", "14101", "userId", me).size());
        Home.waitText(root, R.id.tv_focus, "签到");
        page.findViewById(R.id.llStarFocus).performClick();
        Waits.toast("签到完成！");
        assertEquals("5", Home.text(root, R.id.txtMyOffPoints));
        assertEquals("已签到", Home.text(root, R.id.tv_focus));
        page.findViewById(R.id.llStarFocus).performClick();
        assertEquals("已签到，无需重复签到", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // praise the star once
        String praises = Home.text(root, R.id.txtPraiseCounts);
        page.findViewById(R.id.srLayoutPraise).performClick();
        Home.waitText(root, R.id.txtPraiseCounts, String.valueOf(Integer.parseInt(praises) + 1));
        page.findViewById(R.id.srLayoutPraise).performClick();
        Waits.toast("你已经为TA点过赞啦！");

        // exchange the selected flash-sale item, announced through the notice service (bound as the home
        // binds it), then leave the star a message
        SocketLongService notices = Robolectric.buildService(SocketLongService.class).create().get();
        Intent bind = new Intent(page, SocketLongService.class);
        notices.onBind(bind);
        assertEquals("签名照", Home.text(root, R.id.txtXSTitle));
        page.findViewById(R.id.txtStockExchange).performClick();
        Waits.toast("兑换完成！");
        assertEquals(1, Home.rows("starExchangeOrders", "exchId", "14611", "userId", me).size());
        String nick = Home.rows("users", "userId", me).get(0).get("nickName").getAsString();   // a new user's is its phone
        // the bar's text, which the notice sets as it unfolds the bar: the star's reload after the exchange, when
        // answered after the notice, folds the bar again
        TextView bar = (TextView) ((ViewGroup) page.findViewById(R.id.viewFlexFrame1)).getChildAt(0);
        Waits.until("the notice", () -> (nick + "兑换了'林晓'签名照").equals(bar.getText().toString()));
        notices.onUnbind(bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTrue).performClick();
        Waits.idle(300);
        assertEquals(ScreatMessageChatActivity.class.getName(), Waits.started(page).getComponent().getClassName());
    }

    @Test
    public void aSoldOutItemAndAFollowerlessSignInAreRefused() {
        Home.loginStarUser(14011);
        HashMap<String, String> chId = new HashMap<>();
        chId.put("chId", "14103");
        try {
            Logins.call(org.robolectric.RuntimeEnvironment.getApplication(), new com.kp.fmk.net.ResultData(), "starHome/signin", chId);
            throw new IllegalStateException("signed in without following");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage().contains("请先关注"));
        }
        StartDetailActivity page = open("14102", "陈默");
        // one left as seeded (none, once a run before this one took it): the next exchange is refused as sold out
        int left = Home.rows("flashSales", "pkgId", "14602").get(0).getAsJsonArray("fExchangeListModels").get(0).getAsJsonObject()
                .get("surplusTotal").getAsInt();
        for (int i = 0; i < left; i++) {
            page.findViewById(R.id.txtStockExchange).performClick();
            Waits.toast("兑换完成！");
            ShadowDialog.getLatestDialog().dismiss();
        }
        page.findViewById(R.id.txtStockExchange).performClick();
        Waits.toast("已兑换完");
    }

    @Test
    public void theUgcListPagesAndPraises() {
        String me = Home.loginNewUser();
        StartDetailActivity page = open("14101", "林晓");
        RecyclerView ugc = page.findViewById(R.id.rvStartHPDetail);
        Home.waitItems(ugc, 11);
        assertEquals(11, ugc.getAdapter().getItemCount()); // ten and the load-more row
        // the user scrolls to the end (again, while the list has not settled there)
        Waits.until("the next page", () -> {
            if (ugc.getAdapter().getItemCount() < 13) {
                Home.scrollToEnd(ugc);
            }
            return ugc.getAdapter().getItemCount() == 13;
        });

        // praise the newest (a photo set) and a video (praised by its videoId)
        View first = Home.item(ugc, 0);
        String count = Home.text(first, R.id.txtPraiseNum);
        first.findViewById(R.id.llPraiseNum).performClick();
        Waits.until("the praise", () -> Home.text(Home.item(ugc, 0), R.id.txtPraiseNum).equals(String.valueOf(Integer.parseInt(count) + 1)));
        assertEquals(1, Home.rows("ugcPraises", "ugcId", "14301", "userId", me).size());
        View video = Home.item(ugc, 1);
        video.findViewById(R.id.llPraiseNum).performClick();
        Waits.until("the video's praise", () -> Home.rows("ugcPraises", "ugcId", "14302", "userId", me).size() == 1);
    }
}
