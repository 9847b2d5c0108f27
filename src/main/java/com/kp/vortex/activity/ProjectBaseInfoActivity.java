/*
 * Shows a project's basic movie information: title, feature line, opening date, type, length,
 * director, description, a banner image, actor names and grids of staff and images. onCreate shows
 * a loading indicator, binds the views, reads the project id from the intent and posts it to the
 * server. On success, showDetail fills every view and hides the indicator; on failure, the error
 * is reported and loading stops. The same Handler, whose callback handles no message, is passed to
 * the loader, the banner and both grid adapters.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ActorAdapter;
import com.kp.vortex.adapter.PosterAdapter;
import com.kp.vortex.bean.ProjectBaseInfoBean;
import com.kp.vortex.bean.ProjectDetailBaseInfo;
import com.kp.vortex.bean.ProjectDetailBaseMovieInfo;
import com.kp.vortex.bean.ProjectStaffInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ImageListView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectBaseInfoActivity extends BaseActivity {
    private static final String TAG = ProjectBaseInfoActivity.class.getCanonicalName();
    private TextView actorsText;
    private CustomGridView actorGrid;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    return;
            }
        }
    };
    private TextView descText;
    private TextView directorText;
    private TextView featureText;
    /**
     * Returning false passes each message on to Handler.handleMessage, whose default does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            return false;
        }
    });
    private TextView minutesText;
    private TextView openTimeText;
    private String projectId;
    private CustomGridView posterGrid;
    private ImageListView posterImages;
    private TextView titleText;
    private TextView typeNameText;

    /**
     * Movie fields are filled only when the movie object is present, while the actor and crew
     * lists are read in every case.
     */
    private void showDetail(ProjectDetailBaseInfo info) {
        ProjectDetailBaseMovieInfo movie = info.getMOVIE();
        if (movie != null) {
            this.titleText.setText(movie.getMovTitle());
            this.featureText.setText(movie.getMovHighInfo());
            if (movie.getOpenTime() != null) {
                // The open time is parsed as epoch milliseconds; a non-numeric value throws inside
                // the try, and the label is left unchanged.
                try {
                    String openTime = DateUtils.formatMillis(Long.valueOf(movie.getOpenTime()).longValue(), "yyyy-MM-dd");
                    this.openTimeText.setText(getString(R.string.openTime, openTime));
                } catch (Exception e) {
                }
            } else {
                // A null open time still sets the label, with no date in it.
                this.openTimeText.setText(getString(R.string.openTime, ""));
            }
            this.typeNameText.setText(getString(R.string.movTypName, movie.getMovTypName()));
            this.minutesText.setText(getString(R.string.timeLen, movie.getMovMinutes()));
            this.directorText.setText(movie.getDaoYan());
            this.descText.setText(getString(R.string.movDesc, movie.getMovDesc().replaceAll("", "\n")));
        }
        // Banner shows the first poster, or the movie image when there is none
        ArrayList bannerList = new ArrayList<>();
        // When the movie is null the banner list stays empty.
        if (movie != null && movie.getPosterList().size() > 0) {
            bannerList.add(movie.getPosterList().get(0));
        } else if (movie != null) {
            bannerList.add(movie.getMovImgUrl());
        }
        this.posterImages.setBanners(this, this.handler, bannerList, true);
        ArrayList actors = info.getYYZR();
        ArrayList<ProjectStaffInfo> crew = info.getZZTD();
        StringBuffer buffer = new StringBuffer();
        // Concatenates the actor names in list order into the actors label.
        for (int i = 0; i < actors.size(); i++) {
            if (i == 0) {
                buffer.append(((ProjectStaffInfo) actors.get(i)).getName());
            } else {
                buffer.append("" + ((ProjectStaffInfo) actors.get(i)).getName());
            }
        }
        this.actorsText.setText(buffer.toString());
        // The actor grid lists actors first, then crew.
        ArrayList staff = new ArrayList<>();
        staff.addAll(actors);
        staff.addAll(crew);
        // A null movie gives empty lists, so both grids are still given adapters.
        ArrayList<String> stillsList = movie != null ? movie.getStillsList() : new ArrayList<String>();
        ArrayList<String> posterList = movie != null ? movie.getPosterList() : new ArrayList<String>();
        // Stills come first, then posters.
        ArrayList<String> images = new ArrayList<>();
        images.addAll(stillsList);
        images.addAll(posterList);
        setActorAdapter(staff);
        setPosterAdapter(images);
        // The indicator is hidden only after every view has been filled.
        LoadingHelper.hideComplete(this, null);
    }

    private void setActorAdapter(ArrayList<ProjectStaffInfo> staffInfo) {
        this.actorGrid.setAdapter(new ActorAdapter(this, staffInfo, this.handler));
    }

    private void setPosterAdapter(ArrayList<String> posters) {
        this.posterGrid.setAdapter(new PosterAdapter(this, posters, this.handler));
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectBaseInfoActivity.this.finish();
            }
        });
    }

    private void findViews() {
        initTitleBar();
        this.titleText = (TextView) findViewById(R.id.txtTitle);
        this.featureText = (TextView) findViewById(R.id.txtFeature);
        this.openTimeText = (TextView) findViewById(R.id.txtOpenTime);
        this.typeNameText = (TextView) findViewById(R.id.txtTypName);
        this.minutesText = (TextView) findViewById(R.id.txtMinutes);
        this.directorText = (TextView) findViewById(R.id.txtDirector);
        this.actorsText = (TextView) findViewById(R.id.txtActors);
        this.descText = (TextView) findViewById(R.id.txtDesc);
        this.posterImages = (ImageListView) findViewById(R.id.imageListView);
        this.actorGrid = (CustomGridView) findViewById(R.id.gridViewActorArray);
        this.posterGrid = (CustomGridView) findViewById(R.id.gridViewPosterArray);
    }

    private void readProjectIdAndLoad() {
        this.projectId = getIntent().getStringExtra("");
        // The request starts at once with whatever id the extra held.
        loadProjectInfo();
    }

    private void loadProjectInfo() {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure, the error is reported through the application context and the
                // loading indicator is stopped, not hidden.
                VortexUtil.handleResultError(errorCode, msg, ProjectBaseInfoActivity.this.getApplicationContext());
                LoadingHelper.stopComplete(ProjectBaseInfoActivity.this, ProjectBaseInfoActivity.this.handler);
            }

            @Override
            public void onSuccess(ResultData data) {
                ProjectBaseInfoBean projectBase = (ProjectBaseInfoBean) data;
                ProjectBaseInfoActivity.this.showDetail(projectBase.getResult().getData());
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("", this.projectId);
        VolleyRequestManager.getInstance(this).sendPost(resultCallback, new ProjectBaseInfoBean(), "ProjectDetail", "http://www.service-host.example/app-web/service/movie/xfapp/findXfAppMovieInfo", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_base_info);
        // The indicator is shown before the views are bound and the request is sent, so it covers
        // the whole wait.
        LoadingHelper.showComplete(this, this.handler);
        findViews();
        readProjectIdAndLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
