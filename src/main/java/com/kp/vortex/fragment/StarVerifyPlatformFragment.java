/*
 * Lets the user build a list of social-media (verifyType 3) or live-streaming (verifyType 4)
 * platforms, each with a follower count, and passes that list to parentHandler when the next step
 * is tapped. The caller must supply setPlatformData, and optionally setPlatforms, before
 * onActivityCreated, which binds the layout, runs initViews and then loadData. A platform-choice
 * dialog reports its picked position to onItemClick, which calls updateState; `handler` messages
 * set selectedPlatform; tv_add then appends it to `platforms`. The `platforms` list is shared with
 * the adapter and is sent as the message payload. The selectedIndex codes drive which views are
 * shown and how onClick reacts.
 */
package com.kp.vortex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.PlatformChooseAdapter;
import com.kp.vortex.bean.PlatFormCommitBean;
import com.kp.vortex.bean.PlatformInfo;
import com.kp.vortex.controls.MyHorizenListView;
import com.kp.vortex.util.DialogFactory;

import java.util.ArrayList;

public class StarVerifyPlatformFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * platformKeys and platformIcons are parallel lists: assignIcon takes the icon at the same
     * index as the matching key, so both must be in the same order.
     */
    ArrayList<String> platformKeys = new ArrayList<>();
    ArrayList<String> platformNames = new ArrayList<>();
    ArrayList<Integer> platformIcons = new ArrayList<>();


    @BindView(R.id.tv_step1)
    TextView tv_step1;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_platform)
    TextView tv_platform;

    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.tv_add)
    TextView tv_add;

    @BindView(R.id.gridView)
    MyHorizenListView gridView;

    @BindView(R.id.iv_banner)
    ImageView iv_banner;


    private FragmentActivity activity;
    private View rootView;

    /**
     * Built in loadData with this fragment as its item listener, so a choice in it arrives at
     * onItemClick; tapping tv_name or tv_platform shows it.
     */
    Dialog platformDialog;
    PlatformChooseAdapter platformAdapter;
    private Unbinder unbinder;
    /**
     * The same list object is handed to the adapter and sent as msg.obj from the tv_step1 click;
     * setPlatforms and tv_add only append to it.
     */
    private ArrayList<PlatformInfo> platforms = new ArrayList<>();
    /**
     * Set from a what-1 message; tv_add appends it to platforms when it is non-null.
     */
    PlatformInfo selectedPlatform;

    /**
     * Passed to the adapter and to the count dialog. A what-1 message carries a PlatformInfo;
     * platforms.contains uses that class's equals, and the result picks state -2 for a new entry
     * or -3 for a duplicate. A what-2 message only acts for verifyType 3, where it disables the
     * next step and resets the view to state -1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    selectedPlatform = (PlatformInfo) msg.obj;
                    if (!platforms.contains(selectedPlatform)) {
                        updateState(-2);
                    } else
                        updateState(-3);
                    break;
                case 2:
                    if (verifyType == 3) {
                        tv_step1.setEnabled(false);
                        tv_step1.setBackgroundResource(R.drawable.btn_myasserts_normal);
                        updateState(-1);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Stays -1 until setPlatformData runs. It must be set before onActivityCreated(), because initViews and
     * initTitleBar branch on it.
     */
    private int verifyType = -1;
    /**
     * Holds the last value passed to updateState; onClick reads it to decide whether tv_add and
     * tv_count act.
     */
    private int selectedIndex = -1;

    private void initViews() {
        initTitleBar();
        // For verifyType 3 the next step stays disabled until a platform exists; tv_add re-enables
        // it. For verifyType 4 it is never disabled here.
        if (verifyType == 3 && (platforms == null || platforms.size() <= 0)) {
            tv_step1.setEnabled(false);
            tv_step1.setBackgroundResource(R.drawable.btn_myasserts_normal);
        }
        tv_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what is 4 for type 3 and 5 for type 4; for any other type it stays 0, and the
                // message is still sent.
                Message msg = new Message();
                if (verifyType == 3) {
                    msg.what = 4;
                } else if (verifyType == 4) {
                    msg.what = 5;
                }
                msg.obj = platforms;
                parentHandler.sendMessage(msg);
            }
        });
        tv_name.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        tv_platform.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // tv_temp has no @BindView field, so it is looked up from rootView, which must already be
        // set.
        TextView tv_temp = (TextView) rootView.findViewById(R.id.tv_temp);
        if (verifyType == 3) {
            tv_temp.setText("填写社交媒体粉丝数");
            tv_name.setText("请选择一个社交媒体");
            iv_banner.setImageResource(R.mipmap.star_verify3);
        } else if (verifyType == 4) {
            tv_temp.setText("填写直播媒体粉丝数");
            tv_name.setText("请选择一个直播媒体");
            iv_banner.setImageResource(R.mipmap.star_verify4);
        }

        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter gets the same list and handler, so its messages reach the what-1 and what-2
        // cases above.
        platformAdapter = new PlatformChooseAdapter(activity, platforms, handler);
        gridView.setAdapter(platformAdapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                return false;
            }
        });

    }

    private void assignIcon(PlatformInfo info) {
        // The loop does not stop at the first match, so a key listed twice takes the icon of its
        // last index. With no match the icon is left unchanged. An index past the end of
        // platformIcons throws.
        for (int i = 0; i < platformKeys.size(); i++) {
            if (info.getKey().equals(platformKeys.get(i))) {
                info.setIconAdress(platformIcons.get(i));
            }
        }
    }


    private void initTitleBar() {
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        if (verifyType == 3) {
            tv_title.setText("社交平台选择");
        } else if (verifyType == 4) {
            tv_title.setText("直播平台选择");
        }
        LinearLayout ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The skip entry is shown only for verifyType 4. It sends what 5 with no obj, unlike the
        // tv_step1 click, which attaches the list.
        TextView txtMore1 = (TextView) rootView.findViewById(R.id.txtMore);
        LinearLayout ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        if (verifyType == 4) {
            ll_more.setVisibility(View.VISIBLE);
        } else
            ll_more.setVisibility(View.GONE);
        txtMore1.setText("略过");
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 5;
                parentHandler.sendMessage(msg);
            }
        });
    }

    // -1: nothing chosen, -2: new platform chosen, -3: platform already added, else a platform index
    public void updateState(int sel) {
        // States -2 and -3 both show and enable tv_add and differ only in its background. Any
        // index of 0 or more shows the labels but disables tv_add until a count is given. For
        // example, verifyType 4 and index 3 sets the YY labels with tv_add disabled. An index with
        // no case leaves the old label text in place.
        selectedIndex = sel;
        if (selectedIndex == -1) {
            tv_name.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.GONE);
            tv_platform.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
        } else if (selectedIndex == -2) {
            tv_name.setVisibility(View.GONE);
            tv_count.setVisibility(View.VISIBLE);
            tv_platform.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setEnabled(true);
            tv_add.setTextColor(getResources().getColor(R.color.white));
            tv_add.setBackgroundResource(R.drawable.publish_button);
        } else if (selectedIndex == -3) {
            tv_name.setVisibility(View.GONE);
            tv_count.setVisibility(View.VISIBLE);
            tv_platform.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setEnabled(true);
            tv_add.setTextColor(getResources().getColor(R.color.white));
            tv_add.setBackgroundResource(R.drawable.btn_myasserts_normal);
        } else {
            tv_name.setVisibility(View.GONE);
            tv_count.setVisibility(View.VISIBLE);
            tv_platform.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setEnabled(false);
            tv_add.setTextColor(getResources().getColor(R.color.white));
            tv_add.setBackgroundResource(R.drawable.btn_myasserts_normal);
            // The index is the dialog position from onItemClick, used directly, so these cases
            // only match if platformNames is given in this order: 6 entries (0 to 5) for type 3
            // and 9 entries (0 to 8) for type 4.
            if (verifyType == 3) {
                switch (sel) {
                    case 0:
                        tv_platform.setText("微博");
                        tv_count.setText("微博粉丝量");
                        break;
                    case 1:
                        tv_platform.setText("微信公众号");
                        tv_count.setText("微信公众号粉丝量");
                        break;

                    case 2:
                        tv_platform.setText("优酷");
                        tv_count.setText("优酷粉丝量");
                        break;
                    case 3:
                        tv_platform.setText("豆瓣");
                        tv_count.setText("豆瓣粉丝量");
                        break;
                    case 4:
                        tv_platform.setText("贴吧");
                        tv_count.setText("贴吧粉丝量");
                        break;
                    case 5:
                        tv_platform.setText("其他");
                        tv_count.setText("粉丝量");
                        break;
                    default:
                        break;
                }
            } else if (verifyType == 4) {
                switch (sel) {
                    case 0:
                        tv_platform.setText("美拍");
                        tv_count.setText("美拍粉丝量");
                        break;
                    case 1:
                        tv_platform.setText("映客");
                        tv_count.setText("映客粉丝量");
                        break;

                    case 2:
                        tv_platform.setText("花椒");
                        tv_count.setText("花椒粉丝量");
                        break;
                    case 3:
                        tv_platform.setText("YY");
                        tv_count.setText("YY粉丝量");
                        break;
                    case 4:
                        tv_platform.setText("斗鱼");
                        tv_count.setText("斗鱼粉丝量");
                        break;
                    case 5:
                        tv_platform.setText("小米");
                        tv_count.setText("小米粉丝量");
                        break;
                    case 6:
                        tv_platform.setText("熊猫");
                        tv_count.setText("熊猫粉丝量");
                        break;
                    case 7:
                        tv_platform.setText("鱼泡泡");
                        tv_count.setText("鱼泡泡粉丝量");
                        break;
                    case 8:
                        tv_platform.setText("其他");
                        tv_count.setText("粉丝量");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each bean becomes a PlatformInfo and is appended, not replaced. assignIcon reads
     * platformIcons, which is still the empty default until setPlatformData runs, so a matching
     * key would throw if this is called first.
     */
    public void setPlatforms(ArrayList<String> platformKeys, ArrayList<PlatFormCommitBean> platforms) {
        this.platformKeys = platformKeys;
        for (PlatFormCommitBean bean : platforms) {
            PlatformInfo info = new PlatformInfo();
            info.setAccount(bean.getZbAcc());
            info.setKey(bean.getZbCode());
            info.setPlatformName(bean.getZbName());
            info.setCount(bean.getFansCount());
            info.setOther_count(bean.getFansOtherCount());
            assignIcon(info);
            this.platforms.add(info);
        }
    }

    /**
     * The lists are kept by reference, not copied; loadData passes platformNames and platformIcons
     * to the dialog.
     */
    public void setPlatformData(ArrayList<String> platformNames, ArrayList<Integer> platformIcons,
                                int type) {
        this.platformNames = platformNames;
        this.platformIcons = platformIcons;
        this.verifyType = type;
    }

    @Override
    public void loadData() {
        // A new dialog is built on each call, replacing any earlier one.
        platformDialog = DialogFactory.createPlatformShareDialog(activity, platformNames,
                platformIcons, this);
        // Pushes platforms supplied through setPlatforms into the adapter, which initViews
        // created; this is why loadData must follow initViews.
        if (platforms.size() > 0) {
            platformAdapter.setPlatforms(platforms);
        }
        updateState(-1);
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_verify_platform, container, false);
        // Kept so onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initViews, whose findViewById calls go through rootView.
        rootView = getView();
        activity = getActivity();
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // A duplicate (state -3) only shows a toast. Otherwise a non-null selectedPlatform
                // is appended and the adapter refreshed, and for type 3 the next step is enabled.
                // The view then returns to state -1, which hides tv_add.
                if (selectedIndex == -3) {
                    ToastUtil.showShortToast(activity, "相同平台仅需填写一个");
                } else

                if (selectedPlatform != null) {
                    gridView.setVisibility(View.VISIBLE);
                    platforms.add(selectedPlatform);
                    platformAdapter.setPlatforms(platforms);
                    if (verifyType == 3) {
                        tv_step1.setBackgroundResource(R.drawable.publish_button);
                        tv_step1.setEnabled(true);
                    }
                    updateState(-1);
                }
                break;
            case R.id.tv_count:
                // The count dialog opens only for an index of 0 or more. It receives the type, the
                // index and the current platform label, and is given `handler` as its reply
                // target.
                if (selectedIndex == -3) {
                    ToastUtil.showShortToast(activity, "相同平台仅需填写一个");
                } else if (selectedIndex != -1 && selectedIndex != -2) {
                    if (verifyType == 3) {
                        DialogFactory.createPlatformDialog(activity, handler, 3, selectedIndex,
                                tv_platform.getText().toString().trim());
                    } else if (verifyType == 4) {
                        DialogFactory.createPlatformDialog(activity, handler, 4, selectedIndex,
                                tv_platform.getText().toString().trim());
                    }

                }
                break;
            case R.id.tv_name:
            case R.id.tv_platform:
                // platformDialog is non-null here once loadData has run in onActivityCreated.
                platformDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position becomes selectedIndex directly; the null check covers a click arriving
        // before loadData built the dialog.
        updateState(position);
        if (platformDialog != null) {
            platformDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(). A second unbind throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }
}
