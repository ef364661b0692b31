/*
 * Lets the user edit rows of investment and financing data and returns them as JSON to the calling
 * activity. Each row is a three-item list: first subject, second subject and free-text detail.
 * onCreate decodes the page data passed under KEY_INIT and seeds one blank row. onViewCreated
 * swaps in any saved rows and wires the adapter, whose callbacks add, delete and edit rows in the
 * shared investmentFinanceList. The two subject dialogs fill slots 0 and 1 of a row, and save
 * requires both in every row before finishing with RESULT_OK.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *投融资现状
 */
public class InvestmentFinanceFragment extends BaseOssCaptchaFragment {

    @Override
    protected String getName() {
        return "投融资现状";
    }

    @Bind(R.id.rl_list)
    RecyclerView mRlList;
    /**
     * One entry per on-screen row, with the first subject at index 0, the second at 1 and the
     * detail at 2; the adapter is handed this same list object.
     */
    private List<List<DataItem>> investmentFinanceList;
    /**
     * Index preselected in the open first-subject dialog, or -1 when the row's current name
     * matches no option; it is recomputed each time the dialog opens.
     */
    private int firstSubjectIndex;
    /**
     * Second-subject counterpart of firstSubjectIndex; it is set back to -1 whenever a row gets a
     * different first subject.
     */
    private int secondSubjectIndex;

    /**
     * Page data from the arguments: it supplies the subject choices and any previously saved rows,
     * and save serializes it back.
     */
    private QuanCengApi.CustomerPageInitModel.CustomerPageInitData initData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view exists, so the list and initData are ready when setupRecyclerView
        // reads them.
        loadInitData();
    }

    private void loadInitData() {
        // Expects an arguments bundle; when KEY_INIT is absent the empty default skips decoding
        // and initData stays unset.
        String objStr = getArguments().getString("KEY_INIT", "");
        if (!StringUtils.isEmpty(objStr)) {
            initData = JsonMapper.getInstance().fromJson(objStr, QuanCengApi.CustomerPageInitModel.CustomerPageInitData.class);
        }
        //默认添加一行空白数据
        investmentFinanceList = new ArrayList<List<DataItem>>();
        // Three placeholder items fill all three slots, so later set(0), set(1) and set(2) calls
        // on this row stay in range.
        List<DataItem> newObj = new ArrayList<DataItem>();
        newObj.add(new DataItem());
        newObj.add(new DataItem());
        newObj.add(new DataItem());
        investmentFinanceList.add(investmentFinanceList.size(), newObj);
        firstSubjectIndex = -1;
        secondSubjectIndex = -1;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investment_finance, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(getToolBar());

        setupRecyclerView();
    }

    private void setupToolbar(Toolbar mToolbar) {
        View customNav = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, mToolbar, false);
        // The cast holds because the header was inflated with the toolbar as parent, which gives
        // it Toolbar.LayoutParams; centering it places the title mid-bar.
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) customNav.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        mToolbar.addView(customNav, lp);
        TextView title = (TextView) customNav.findViewById(R.id.title);
        title.setText(getName());
        ImageView typefaceBack = (ImageView) customNav.findViewById(R.id.back);
        typefaceBack.setVisibility(View.VISIBLE);
        //添加点击事件
        typefaceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView save = (TextView) customNav.findViewById(R.id.tv_menu);
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        //添加点击事件
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void setupRecyclerView() {
        // Saved rows from the page data, when present, replace the single blank row from
        // loadInitData. The list object itself is kept because the adapter receives this same
        // reference.
        if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(initData.getEdit_data()) && !StringUtils.isEmpty(initData.getEdit_data().getInvestment_and_financing())) {
            investmentFinanceList.clear();
            investmentFinanceList.addAll(initData.getEdit_data().getInvestment_and_financing());
        }

        adapter = new InvestmentFinanceAdapter(getActivity(), investmentFinanceList, new InvestmentFinanceAdapter.ItemActionListener() {
            @Override
            public void onAddClick() {
                //默认添加一行空白数据
                List<DataItem> newObj = new ArrayList<DataItem>();
                newObj.add(new DataItem());
                newObj.add(new DataItem());
                newObj.add(new DataItem());
                investmentFinanceList.add(investmentFinanceList.size(), newObj);
                // The new row goes at the end, so the whole list is refreshed and then scrolled
                // toward it.
                adapter.notifyDataSetChanged();
                mRlList.smoothScrollToPosition(adapter.getItemCount());//滚动到底部
            }

            @Override
            public void onDeleteClick(int position) {
                // Index 0 is never removed, so the first row always remains. Example: with 3 rows,
                // position 0 or 3 does nothing, while position 2 removes the last row.
                if (position > 0 && position < investmentFinanceList.size()) {
                    investmentFinanceList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFirstSubjectClick(int position) {
                showFirstSubjectDialog(position);
            }

            @Override
            public void onSecondSubjectClick(int position) {
                showSecondSubjectDialog(position);
            }

            @Override
            public void onDetailChanged(int position, String detail) {
                // The text is stored in slot 2 as a new item with id "detail", replacing the old
                // one; no adapter refresh is issued here.
                DataItem detailItem = new DataItem();
                detailItem.setId("detail");
                detailItem.setName(detail);
                investmentFinanceList.get(position).set(2, detailItem);
            }
        });
        mRlList.setAdapter(adapter);
        mRlList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRlList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView recyclerView) {
                int adapterPosition = position;
                // Position 0 gets no spacing, and positions 1 to size()-1 get 16dp; with 3 rows,
                // positions 1 and 2 get 16dp.
                if (adapterPosition >= 1 && adapterPosition < investmentFinanceList.size()) {
                    return DensityUtil.dip2px(getActivity(), 16);
                }
                return DensityUtil.dip2px(getActivity(), 0);
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        // Returning true consumes back. The page finishes only after the user confirms, and no
        // result is set on that path.
        return true;
    }

    private void confirmExit() {
        CenterDialog.show(getActivity(), "", "确定退出？", "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).show();
    }

    /**
     * When no page data was supplied in the arguments, save starts from an empty initData.
     */
    private void save() {
        if (StringUtils.isEmpty(initData)) {
            initData = new QuanCengApi.CustomerPageInitModel.CustomerPageInitData();
        }
        // The current row list is attached to the edit data before validation, so the rows checked
        // below are the ones shown on screen.
        if (StringUtils.isEmpty(initData.getEdit_data())) {
            QuanCengApi.CustomerPageInitModel.EditData editData = new QuanCengApi.CustomerPageInitModel.EditData();
            editData.setInvestment_and_financing(investmentFinanceList);
            initData.setEdit_data(editData);
        } else {
            initData.getEdit_data().setInvestment_and_financing(investmentFinanceList);
        }

        //保存需要判断一级科目和二级科目是否都已填写
        for (int i = 0; i < initData.getEdit_data().getInvestment_and_financing().size(); i++) {
            // Rows are checked in order, and the first gap stops the save with a toast naming the
            // 1-based row. Example: if row index 1 lacks a second subject, the message asks for
            // the second subject of 第2项. A row missing both subjects reports only the first.
            if (StringUtils.isEmpty(initData.getEdit_data().getInvestment_and_financing().get(i).get(0).getName())
                    ) {
                ToastUtils.showMessage("请选择第" + (i + 1) + "项的一级科目");
                return;
            } else if (StringUtils.isEmpty(initData.getEdit_data().getInvestment_and_financing().get(i).get(1).getName())) {
                ToastUtils.showMessage("请选择第" + (i + 1) + "项的二级科目");
                return;
            }
        }

        Intent data = new Intent();
        // The whole page data is serialized and returned under KEY_RESULT, not only the rows.
        data.putExtra("KEY_RESULT", JsonMapper.getInstance().toJson(initData));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private InvestmentFinanceAdapter adapter;

    /**
     * Shows the first subjects as single-choice items, preselecting the one whose name equals the
     * row's current first subject; without first-subject data it only logs.
     */
    public void showFirstSubjectDialog(final int position) {
        if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(initData.getFirst_subjects())) {
            firstSubjectIndex = -1;
            final String[] data = new String[initData.getFirst_subjects().size()];
            for (int i = 0; i < initData.getFirst_subjects().size(); i++) {
                data[i] = initData.getFirst_subjects().get(i).getName();
                try {
                    // The catch keeps a short row or a null name from blocking the dialog; that
                    // option is just not preselected.
                    if (data[i].equals(investmentFinanceList.get(position).get(0).getName())) {
                        firstSubjectIndex = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle("一级科目")
                    .setSingleChoiceItems(data, firstSubjectIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position1) {
                            if (position1 >= 0 && position1 < initData.getFirst_subjects().size()) {
                                //如果一级科目有变化，需要重置二级科目
                                if (firstSubjectIndex != position1) {
                                    // Example: a row preselected at index 2 that switches to index
                                    // 0 loses its second subject, while picking index 2 again
                                    // keeps it.
                                    secondSubjectIndex = -1;
                                    investmentFinanceList.get(position).set(1, new DataItem());
                                }
                                //需要设置id
                                firstSubjectIndex = position1;
                                // The chosen DataItem is stored whole, so its id is available
                                // later as the lookup key for second subjects.
                                investmentFinanceList.get(position).set(0, initData.getFirst_subjects().get(position1));
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        }
                    }
                    );
            builder.show();
        } else {
            Logger.warn("first subject type is null");
        }
    }

    public void showSecondSubjectDialog(final int position) {
        DataItem firstSubjectObj = null;
        try {
            firstSubjectObj = investmentFinanceList.get(position).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A name alone is not enough, because the id picks which second-subject list applies.
        if (StringUtils.isEmpty(firstSubjectObj) || StringUtils.isEmpty(firstSubjectObj.getId())) {
            ToastUtils.showMessage("请先选择一级科目");
            return;
        }
        // two_subjects is looked up by the first subject's id; when no list exists for that id,
        // only a warning is logged and no dialog appears.
        if (!StringUtils.isEmpty(initData) && !StringUtils.isEmpty(initData.getTwo_subjects()) && !StringUtils.isEmpty(initData.getTwo_subjects().get(firstSubjectObj.getId()))) {
            secondSubjectIndex = -1;
            final List<DataItem> subjects = initData.getTwo_subjects().get(firstSubjectObj.getId());
            final String[] data = new String[subjects.size()];
            for (int i = 0; i < subjects.size(); i++) {
                data[i] = subjects.get(i).getName();
                try {
                    if (data[i].equals(investmentFinanceList.get(position).get(1).getName())) {
                        secondSubjectIndex = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle("二级科目").setSingleChoiceItems(data, secondSubjectIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position1) {
                            if (position1 >= 0 && position1 < subjects.size()) {
                                secondSubjectIndex = position1;
                                // The chosen item goes into slot 1. The second-subject index is
                                // reset only when the first subject changes.
                                investmentFinanceList.get(position).set(1, subjects.get(position1));
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        }
                    }
                    );
            builder.show();
        } else {
            Logger.warn("two subject type is null");
        }
    }

}
