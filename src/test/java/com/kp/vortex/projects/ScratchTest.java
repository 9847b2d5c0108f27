package com.kp.vortex.projects;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.ProjectVideoDetailActivity;
import com.kp.vortex.bean.ProjectDetailMovieInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() {
        Projects.login(Projects.FAN);
        ProjectDetailMovieInfo movie = new ProjectDetailMovieInfo();
        movie.setMovNo("M18002");
        ProjectVideoDetailActivity screen = Projects.open(ProjectVideoDetailActivity.class, new Intent()
                .putExtra("projectDetailMovieInfo", movie).putExtra("openTime", "1468195200000"));
        Projects.waitText(screen, R.id.txtTitle, "海上来信 第1集");
        Waits.idle(3000);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " added=" + f.isAdded() + " view=" + f.getView());
            if (f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rylViewSummary);
                System.out.println("  count=" + list.getAdapter().getItemCount() + " h=" + list.getHeight() + " children=" + list.getChildCount());
            }
        }
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        p.put("opType", "PAY_VI"); p.put("videoId", "18021"); p.put("owenUsrId", "18001"); p.put("rows", "10"); p.put("lastTm", "");
        com.kp.vortex.bean.ProjectVideoUserAboutBean b = (com.kp.vortex.bean.ProjectVideoUserAboutBean) com.kp.vortex.Logins.call(screen, new com.kp.vortex.bean.ProjectVideoUserAboutBean(), "app/video/selectVideoUserOpPageList", p);
        System.out.println("LIST " + b.getResult().getList().size());
        System.out.println("TABS " + ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildCount());
    }
}
