/*
 * Builds the screen in code inside onCreate: a line with the total, a line with the user's own
 * entries, and a list below them. All data comes from the intent extras, so nothing is loaded
 * here.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.IndianaJoinAdapter;
import com.kp.vortex.bean.IndianaDetailJoinUser;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 夺宝参与记录：详情页传来的参与列表（key_list），以及我的参与人次与号码（mine_join_total、
 * mine_join_nos）和总需人次（join_total）。
 */
public class IndianaDetailJoinListActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		ArrayList<IndianaDetailJoinUser> joinUsers = null;
		String mineNos = null;
		int mineTotal = 0;
		String joinTotal = "";
		// With no extras the defaults stand: an empty total, no own entries and an empty list.
		if (extras != null) {
			// A value that is not an ArrayList throws ClassCastException here; element types are
			// not checked until the elements are read.
			joinUsers = (ArrayList<IndianaDetailJoinUser>) extras.getSerializable("key_list");
			mineNos = extras.getString("mine_join_nos");
			mineTotal = extras.getInt("mine_join_total");
			joinTotal = extras.getString("join_total");
		}
		if (joinUsers == null) {
			joinUsers = new ArrayList<IndianaDetailJoinUser>();
		}

		int pad = VortexUtil.dpToPx(this, 10);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView totalText = new TextView(this);
		totalText.setPadding(pad, pad, pad, 0);
		totalText.setText(getString(R.string.prize_join_total, joinTotal));
		root.addView(totalText);

		TextView mineText = new TextView(this);
		mineText.setPadding(pad, pad, pad, pad);
		// A count of 0 or less shows the not-joined text. Otherwise the formatted count gets the
		// numbers on a second line, and empty or missing numbers add no line break.
		if (mineTotal > 0) {
			mineText.setText(getString(R.string.prize_user_join_count, "" + mineTotal)
					+ (TextUtils.isEmpty(mineNos) ? "" : "\n" + mineNos));
		} else {
			mineText.setText("您还没有参与本期夺宝");
		}
		root.addView(mineText);

		RecyclerView recyclerView = new RecyclerView(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		IndianaJoinAdapter adapter = new IndianaJoinAdapter(this, joinUsers, null);
		recyclerView.setAdapter(adapter);
		// Height 0 with weight 1 gives the list all the space left under the two text lines, so it
		// scrolls within that area.
		root.addView(recyclerView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
		setTitle("参与记录");
	}
}
