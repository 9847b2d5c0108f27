/*
 * Shows pages for the image URLs passed in the urlList extra. It finishes when the loader reports
 * a click on the header page.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.ViewPageLoader;

import java.util.ArrayList;

public class ViewPageActivity extends BaseActivity implements OnClickListener{
	private Activity activity;	
	private ViewPageLoader viewPageLoader;
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Created in a field initializer, so the Handler binds to the main thread's Looper and the
	 * loader's messages are handled there.
	 */
	private Handler handler = new ViewPageHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		AppManager.getInstance().addActivity(this);
		activity = this;
		initViews();
		loadUrls();
	}

	public void initViews() {
		viewPageLoader = (ViewPageLoader)findViewById(R.id.vpBanner);
	}
	
	public void loadUrls(){
		urlList = getIntent().getStringArrayListExtra("urlList");
		// Without the extra, the loader is never given data and the screen stays empty.
		if (urlList != null){
			viewPageLoader.setData(this, handler, urlList,true);
		}
	} 

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
			break;
		}
	}

	/**
	 * 点击图片后关闭浏览页
	 */
	static class ViewPageHandler extends Handler {
		private final ViewPageActivity activity;

		ViewPageHandler(ViewPageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other message is ignored.
			if (msg.what == ViewPageLoader.MSG_HEADER_CLICK) {
				activity.finish();
			}
		}
	}
}
