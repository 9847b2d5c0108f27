/*
 * Shows a single-choice list of member grades fetched for the "chId" channel, headed by a local
 * "所有人" entry, and returns the tapped entry to the caller. onCreate builds the list and adapter
 * before loadIntentData reads chId and posts the request, so the success callback can hand the
 * filled list to an adapter that already exists. Tapping a row goes through
 * PermissionAdapter.selectItem, which updates checkedMap and selectedList and then closes the
 * screen at once with RESULT_OK, carrying the chosen PublishPermissionInfo as the "permission"
 * extra, or no extra when the tap cleared the selection. checkedMap maps each row position to its
 * checked state and is rebuilt on every successful load.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublishPermissionBean;
import com.kp.vortex.bean.PublishPermissionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishChoosePermissionActivity extends BaseActivity {
    private Activity thisActivity;

    private ListView listView;
    /**
     * Null until the first successful load; rows are only drawn once the list is filled, which
     * happens in the same callback that builds the map.
     */
    private Map<Integer, Boolean> checkedMap;
    private PermissionAdapter adapter;
    private String chId;
    /**
     * The same list object is shared with the adapter, so setItems passes it the very list it
     * already holds and mainly triggers a redraw.
     */
    ArrayList<PublishPermissionInfo> permissionList = new ArrayList<PublishPermissionInfo>();

    private void loadIntentData() {
        Intent intent = this.getIntent();
        chId=intent.getStringExtra("chId");
        this.loadPermissions();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("权限设置");
        LinearLayout leftBtn = (LinearLayout) findViewById(R.id.ll_left);
        leftBtn.setVisibility(View.VISIBLE);
        LinearLayout rightBtn = (LinearLayout) findViewById(R.id.ll_more);
        // The Save button is hidden, so in practice the screen is closed by selectItem; this
        // listener returns the same result shape.
        rightBtn.setVisibility(View.GONE);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishChoosePermissionActivity.this.finish();
            }
        });

        TextView moreTxtV = (TextView) findViewById(R.id.txtMore);
        moreTxtV.setText("保存");
        moreTxtV.setTextColor(getResources().getColor(R.color.red_text_color));

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("permission", (Serializable) selectedList.get(0));
                    PublishChoosePermissionActivity.this.setResult(RESULT_OK, data);
                    PublishChoosePermissionActivity.this.finish();
                }else{
                    setResult(RESULT_OK);
                    PublishChoosePermissionActivity.this.finish();
                }
            }
        });
    }

    private void loadPermissions() {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                    PublishPermissionBean permissionBean = (PublishPermissionBean) result;
                    //增加【所有人】显示所有人的权限设置
                    PublishPermissionInfo permissionAll = new PublishPermissionInfo();
                    // Empty level and id set the "所有人" entry apart from the server grades.
                    permissionAll.setGdLevel("");
                    permissionAll.setGdId("");
                    permissionAll.setGdName("所有人");
                    // Appending at the current size places this entry ahead of the server list on
                    // a first load, making it row 0.
                    permissionList.add(permissionList.size(), permissionAll);
                    permissionList.addAll(permissionBean.getResult().getList());
                    if(checkedMap!=null){
                        checkedMap = null;
                    }
                    // One entry per row, keyed 0 to size - 1, all unchecked, so getView and
                    // selectItem can unbox any visible position.
                    checkedMap = new HashMap<Integer, Boolean>();
                    for (int i = 0; i < permissionList.size(); i ++) {
                        checkedMap.put(i, false);
                    }
                    // Clears any earlier pick so selectedList agrees with the all-false map.
                    if(selectedList.size()>0){
                        selectedList.clear();
                    }
                    adapter.setItems(permissionList);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(thisActivity, "权限列表加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chId", chId);
        // Posts chId and parses the reply into a PublishPermissionBean; on failure only a toast is
        // shown and the list keeps its rows.
        VolleyRequestManager.getInstance(this.getApplicationContext()).sendPost(resultCallback, new PublishPermissionBean(),
                "requestRelate",
                "http://www.app-host.example/kp-fd/service/personal/starset/getMemberGrade", params);
    }

    public void initViews() {
        initTitleBar();
        this.listView = (ListView) findViewById(R.id.lv_permission);
        this.adapter = new PermissionAdapter(thisActivity, permissionList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only logs the grade level; selection is handled by each row container's own
                // click listener.
                Log.i("map", "" + permissionList.get(position).getGdLevel());
            }
        });
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Holds at most one entry, the current pick, kept in step with checkedMap.
     */
    private ArrayList<PublishPermissionInfo> selectedList = new ArrayList<PublishPermissionInfo>();


    class PermissionAdapter extends BaseAdapter {
        private ArrayList<PublishPermissionInfo> items;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Three cases: with nothing selected, tap a row to select it; tapping the checked row
         * clears everything; tapping another row moves the check there. For rows 0 to 3 with row 2
         * checked, tapping row 1 sets all to false, then row 1 to true, and selectedList becomes
         * [items[1]]. The screen then finishes at once.
         */
        public void selectItem(int pos) {
            //选中时,数量限制为一个
            if (selectedList.size() <= 0) {
                checkedMap.put(pos, true);
                selectedList.clear();
                selectedList.add(items.get(pos));
            } else {
                //如果已经选中则取消选中
                if (checkedMap.get(pos)) {
                    for (Integer p : checkedMap.keySet()) {
                        checkedMap.put(p, false);
                    }
                    selectedList.clear();
                } else {
                    //选中一个其余全部取消选中
                    for (Integer p : checkedMap.keySet()) {
                        checkedMap.put(p, false);
                    }
                    checkedMap.put(pos, true);
                    selectedList.clear();
                    selectedList.add(items.get(pos));
                }

            }
            this.notifyDataSetChanged();
            // After a tap that cleared the selection the caller still gets RESULT_OK, but with no
            // "permission" extra.
            if (selectedList.size() > 0) {
                Intent data = new Intent();
                data.putExtra("permission", (Serializable) selectedList.get(0));
                setResult(RESULT_OK, data);
                PublishChoosePermissionActivity.this.finish();
            } else {
                PublishChoosePermissionActivity.this.setResult(RESULT_OK);
                PublishChoosePermissionActivity.this.finish();
            }

        }

        public void setItems(ArrayList<PublishPermissionInfo> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }


        public PermissionAdapter(Context context, ArrayList<PublishPermissionInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled; the ViewHolder in the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.permission_item, null);
                viewHolder = new ViewHolder();
                viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.item_cb_section);
                viewHolder.styleText = (TextView) convertView.findViewById(R.id.tv_style);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.styleText.setText(this.items.get(position).getGdName());
            // Visibility is set both ways because a recycled row keeps whatever its previous
            // position showed.
            if (checkedMap.get(position)) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // A new listener is bound each time so a recycled row selects its current position,
            // not the old one.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout container;
            ImageView checkBox;

            TextView styleText;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_choose_permission);
        this.thisActivity = this;
        this.initViews();
        // Runs after initViews because the request callback calls adapter.setItems, which needs
        // the adapter created there.
        this.loadIntentData();

    }
}
