/*
 * Shows a single-choice list of related subscriptions for one channel and returns the chosen entry
 * to the calling screen. onCreate builds the title bar and list first, then reads the "chId" extra
 * and posts it to the server. The success callback replaces the list, rebuilds a
 * position-to-checked map with every entry false, and clears any selection. Tapping a row updates
 * that map and selectedInfos, which the activity and its inner adapter share. It then finishes at
 * once with RESULT_OK, putting the first selected item under "relate" when there is one; the Save
 * button returns the same way.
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
import com.kp.vortex.bean.PublishRelateBean;
import com.kp.vortex.bean.PublishRelateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishChooseRelateActivity extends BaseActivity {

    private Activity activity;

    private TextView title;
    private LinearLayout back;
    private LinearLayout more;

    private ListView listView;

    private RelateAdapter adapter;

    private String channelId;

    /**
     * Starts empty and is given to the adapter before any data arrives. A successful load replaces
     * it with the server's list, which is then handed to the adapter through setItems so both
     * refer to the same list.
     */
    private ArrayList<PublishRelateInfo> relateInfos = new ArrayList<>();
    /**
     * Maps each list position to whether its row is checked. It stays null until the first
     * successful load; getView never reads it earlier only because the adapter's list is empty
     * until then. Every position from 0 to size minus one gets an entry, since getView unboxes the
     * value for its position.
     */
    private Map<Integer, Boolean> checkedStates;

    /**
     * Holds at most one entry, because every path in selectItem clears it before adding.
     */
    private ArrayList<PublishRelateInfo> selectedInfos = new ArrayList<>();

    private void readIntentExtras() {
        // The channel id read here is the only request parameter; a missing extra gives null,
        // which is still put into the parameter map.
        channelId = getIntent().getStringExtra("chId");

        // The request is sent only after channelId is set, since the parameter map reads it when
        // it is built.
        requestRelateList();
    }


    /**
     * 布局标题栏
     */
    private void setupTitleBar() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("关联申购");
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
        // Save returns the selected entry as a Serializable extra, or a bare RESULT_OK when
        // nothing is selected. The caller must therefore check for the extra, not the result code,
        // to learn whether a choice was made.
        doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedInfos.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("relate", (Serializable) selectedInfos.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {    // 未选择关联申购
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void requestRelateList() {
        ResultCallback relateCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                PublishRelateBean bean = (PublishRelateBean) data;
                // Replaces the activity's list reference; the adapter keeps the old one until
                // setItems below.
                relateInfos = bean.getResult().getData();

                if (checkedStates != null) {
                    checkedStates = null;
                }

                // A fresh map with all positions false, e.g. three results give {0:false, 1:false,
                // 2:false}, so checks from an earlier load never carry over to new rows.
                checkedStates = new HashMap<>();

                for (int i = 0; i < relateInfos.size(); i++) {
                    checkedStates.put(i, false);
                }

                // The old selection is dropped because it refers to entries of the previous list.
                if (selectedInfos.size() > 0) {
                    selectedInfos.clear();
                }

                adapter.setItems(relateInfos);
            }

            // On failure the previous list and selection stay, and a message is shown.
            @Override
            public void onFailure(int failedCode, String maskMsg) {
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        };

        PublishRelateBean relateBean = new PublishRelateBean();

        HashMap<String, String> params = new HashMap<>();
        params.put("chId", channelId);

        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(
                relateCallback, relateBean, "requestRelate",
                "http://www.service.example/fd/service/ugcRef/getUgcRefList", params);
    }


    public void initViews() {
        setupTitleBar();

        listView = (ListView) findViewById(R.id.lv_relate);
        adapter = new RelateAdapter(activity, relateInfos);
        listView.setAdapter(adapter);

        // Only logs the tapped entry's nickname; selection is handled by the click listener that
        // getView sets on each row's layout.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("map", relateInfos.get(position).getNickName() + "");

            }
        });

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_choose_relate);
        activity = this;

        // initViews must run before the request is sent, because the success callback calls
        // adapter.setItems and would fail on a null adapter.
        initViews();

        readIntentExtras();
    }

    /**
     * Binds the shared list to rows showing a collection type label, a title and a check icon,
     * reading check state from the activity's checkedStates map.
     */
    class RelateAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private ArrayList<PublishRelateInfo> items;

        public RelateAdapter(Context ctx, ArrayList<PublishRelateInfo> _items) {
            context = ctx;
            items = _items;

            inflater = LayoutInflater.from(ctx);
        }

        /**
         * Toggles a single selection and then closes the screen. With nothing selected, the tapped
         * row becomes checked. With a selection, tapping the checked row clears all checks and the
         * selection, and tapping another row leaves only that row checked. E.g. with row 1
         * selected, tapping row 3 leaves checkedStates true only at 3 and selectedInfos holding
         * items[3].
         */
        public void selectItem(int position) {
            if (selectedInfos.size() > 0) { // 已经选了一个
                if (checkedStates.get(position)) {  // 取消选中
                    for (Integer row : checkedStates.keySet()) {
                        checkedStates.put(row, false);
                    }
                    selectedInfos.clear();
                } else {
                    for (Integer row : checkedStates.keySet()) {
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

            // Redraws the rows so the check icons match the map before the result is returned.
            notifyDataSetChanged();

            // 关闭并返回当前所选申购
            if (selectedInfos.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("relate", (Serializable) selectedInfos.get(0));
                setResult(RESULT_OK, intent);
                finish();
            } else {    // 未选择关联申购
                setResult(RESULT_OK);
                finish();
            }
        }

        public void setItems(ArrayList<PublishRelateInfo> _items) {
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
            RelateViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.relate_item, null);
                viewHolder = new RelateViewHolder();
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.item_cb_section);

                viewHolder.styleText = (TextView) convertView.findViewById(R.id.tv_style);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RelateViewHolder) convertView.getTag();
            }

            // Unboxing the map value needs an entry for this position. The icon is set in both
            // branches because a recycled row may carry the previous row's visibility.
            if (checkedStates.get(position)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }

            // The listener is set on every bind, not only on inflation, so a recycled row calls
            // selectItem with its current position rather than the one it was first built for.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });

            viewHolder.styleText.setText(items.get(position).getCollType() + "申购");
            viewHolder.titleText.setText(items.get(position).getTitle());
            return convertView;
        }

        class RelateViewHolder {
            RelativeLayout layout;
            ImageView checkIcon;
            TextView styleText;
            TextView titleText;
        }
    }
}
