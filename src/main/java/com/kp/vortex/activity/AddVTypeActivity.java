/*
 * Lets the user choose job types from a list fetched from the server and hands the choice back to
 * the calling screen. onCreate builds the title bar and an empty grid, then reads the earlier
 * choice from the "data" extra and requests the full list. On success, each list position is
 * marked checked when its key matches a chosen type, and the adapter receives the new list. Taps
 * on a grid cell go through toggleSelection, which updates checkedStates and selectedTypes
 * together and refuses additions once four are chosen. Save returns selectedTypes under the "type"
 * extra only when it is non-empty.
 */
package com.kp.vortex.activity;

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

public class AddVTypeActivity extends BaseActivity implements MultiLineRadioGroup.OnItemCheckedListener {

    private GridView gridView;
    private TypeAdapter adapter;
    /**
     * Replaced by the response list on success; the adapter keeps its own reference, so the new
     * list reaches it through setItems.
     */
    ArrayList<PublishTypeInfo> typeList = new ArrayList<>();
    private PublishTypeInfo selectedType = new PublishTypeInfo();
    /**
     * Overwritten by the "data" extra in readIntentData, so it is null when the caller passed no
     * extra; the adapter adds to and removes from it directly.
     */
    private ArrayList<PublishTypeInfo> selectedTypes = new ArrayList<>();

    /**
     * Maps grid position to checked flag. It stays null until the first successful response and is
     * rebuilt on each success.
     */
    private Map<Integer, Boolean> checkedStates;

    /**
     * Must run after initViews, because the request callback calls adapter.setItems.
     */
    private void readIntentData() {
        selectedTypes = (ArrayList<PublishTypeInfo>) getIntent().getSerializableExtra("data");
        requestTypeList();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("选择身份");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText("保存");
        txtMore.setTextColor(getResources().getColor(R.color.red_text_color));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    /**
     * On success the inner loop may write false for a position before a later selected key matches
     * and overwrites it with true. For keys A, B, C with [B] selected, positions 0 and 2 get false
     * and position 1 gets true. When selectedTypes is non-null but empty, no entry is written at
     * all, and getView treats a missing entry as unchecked.
     */
    private void requestTypeList() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                PublishTypeBean typeBean = (PublishTypeBean) result;
                typeList = typeBean.getrData();
                checkedStates = new HashMap<Integer, Boolean>();
                for (int i = 0; i < typeList.size(); i++) {
                    if (selectedTypes != null) {
                        for (int j = 0; j < selectedTypes.size(); j++) {
                            if (selectedTypes.get(j).getKey().equals(typeList.get(i).getKey())) {
                                checkedStates.put(i, true);
                                break;
                            } else {
                                checkedStates.put(i, false);
                            }
                        }
                    } else {
                        checkedStates.put(i, false);
                    }
                }
                adapter.setItems(typeList);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShortToast(activity, "加载失败");
            }
        };
        // The callback casts its result to PublishTypeBean, matching the bean instance passed
        // here.
        VolleyRequestManager.getInstance(getApplicationContext()).sendGet(callback, new PublishTypeBean(),
                "http://www.service.example/kp-web/service/SystemConstant/findSystemDomainList?sec_type=NETER_JOB");
    }

    /**
     * Reacts only to checks made by the user: it shows the chosen value as a toast and stores that
     * entry in selectedType.
     */
    @Override
    public void onItemChecked(MultiLineRadioGroup group, int checkedItemIndex, boolean fromUser) {
        if (fromUser) {
            ToastUtil.showShortToast(activity, typeList.get(checkedItemIndex).getValue());
            selectedType = typeList.get(checkedItemIndex);
        }
    }

    /**
     * The adapter starts with the still-empty typeList. The grid's item click only logs; actual
     * toggling happens in the container click listeners that getView binds.
     */
    public void initViews() {
        initTitleBar();
        gridView = (GridView) findViewById(R.id.lv_type);

        adapter = new TypeAdapter(activity, typeList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("map", typeList.get(position).getValue() + "");
            }
        });
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
    }

    /**
     * The result goes back through setResult(RESULT_OK) with the list under "type". An empty
     * choice keeps the screen open and shows a toast.
     */
    public void submitSelection() {
        if (selectedTypes.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("type", selectedTypes);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showShortToast(activity, "至少选择一个职业");
        }
    }

    /**
     * initViews must come first so the adapter exists when readIntentData starts the request whose
     * callback uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addv_type);
        initViews();
        readIntentData();
    }

    /**
     * An inner class, so it reads and writes the activity's selectedTypes and checkedStates
     * directly.
     */
    class TypeAdapter extends BaseAdapter {

        private ArrayList<PublishTypeInfo> items;
        private Context context;
        private LayoutInflater inflater;

        public TypeAdapter(Context context, ArrayList<PublishTypeInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Checking adds the item only while fewer than four are selected and the list does not
         * already contain it. Checking with four already selected falls through to the limit toast
         * and changes nothing. For example, a tap on an unchecked cell with four selected reaches
         * the final else. Unchecking marks the position false and removes the item.
         */
        public void toggleSelection(int position, boolean checked) {
            if (checked && selectedTypes.size() < 4) {
                if (!selectedTypes.contains(items.get(position))) {
                    checkedStates.put(position, true);
                    selectedTypes.add(items.get(position));
                }
            } else if (!checked) {
                    checkedStates.put(position, false);
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        selectedTypes.remove(items.get(position));
                    }
            } else {
                ToastUtil.showShortToast(context, "至多选中4个身份");
            }
            Log.e("选中的", "" + selectedTypes.size());
            // Redraws the grid so the checkbox states and text colours follow the change.
            notifyDataSetChanged();
        }

        public void setItems(ArrayList<PublishTypeInfo> items) {
            this.items = items;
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

        /**
         * Reuses convertView through the ViewHolder stored in its tag. The checkbox state is
         * applied only when checkedStates is non-empty, and the text turns red when checked and
         * black otherwise. The click listener is rebound on every call, so it always captures the
         * position currently shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.type_item, null);
                holder = new ViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb_section);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                holder.checkBox.setText(items.get(position).getValue());
                if (checkedStates.size() > 0) {
                    holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
                }

                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    holder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A position recorded as true is unchecked. A missing or false entry is
                        // checked.
                        if (selectedTypes != null && checkedStates.size() != 0 && checkedStates.get(position) != null && checkedStates.get(position)) {
                            toggleSelection(position, false);
                        } else {
                            toggleSelection(position, true);
                        }
                    }
                });
            } catch (Exception e) {

            }
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            RelativeLayout container;
        }
    }
}
