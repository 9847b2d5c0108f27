/*
 * Shows read-only details of one purchase record, passed as a serialized MyProjectInfo in the
 * launching intent. onCreate finds the title bar and detail TextViews in initViews, then
 * fillDetails copies the record's fields into them. Some rows show fixed text rather than record
 * data. A click listener switches the payment-number view between one ellipsized line and full
 * multi-line text.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

public class ProjectDetailsInfoActivity extends BaseActivity {

   private TextView valueWayView;
   private TextView numberWayView;
   private TextView priceWayView;
   private TextView nameView;
   private TextView codeNameView;
   private TextView resultView;
   private TextView valueView;
   private TextView numberView;
   private TextView priceView;
   private TextView timeView;
   private TextView roundView;
   private TextView noView;
   private TextView surplusView;
   private MyProjectInfo projectInfo;
   /**
    * This handler has no cases, so every message falls through and returns false.
    */
   private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});
   @Override
   protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.project_details_main);
         initViews();
         // fillDetails writes to the views found in initViews, so it has to run after it.
         fillDetails();
   }
	private void initViews() {
		initTitleBar();
		valueWayView = (TextView) findViewById(R.id.efd_ValueWay);
		numberWayView = (TextView) findViewById(R.id.efd_NumberWay);
		priceWayView = (TextView) findViewById(R.id.efd_PriceWay);
		nameView = (TextView) findViewById(R.id.efd_Name);
		codeNameView = (TextView) findViewById(R.id.efd_CodeName);
		resultView = (TextView) findViewById(R.id.efd_Result);
		valueView = (TextView) findViewById(R.id.efd_Value);
		numberView = (TextView) findViewById(R.id.efd_Number);
		priceView = (TextView) findViewById(R.id.efd_Price);
		timeView = (TextView) findViewById(R.id.efd_Time);
		roundView = (TextView) findViewById(R.id.efd_Pround);
		noView = (TextView) findViewById(R.id.efd_No);
		surplusView = (TextView) findViewById(R.id.efd_Surplus);
	}
	
	private void initTitleBar() {
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("申购详情");
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProjectDetailsInfoActivity.this.finish();
			}
		});

		TextView rightButton = (TextView) findViewById(R.id.txtMore);
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);
	}
   public void fillDetails() {   	
	   // The "projectInfo" extra must be present. If it is missing, projectInfo is null and the
	   // next line throws.
	   projectInfo=(MyProjectInfo) this.getIntent().getSerializableExtra("projectInfo");
	   // Concatenating with "" prints a null field as "null" instead of throwing.
	   nameView.setText(""+projectInfo.getMovName());
	   codeNameView.setText(""+projectInfo.getMovNo());
	   // The result, round and surplus rows show fixed texts that are not read from the record.
	   resultView.setText("买入成功");
	   valueView.setText(VortexUtil.toDoubleString(projectInfo.getEvAmt())+this.getResources().getString(R.string.unit_bit));
	   numberView.setText(projectInfo.getGitNum()+"手");
	   priceView.setText(projectInfo.getNumberAmt()+this.getResources().getString(R.string.unit_bit));
	  
	   // getGitTm must be a numeric string of epoch milliseconds, because Long.valueOf throws
	   // NumberFormatException on anything else. The time is shown to the minute.
	   String gitTimeText=DateUtils.formatMillis(Long.valueOf(projectInfo.getGitTm()).longValue(), "yyyy-MM-dd HH:mm");
	   timeView.setText(""+gitTimeText);
	   roundView.setText("无");
	   noView.setText(""+projectInfo.getPayNo());
	   surplusView.setText("余额");
   }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
	  super.onActivityResult(requestCode, resultCode, data);
   }
  @Override
  protected void onDestroy() {
	   super.onDestroy();
 }
  /**
   * When true, the next click switches noView to full multi-line text. When false, the next click
   * restores a single line ellipsized at the end.
   */
  boolean expanded = true;		
	public  View.OnClickListener toggleListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (expanded) {
				expanded = false;
				noView.setEllipsize(null);
				noView.setSingleLine(expanded);
			} else {
				expanded = true;
				noView.setEllipsize(TextUtils.TruncateAt.END);
				noView.setSingleLine(expanded);
			}
		
		}
		
	};
	
}
