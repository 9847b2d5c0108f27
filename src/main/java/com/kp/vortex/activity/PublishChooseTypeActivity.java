/*
 * Shows a grid of category tags for one content kind and returns the tapped tag to the caller.
 * onCreate sets up the title bar and grid, then reads the integer "type" extra, maps it to a
 * section name, and requests that section's tag list with a GET. The success callback swaps in the
 * list, rebuilds an all-false position-to-checked map and clears the selection. A tap on a grid
 * cell updates the map and selectedInfos, which the activity and its inner adapter share, and
 * finishes through returnSelectedType. onItemChecked records a separate selectedInfo when a
 * MultiLineRadioGroup reports a check.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublishTypeBean;
import com.kp.vortex.bean.PublishTypeInfo;
import com.kp.vortex.controls.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishChooseTypeActivity extends BaseActivity implements MultiLineRadioGroup.OnItemCheckedListener {

    private Activity activity;

    private TextView title;
    private LinearLayout back;
    private LinearLayout more;

    private GridView gridView;

    private TypeAdapter adapter;

    /**
     * Replaced by the server list on each successful load; onItemChecked indexes into it with the
     * checked id.
     */
    ArrayList<PublishTypeInfo> typeInfos = new ArrayList<>();
    /**
     * Position-to-checked map, null until the first successful load. getView unboxes the entry for
     * each position, so every position of the adapter's list needs one.
     */
    private Map<Integer, Boolean> checkedStates;

    /**
     * Written by onItemChecked, and kept apart from selectedInfos, which the grid taps and
     * returnSelectedType use.
     */
    private PublishTypeInfo selectedInfo = new PublishTypeInfo();

    /**
     * -1 is the default when the intent has no "type" extra; only codes 0 to 3 pick a section name
     * in requestTypeList.
     */
    private int typeCode = -1;

    /**
     * Holds at most one tag, since selectItem clears it before adding.
     */
    private ArrayList<PublishTypeInfo> selectedInfos = new ArrayList<>();

    private void readIntentType() {
        typeCode = getIntent().getIntExtra("type", -1);

        requestTypeList();
    }

    /**
     * 布局标题栏
     */
    private void setupTitleBar() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("分类标签");
        back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView doneTxt = (TextView) findViewById(R.id.txtMore);
        doneTxt.setText("保存");
        doneTxt.setTextColor(getResources().getColor(R.color.red_text_color));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void requestTypeList() {
        ResultCallback typeCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                PublishTypeBean bean = (PublishTypeBean) data;
                // The adapter still holds the previous list until setItems is called below.
                typeInfos = bean.getrData();

                if (checkedStates != null) {
                    checkedStates = null;
                }

                // Every position starts unchecked, e.g. five tags give entries 0 through 4 all
                // false, so a selection from an earlier load cannot show on new cells.
                checkedStates = new HashMap<>();

                for (int i = 0; i < typeInfos.size(); i++) {
                    checkedStates.put(i, false);
                }

                if (selectedInfos.size() > 0) {
                    selectedInfos.clear();
                }

                adapter.setItems(typeInfos);
            }

            @Override
            public void onFailure(int failedCode, String maskMsg) {

            }
        };

        PublishTypeBean typeBean = new PublishTypeBean();

        String secType = "";

        // Codes 0, 1, 2 and 3 each pick one of four section names, which is appended to the query
        // as sec_type.
        if (typeCode == 0) {
            secType = "UGC_MSG_TYPE";
        } else if (typeCode == 1) {
            secType = "UGC_PIC_TYPE";
        } else if (typeCode == 2) {
            secType = "UGC_COLL_TYPE";
        } else if (typeCode == 3) {
            secType = "MOVE_SORT";
        }

        VolleyRequestManager.getInstance(getApplicationContext()).sendGet(
                typeCallback, typeBean,
                "http://www.service.example/web/service/SystemConstant/findSystemDomainList?sec_type=" + secType);
    }


    @Override
    public void onItemChecked(MultiLineRadioGroup group, int checkedId, boolean isChecked) {
        // Only a check, not an uncheck, changes selectedInfo. checkedId is used directly as an
        // index into typeInfos, so it must lie between 0 and the list size minus one.
        if (isChecked) {
            ToastUtil.showShortToast(activity, typeInfos.get(checkedId).getValue());
            selectedInfo = typeInfos.get(checkedId);
        }
    }


    public void initViews() {
        setupTitleBar();

        gridView = (GridView) findViewById(R.id.lv_type);
        adapter = new TypeAdapter(activity, typeInfos);
        gridView.setAdapter(adapter);

        // Only logs the tapped tag's value; selection comes from the click listener that getView
        // sets on each cell's layout.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("map", typeInfos.get(position).getValue() + "");
            }
        });

        gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Finishes with RESULT_OK either way. The chosen tag goes under the "type" extra only when one
     * is selected, so the caller detects a choice by whether that extra is present.
     */
    public void returnSelectedType() {
        if (selectedInfos.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("type", selectedInfos.get(0));
            setResult(RESULT_OK, intent);
            finish();
        } else {    // 未选择类型
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_choose_type);
        activity = this;

        // The adapter must exist before readIntentType sends the request, because the success
        // callback calls adapter.setItems.
        initViews();

        readIntentType();
    }

    class TypeAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private ArrayList<PublishTypeInfo> items;

        public TypeAdapter(Context ctx, ArrayList<PublishTypeInfo> _items) {
            context = ctx;
            items = _items;

            inflater = LayoutInflater.from(ctx);
        }

        /**
         * Selects one tag and then always closes the screen. Tapping the already checked cell
         * leaves the state unchanged, while tapping another cell clears every check and checks
         * only that one. E.g. with cell 0 selected, tapping cell 2 leaves only entry 2 true and
         * selectedInfos holding items[2].
         */
        public void selectItem(int position) {
            if (selectedInfos.size() > 0) {
                // 已选中的项再次点击时保持不变
                if (!checkedStates.get(position)) {
                    for(Integer row : checkedStates.keySet()){
                        checkedStates.put(row, false);
                    }

                    checkedStates.put(position, true);
                    selectedInfos.clear();

                    selectedInfos.add(items.get(position));
                }
            } else {
                checkedStates.put(position, true);
                selectedInfos.clear();
                selectedInfos.add(items.get(position));
            }

            notifyDataSetChanged();

            returnSelectedType();
        }

        public void setItems(ArrayList<PublishTypeInfo> _items) {
            items = _items;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.type_item, null);
                viewHolder = new TypeViewHolder();
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb_section);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TypeViewHolder) convertView.getTag();
            }

            // Checked state and text colour are set on every bind, red when checked and black
            // otherwise, so a recycled cell does not keep the look of the cell it showed before.
            viewHolder.checkBox.setText(items.get(position).getValue());
            viewHolder.checkBox.setChecked(checkedStates.get(position));
            if (viewHolder.checkBox.isChecked()) {
                viewHolder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewHolder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // Set on each bind so a recycled cell passes its current position to selectItem.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });

            return convertView;
        }

        class TypeViewHolder {
            RelativeLayout layout;
            CheckBox checkBox;
        }
    }
}
