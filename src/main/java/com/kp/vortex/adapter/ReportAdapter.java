/*
 * Binds a list of dividend reports to rows that show the payout time and the dividend amount with
 * its unit. The list is held by reference and swapped through setData, which triggers a redraw.
 * Rows are recycled through a ViewHolder kept as the view tag, and each empty field on a report
 * blanks its text view, so a recycled row shows no value left over from another report.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectReportInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
    
    private Context context;
    
    private LayoutInflater inflater;
    
    private ArrayList<ProjectReportInfo> reports;
    
    private Handler handler;
    
    public ReportAdapter(Context context, ArrayList<ProjectReportInfo> reports, Handler handler) {
        this.context = context;
        this.reports = reports;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }
    
    public void setData(ArrayList<ProjectReportInfo> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }
    
    public int getCount() {
        // A null list yields zero rows.
        return reports == null ? 0 : reports.size();
    }
    
    public Object getItem(int position) {
        return reports.get(position);
    }
    
    /**
     * The row position doubles as its id, so an id names a slot, not a report, and can point to a
     * different report after setData.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the XML root are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.report_item, null);
            holder = new ViewHolder();
            holder.incomeLayout = (RelativeLayout) convertView.findViewById(R.id.llIncomeStatement);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        // getDividendTm holds epoch milliseconds as text. Long.valueOf throws
        // NumberFormatException on a non-numeric value. When the value is empty, the text is
        // cleared.
        if (!TextUtil.isEmpty(reports.get(position).getDividendTm())) {
            // The label "时间：" precedes the formatted time, and the pattern shows minutes but no
            // seconds.
            holder.timeView.setText("时间：" + DateUtils.formatMillis(
                    Long.valueOf(reports.get(position).getDividendTm()).longValue(), "yyyy-MM-dd HH:mm"));
        } else {
            // Without this reset, a recycled row would keep the previous report's time.
            holder.timeView.setText("");
        }
        if (!TextUtil.isEmpty(reports.get(position).getDividendAmt())) {
            // The amount goes through VortexUtil.formatYi and is followed by the unit string. When
            // the amount is empty, the text is cleared.
            holder.valueView.setText("本期分红："
                    + VortexUtil.formatYi(reports.get(position).getDividendAmt(), false)
                    + context.getResources().getString(R.string.unit_bit));
        } else {
            // Same reset for the amount, for the same recycling reason.
            holder.valueView.setText("");
        }
        
        return convertView;
    }
    
    /**
     * Caches the looked-up views of one row together with the position it was last bound to.
     */
    final class ViewHolder {
        
        RelativeLayout incomeLayout;
        
        TextView timeView;
        
        TextView valueView;
        
        private int position;
        
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
