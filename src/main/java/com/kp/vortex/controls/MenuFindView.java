/*
 * Turns a checked item of a MultiLineRadioGroup into a handler message: the item's value and the
 * menu's type go out in a map under what 1.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义一个控件，实现通用的菜单
 *
 */

public class MenuFindView extends LinearLayout implements MultiLineRadioGroup.OnItemCheckedListener{
	private LayoutInflater inflater = null;
	private Handler handler;
	private String type;
	/**
	 * Option texts indexed by the checked id; the part before the first '-' is the value that is
	 * sent.
	 */
	List<String> items = new ArrayList<String>();
	private LinkedHashMap filters = new LinkedHashMap<String, String>();
	
	public String movTypeKey = "movType";
	public String statusKey = "status";
	public String areasKey = "areas";
	
	public MenuFindView(Context context){
		super(context);
	}
	
	/**
	 * 选择事件
	 * 
	 */
	
	@Override
	public void onItemChecked(MultiLineRadioGroup checkedButton, int checkedId, boolean isChecked) {
		// Unchecking sends nothing; checkedId must be a valid index into items, and handler must
		// be set.
		if (isChecked ) {
			// For an item "12-Action" the value is "12"; with no '-' the whole text is sent.
			String value = split(items.get(checkedId),"-")[0];
			Message msg = new Message();
			msg.what = 1;
			Map<String,String> map=new HashMap<String,String>();
			map.put("type", type);
			map.put("value", value);
			msg.obj = map;
			handler.sendMessage(msg);
		}
	}	
	
	public String[] split(String str,String regex){
		// The separator is a regular expression, so characters such as '.' or '|' need escaping.
		String[] strArray = str.split(regex);
		return strArray;
	}
	
}
