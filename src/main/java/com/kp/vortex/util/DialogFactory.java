/*
 * Builds the app's dialogs and one filter popup. Each static method inflates a layout, fills it
 * from its arguments, wires click handlers, and sets the window's gravity, size and cancel rules.
 * Results reach the caller in one of three ways: caller listeners attached straight to views,
 * Handler messages with a method-specific what code, or an OnMessageListener that receives a
 * Message whose Bundle holds the chosen values. Some methods call show() before returning; the
 * rest return the dialog unshown for the caller to show. The only static state is the face-value
 * selection index; the filter popup and the risk notice also persist choices in SharedPreferences.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.BankCardAdapter2;
import com.kp.vortex.adapter.ChooseItemAdapter2;
import com.kp.vortex.adapter.ExchangeCheckAdapter;
import com.kp.vortex.adapter.IncomeSectionAdapter;
import com.kp.vortex.adapter.PlatformDialogAdapter;
import com.kp.vortex.adapter.RoleChoiceAdapter;
import com.kp.vortex.adapter.ShareFriendAdapter;
import com.kp.vortex.activity.CampUserDataEditActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.bean.CampVoteProjectInfo;
import com.kp.vortex.bean.ExchangeCheckBean;
import com.kp.vortex.bean.IncomeSectionInfo;
import com.kp.vortex.bean.PlatformInfo;
import com.kp.vortex.bean.RoleInfo;
import com.kp.vortex.bean.StartHomePageFlashSaleChangeModels;
import com.kp.vortex.controls.MyWebView;
import com.kp.vortex.controls.PickerView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.listener.OnMessageListener;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and one static field, so callers use it without an instance.
 * Every dialog built here is owned by the caller from the moment it is returned, including
 * dismissing it when the caller's own listeners fire.
 */
public class DialogFactory {
    // 星票面值对话框当前选中的序号，0-3 为固定面值，4 为自定义输入
    private static int starTicketIndex = 0;

    /**
     * 充值渠道选择（微信/支付宝）
     */
    public static Dialog createRechargeChannelDialog(Context context,
                                                     OnClickListener wxClick,
                                                     OnClickListener aliClick) {
        // Bottom sheet with two payment rows. The rows get the caller's listeners as they are, so
        // tapping one does not dismiss the sheet; the caller must dismiss it through the returned
        // reference. Only the cancel row and outside touches close it from inside this method.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_recharge_layout, null);
        // A minimum width of 10000 px is larger than any screen, so the sheet is stretched to the
        // widest size its window allows instead of wrapping its content. The other bottom sheets
        // in this class use the same value for the same effect.
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.rlWx).setOnClickListener(wxClick);
        layout.findViewById(R.id.rlAli).setOnClickListener(aliClick);
        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        // The window attributes object is edited in place and then pushed through
        // onWindowAttributesChanged, so the bottom gravity and offsets take effect on the window
        // before show() runs.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * 微信回调等待框
     */
    public static Dialog createWxCallbackDialog(Context context) {
        // Uses the default dialog theme rather than the custom one, and returns the dialog
        // unshown. There are no buttons, so the caller must dismiss it when the awaited result
        // arrives.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_callback_wx_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        // Division runs before multiplication in integer math. A 1000 px wide screen gives 1000 /
        // 3 = 333, then 333 * 2 = 666, not 666.67. A 1080 x 1920 screen gives a 720 x 480 minimum
        // size. The same formula recurs in most centred dialogs below.
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        // Only outside touches are blocked. setCancelable is not called, so the back key can still
        // cancel this waiting dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before content is added, which is why
        // this call comes before setContentView in every dialog here that drops the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 星票面值选择（固定面值或自定义输入）
     */
    public static Dialog createStarTicketValueDialog(final Context context, int index,
                                                     final OnMessageListener onMessageListener) {
        // Bottom sheet with four fixed amounts plus a free-entry field. On confirm, the chosen
        // index and its value string go to the listener's handleMessage in a Bundle under
        // "starTicketIndex" and "value", and then the sheet dismisses itself.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialg_star_ticket_value_layout, null);
        // One InputMethodManager instance is captured by all the click handlers so they can toggle
        // the soft keyboard when the user leaves the free-entry field.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final EditText edtNum = (EditText) layout.findViewById(R.id.edtNum);
        final TextView txtValue1 = (TextView) layout.findViewById(R.id.txtValue1);
        final TextView txtValue2 = (TextView) layout.findViewById(R.id.txtValue2);
        final TextView txtValue3 = (TextView) layout.findViewById(R.id.txtValue3);
        final TextView txtValue4 = (TextView) layout.findViewById(R.id.txtValue4);
        View btnOK = layout.findViewById(R.id.btnOK);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layout.setMinimumWidth(dm.widthPixels);
        // The screen height is kept final so that the confirm handler can later compare it with
        // the dialog's on-screen position to decide whether the keyboard is up.
        final int height = dm.heightPixels; // 屏幕的高
        // The caller's index overwrites the static field, and only 0 to 3 turn a label red. For
        // example, index 2 colours the third label. An index of 4 or any other value leaves all
        // four labels in their layout colour.
        starTicketIndex = index;
        if (starTicketIndex == 0) {
            txtValue1.setTextColor(context.getResources().getColor(R.color.red));
        } else if (starTicketIndex == 1) {
            txtValue2.setTextColor(context.getResources().getColor(R.color.red));
        } else if (starTicketIndex == 2) {
            txtValue3.setTextColor(context.getResources().getColor(R.color.red));
        } else if (starTicketIndex == 3) {
            txtValue4.setTextColor(context.getResources().getColor(R.color.red));
        }
        txtValue1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is toggled only when the previous mode was free entry. Tapping the
                // edit field is the only path that sets 4, and toggleSoftInput flips the
                // keyboard's current state, so calling it from a fixed amount would open the
                // keyboard instead of closing it.
                if (starTicketIndex == 4) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The index is stored first, and then all four labels are recoloured so that
                // exactly one is red. The field is cleared so that switching back to free entry
                // starts empty.
                starTicketIndex = 0;
                txtValue1.setTextColor(context.getResources().getColor(R.color.red));
                txtValue2.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue3.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue4.setTextColor(context.getResources().getColor(R.color.textColor));
                edtNum.setText("");
            }
        });
        // Same steps as the first label, for index 1. The other three labels are reset to the
        // normal text colour.
        txtValue2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starTicketIndex == 4) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                starTicketIndex = 1;
                txtValue2.setTextColor(context.getResources().getColor(R.color.red));
                txtValue1.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue3.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue4.setTextColor(context.getResources().getColor(R.color.textColor));
                edtNum.setText("");
            }
        });
        // Same steps for index 2. The order in which the other labels are reset does not matter,
        // because each set replaces that label's colour outright.
        txtValue3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starTicketIndex == 4) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                starTicketIndex = 2;
                txtValue3.setTextColor(context.getResources().getColor(R.color.red));
                txtValue1.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue2.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue4.setTextColor(context.getResources().getColor(R.color.textColor));
                edtNum.setText("");
            }
        });
        // Same steps for index 3, the last of the fixed amounts.
        txtValue4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starTicketIndex == 4) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                starTicketIndex = 3;
                txtValue4.setTextColor(context.getResources().getColor(R.color.red));
                txtValue1.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue3.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue2.setTextColor(context.getResources().getColor(R.color.textColor));
                edtNum.setText("");
            }
        });
        // Clicking the field is what puts the sheet into free-entry mode 4 and greys all four
        // fixed labels. The field's text is left as it is, so the user can keep typing.
        edtNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                starTicketIndex = 4;
                txtValue4.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue1.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue3.setTextColor(context.getResources().getColor(R.color.textColor));
                txtValue2.setTextColor(context.getResources().getColor(R.color.textColor));
            }
        });
        edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去掉前导零等非规范写法
                try {
                    // Normalises the typed number. For "007", Integer.valueOf gives 7, and "7"
                    // differs from "007", so the text is replaced with "7". That setText fires
                    // this method again with "7", which now matches, so the loop stops after one
                    // pass. Empty or non-numeric text, or a number beyond int range, throws and is
                    // swallowed, leaving the text unchanged.
                    int value = Integer.valueOf(s.toString());
                    if (!s.toString().trim().equals(String.valueOf(value))) {
                        edtNum.setText(String.valueOf(value));
                    }
                } catch (Exception e) {
                }
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the index to the string sent to the listener: 0 gives "1", 1 gives "5", 2
                // gives "10" and 3 gives "100". Mode 4 instead reads the trimmed field text, for
                // example "25".
                String value = null;
                if (starTicketIndex == 0) {
                    value = "1";
                } else if (starTicketIndex == 1) {
                    value = "5";
                } else if (starTicketIndex == 2) {
                    value = "10";
                } else if (starTicketIndex == 3) {
                    value = "100";
                } else if (starTicketIndex == 4) {
                    value = edtNum.getText().toString().trim();
                    // An empty free entry returns before the listener is called or the sheet is
                    // dismissed, so the user stays in the sheet to type a value.
                    if (value == null || value.length() < 1) {
                        return;
                    }
                    // 对话框底部与屏幕底部距离超过100时视为软键盘已弹出，先收起
                    int[] location = new int[2];
                    layout.getLocationOnScreen(location);
                    layout.getHeight();
                    int top = location[1];
                    // Worked case: on a 1920 px high screen, with the layout's top at 1100 and its
                    // height 420, the gap is 1920 - 1100 - 420 = 400. That is over 100, so the
                    // sheet has been pushed up and the keyboard is toggled off. A sheet resting on
                    // the screen bottom gives about 0 and is left alone.
                    if (height - top - layout.getHeight() > 100) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // The Message is not sent through a Handler. It is passed directly to
                // handleMessage, so the listener runs synchronously inside this click, before
                // dismiss.
                Bundle bundle = new Bundle();
                bundle.putInt("starTicketIndex", starTicketIndex);
                bundle.putString("value", value);
                Message msg = new Message();
                msg.setData(bundle);
                onMessageListener.handleMessage(msg);
                dialog.dismiss();
            }
        });
        // The sheet sits at the bottom with no title bar, and outside touches close it without
        // notifying the listener.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet listing ranges for one tag type. tagTypeId 0 titles it as annual income, and
     * any other value as total assets. Row selection is handled entirely by IncomeSectionAdapter,
     * which receives the caller's Handler, so this method only wires the cancel row.
     */
    public static Dialog createIncomeSectionDialog(Context context,int tagTypeId, ArrayList<IncomeSectionInfo> searchTagModelsList, Handler handler) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_income_layout, null);
        layout.setMinimumWidth(10000);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        if(tagTypeId == 0){
            tv_title.setText("请选择年收入区间");
        }else{
            tv_title.setText("请选择总资产区间");
        }
        ListView lvIncomeList = (ListView) layout.findViewById(R.id.lv_income_list);
        // The same tagTypeId and Handler are handed to the adapter so that its row clicks can
        // report in the caller's terms. This method sends no message of its own.
        lvIncomeList.setAdapter(new IncomeSectionAdapter(context,tagTypeId, searchTagModelsList,handler));

        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Wrap-content sizing combined with the 10000 px minimum width gives a full-width sheet
        // whose height follows the list.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // WRAP_CONTENT for both width and height.
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
    //显示拥有的平台
    public static Dialog createPlatformDialog(final Context context, final Handler handler, final int type,final int index,final String name) {
        // Centred form for adding an account on a platform. Type 3 chooses from one table of
        // indexes 0 to 5. Any other type uses a second table of indexes 0 to 8, whose hints embed
        // the caller's name. After validation, a filled PlatformInfo goes to the handler with what
        // 1 and arg1 set to the index.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_platform, null);
        // A single Message is created per dialog and filled only by the commit handler. That
        // handler dismisses right after sending, so the message is sent at most once.
        final Message msg = new Message();
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);

        final EditText et_name = (EditText) layout.findViewById(R.id.et_name);
        final EditText et_id = (EditText) layout.findViewById(R.id.et_id);
        final EditText et_count = (EditText) layout.findViewById(R.id.et_count);
        final EditText et_other_count = (EditText) layout.findViewById(R.id.et_other_count);

        View bt_commit = layout.findViewById(R.id.bt_commit);
        final TextView bt_cancel = (TextView) layout.findViewById(R.id.bt_cancel);
        final PlatformInfo info = new PlatformInfo();
        // For type 3, the extra field starts numeric with a 10-character limit. Index 2 later
        // switches it to free text with a 200-character limit, because that index asks for a web
        // address there.
        if (type == 3){
            et_other_count.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(10)};
            et_other_count.setFilters(filters1);
            //粉丝类型
            switch (index) {
                case 0:
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.VISIBLE);
                    et_id.setHint("请填写微博账号");
                    et_count.setHint("请填写微博粉丝数");
                    et_other_count.setHint("请填写微博发帖数");
                    info.setIconAdress(R.mipmap.platform_wb);
                    info.setKey("WEIBO");
                    break;
                case 1://微信
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写微信公众号账号");
                    et_count.setHint("请填写微信公众号粉丝数");
                    info.setIconAdress(R.mipmap.platform_wx);
                    info.setKey("pt_weixin");
                    break;
                case 2://优酷
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.VISIBLE);
                    et_id.setHint("请填写优酷账号");
                    et_count.setHint("请填写优酷主页视频播放量");
                    et_other_count.setHint("请填写优酷主页网址");
                    et_other_count.setInputType(InputType.TYPE_CLASS_TEXT);
                    InputFilter[] filters5 = {new InputFilter.LengthFilter(200)};
                    et_other_count.setFilters(filters5);
                    info.setIconAdress(R.mipmap.platform_yk);
                    info.setKey("pt_youku");
                    break;
                case 3://豆瓣
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写豆瓣账号");
                    et_count.setHint("请填写豆瓣粉丝数");
                    info.setIconAdress(R.mipmap.platform_db);
                    info.setKey("pt_douban");
                    break;
                case 4://贴吧
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.VISIBLE);
                    et_id.setHint("请填写贴吧名");
                    et_count.setHint("请填写贴吧粉丝数");
                    et_other_count.setHint("请填写贴吧发帖数");
                    info.setIconAdress(R.mipmap.platform_tb);
                    info.setKey("pt_tieba");
                    break;
                case 5://其他
                    et_name.setVisibility(View.VISIBLE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_name.setHint("请输入平台名称");
                    et_id.setHint("请填写平台账号");
                    et_count.setHint("请填写平台粉丝数");
                    info.setKey("pt_qita");
                    info.setIconAdress(R.mipmap.platform_kp);
                    break;
                default:
                    break;
            }
        }else {
            // In this table, indexes 0 to 7 share one layout and differ only in key and icon, and
            // the hints are built from the caller's name. For example, name "X" gives the hint
            // "请填写X账号". Index 8 is the user-named case.
            switch (index) {
                case 0://美拍
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("pt_meipai");
                    info.setIconAdress(R.mipmap.platform_meipai);
                    break;
                case 1://映客
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("YK");
                    info.setIconAdress(R.mipmap.platform_yinke);
                    break;
                case 2://花椒
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("HJ");
                    info.setIconAdress(R.mipmap.platform_hj);
                    break;
                case 3://歪歪
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("YY");
                    info.setIconAdress(R.mipmap.platform_waiwai);
                    break;
                case 4://斗鱼
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("DY");
                    info.setIconAdress(R.mipmap.platform_douyu);
                    break;
                case 5://米聊
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("MI");
                    info.setIconAdress(R.mipmap.platform_miliao);
                    break;
                case 6://熊猫
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("XM");
                    info.setIconAdress(R.mipmap.platform_xiongmao);
                    break;
                case 7://鱼泡泡
                    et_name.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_id.setHint("请填写"+name+"账号");
                    et_count.setHint("请填写"+name +"粉丝数");
                    info.setKey("YPP");
                    info.setIconAdress(R.mipmap.platform_yupaopao);
                    break;
                case 8://其他
                    et_name.setVisibility(View.VISIBLE);
                    et_id.setVisibility(View.VISIBLE);
                    et_count.setVisibility(View.VISIBLE);
                    et_other_count.setVisibility(View.GONE);
                    et_name.setHint("请输入平台名称");
                    et_id.setHint("请填写平台账号");
                    et_count.setHint("请填写平台粉丝数");
                    info.setKey("pt_qita");
                    info.setIconAdress(R.mipmap.platform_kp);
                    break;
                default:
                    break;
            }
        }

        // Runs on every dismiss path, including the back key. If the input method reports an
        // active view, the keyboard is hidden using the account field's window token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (isOpen) {
                        //隐藏软键盘
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_id.getWindowToken(), 0);
                }
            }
        });

        // Cancel hides the keyboard using the window token of whichever view currently has focus
        // in the dialog, and then dismisses. The dismiss listener above then runs as well.
        bt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        bt_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first empty required field, shows a toast and returns
                // with the dialog still open. The name is required only for type 3 index 5 and
                // type 4 index 8, so another non-3 type at index 8 skips the name check.
                if ((type == 3 && index == 5) || (type == 4 && index == 8)) {
                    if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        ToastUtil.showShortToast(context, "平台不能为空");
                        return;
                    }
                }
                // Type 3 indexes 0 and 4 need all three fields, each with its own message. These
                // checks run before the generic account check, so their wording wins. For example,
                // index 4 with an empty account shows the index-4 message, not the generic one.
                if ((type == 3 && index == 0) || (type == 3 && index == 4)){
                    if (index == 4 && TextUtils.isEmpty(et_id.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "贴吧名不能为空");
                        return ;
                    }
                    if (index == 0 && TextUtils.isEmpty(et_id.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "账号不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(et_count.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "粉丝数不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(et_other_count.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "发帖数不能为空");
                        return ;
                    }
                }
                // The account is required for every type and index. For the cases above it was
                // already checked, so this line only matters for the remaining indexes.
                if (TextUtils.isEmpty(et_id.getText().toString().trim())){
                    ToastUtil.showShortToast(context, "账号不能为空");
                    return ;
                }
                // For type 3 index 2, the count field holds a play count and the extra field holds
                // a web address, so both get messages specific to that meaning.
                if (type == 3 && index == 2){
                    if (TextUtils.isEmpty(et_count.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "播放量不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(et_other_count.getText().toString().trim())){
                        ToastUtil.showShortToast(context, "主页网址不能为空");
                        return ;
                    }
                }
                // The count is required for every case. For type 3 indexes 0, 2 and 4 it was
                // already checked with a more specific message.
                if (TextUtils.isEmpty(et_count.getText().toString().trim())){
                    ToastUtil.showShortToast(context, "粉丝数不能为空");
                    return ;
                }
                // When the caller passed no name, the platform name is whatever the user typed in
                // the name field. Otherwise the caller's name is used, and the typed text is still
                // stored separately through setName.
                if (TextUtils.isEmpty(name)) {
                    info.setPlatformName(et_name.getText().toString().trim());
                } else {
                    info.setPlatformName(name);
                }
                // Every field is trimmed and stored, including hidden ones, which contribute their
                // possibly empty text. The handler therefore receives empty strings, not nulls,
                // for fields the layout did not show.
                info.setName("" + et_name.getText().toString().trim());
                info.setAccount("" + et_id.getText().toString().trim());
                info.setCount("" + et_count.getText().toString().trim());
                info.setOther_count("" + et_other_count.getText().toString().trim());
                // The index is stored on the info as a string, for example "4", and is also
                // carried in msg.arg1, so the handler can read it from either place.
                info.setId("" + index);
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = index;
                handler.sendMessage(msg);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });

        // Wrap-content window, centred, with a translucent enter and exit animation. Outside
        // touches do not close the form, so the user does not lose typed input by accident.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setWindowAnimations(android.R.style.Animation_Translucent);
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
    /**
     * 创建回复长按的对话框
     */
    public static Dialog createCommentMoreDialog(Context context,Handler handler,int type,Object tag,int position,String owerId) {
        // Bottom sheet shown on a long press over a comment. Reply sends what 0x1589 and delete
        // sends 0x158A, each with the caller's tag as obj and the position as arg1. With a null
        // handler these taps do nothing and the sheet stays open. The sheet is returned unshown.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_start_comment_more_layout, null);
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.rlReply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(handler != null) {
                    Message msg = new Message();
                    msg.what = 0x1589;
                    msg.obj = tag;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            }
        });
        // Delete starts hidden. It is shown when type is 1 or 2, or when the logged-in user id
        // equals owerId. For example, type 0 on another user's comment keeps delete hidden, while
        // the same comment by the current user shows it.
        layout.findViewById(R.id.rlDelete).setVisibility(View.GONE);
        String loginUserId = LoginManager.getUserId(context);
        if (type == 1 || type == 2 || loginUserId.equals(owerId)) {
            layout.findViewById(R.id.rlDelete).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.rlDelete).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 0x158A;
                                msg.obj = tag;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                                dialog.dismiss();
                            }
                        }
                    });
        }
        // The dismiss row only closes the sheet and sends no message, so the handler cannot tell a
        // dismissal from an outside touch.
        layout.findViewById(R.id.rlDismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 创建明星票加载更多的对话框
     */
    public static Dialog createStartMoreDialog(Context context,Handler handler,int what,String name) {
        // Bottom sheet with one action whose label is the caller's name. Tapping the action sends
        // an empty message with the caller's what code and then dismisses. The sheet is returned
        // unshown, and a null handler makes the action row inert.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_start_more_layout, null);
        layout.setMinimumWidth(10000);
        TextView txtActionName = (TextView) layout.findViewById(R.id.txtActionName);
        txtActionName.setText(name);
        layout.findViewById(R.id.rlAction).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(handler != null) {
                    Message msg = new Message();
                    msg.what = what;
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.rlDismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * 股权交易委托确认
     */
    public static Dialog createDealEntryDialog(Context context,Handler handler,int type,String equityName,
                                               String equityPrice,String equityCost,
                                               String count,String amount) {
        // Order confirmation. Type 0 titles it as a buy and any other type as a sell. Confirm
        // sends what 0x1005 with arg1 set to the type, then dismisses. The name, price, cost,
        // count and amount strings are shown exactly as passed, with no formatting.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_deal_entry_layout, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        layout.findViewById(R.id.llSure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 0x1005;
                msg.arg1 = type;
                handler.sendMessage(msg);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        TextView txtName = (TextView) layout.findViewById(R.id.txtName);
        TextView txtPrice = (TextView) layout.findViewById(R.id.txtPrice);
        TextView txtCost = (TextView) layout.findViewById(R.id.txtCost);
        TextView txtNum = (TextView) layout.findViewById(R.id.txtNum);
        TextView txtAmount = (TextView) layout.findViewById(R.id.txtAmount);
        TextView txtSure = (TextView) layout.findViewById(R.id.txtSure);
        txtName.setText(equityName);
        txtPrice.setText(equityPrice);
        txtCost.setText(equityCost);
        txtNum.setText(count);
        txtAmount.setText(amount);
        // The type also sets the confirm button's label, so a caller that passes 1 sees sell
        // wording both in the title and on the button.
        if(type == 0) {
            txtTitle.setText("买入委托");
            txtSure.setText("确定买入");
        } else {
            txtTitle.setText("卖出委托");
            txtSure.setText("确定卖出");
        }
        // This dialog is taller than the others: a third of the height instead of a quarter. On
        // 1080 x 1920 that gives a minimum of 720 x 640.
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 3;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * 创建显示平台的Dialog
     */
    public static Dialog createChoosePlatformDialog(final Context context, final Handler handler,
                                                    final int id, String titleStr,
                                                    final String platformIdStr,boolean isShowDelete) {
        // Single-field editor for a platform account id. With isShowDelete true, it pre-fills
        // platformIdStr, which must then be non-null because its length is read, and turns the
        // left button into delete. Delete sends what 0 with arg1 set to the id; commit sends what
        // 1 with the trimmed text.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_platform_layout, null);
        // Both buttons fill and send this one Message, and each dismisses right after sending, so
        // only one of the two paths ever sends it.
        final Message msg = new Message();
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        TextView tv_title = (TextView)layout.findViewById(R.id.tv_title);
        tv_title.setText(titleStr);
        final EditText et_id = (EditText) layout.findViewById(R.id.et_id);
        View bt_commit = layout.findViewById(R.id.bt_commit);
        final Button bt_cancel = (Button) layout.findViewById(R.id.bt_cancel);
        if(isShowDelete) {
            et_id.setText(platformIdStr);
            et_id.setSelection(platformIdStr.length());// 将光标移至文字末尾
            bt_cancel.setText("删除");
        }else {
            bt_cancel.setText("取消");
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (isOpen) {
                    //隐藏软键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_id.getWindowToken(), 0);
                }
            }
        });

        // In cancel mode nothing is sent. Only the delete mode reports to the handler before the
        // keyboard is hidden and the dialog closes.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowDelete) {
                    msg.what = 0;
                    msg.arg1 = id;
                    handler.sendMessage(msg);
                }
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit does no validation, so an empty field is sent as "" and the handler must
                // decide what an empty id means. arg1 echoes the caller's id so the handler can
                // tell which entry was edited.
                msg.obj = et_id.getText().toString().trim();
                msg.what = 1;
                msg.arg1 = id;
                handler.sendMessage(msg);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * 创建选择性别的Dialog
     */
    public static Dialog createSexDialog(Context context,
                                         View.OnClickListener onClickListener) {

        // Bottom sheet with two options that share one caller listener, which has to tell them
        // apart by the clicked view. The option rows do not dismiss the sheet, and it is returned
        // unshown.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_sex_layout, null);
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.rlMan).setOnClickListener(onClickListener);
        layout.findViewById(R.id.rlWomen).setOnClickListener(onClickListener);
        layout.findViewById(R.id.rlCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 去设置密码
     */
    public static Dialog createSetPasswordDialog(final Context context, View.OnClickListener sure, View.OnClickListener cancel) {
        // Both buttons get the caller's listeners as they are, and neither dismisses, so the
        // caller must close the dialog. Outside touches are blocked, but the back key still
        // cancels.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_to_setpwd_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(sure);
        tv_cancel.setOnClickListener(cancel);
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 授权信息不完整dialog
     */
    public static Dialog createNotCompleteDialog(final Context context, String name, OnClickListener cancelListener, OnClickListener commitListener) {
        // Not cancelable by back or outside touch, so the two caller listeners are the only way
        // out, and one of them must dismiss. A non-empty name replaces the confirm label; an empty
        // or null name keeps the layout's text.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_not_complete_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tvBack = (TextView) layout.findViewById(R.id.tv_back);
        tv_cancel.setOnClickListener(cancelListener);
        tvBack.setOnClickListener(commitListener);
        if (!TextUtils.isEmpty(name)){
            tvBack.setText(name);
        }
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 打开项目缺少票数Dialog
     */
    public static Dialog createLackGradeDialog(final Context context,
                                               final CampVoteProjectInfo itemInfo) {

        // Project card for a user short of votes. It shows the poster, name, amount, creation time
        // and status, plus a button whose label and target depend on the state: "SALING" opens
        // project details with collNo, and "TRADING" opens the rights detail with stockCode.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_lack_grade, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels; // 屏幕的宽
        // Six sevenths of the screen width, computed in integer steps: 1080 / 7 = 154, and 154 * 6
        // = 924 px.
        layout.setMinimumWidth(width / 7 * 6);

        ImageView pic = (ImageView) layout.findViewById(R.id.imgViewPoster);
        ImageLoader2.getInstance().loadImage(context, itemInfo.getPicUrl(), pic);
        TextView nameTxt = (TextView) layout.findViewById(R.id.txtName);
        nameTxt.setText(itemInfo.getCollName());
        TextView amountTxt = (TextView) layout.findViewById(R.id.txtAmount);
        // The numeric amount is turned into a string and passed to VortexUtil.formatWanShou, whose
        // output is shown as is.
        String amountStr = VortexUtil.formatWanShou(String.valueOf(itemInfo.getIssuanceAmount()));
        amountTxt.setText(amountStr);
        TextView openTimeTxt = (TextView) layout.findViewById(R.id.txtOpenTime);
        // createTm is parsed as a millisecond timestamp string. Non-numeric text throws inside the
        // try and is ignored, which leaves the layout's own text. A null createTm clears the
        // field.
        if (itemInfo.getCreateTm() != null) {
            try {
                openTimeTxt.setText(DateUtils.formatMillis(Long.valueOf(itemInfo.getCreateTm()), "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
            }
        } else {
            openTimeTxt.setText("");
        }
        TextView txtStatus = (TextView) layout.findViewById(R.id.txtStatus);

        // Only the exact state "SHOWING" gets the released label. Every other state, including
        // null or empty, gets the in-production label.
        if (!TextUtil.isEmpty(itemInfo.getState()) && "SHOWING".equals(itemInfo.getState())) {
            txtStatus.setText("已上映");
        } else {
            txtStatus.setText("制作中");
        }

        layout.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_content = (TextView)layout.findViewById(R.id.tv_content);
        TextView toBuy = (TextView)layout.findViewById(R.id.tv_toBuy);
        // For a state other than "SALING" or "TRADING", the button and message keep their layout
        // text.
        if(!TextUtils.isEmpty(itemInfo.getState())&&itemInfo.getState().equals("SALING")){
            toBuy.setText("去申购");
            tv_content.setText("可以通过以下项目申购获取票数");
        }else if(!TextUtils.isEmpty(itemInfo.getState())&&itemInfo.getState().equals("TRADING")){
            toBuy.setText("去行情");
            tv_content.setText("可以通过以下项目转让获取票数");
        }

        toBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity follows the same state test as the label. For any other
                // state no activity starts, but the dialog still dismisses.
                Intent intent=new Intent();
                if(!TextUtils.isEmpty(itemInfo.getState())&&itemInfo.getState().equals("SALING")){
                    intent.setClass(context, ProjectDetailsActivity.class);
                    intent.putExtra("collNo", itemInfo.getCollNo());
                    context.startActivity(intent);
                }else if(!TextUtils.isEmpty(itemInfo.getState())&&itemInfo.getState().equals("TRADING")){
                    intent.setClass(context, RightsDetailNewActivity.class);
                    intent.putExtra("stockCode", itemInfo.getStockCode());
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 星币首页兑换
     */
    public static Dialog createStarHomeExchangeDialog(Context context, StartHomePageFlashSaleChangeModels model, final Handler handler) {
        // Collects a free-text message, stores it on the caller's model and sends what 0x11095
        // with the model as obj. There is no cancel button and the dialog is not cancelable, so
        // confirm is the only way out. The model object is changed in place before the message is
        // sent.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_star_home_page_exchange, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        final EditText editMsg = (EditText) layout.findViewById(R.id.editMsg);
        View tv_confirm = layout.findViewById(R.id.txtTrue);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exchangeMsg = editMsg.getText().toString().trim();
                model.setExchangeMsg(exchangeMsg);
                Message msg = new Message();
                msg.what = 0x11095;
                msg.obj = model;
                handler.sendMessage(msg);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;

    }

    /**
     * Centred list picker whose adapter receives the caller's Handler and type and handles row
     * selection itself. The width is 65% of the screen, for example 1080 * 0.65 = 702 px. The
     * context must be an Activity because of the cast below.
     */
    public static Dialog createChooseCollectDialog(final Context context, String titleStr,int type,
                                                   ArrayList<String> platformNameArr, final Handler handler) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_collect_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = (int) (width * 0.65);
        layout.setMinimumWidth(dialogWidth);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        ListView platformListView = (ListView)layout.findViewById(R.id.lv_collect_list);
        ChooseItemAdapter2 adapter = new ChooseItemAdapter2(context,platformNameArr,handler,type);
        platformListView.setAdapter(adapter);

        tv_title.setText(titleStr);

        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // 列表过高时限制为屏幕高度的一半
            if (VortexUtil.getListViewHeight(platformListView) > height * 0.6) {
                ViewGroup.LayoutParams para = platformListView.getLayoutParams();
                para.height = (int) (height * 0.5);
                platformListView.setLayoutParams(para);

            }

            // The attribute object is written back unchanged, so only the list height adjustment
            // above changes the layout here.
            dialogWindow.setAttributes(p);     //设置生效
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
    /**
     * 创建个人信息选择的Dialog
     */
    public static Dialog createPersonalDialog(Context context,
                                              String idStr, View.OnClickListener onClickListener) {
        // Bottom sheet for picking a photo source. Both source rows share one caller listener and
        // do not dismiss, and the sheet is shown before it is returned.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_personal_layout, null);
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.rlPhotograph).setOnClickListener(onClickListener);
        layout.findViewById(R.id.rlPicture).setOnClickListener(onClickListener);
        layout.findViewById(R.id.rlCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /***
     * 创建发布方式提醒框
     */
    public static Dialog createPublishWayDialog(final Context context,
                                                String titleStr,
                                                View.OnClickListener cancelClickListener,
                                                View.OnClickListener doPublishClickListener) {

        // Publish confirmation with fixed content text and caller listeners on both buttons. Back
        // and outside touches are disabled, so one of those listeners must dismiss.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_publish_way_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        tvContent.setText("确定发布这条内容吗?");
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_publish = (TextView) layout.findViewById(R.id.tv_back);
        tv_cancel.setOnClickListener(cancelClickListener);
        tv_publish.setOnClickListener(doPublishClickListener);
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 密码输入框
     */
    public static Dialog createPasswordPayDialog(Context context, String type, String value, GridPasswordView.PasswordInputListener passwordInputListener) {
        // Payment password entry. Every change reported by GridPasswordView goes to the caller's
        // listener, and the dialog does not close itself when input is complete, so the caller
        // dismisses on success. Minimum size is the full width by a third of the height. The
        // dialog is returned unshown.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_password_pay_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_type = (TextView) layout.findViewById(R.id.tv_type);
        TextView tv_value = (TextView) layout.findViewById(R.id.tv_value);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_type.setText(type);
        tv_value.setText(value);
        GridPasswordView gridPasswordView = (GridPasswordView) layout.findViewById(R.id.gpv_normal);
        gridPasswordView.setOnPasswordChangedListener(passwordInputListener);
        int dialogWidth = width;
        int dialogHeight = height / 3;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 取消委托dialog
     */
    public static Dialog createExchangeConfirmDialog(Context context,String name,String price,
                                                     String number,String amount,
                                                     OnClickListener sureListener,
                                                     OnClickListener cancelListener) {
        // Cancel-order confirmation. Both buttons use caller listeners, so the caller dismisses.
        // The price and number must be numeric strings: Double.valueOf throws on null or text, and
        // this method then fails before any dialog is returned.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_exchange_layout, null);
        TextView tv_name = (TextView) layout.findViewById(R.id.tv_cancel_name);
        TextView tv_price = (TextView) layout.findViewById(R.id.tv_cancel_price);
        TextView tv_number = (TextView) layout.findViewById(R.id.tv_cancel_number);
        TextView tv_amount = (TextView) layout.findViewById(R.id.tv_cancel_value);
        TextView de_sure = (TextView) layout.findViewById(R.id.de_sure);
        TextView de_cancle = (TextView) layout.findViewById(R.id.de_cancle);
        de_sure.setOnClickListener(sureListener);
        de_cancle.setOnClickListener(cancelListener);
        layout.setMinimumWidth(10000);

        tv_name.setText(name);
        double prices = Double.valueOf(price);
        // The price is formatted by VortexUtil.formatGroupedDecimal with 4 as its second argument.
        // The amount string is shown raw.
        String str_price = VortexUtil.formatGroupedDecimal((prices),4);
        tv_price.setText(str_price);
        double nums = Double.valueOf(number);
        // Casting to int drops the fraction toward zero, so "12.9" shows as 12 and "-3.5" as -3,
        // before formatCount formats it.
        int numbers = (int) nums;
        tv_number.setText(VortexUtil.formatCount(numbers));
        tv_amount.setText(amount);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 分享界面
     */
    public static Dialog createShareTypeDialog(Context context, ArrayList<String> shareTypeList, int size,
                                               OnItemClickListener shareFriends) {
        // Convenience form that passes null for the second list and its listener, so only the
        // first grid is populated.
        return createShareToFriendDialog(context, shareTypeList, size, shareFriends, null, null);
    }

    /**
     * 分享界面
     */
    public static Dialog createShareToFriendDialog(Context context, ArrayList<String> shareTypeList, int size,
                                                   OnItemClickListener shareFriends, ArrayList<String> otherShareTypeList,
                                                   OnItemClickListener otherShareListen) {
        // Bottom sheet grid of share targets. Item clicks go to the caller's listener without
        // dismissing; only cancel and outside touches close the sheet. It is shown before it is
        // returned.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_share2friend_layout, null);
        layout.setMinimumWidth(10000);
        GridView showShareTypeGV = (GridView) layout.findViewById(R.id.showShareType_GView);
        showShareTypeGV.setAdapter(new ShareFriendAdapter(context, shareTypeList, size));
        showShareTypeGV.setOnItemClickListener(shareFriends);

        layout.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * 选择银行卡
     */
    public static Dialog createChooseCardDialog(Context context, ArrayList<BankCardInfo> cardList,
                                                OnClickListener addCardListener, Handler handler) {
        // Bottom sheet of bank cards with a minimum height of half the screen. BankCardAdapter2
        // gets the caller's Handler to report card picks, and the add-card row uses the caller's
        // listener.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_card_layout, null);
        layout.setMinimumWidth(10000);
        layout.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        ListView lvCardList = (ListView) layout.findViewById(R.id.lv_card_list);
        lvCardList.setAdapter(new BankCardAdapter2(context, cardList, handler));
        layout.findViewById(R.id.rl_addCards).setOnClickListener(addCardListener);
        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * 选择角色报名类型
     */
    public static Dialog createChooseRoleDialog(final Context context, ArrayList<RoleInfo> roleList, String actNo) {
        // Role picker. Every role is first reset to unchosen so that a reused list does not carry
        // an old choice into the adapter. Until the adapter reports a pick, commit only shows a
        // no-selection toast.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_choose_type_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogHeight = height / 4;
        layout.setMinimumWidth(10000);
        layout.setMinimumHeight(dialogHeight);
        GridView gvTypeList = (GridView) layout.findViewById(R.id.lv_type_list);
        for (RoleInfo roleInfo : roleList) {
            roleInfo.setChoose(false);
        }
        final View bt_commit = layout.findViewById(R.id.bt_commit);
        layout.findViewById(R.id.llCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bt_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShortToast(context, "没有选择的角色报名类型");
            }
        });
        // 适配器选中角色后通过该 Handler 更新提交按钮的行为
        Handler roleHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The adapter reports through this Handler. what 1 with a RoleInfo rebinds commit
                // to open the edit screen for that role; any other what rebinds it back to the
                // toast. The last message decides what commit does.
                if (msg.what == 1) {
                    final RoleInfo roleInfo = (RoleInfo) msg.obj;
                    bt_commit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The "actNo" extra comes from roleInfo.getId(), not from the method's
                            // actNo argument, and "roleId" comes from getActRoleId().
                            context.startActivity(new Intent(context, CampUserDataEditActivity.class).putExtra("actNo", roleInfo.getId())
                                    .putExtra("roleId", roleInfo.getActRoleId()));
                            dialog.dismiss();
                        }
                    });
                } else {
                    bt_commit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showShortToast(context, "没有选择的角色报名类型");
                        }
                    });
                }
            }
        };
        // The Handler above is built with the no-argument constructor, so it binds to the calling
        // thread's Looper. This method must therefore run on a thread that has one, normally the
        // main thread.
        gvTypeList.setAdapter(new RoleChoiceAdapter(context, roleList, roleHandler));

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        // Explicit content params override the wrap-content height. On 1080 x 1920 the sheet is
        // 1080 x 640, taller than its 480 px minimum.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height / 3));
        dialog.show();
        return dialog;
    }

    /**
     * 平台分享dialog
     */
    public static Dialog createPlatformShareDialog(Context context, ArrayList<String> shareTypeList, ArrayList<Integer> icons,
                                                   OnItemClickListener shareFriends) {
        // Same bottom sheet as the share dialog, but PlatformDialogAdapter pairs each label with
        // an icon resource from the second list. It is returned unshown.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_platform_layout, null);
        layout.setMinimumWidth(10000);
        GridView showShareTypeGV = (GridView) layout.findViewById(R.id.showShareType_GView);
        PlatformDialogAdapter platformDialogAdapter = new PlatformDialogAdapter(context, shareTypeList, icons);
        showShareTypeGV.setAdapter(platformDialogAdapter);
        showShareTypeGV.setOnItemClickListener(shareFriends);

        layout.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 虚拟商品风险提示
     */
    public static void showVirtualRiskDialog(final Context context, final Activity activity) {
        // Risk notice loaded into MyWebView. The close icon dismisses and finishes the given
        // activity, so declining leaves that screen. Confirm stores "isCheck" = "1" in the
        // "virtualRisk" preferences and stays on the screen. Back and outside touches are
        // disabled.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_virtual_risk_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        MyWebView wv_content = (MyWebView) layout.findViewById(R.id.wv_content);
        // Minimum and maximum are both 60% of the screen height, which fixes the page area. On a
        // 1920 px screen it is 1152 px.
        wv_content.setMinimumHeight((int) (height * 0.6));
        wv_content.setMaxHeight((int) (height * 0.6));
        //加载需要显示的网页
        wv_content.loadUrl("http://www.app-host.example/app-h5/virtualCoin.html");
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getSharedPreferences("virtualRisk", Activity.MODE_PRIVATE).edit().
                        putString("isCheck", "1").apply();
                dialog.dismiss();
            }
        });
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Gravity is applied through setAttributes on the window rather than
        // onWindowAttributesChanged. Both paths update the window's attributes.
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    /***
     * 截取后发布的预览图
     */
    public static void showPicDialog(final Context context, final Handler handler) {
        // Preview dialog whose image area is 80% by 74% of the screen. On 1080 x 1920 that is 864
        // by 1420, since 1420.8 is truncated. Closing sends an empty message 1 to the handler
        // before dismissing.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_show_pic_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        ImageView tv_content = (ImageView) layout.findViewById(R.id.tv_content);
        //按屏幕比例设置预览图大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
        params.width = (int) (width*0.8);
        params.height = (int) (height*0.74);
        tv_content.setLayoutParams(params);
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
                dialog.dismiss();
            }
        });

        layout.setMinimumWidth((int) (width*0.8));
        layout.setMinimumHeight((int) (height*0.74));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 权益过滤框
     */
    public static void showRightFilterPopup(final Context context, View parent,
                                            final Handler handler) {
        //展示框
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.dialg_choose_right_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Filter popup anchored to parent. The host window is dimmed to 0.7 alpha while the popup
        // is open and restored on dismiss, so the context must be an Activity. The height
        // multiplies before dividing: 1920 * 2 / 5 = 768 px.
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        final int popHeight = height*2 / 5;
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight);
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.setBackgroundDrawable(new ColorDrawable(0xDDFFFFFF));
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(params);
        // Focusable and outside-touchable with a background drawable set, so taps outside the
        // popup and the back key both dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        //初始化数据
        final RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        View bt_commit = popupView.findViewById(R.id.bt_commit);
        final ArrayList<ExchangeCheckBean> categoryOptions = new ArrayList<>();
        //类别
        categoryOptions.add(new ExchangeCheckBean(false, 1, "类别", ""));
        categoryOptions.add(new ExchangeCheckBean(false, 0, "全部", "ALL"));
        categoryOptions.add(new ExchangeCheckBean(false, 0, "艺人券", "NA"));
        categoryOptions.add(new ExchangeCheckBean(false, 0, "电影券", "MV"));
        categoryOptions.add(new ExchangeCheckBean(false, 0, "星主券", "XQ"));
        //排行榜
        final ArrayList<ExchangeCheckBean> rankingOptions = new ArrayList<>();
        rankingOptions.add(new ExchangeCheckBean(false, 1, "排行榜", ""));
        rankingOptions.add(new ExchangeCheckBean(false, 0, "全部", "ALL"));
        rankingOptions.add(new ExchangeCheckBean(false, 0, "身价", "WORTH"));
        rankingOptions.add(new ExchangeCheckBean(false, 0, "流通比", "CIRC"));
        //从缓存中查询是否已经有勾选过了数据了
        SharedPreferences share = context.getSharedPreferences("right_type", 0);
        // The saved string is the one commit writes, such as "MV,WORTH,". Splitting on commas
        // gives "MV" and "WORTH", because trailing empty parts are dropped, and these re-check the
        // matching options. With nothing saved, the "ALL" option in both groups starts checked.
        String data = share.getString("data", "");
        final ArrayList<ExchangeCheckBean> allOptions = new ArrayList<>();
        // allOptions holds the same objects as the two group lists, so the checks set below are
        // visible to the adapter and to the commit loop.
        allOptions.addAll(categoryOptions);
        allOptions.addAll(rankingOptions);
        if (TextUtils.isEmpty(data)) {
            categoryOptions.get(1).setCheck(true);
            rankingOptions.get(1).setCheck(true);
        } else {
            for (ExchangeCheckBean item : categoryOptions) {
                if (item.getCode().equals(data.split(",")[0])) {
                    item.setCheck(true);
                }
            }
            for (ExchangeCheckBean item : rankingOptions) {
                if (item.getCode().equals(data.split(",")[1])) {
                    item.setCheck(true);
                }
            }
        }
        final ExchangeCheckAdapter adapter = new ExchangeCheckAdapter(allOptions);

        bt_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String exchangeType = "";
                // Collects the codes of all checked options in display order, category first and
                // then ranking, each followed by a comma. For example, "ALL" plus "CIRC" gives
                // "ALL,CIRC,". The same string is sent as what 2 and saved for the next opening.
                for (ExchangeCheckBean check : allOptions) {
                    if (check.getType() == 0 && check.isCheck()) {
                        exchangeType += check.getCode() + ",";
                    }
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = exchangeType;
                handler.sendMessage(msg);
                context.getSharedPreferences("right_type", 0).edit().putString("data", exchangeType).apply();
                popup.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns: headers take all 4 spans and options take 1. The four category options
        // fill one row, and the three ranking options share the next row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        popup.showAsDropDown(parent);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, -100);
        //设置popupwindow里面的listener监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    /***
     *评级说明
     */
    public static void showGradeIntroduceDialog(final Context context, String strplan) {
        // Shows server-supplied text in a scrollable TextView capped at 60% of the screen height.
        // strplan must be non-null. The close icon only dismisses; back and outside touches are
        // disabled.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_grade_introduce_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        //处理后台传过来的数据
        strplan = strplan.replaceAll("&amp;", "");
        strplan = strplan.replaceAll("quot;", "\"");
        strplan = strplan.replaceAll("lt;", "<");
        strplan = strplan.replaceAll("gt;", ">");
        strplan = strplan.replaceAll("</br>", "\n");//换行
        tv_content.setText(""+strplan);
        // The movement method lets the text scroll inside the height cap set below, rather than
        // being cut off.
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_content.setMaxHeight((int) (height*0.6));
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        dialog.show();
    }

    /***
     * 提交撤单申请中的等待框
     */
    public static Dialog createExchangeProcessingDialog(Context context) {
        // Waiting dialog with fixed text and no buttons. The caller shows it and dismisses it when
        // the request finishes. Outside touches are blocked, but back still cancels because
        // setCancelable is left as is.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_callback_exchange_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_text = (TextView) layout.findViewById(R.id.tv_text);
        tv_text.setText("正在努力提交撤单申请...");

        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    public static Dialog createVerifyRiskDialog(final Context context, OnClickListener sure) {
        // Confirmation that needs typed consent. The button starts as a plain closer. When the
        // trimmed input equals "是", its label becomes the confirm wording and the caller's
        // listener replaces the closer. Any other text puts the closer back. For example, "是 "
        // matches, but "是的" does not.
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.verify_risk_layout, null);

        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        EditText et_sure = (EditText) layout.findViewById(R.id.et_sure);

        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        // Six sevenths of the width: 1080 / 7 * 6 = 924 px, wider than the two-thirds used by most
        // dialogs here.
        int dialogWidth = width / 7 * 6;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        // Hides the keyboard on every dismiss path, using the input field's window token, when the
        // input method reports an active view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (isOpen) {
                    //隐藏软键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(et_sure.getWindowToken(), 0);
                }
            }
        });

        et_sure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every keystroke and re-attaches a listener each time, so the
                // button always matches the current text. The caller's listener does not close the
                // dialog unless it calls dismiss itself.
                if (s.toString().trim().equals("是")) {
                    tv_sure.setText("确认");
                    tv_sure.setOnClickListener(sure);
                } else {
                    tv_sure.setText("取消");
                    tv_sure.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.setCanceledOnTouchOutside(false);
        // Back closes the dialog, but outside touches do not, so a stray tap cannot discard the
        // typed consent.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 超级投资人资格审核
     */
    public static Dialog createVerifyDialog(Context context, OnClickListener into, OnClickListener out) {
        // Two-button prompt whose buttons use caller listeners. Neither button dismisses, so the
        // caller must close the dialog from its listeners.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_to_verify_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(into);
        tv_cancel.setOnClickListener(out);
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 打赏支付的dialog
     */
    public static Dialog createRewardPayDialog(Context context, String type, String value, GridPasswordView.PasswordInputListener passwordInputListener) {
        // Reward payment with a password grid. The first string fills the value label and the
        // second fills the message label, and password changes go to the caller's listener. The
        // width is the screen minus 80 px, for example 1080 - 80 = 1000, measured in pixels rather
        // than dp.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_reward_pay_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView txtRewardValue = (TextView) layout.findViewById(R.id.txtRewardValue);
        TextView txtRewardMsg = (TextView) layout.findViewById(R.id.txtRewardMsg);
        TextView txtCancel = (TextView) layout.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtRewardValue.setText(type);
        txtRewardMsg.setText(value);
        GridPasswordView gridPasswordView = (GridPasswordView) layout.findViewById(R.id.gpv_normal);
        gridPasswordView.setOnPasswordChangedListener(passwordInputListener);
        int dialogWidth = width - 80;
        int dialogHeight = height / 3;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * 用于设置购票时的比例
     */
    public static Dialog createStarTicketScaleDialog(Context context,int progress,final OnMessageListener onMessageListener) {
        // Percentage picker. The caller's progress is shown first, before the listener is
        // attached. With an initial value of 0, the label reads "0%" and confirm does nothing
        // until the bar is moved. Confirm sends "progress" in a Bundle. The dialog is not
        // cancelable, so a value of 1 or more and confirm is the only way out.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_star_ticket_vlaue_scale, null);

        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
        final TextView txtScale = (TextView) layout.findViewById(R.id.txtScale);
        seekBar.setProgress(progress);
        txtScale.setText(progress+"%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging to 0 snaps the bar back to 1. That setProgress fires this callback
                // again with 1, which updates the label, so the label never shows 0 after the
                // first move.
                if (progress < 1) {
                    seekBar.setProgress(1);
                }else {
                    txtScale.setText(progress+"%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.findViewById(R.id.txtTrue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = seekBar.getProgress();
                // This guard is what blocks confirm for a bar left at its initial 0.
                if (progress >= 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress",progress);
                    Message msg = new Message();
                    msg.setData(bundle);
                    onMessageListener.handleMessage(msg);
                    dialog.dismiss();
                }
            }
        });
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
    /**
     * Static notice with no buttons that is not cancelable. The caller must keep the reference and
     * dismiss it in code.
     */
    public static Dialog createPublishDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_to_publish_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽

        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * 时间输入（天数/小时）
     */
    public static Dialog createStarTicketTimeDialog(Context context, int type,final OnMessageListener onMessageListener) {
        // Duration picker. Type 0 shows days 1 to 7 and hides hours. Any other type shows hours 01
        // to 23 and hides days, with the day value fixed at "0". Confirm hands the listener the
        // one Bundle that the pickers keep updated. The dialog is not cancelable, so confirm is
        // the only way out.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_star_ticket_time, null);
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        final PickerView dayPv = (PickerView) layout.findViewById(R.id.day_pv);
        final PickerView hourPv = (PickerView) layout.findViewById(R.id.hour_pv);

        final List<String> dayList = new ArrayList<>();
        final List<String> hourList = new ArrayList<>();
        // Values are strings: days "1" to "7", and hours zero-padded to two digits, "00" to "23".
        // The padding keeps each hour at a fixed width in the picker.
        for (int i = 1; i <= 7; i++) {
            dayList.add(""+i);
        }
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hourList.add("0"+i);
            }else {
                hourList.add(""+i);
            }
        }
        if (type == 0) {
            dayPv.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.txtDay).setVisibility(View.VISIBLE);
            hourPv.setVisibility(View.GONE);
            layout.findViewById(R.id.txtHour).setVisibility(View.GONE);
            txtTitle.setText("选择天数");
        }else {
            hourPv.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.txtHour).setVisibility(View.VISIBLE);
            dayPv.setVisibility(View.GONE);
            layout.findViewById(R.id.txtDay).setVisibility(View.GONE);
            txtTitle.setText("选择小时（一天以内完成）");
            // For hour mode, both lists are rebuilt. Hours start at "01", so at least one hour is
            // always picked, and the single day entry "0" means no whole days.
            dayList.clear();
            hourList.clear();
            dayList.add("0");
            for (int i = 1; i <= 23; i++) {
                if (i < 10) {
                    hourList.add("0"+i);
                }else {
                    hourList.add(""+i);
                }
            }
        }
        dayPv.setData(dayList);
        hourPv.setData(hourList);
        // Selecting index 0 on both pickers makes the visible choice match the defaults placed in
        // the Bundle below. In day mode these are "1" and "00"; in hour mode they are "0" and
        // "01".
        dayPv.setSelected(0);
        hourPv.setSelected(0);
        final Bundle bundle = new Bundle();
        bundle.putString("dayValue",dayList.get(0));
        bundle.putString("hourValue",hourList.get(0));
        // Each pick overwrites its key in the shared Bundle, so confirm sends the most recent pick
        // from each picker, or the defaults if a picker was not touched.
        dayPv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String dayStr) {
                bundle.putString("dayValue",dayStr);
            }
        });
        hourPv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String hourStr) {
                bundle.putString("hourValue",hourStr);
            }
        });
        layout.findViewById(R.id.txtTrue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.setData(bundle);
                onMessageListener.handleMessage(msg);
                dialog.dismiss();
            }
        });

        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * 去充值
     */
    public static Dialog createRechargeDialog(Context context, OnClickListener sure) {
        // Prompt to top up an account. Confirm uses the caller's listener and does not dismiss;
        // cancel only dismisses. Outside touches are blocked, but back still cancels.
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_to_recharge_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽

        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(sure);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * Notice that the account is signed in on another device. Both buttons use caller listeners,
     * and back and outside touches are disabled, so the caller's listeners must close it.
     */
    public static Dialog createLoginConflictDialog(Context context, OnClickListener confirmListener, OnClickListener cancelListener){
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialg_to_login_layout, null);
        //显示
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels; // 屏幕的高
        int width = dm.widthPixels; // 屏幕的宽
        TextView contentTxt = (TextView) layout.findViewById(R.id.tv_content);
        contentTxt.setText("您的账号 "+" 在其他设备登录");
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(confirmListener);
        tv_cancel.setOnClickListener(cancelListener);
        int dialogWidth = width / 3 * 2;
        int dialogHeight = height / 4;
        layout.setMinimumWidth(dialogWidth);
        layout.setMinimumHeight(dialogHeight);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(layout);
        return dialog;
    }
}
