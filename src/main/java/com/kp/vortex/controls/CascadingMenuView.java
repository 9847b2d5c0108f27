/*
 * Two-level picker: the left list shows root areas, and the right list shows the children of the
 * chosen root, looked up by code in PlaceChooseActivity.cityCache. Picking a root swaps the right
 * list's data. Picking a child builds a new Area whose name joins the root and child names with a
 * space and whose code and pcode come from the child. That Area is sent as obj of a what-0 Message
 * to the handler set through setCascadingMenuViewOnSelectListener. firstIndex and secondIndex stay
 * 0 in this class and serve as both the default selection and the fallback.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.ChooseItemAdapter;
import com.kp.vortex.activity.PlaceChooseActivity;
import com.kp.vortex.bean.Area;

import java.util.ArrayList;

/**
 * 两级级联菜单
 * 
 * 
 */
public class CascadingMenuView extends LinearLayout {
	private ArrayList<Area> rootAreas;// 第一级菜单
	private ArrayList<Area> secondLevelAreas = new ArrayList<Area>();// 第二级菜单的数据
	private ListView firstListView;// 第一级菜单
	private ListView secondListView;// 第二级菜单
	private Area selectedFirstArea;
	private ChooseItemAdapter secondAdapter;
	private ChooseItemAdapter firstAdapter;

	private Context context;
	private int firstIndex = 0;
	private int secondIndex = 0;

	private static final String TAG = CascadingMenuView.class.getSimpleName();
	private Handler selectHandler;
	private Area selectedSecondArea = null;

	/**
	 * 构造级联菜单
	 * 
	 * @param context
	 * @param areas
	 */
	public CascadingMenuView(Context context, ArrayList<Area> areas) {
		super(context);
		this.rootAreas = areas;
		this.context = context;

		initViews(context);
	}

	public CascadingMenuView(Context context, AttributeSet att) {
		super(context, att);
		this.context = context;
		initViews(context);
	}

	/**
	 * Setup reads index 0 of both levels, so rootAreas must be non-empty and cityCache must hold
	 * at least one child for the first root's code before this runs.
	 */
	private void initViews(Context content) {
		// 初始化，加载UI部件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		firstListView = (ListView) this.findViewById(R.id.listView);
		secondListView = (ListView) this.findViewById(R.id.listView2);
		firstAdapter = new ChooseItemAdapter(context, rootAreas,
				R.drawable.city_menu_item_press,
				R.drawable.city_menu_item_normal);

		firstAdapter.setTextSize(13f);
		firstAdapter.setAreas(firstIndex, rootAreas);
		firstListView.setAdapter(firstAdapter);
		firstAdapter
				.setOnItemClickListener(new ChooseItemAdapter.OnSelectListener() {

					@Override
					public void onItemSelected(View view, int position) {
						secondLevelAreas = null;
						secondLevelAreas = new ArrayList<Area>();
						
						// selectedFirstArea is updated only when the tapped root's code yields a
						// non-null child list.
						secondLevelAreas=getChildAreas(rootAreas.get(position).getCode());
						if(secondLevelAreas!=null){
							selectedFirstArea = rootAreas.get(position);
							Log.i("wer", ""+rootAreas.get(position).getName());
						}
					
						secondAdapter.notifyDataSetChanged();
						secondAdapter.setAreas(0, secondLevelAreas);
					}

				});

		secondLevelAreas =  getChildAreas(rootAreas.get(firstIndex).getCode());
		Log.i("wer",  secondLevelAreas.get(secondIndex).toString()+secondLevelAreas.size());
		secondAdapter = new ChooseItemAdapter(context, secondLevelAreas,
				R.drawable.city_menu_item_press,
				R.drawable.city_menu_item_normal);
		secondAdapter.setTextSize(13f);
		secondAdapter.setAreas(secondIndex, secondLevelAreas);
		secondListView.setAdapter(secondAdapter);
		secondAdapter.setOnItemClickListener(new ChooseItemAdapter.OnSelectListener() {

			@Override
			public void onItemSelected(View view, int position) {
				Log.i("wer",secondLevelAreas.get(position).getName()+" "+secondLevelAreas.get(position).getCode());
				// selectedSecondArea is set from the tapped row here and cleared after use in the
				// first two branches. The root name comes from selectedFirstArea when a root was
				// tapped, otherwise from rootAreas at firstIndex.
				selectedSecondArea = secondLevelAreas.get(position);
				Area area = new Area();
				if (selectedFirstArea != null
						&& selectedSecondArea != null) {
					area.setName(selectedFirstArea.getName()
							+ " "
							+ selectedSecondArea.getName());
					area.setCode(selectedSecondArea
							.getCode());
					area.setPcode(selectedSecondArea
							.getPcode());
					selectedSecondArea = null;
				

				} else if (selectedFirstArea == null
						&& selectedSecondArea != null) {
					area.setName(rootAreas.get(
							firstIndex).getName()
							+ " "
							+ selectedSecondArea.getName());
					area.setCode(selectedSecondArea
							.getCode());
					area.setPcode(selectedSecondArea
							.getPcode());
					
					selectedSecondArea = null;
				}

				else if (selectedFirstArea != null
						&& selectedSecondArea == null) {
				
					// Without a tapped child, the entry at secondIndex, which is 0, supplies code,
					// pcode and name.
					area.setPcode(secondLevelAreas.get(
							secondIndex).getPcode());
					area.setCode(secondLevelAreas.get(
							secondIndex).getCode());
					area.setName(selectedFirstArea.getName()
							+ " "
							+ secondLevelAreas.get(
									secondIndex).getName());
				} else {
				
					area.setPcode(secondLevelAreas.get(
							secondIndex).getPcode());
					area.setCode(secondLevelAreas.get(
							secondIndex).getCode());
					area.setName(rootAreas.get(firstIndex)
							.getName()
							+ " "
							+ secondLevelAreas.get(
									secondIndex).getName());
				}
				// Example: a root named A and a child B with code c and pcode p yield an Area
				// named "A B" with code c and pcode p. selectHandler must be set before any child
				// is tapped.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = area;
				selectHandler.sendMessage(msg);
			}
		});
		setDefaultSelect();
	}

	/**
	 * 获取二级地区
	 * @param pCode
	 * @return
	 */
	public ArrayList<Area> getChildAreas(String pCode){
		// Returns whatever cityCache yields for the parent code, without checking it.
		ArrayList<Area> areas = PlaceChooseActivity.cityCache.get(pCode);
		return areas;
	}

	public void setCascadingMenuViewOnSelectListener(Handler handler) {
		selectHandler = handler;
	}

	/**
	 * Scrolls both lists to their default indices, both of which are 0.
	 */
	public void setDefaultSelect() {
		firstListView.setSelection(firstIndex);
		secondListView.setSelection(secondIndex);
	}
}
