/*
 * Lists waiting orders (ExchangeDetailsInfo) alongside a checkList of CheckBean flags at the same
 * indexes. In normal mode a tap opens ExchangeDetailsInfoActivity with "TYPE" set to "Wait". In
 * select mode a tap makes that row the single choice, disables the row and opens a confirm dialog.
 * Confirming shows a wait dialog and posts a cancelOrder request through VolleyRequestManager. Its
 * callback reaches showResult, which closes the wait dialog and, on success, signals the owner's
 * Handler after a delay. The holder field is shared by all rows and points at the row bound most
 * recently.
 */
package com.kp.vortex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.ExchangeDetailsInfoActivity;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FundingUnderwayAdapter extends BaseAdapter {
    /**
     * getView reassigns this on every call, so setSelectMode and the dialog listeners act on the
     * last row bound, which need not be the row that was tapped.
     */
    ViewHolder holder = null;
    private LayoutInflater inflater;// 动态布局映射
    private Context context;
    private ArrayList<ExchangeDetailsInfo> items;
    /**
     * One CheckBean per item at the same index. isVisible decides whether that row can be chosen,
     * and isChoose holds its radio state.
     */
    private List<CheckBean> checkList;
    private Handler handler;
    private Dialog cancelDialog;
    private Dialog waitDialog;
    /**
     * Read on every bind; change it through setSelectMode so the rows are redrawn.
     */
    boolean selectMode = false;

    public FundingUnderwayAdapter(Context context, ArrayList<ExchangeDetailsInfo> items,
                                  Handler handler, List<CheckBean> checkList) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.checkList = checkList;
        inflater = LayoutInflater.from(context);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Acts as a single choice. When the tapped entry is visible, it flips that entry and clears
     * all others, so toggling index 1 in [false, false, true] gives [false, true, false], and
     * toggling it again gives all false. If the tapped entry is not visible nothing changes;
     * either way the list is redrawn.
     */
    public void toggleCheck(int position) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(position).isVisible()) {
                if (position == i) {
                    if (!checkList.get(i).isChoose()) {
                        checkList.get(i).setChoose(true);
                    } else {
                        checkList.get(i).setChoose(false);
                    }
                } else {
                    checkList.get(i).setChoose(false);
                }
            }
        }

        refresh();
    }

    /**
     * Sends the order number, stock code and logged-in user id as form parameters under the tag
     * "cancelOrder". The outcome is reported only through showResult, which closes the wait dialog
     * opened just before; on failure, VortexUtil.handleResultError first handles the status code
     * and message.
     */
    public void cancelOrder(int position, String pNo, String stockCode) {
        ResultCallback cancelOrderCallback = new ResultCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                VortexUtil.handleResultError(statusCode, error_msg,
                        context.getApplicationContext());
                showResult(false);
            }

            @Override
            public void onSuccess(ResultData result) {
                showResult(true);
            }
        };

        Hashtable<String, String> reqParams = new Hashtable<String, String>();
        reqParams.put("", pNo);
        reqParams.put("qdCode", "");
        reqParams.put("stockCode", stockCode);
        reqParams.put("userId", LoginManager.getUserId(context));
        VolleyRequestManager.getInstance(context).sendPost(cancelOrderCallback, new ResultData(),
                "cancelOrder", "https://www.trade.example/xf-trade-web/service/proxy/cancelStockOrder", reqParams);
    }

    /**
     * Both buttons clear the row's choice and re-enable holder.itemLayout, which the select-mode
     * tap disabled; only confirm goes on to show the wait dialog and send the request.
     * cancelDialog is assigned before show(), so the listeners' reference to it is set by the time
     * a button can be pressed.
     */
    public void showConfirmDialog(int position, String pNo, String stockCode, String orderPrice,
                                  String stockName, String orderNum, String tradeAmt) {
        cancelDialog = DialogFactory.createExchangeConfirmDialog(context, stockName, orderPrice,
                orderNum, tradeAmt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkList.get(position).setChoose(false);
                        cancelDialog.dismiss();
                        holder.itemLayout.setEnabled(true);
                        showWaitDialog(context);
                        cancelOrder(position, pNo, stockCode);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkList.get(position).setChoose(false);
                        holder.itemLayout.setEnabled(true);
                        cancelDialog.dismiss();
                    }
                });
        cancelDialog.show();
    }

    /**
     * Stored in waitDialog so showResult can dismiss it when the request returns.
     */
    public void showWaitDialog(final Context context) {
        waitDialog = DialogFactory.createExchangeProcessingDialog(context);
        waitDialog.show();

    }

    /**
     * Replaces both lists together so their indexes stay aligned, then redraws.
     */
    public void setItems(ArrayList<ExchangeDetailsInfo> items, List<CheckBean> checkList) {
        this.items = items;
        this.checkList = checkList;
        this.notifyDataSetChanged();
    }

    /**
     * Re-enables the last bound row's layout, which a select-mode tap may have left disabled, and
     * redraws every row under the new mode. Leaving select mode also clears all choices during
     * that rebind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (holder != null) {
            holder.itemLayout.setEnabled(true);
        }
        refresh();
    }

    /**
     * On success, waits 1500 ms on the Handler, then sends empty message 500, shows a toast and
     * dismisses the wait dialog. On failure the dialog is dismissed at once, and the null checks
     * cover a call when no wait dialog was shown.
     */
    public void showResult(boolean isCanceled) {
        if (isCanceled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(500);
                    ToastUtil.showShortToast(context, "");
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            }, 1500);
        } else {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchangefunding_underway_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ed_ll);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.edRadiobt);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.edCheck);
            holder.nameView = (TextView) convertView.findViewById(R.id.edName);
            holder.numberView = (TextView) convertView.findViewById(R.id.edNumber);
            holder.valueView = (TextView) convertView.findViewById(R.id.edValue);
            holder.timeView = (TextView) convertView.findViewById(R.id.edTime);
            holder.wayView = (TextView) convertView.findViewById(R.id.edWay);
            holder.resultView = (TextView) convertView.findViewById(R.id.edResult);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In select mode the radio shows only for entries marked visible, and INVISIBLE keeps its
        // space in the other rows. Outside select mode every choice is reset and the radio is
        // removed with GONE.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (checkList != null && checkList.size() >= position && checkList.get(position).isVisible()) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        } else {
            for (CheckBean checkBean : checkList) {
                checkBean.setChoose(false);
            }
            holder.checkBox.setVisibility(View.GONE);
        }

        // The radio mirrors isChoose for this index on every bind, so a recycled row never keeps
        // another order's state.
        if (checkList != null && checkList.size() >= position && checkList.get(position).isChoose()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.nameView.setText(items.get(position).getStockName() + "");
        // The quantity string is parsed as a double and truncated, so "300.5" reaches formatCount
        // as 300. The price here is always orderPrice to 4 decimals, and because no try wraps this
        // bind, a non-numeric value throws out of getView.
        double orderNum = Double.valueOf(items.get(position).getOrderNum());
        holder.numberView.setText(VortexUtil.formatCount((int) orderNum) +"");
        holder.valueView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position).getOrderPrice()), 4));
        // Trade time wins over creation time; both null and the literal text "null" count as
        // missing, and the chosen string is parsed with Long.valueOf.
        if (items.get(position).getTradeTm() != null
                && !items.get(position).getTradeTm().equals("null")) {
            String time = DateUtils.formatMillis(Long.valueOf(items.get(position).getTradeTm()), "");
            holder.timeView.setText(time);
        } else if (items.get(position).getCreateTm() != null
                && !items.get(position).getCreateTm().equals("null")) {
            String time = DateUtils.formatMillis(Long.valueOf(items.get(position).getCreateTm()),
                    "");
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText("");
        }

        if (items.get(position).getTradeType().equals("WT_BUY")) {
            holder.wayView.setText("");
        } else {
            holder.wayView.setText("");
        }

        // Only tradeStatus "10" gets a label that is not blank (a partial-fill message).
        if (items.get(position).getTradeStatus().equals("10")) {
            holder.resultView.setText("部分成交成功");
        } else {
            holder.resultView.setText("");
        }

        // The radio does not take clicks itself, so a choice changes only through the row listener
        // and toggleCheck.
        holder.checkBox.setClickable(false);
        // The listener is picked by the mode at bind time, which is why setSelectMode has to
        // redraw before taps behave differently.
        if (!selectMode) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ExchangeDetailsInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exchangeDetailsInfo", (Serializable) items.get(position));
                    intent.putExtra("TYPE", "Wait");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabling the row blocks a second tap while the confirm dialog is open; both
                    // dialog buttons turn it back on. The fields become strings through "" +, so a
                    // null value is passed as the text "null".
                    holder.itemLayout.setEnabled(false);
                    String pNo, stockCode, orderPrice, stockName, orderNum, tradeAmt;
                    toggleCheck(position);
                    pNo = "" + items.get(position).getpNo();
                    stockCode = "" + items.get(position).getStockCode();
                    orderPrice = "" + items.get(position).getOrderPrice();
                    stockName = "" + items.get(position).getStockName();
                    orderNum = "" + items.get(position).getOrderNum();
                    tradeAmt = "" + items.get(position).getTradeAmt();
                    showConfirmDialog(position, pNo, stockCode, orderPrice, stockName, orderNum,
                            tradeAmt);
                }
            });
        }

        return convertView;
    }

    /**
     * Cached child views for one row; the shared holder field holds whichever instance was bound
     * last.
     */
    final class ViewHolder {
        RadioButton checkBox;
        LinearLayout checkLayout;
        TextView nameView;
        TextView numberView;
        TextView valueView;
        TextView timeView;
        TextView wayView;
        TextView resultView;
        LinearLayout itemLayout;
    }
}
