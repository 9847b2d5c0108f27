/*
 * Shows system messages with title, send time, content time and description, and turns a row click
 * into navigation. The message's custom content decides where a click goes. Its code selects the
 * target: 1–4 open rights detail with value as the stock code. 8, 9 and 14 restart the task at the
 * home screen with the code as an extra. 10 and 11 open assets, 12 opens news, 13 dispatches
 * further on type, and 15 opens a chat or falls back home. The Handler given to the constructor is
 * used only for type "UC" under code 13.
 */
package com.kp.vortex.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.activity.MyAssetsDetailsActivity;
import com.kp.vortex.activity.NewsDetailActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MessageInfo> messages;
	/**
	 * Receives an empty message with what = 1 for code 13, type "UC", in place of starting a
	 * screen.
	 */
	private Handler handler;

	public SystemMessageAdapter(Context context,
			ArrayList<MessageInfo> messages, Handler handler) {
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setMessages(ArrayList<MessageInfo> messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.system_message_item, null);
			holder = new MessageViewHolder();
			holder.messageLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_message);
			holder.time = (TextView) convertView.findViewById(R.id.tv_getTime);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tradeTime = (TextView) convertView
					.findViewById(R.id.tv_tradeTime);
			holder.details = (TextView) convertView
					.findViewById(R.id.tv_details);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// Any exception during binding is swallowed, leaving the rest of the row as it was.
		try {
			
			holder.content.setText("" + messages.get(position).getTitle());

			// Both times are read as epoch millis. A null or non-numeric value throws, and the
			// affected time is then shown empty.
			String sendTime = "";
			String time = "";
			try {
				sendTime = DateUtils.formatMillis(Long
						.valueOf(messages.get(position).getSendtime()),
						"yyyy-MM-dd HH:mm:ss");
				time = DateUtils
						.formatMillis(Long.valueOf(messages.get(position)
								.getCustomContent().getTime()),
								"yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
			}
			holder.tradeTime.setText("" + sendTime);
			holder.time.setText("" + time);
			holder.details.setText("" + messages.get(position).getDescription());
			
			// A new listener on every bind captures this row's position and reads the message when
			// clicked.
			holder.messageLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing happens unless the custom content is there and both code and type are
					// non-empty, even for codes that never read type.
					if(messages.get(position).getCustomContent()!=null&&!TextUtil.isEmpty(messages.get(position)
									.getCustomContent().getCode())&&!TextUtil.isEmpty(messages.get(position)
											.getCustomContent().getType())){
						String code=messages.get(position)
								.getCustomContent().getCode();
						String value=messages.get(position)
								.getCustomContent().getValue();
						String type=messages.get(position).getCustomContent().getType();
						// A code not listed below does nothing on click.
						switch (code) {
						case "1":
						case "2":
						case "3":
						case "4":
							// Codes 1 to 4 all open the same screen with value as the stock code.
							Intent intent=new Intent(context,RightsDetailNewActivity.class);
							intent.putExtra("stockCode", value);
							context.startActivity(intent);
							break;
					      case "8":
					      case "9":
					    	  	// makeRestartActivityTask clears the current task and starts the
					    	  	// home screen as its new root. The code extra tells it why it was
					    	  	// opened.
					    	  	Intent intent2 = Intent.makeRestartActivityTask(new ComponentName(context,
										Home1Activity.class));
					    	  	intent2.putExtra("code", code);
								context.startActivity(intent2);
					    	  break;
					      case "13":
									// Under code 13, the type picks the target and value is passed
									// as that screen's id. An unknown type does nothing.
									switch (type) {
									case "UC":
										handler.sendEmptyMessage(1);
										break;
									case "COLL":
										Intent intent3=new Intent(context,ProjectDetailsActivity.class);
										intent3.putExtra("collNo", value);
										context.startActivity(intent3);
										break;
									case "STOCK":
										Intent intent4=new Intent(context,RightsDetailNewActivity.class);
										intent4.putExtra("stockCode", value);
										context.startActivity(intent4);
										break;
									case "ACT-VOTE":
										Intent intent5=new Intent(context,CampMarketActivity.class);
										intent5.putExtra("actNo", value);
										context.startActivity(intent5);
										break;
									case "ACT-REPORT":
										Intent intent6=new Intent(context,CampRecuritActivity.class);
										intent6.putExtra("parentNo", value);
										context.startActivity(intent6);
										break;
									case "H5":
										// An H5 link opens in the web page screen titled "详情", and
										// only when value is non-empty.
										if(!TextUtil.isEmpty(value)){
											VortexUtil.openWebPage(context, value , "详情");
										}
										break;
									case "DIV":
										Intent intent7=new Intent(context,IncomeActivity.class);
										context.startActivity(intent7);
										break;
									case "MSG":
										Intent intent8=new Intent(context,StartInformationDetailsActivity.class);
										intent8.putExtra("ugcMsgId", value);
										context.startActivity(intent8);
										break;
									case "VIDEOS":
										Intent intent9=new Intent(context,StartVideoDetailsActivity.class);
										intent9.putExtra("videoId", value);
										context.startActivity(intent9);
										break;
									case "PIC":
										Intent intent10=new Intent(context,StartPhotoDetailsActivity.class);
										intent10.putExtra("photoId", value);
										context.startActivity(intent10);
										break;

									default:
										break;
									}
					    	  break;
					      case "10":
					      case "11":
					    	  // Codes 10 and 11 open the assets screen without passing value.
					    	  Intent intent10 = new Intent(context,
										MyAssetsDetailsActivity.class);
					    	  context.startActivity(intent10);
					    	  break;
					      case "12":
									Intent intentNews=new Intent(context,NewsDetailActivity.class);
									intentNews.putExtra("newsId", value);
									context.startActivity(intentNews);
					    	  break;
					      case "14":
					    	  Intent intent11 = Intent.makeRestartActivityTask(new ComponentName(context,
						    					Home1Activity.class));
					    	  intent11.putExtra("code", code);
								context.startActivity(intent11);
					    	  break;
					      case "15":
							// A non-empty value is split on commas as chId,userId,userName. For
							// example, "c1,u2,Ann" gives chId "c1", userId "u2" and userName
							// "Ann". An empty value restarts at home with code "15".
							if(!TextUtils.isEmpty(value)){
									Intent intentTwo=new Intent(context,ScreatMessageChatActivity.class);
									intentTwo.putExtra("userName", value.split(",")[2]);
									intentTwo.putExtra("chId", value.split(",")[0]);
									intentTwo.putExtra("userId", value.split(",")[1]);
									context.startActivity(intentTwo);
							}else{
								  Intent intentmy = Intent.makeRestartActivityTask(new ComponentName(context,
											Home1Activity.class));
								  intentmy.putExtra("code", code);
									context.startActivity(intentmy);
								
							}
					      break;
					      default:
							break;
						}
					}
				}
			});

		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Caches one row's views so findViewById runs once per inflated row.
	 */
	final class MessageViewHolder {

		TextView time;
		TextView content;
		TextView tradeTime;
		TextView details;
		RelativeLayout messageLayout;

	}

	

}
