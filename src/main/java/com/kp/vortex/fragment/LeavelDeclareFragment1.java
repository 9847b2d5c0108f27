/*
 * Shows a level-explanation page for one star: a cover with the user's avatar and nickname, a row
 * of five medals, and two text blocks that describe whichever level is selected. setType must run
 * before the view is created, because onActivityCreated chooses the fens or asset layout from it.
 * setData may arrive before or after the views exist, and updateStarInfo runs as soon as both the
 * bean and the bound views are present. Levels are identified by the codes 1, 2 and 6 for the fens
 * group and 7 and 8 for the asset group. The same codes drive setLevelContent,
 * updateLevelDrawables and the medal lighting in updateStarInfo.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kp.vortex.R;
import com.kp.vortex.bean.LeavelDeclareBean;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;

public class LeavelDeclareFragment1 extends BaseFragment {

    /**
     * One dot per level tab; setLevelContent keeps exactly one of them visible for each of the
     * codes 1, 2, 6, 7 and 8.
     */
    @BindView(R.id.iv_dot1)
     ImageView iv1;
    @BindView(R.id.iv_dot2)
    ImageView iv2;
    @BindView(R.id.iv_dot3)
    ImageView iv3;
    @BindView(R.id.iv_dot4)
    ImageView iv4;
    @BindView(R.id.iv_dot5)
    ImageView iv5;
    /**
     * Panels for the two groups; updateLayoutByType shows one of them and hides the other.
     */
    @BindView(R.id.fens)
    View fens;
    @BindView(R.id.asset)
    View asset;
    /**
     * Medal images for the five levels. updateStarInfo swaps in the lit drawables for the levels
     * the user has reached, or the full second set when showAll is "1".
     */
    @BindView(R.id.iv_leavel1)
    ImageView iv_leavel1;
    @BindView(R.id.iv_leavel2)
    ImageView iv_leavel2;
    @BindView(R.id.iv_leavel3)
    ImageView iv_leavel3;
    @BindView(R.id.iv_leavel4)
    ImageView iv_leavel4;
    @BindView(R.id.iv_leavel5)
    ImageView iv_leavel5;

    /**
     * Description text for the selected level: the first block takes a levelNDesc1 string and the
     * second takes the matching levelNDesc2.
     */
    @BindView(R.id.tv_content1)
     TextView tv_content1;
    @BindView(R.id.tv_content2)
    TextView tv_content2;

    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_me)
    TextView tv_me;
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * Description pairs per level; setLevelContent maps the codes 1, 2, 6, 7 and 8 to the level1
     * through level5 pairs, in that order.
     */
    private String level1Desc1 = "1.该支持者参与该星主申购，无论是否抽中星券\n" +
            "2.连续3日签到，从第3天起签到贡献值*1.1，断签失效\n" +
            "3.申购金额*1.2转化为贡献值\n";
    private String level1Desc2 = "1.参与星主星券数申购，即可成为初代粉丝。";

    private String level2Desc1 = "1.该支持者参与该星主申购，并抽中星券\n" +
            "2.连续3日签到，从第3天起签到贡献值*1.2，断签失效\n" +
            "3.连续7日签到，从第7天起签到贡献值*1.3，断签失效\n" +
            "4.申购金额*1.5转化为贡献值\n";
    private String level2Desc2 = "1.参与星主星券数申购数量越多，成为天使粉丝概率越大。";
    private String level3Desc1 = "1.该支持者参与该星主申购，并抽中星券，申购金额排名前三\n" +
            "2.连续3日签到，从第3天起签到贡献值*1.3，断签失效\n" +
            "3.连续7日签到，从第7天起签到贡献值*1.5，断签失效\n" +
            "4.申购金额*2转化为贡献值\n";
    private String level3Desc2 = "1.参与星主星券数申购数量最多，成为炽天使概率越大。";

    private String level4Desc1 = "1.该支持者当前持有该星主的星券。(如有初代粉丝、天使粉丝、炽天使标签则不覆盖)\n" +
            "2.签到贡献值*1.2，断签不失效(与天使称号签到加成可累加)\n";
    private String level4Desc2 = "1.参与星主星券申购，获得星券比例较大的粉丝升级为股东粉丝。\n" +
            "2.参与星主星券数申购数量越多，股东等级提升越快。\n";

    private String level5Desc1 = "1.该支持者当前持有该星主最多比例的星券\n" +
            "2.可替星主发布写真、视频及动态\n" +
            "3.签到贡献值*2,断签不失效(与天使称号签到加成可累加）\n" +
            "4.最高等级覆盖所有标签\n";
    private String level5Desc2 = "1.参与星主星券申购，获得星券比例较大的粉丝升级为股东粉丝。\n" +
            "2.参与星主星券数申购数量越多，股东等级提升越快。\n";
    /**
     * Group label set by setType. When it equals the literal checked in updateLayoutByType and
     * updateStarInfo, the fens group is used; any other value selects the asset group.
     */
    private String type;
    private Context context;
    private LeavelDeclareBean bean;
    /**
     * tip is rebuilt on each updateStarInfo call. showAll must be non-null by then, because it is
     * compared with equals.
     */
    private String starName, tip = "", showAll;

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the drawable lookups and the image loading that run after attach.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected void loadData() {
    }

    /**
     * type must already be set. The answer can come before the pager has made this page's views;
     * then they show it once they are made (onActivityCreated).
     */
    public void setData(LeavelDeclareBean bean, String starName, String showAll) {
        this.bean = bean;
        this.starName = starName;
        this.showAll = showAll;
        // tv_name acts as the marker that the views are bound. The binding sets it and unbind
        // clears it, so before binding or after unbind setData only stores the values.
        if (tv_name != null) {
            updateStarInfo();
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.leavel_fragment, container, false);
        // Assigns every @BindView field and the click handler through the generated binding; until
        // it runs those fields are null, which setData relies on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.imgViewUserIcon)
    ImageView iv_icon;
    @BindView(R.id.iv_temp)
    ImageView iv_temp;

    /**
     * Must be called before onActivityCreated, since updateLayoutByType calls type.equals and a
     * null type throws NullPointerException.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateLayoutByType();
        loadData();
        // Covers the case where setData ran before the views were bound; if setData comes later,
        // it calls updateStarInfo itself.
        if (bean != null) {
            updateStarInfo();
        }
    }

    private void updateLayoutByType() {
        // The fens group opens on code 1 and the asset group on code 7, each with its own cover
        // background and visible panel.
        if (type.equals("粉丝")) {
            setLevelContent(1);
            updateLevelDrawables(1);
            iv_cover.setImageResource(R.mipmap.leavel_declare_blue_bg);
            fens.setVisibility(View.VISIBLE);
            asset.setVisibility(View.GONE);
        } else {
            setLevelContent(7);
            updateLevelDrawables(7);
            iv_cover.setImageResource(R.mipmap.leavel_declare_llow_bg);
            fens.setVisibility(View.GONE);
            asset.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_cover.getLayoutParams();
        // Cover height is 0.67 of the screen width, truncated to an int: a screen 1080 px wide
        // gives 723 px. rl_layout gets the same height so the header matches the cover. The casts
        // assume that iv_cover sits in a RelativeLayout and rl_layout in a LinearLayout; changing
        // those parents in the layout would throw ClassCastException.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (width * 0.67);
        params.height = height;
        iv_cover.setLayoutParams(params);
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) rl_layout.getLayoutParams();
        pp.height = height;
        rl_layout.setLayoutParams(pp);
        ImageLoader2.getInstance().displayImage(context, LoginManager.getIconUrl(context), iv_icon);
        // With no icon URL, iv_icon gets an 8 px bottom margin; otherwise iv_temp gets 6 px.
        // setMargins takes raw pixels, so these values do not scale with density.
        if (TextUtils.isEmpty(LoginManager.getIconUrl(context))) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
            lp.setMargins(0, 0, 0, 8);
            iv_icon.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_temp.getLayoutParams();
            lp.setMargins(0, 0, 0, 6);
            iv_temp.setLayoutParams(lp);
        }
    }

    /**
     * Tab positions map to level codes rather than to 1 through 5: tabs 3, 4 and 5 use the codes
     * 6, 7 and 8, matching setLevelContent and updateStarInfo.
     */
    @OnClick({R.id.ll_leavel1, R.id.ll_leavel2, R.id.ll_leavel3, R.id.ll_leavel4, R.id.ll_leavel5,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_leavel1:
                setLevelContent(1);
                updateLevelDrawables(1);
                break;
            case R.id.ll_leavel2:
                setLevelContent(2);
                updateLevelDrawables(2);
                break;
            case R.id.ll_leavel3:
                setLevelContent(6);
                updateLevelDrawables(6);
                break;
            case R.id.ll_leavel4:
                setLevelContent(7);
                updateLevelDrawables(7);
                break;
            case R.id.ll_leavel5:
                setLevelContent(8);
                updateLevelDrawables(8);
                break;
        }
    }

    /**
     * The fans code lights medals cumulatively: "1" lights medal 1, "2" lights medals 1 and 2, and
     * "6" lights medals 1 to 3. The stock code "7" lights medal 4, and "8" lights medals 4 and 5.
     * Any other code, including an empty one, leaves the medals unchanged and clears the badge to
     * a transparent color. A null code throws, as switching on a null String does.
     */
    private void updateStarInfo() {
        if (type.equals("粉丝")) {
            switch (bean.getResult().getFans()) {
                case "1":
                    tip = "您是“" + starName + "”的初代粉丝";
                    iv_avator.setBackgroundResource(R.mipmap.fans_type_first);
                    iv_leavel1.setImageResource(R.mipmap.leavel_declare11);
                    break;
                case "2":
                    tip = "您是“" + starName + "”的天使粉丝";
                    iv_avator.setBackgroundResource(R.mipmap.fans_type_angel);
                    iv_leavel1.setImageResource(R.mipmap.leavel_declare11);
                    iv_leavel2.setImageResource(R.mipmap.leavel_declare22);
                    break;
                case "6":
                    tip = "您是“" + starName + "”的炽天使";
                    iv_avator.setBackgroundResource(R.mipmap.fans_type_hot);
                    iv_leavel1.setImageResource(R.mipmap.leavel_declare11);
                    iv_leavel2.setImageResource(R.mipmap.leavel_declare22);
                    iv_leavel3.setImageResource(R.mipmap.leavel_declare33);
                    break;
                default:
                    tip = "未点亮申购勋章";
                    iv_avator.setBackgroundResource(R.color.transpColor);
                    break;
            }
        } else {
            switch (bean.getResult().getStock()) {
                case "7":
                    tip = "您是“" + starName + "”的股东粉丝";
                    iv_avator.setBackgroundResource(R.mipmap.fans_type_fourth);
                    iv_leavel4.setImageResource(R.mipmap.leavel_declare44);
                    break;
                case "8":
                    tip = "您是“" + starName + "”的大股东";
                    iv_avator.setBackgroundResource(R.mipmap.fans_type_fifth);
                    iv_leavel4.setImageResource(R.mipmap.leavel_declare44);
                    iv_leavel5.setImageResource(R.mipmap.leavel_declare55);
                    break;
                default:
                    tip = "未点亮股东勋章";
                    iv_avator.setBackgroundResource(R.color.transpColor);
                    break;
            }
        }
        tv_name.setText(bean.getResult().getNickName());
        tv_me.setText(tip);
        // showAll "1" overrides the per-user result. All five medals get the second drawable set,
        // the badge is cleared, and the tip is hidden with INVISIBLE so it keeps its space.
        if (showAll.equals("1")) {
            iv_leavel1.setImageResource(R.mipmap.leavel_declare1);
            iv_leavel2.setImageResource(R.mipmap.leavel_declare2);
            iv_leavel3.setImageResource(R.mipmap.leavel_declare3);
            iv_leavel4.setImageResource(R.mipmap.leavel_declare4);
            iv_leavel5.setImageResource(R.mipmap.leavel_declare5);
            iv_avator.setBackgroundResource(R.color.transpColor);
            tv_me.setVisibility(View.INVISIBLE);
        } else {
            tv_me.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.tv_leavl1)
    TextView tv_leavl1;
    @BindView(R.id.tv_leavl2)
    TextView tv_leavl2;
    @BindView(R.id.tv_leavl3)
    TextView tv_leavl3;

    private Handler handler = new Handler();
    private int selectedLevel = 0;
    /**
     * Codes 7 and 8 are above this value and 1, 2 and 6 are not, so it splits the asset group from
     * the fens group.
     */
    private int levelThreshold = 6;

    // Both branches currently set the same icons.
    private void updateLevelDrawables(int index) {

        if (index > levelThreshold) {
            Drawable drawableTop = ContextCompat.getDrawable(context, R.mipmap.leavel_content1);
            tv_leavl1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            Drawable drawableTop2 = ContextCompat.getDrawable(context, R.mipmap.leavel_content3);
            tv_leavl2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2, null, null);
            Drawable drawableTop3 = ContextCompat.getDrawable(context, R.mipmap.leavel_content2);
            tv_leavl3.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop3, null, null);
        } else {
            Drawable drawableTop = ContextCompat.getDrawable(context, R.mipmap.leavel_content1);
            tv_leavl1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            Drawable drawableTop2 = ContextCompat.getDrawable(context, R.mipmap.leavel_content3);
            tv_leavl2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2, null, null);
            Drawable drawableTop3 = ContextCompat.getDrawable(context, R.mipmap.leavel_content2);
            tv_leavl3.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop3, null, null);
        }
    }

    /**
     * Only the codes 1, 2, 6, 7 and 8 have an effect; any other number leaves the text and the
     * dots unchanged.
     */
    public void setLevelContent(int num) {
        switch (num) {
            case 1:
                tv_content1.setText(level1Desc1);
                tv_content2.setText(level1Desc2);
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                break;
            case 2:
                tv_content1.setText(level2Desc1);
                tv_content2.setText(level2Desc2);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                break;
            case 6:
                tv_content1.setText(level3Desc1);
                tv_content2.setText(level3Desc2);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                break;
            case 7:
                tv_content1.setText(level4Desc1);
                tv_content2.setText(level4Desc2);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.GONE);
                break;
            case 8:
                tv_content1.setText(level5Desc1);
                tv_content2.setText(level5Desc2);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.VISIBLE);
                break;
        }

    }
}
