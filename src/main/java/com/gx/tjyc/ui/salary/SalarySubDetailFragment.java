/*
 * Shows one salary detail as a flat list of name and amount rows, built from a JSON string and an
 * id passed in the fragment's arguments. newInstance stores both values, and onViewCreated parses
 * them before building the adapter, whose constructor walks the detail map for that id. The walk
 * flattens up to three nested levels into one list in parent-then-children order and records which
 * positions belong to each level. Each level has its own view type and row layout, and a level-two
 * row hides its amount when it has children of its own.
 */
package com.gx.tjyc.ui.salary;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.JsonMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SalarySubDetailFragment extends BaseOssCaptchaFragment {

    /**
     * Parsed from KEY_DATA in loadArguments and null until then; the adapter constructor reads it.
     */
    private SalaryApi.SalaryDetailModel.SalaryDetail detail;
    /**
     * Key that selects one entry of the detail map; it is empty when the argument is missing.
     */
    private String detailId;

    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    public static SalarySubDetailFragment newInstance(String data, String id) {
        Bundle args = new Bundle();
        SalarySubDetailFragment fragment = new SalarySubDetailFragment();
        args.putString("KEY_DATA", data);
        args.putString("KEY_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        // Missing arguments fall back to an empty string for both the JSON and the id.
        String data = getArguments().getString("KEY_DATA", "");
        detail = JsonMapper.getInstance().fromJson(data, SalaryApi.SalaryDetailModel.SalaryDetail.class);
        detailId = getArguments().getString("KEY_ID", "");
    }

    private void initRecyclerView() {
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int i, RecyclerView parent) {
                // A fixed 1dp gap between every pair of rows.
                return DensityUtil.dip2px(getContext(), 1.0F);
            }
        }));
        // The adapter is created last and only after loadArguments, because its constructor reads
        // detail and detailId.
        mRvList.setAdapter(new SalaryItemAdapter());
    }

    @Override
    protected String getName() {
        return "工资条";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_salary_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initRecyclerView();
    }

    class SalaryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        /**
         * Flattened rows in display order; each index appears in exactly one list of
         * sectionPositions.
         */
        private List<DetailItem> items;

        // view type (nesting level 1..3) -> positions in items
        private Map<Integer, List<Integer>> sectionPositions;

        /**
         * One display row: a name, the raw amount string, and whether the amount is shown, which
         * only level-two rows make use of.
         */
        class DetailItem {

            private String name;
            private boolean visible;
            private String value;

            public DetailItem(String name, String value, boolean visible) {
                this.name = name;
                this.value = value;
                this.visible = visible;
            }

            public String getName2() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public boolean isVisible() {
                return visible;
            }
        }


        public SalaryItemAdapter() {
            inflater = LayoutInflater.from(getActivity());
            items = new ArrayList<>();
            sectionPositions = new HashMap<>();
            List<Integer> level1Positions = new ArrayList<>();
            List<Integer> level2Positions = new ArrayList<>();
            List<Integer> level3Positions = new ArrayList<>();

            // If the detail has no entry for detailId, items stays empty and all three level lists
            // are stored empty.
            if (detail.getDetail().get(detailId) != null) {
                Set<String> parentKeys = detail.getDetail().get(detailId).keySet();
                // Rows are added depth-first in each map's key iteration order. Example: parent P
                // with children A (no children) and B (children b1, b2) gives items [P, A, B, b1,
                // b2], with level 1 at [0], level 2 at [1, 2] and level 3 at [3, 4].
                for (String parentKey : parentKeys) {

                    SalaryApi.SalaryDetailModel.SalaryItem levelParent = detail.getDetail().get(detailId).get(parentKey);
                    items.add(new DetailItem(levelParent.getName(), levelParent.getValue(), true));
                    level1Positions.add(items.size() - 1);

                    if (levelParent.getChild() != null) {

                        Set<String> level1Keys = levelParent.getChild().keySet();
                        for (String levelKey : level1Keys) {

                            SalaryApi.SalaryDetailModel.Child_Level_1 item1 = levelParent.getChild().get(levelKey);

                            // A level-two row shows its amount only when it has no children, so a
                            // row with children shows just its name.
                            items.add(new DetailItem(item1.getName(), item1.getValue(), item1.getChild() == null));
                            level2Positions.add(items.size() - 1);

                            if (item1.getChild() != null) {

                                Set<String> level2Keys = item1.getChild().keySet();
                                for (String level2Key : level2Keys) {
                                    SalaryApi.SalaryDetailModel.Child_Level_2 item2 = item1.getChild().get(level2Key);
                                    items.add(new DetailItem(item2.getName(), item2.getValue(), true));
                                    level3Positions.add(items.size() - 1);
                                }
                            }
                        }
                    }
                }
            }

            sectionPositions.put(1, level1Positions);
            sectionPositions.put(2, level2Positions);
            sectionPositions.put(3, level3Positions);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            SalaryItemViewHolder itemViewHolder = (SalaryItemViewHolder) holder;
            DetailItem item = items.get(index);
            if (item != null) {
                itemViewHolder.mTvName.setText(item.getName2() + "");
                try {
                    // Example: the value "1234.5" shows as 1234.50 with the currency suffix; a
                    // null or non-numeric value falls into the catch and shows 0.00.
                    itemViewHolder.mTvValue.setText(String.format("%.2f", Double.parseDouble(item.getValue())) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                    itemViewHolder.mTvValue.setText("0.00元");
                }

                // Only level-two rows change the amount's visibility; holders are reused within
                // one view type, so setting it on every bind stops a hidden amount from carrying
                // over to a reused row.
                switch (getItemViewType(index)) {
                    case 2:
                        itemViewHolder.mTvValue.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Looks the position up in each level list in turn; 0 is only a fallback, since every
            // index of items is recorded in one of the lists.
            List<Integer> level1Positions = sectionPositions.get(1);
            List<Integer> level2Positions = sectionPositions.get(2);
            List<Integer> level3Positions = sectionPositions.get(3);

            if (level1Positions.contains(position)) {
                return 1;
            } else if (level2Positions.contains(position)) {
                return 2;
            } else if (level3Positions.contains(position)) {
                return 3;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SalaryItemViewHolder holder = null;
            // Levels 1 to 3 each use a separate layout, and each layout must contain tv_name,
            // tv_value and rl_detail_item for the shared holder; type 0 would return null.
            switch (viewType) {
                case 1:
                    holder = new SalaryItemViewHolder(inflater.inflate(R.layout.item_salary_detail_1, parent, false));
                    break;
                case 2:
                    holder = new SalaryItemViewHolder(inflater.inflate(R.layout.item_salary_detail_2, parent, false));
                    break;
                case 3:
                    holder = new SalaryItemViewHolder(inflater.inflate(R.layout.item_salary_detail_3, parent, false));
                    break;
            }
            return holder;

        }

        class SalaryItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_name)
            TextView mTvName;
            @Bind(R.id.tv_value)
            TextView mTvValue;
            @Bind(R.id.rl_detail_item)
            RelativeLayout mRlDetailItem;

            public SalaryItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
