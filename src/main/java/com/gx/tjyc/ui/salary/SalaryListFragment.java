/*
 * Shows a paged list of salary months, each page covering a twelve-month span, and lets the user
 * pick one of up to three salary kinds for a month to open its detail screen. onCreate starts the
 * first load before any view exists, and onViewCreated then builds the toolbar and the list. The
 * adapter reads the same salaries list that the load callbacks fill. onLoadStart works out the
 * page and month range and runs the request, and its success or error handler updates the list
 * before passing on to the base class.
 */
package com.gx.tjyc.ui.salary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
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
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SalaryListFragment extends BaseListFragment<SalaryApi.SalaryListModel> {
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRslRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Backing list shared with the adapter; it is created once and afterwards only cleared or
     * appended to, so the adapter's reference to it stays valid.
     */
    private List<SalaryApi.SalaryListModel.Salary> salaries;
    private SalaryAdapter adapter;
    /**
     * Page number of the latest request: 1 for the span ending at the current month, and higher
     * numbers for older spans.
     */
    private int pageIndex;

    /**
     * Adds the header layout to the toolbar, centred and titled from getName(). Its back button
     * acts like the system back key, and the menu icon is hidden but still takes up its space.
     */
    private void initToolbar(final Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        toolbar.addView(view, params);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(getName());

        ImageView btnBack = (ImageView) view.findViewById(R.id.back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ImageView menu = (ImageView) view.findViewById(R.id.menu);
        menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the detail screen with the month string and the chosen type code, which is 1 for
     * basic, 2 for performance and 3 for comprehensive, as set in showTypeChooser.
     */
    private void openSalaryDetail(String month, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        bundle.putString("KEY_MONTH", month);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, SalaryDetailFragment.class, bundle);
    }

    /**
     * A kind is offered only when its amount is non-zero, so negative values also count as
     * present. If all three amounts are zero, the user gets a toast and no dialog.
     */
    private void showTypeChooser(final String month, int basic, int perform, int comprehensive) {

        if (basic == 0 && perform == 0 && comprehensive == 0) {
            ToastUtils.showMessage("暂无可以查看的工资条");
        } else {

            // types runs parallel to names, so the dialog's item index maps back to a type code.
            // Example: basic 0, perform 5 and comprehensive 3 give two names and types [2, 3];
            // tapping the second item opens type 3.
            final List<Integer> types = new ArrayList<>();
            List<String> names = new ArrayList<>();
            if (basic != 0) {
                names.add("基本工资");
                types.add(1);
            }

            if (perform != 0) {
                names.add("绩效工资");
                types.add(2);
            }

            if (comprehensive != 0) {
                names.add("综合工资");
                types.add(3);
            }

            new AlertDialog.Builder(getActivity())
                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openSalaryDetail(month, types.get(which));
                        }
                    })
                    .show();
        }

    }

    /**
     * This creates the empty list once. It is called again from onViewCreated, where the existing
     * list is kept, so data loaded since onCreate stays and the new adapter reads it.
     */
    private void updateStateView() {
        if (salaries == null) {
            salaries = new ArrayList<>();
        }
    }

    /**
     * Must run after updateStateView, because the adapter receives the salaries list when it is
     * constructed.
     */
    private void initRecyclerView() {

        mRslRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRslRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page one and, on success, replaces the list instead of
                // appending to it.
                onLoadStart(LoadType.Refresh);
            }
        });

        // improve performance if you know that changes in content do not change the layout size of the RecyclerView
        mRvList.setHasFixedSize(true);

        // use a linear layout manager
        mRvList.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));
        adapter = new SalaryAdapter();
        mRvList.setAdapter(adapter);

        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                // The gap is 32dp above the first row and 16dp for every other row, converted to
                // pixels for the screen density.
                return (position == 0) ? DensityUtil.dip2px(getContext(), 32.0F) : DensityUtil.dip2px(getContext(), 16.0F);
            }
        }));

    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Returns early while a load is running, so no second request starts and pageIndex does
        // not move twice.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // New and Refresh start over at page 1; any other load type moves one page further back.
        if (loadType == LoadType.New || loadType == LoadType.Refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // each page covers twelve months, counted back from the current month
        String startMonth = DateUtil.yearMonth.format(DateUtil.monthsFromNow(pageIndex * -12 + 1));
        // Page 1 passes offsets -11 and 0, which give the twelve months up to the current one;
        // page 2 passes -23 and -12, the twelve months before those.
        String endMonth = DateUtil.yearMonth.format(DateUtil.monthsFromNow((pageIndex - 1) * -12));

        // Results come back on the fragment's handler, so onLoadSuccess and onLoadError touch views
        // on that thread. Timeouts are retried as the retry function decides.
        addSubscription(ApiFactory.createSalaryApi()
                .querySalary("", "", startMonth, endMonth, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<SalaryApi.SalaryListModel>() {
                    @Override
                    public void call(SalaryApi.SalaryListModel model) {
                        // The load type travels on the model so that onLoadSuccess can tell
                        // whether to clear the list first.
                        model.setLoadType(loadType);
                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onLoadSuccess(SalaryApi.SalaryListModel model) {
        if (model.isSuccess()) {

            // refreshing ends up true only when the page returned at least one record; a null or
            // empty page shows the no-more toast instead.
            refreshing = !(model.getData() == null || model.getData().size() == 0);
            if (!refreshing)
                ToastUtils.showMessage("暂无更多");

            // A first load or a refresh clears the old rows even when the new page is empty; later
            // pages are appended.
            if (model.getLoadType() == LoadType.New || model.getLoadType() == LoadType.Refresh) {
                salaries.clear();
            }
            if (model.getData() != null) {
                salaries.addAll(model.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            // This one error code opens the SMS dialog; every other failure shows the server's
            // message.
            if (model.getCode() == 10010105) {
                showSMSDialog();
            } else {
                ToastUtils.showMessage(model.getMessage());
            }
        }
        // The base handler runs in every branch, after the list has been updated.
        super.onLoadSuccess(model);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    public boolean isPagingEnabled() {
        // Reports paging as unavailable while the pull-to-refresh spinner is showing.
        return !SwipeRefreshHelper.isRefreshing(mRslRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        return salaries != null && salaries.size() > 0;
    }

    @Override
    protected String getName() {
        return "工资条";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Stops the pull-to-refresh spinner once no load is running; while a load runs, the
        // spinner is left as it is.
        if (!isLoading())
            mRslRefreshLayout.setRefreshing(isLoading());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleCaptchaSuccess() {
        // Reloads as a New load, so pageIndex returns to 1 and the list is replaced when the
        // results arrive.
        onLoadStart(LoadType.New);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before the first load starts, because the result handlers add to it.
        updateStateView();
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salary_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        updateStateView();
        initRecyclerView();
    }

    @Override
    public void showEmpty(boolean handleKeyboard) {
        super.showEmpty(handleKeyboard);
    }

    /**
     * Shows one row per salary month, plus a trailing load-more row whenever callback.hasMore() is
     * true.
     */
    class SalaryAdapter extends ListenerRecyclerAdapter<SalaryApi.SalaryListModel.Salary, RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public SalaryAdapter() {
            super(getActivity(), salaries, SalaryListFragment.this);
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getItemCount() {
            // Example: 5 months with more to load give 6 rows, the last being the footer; with
            // nothing more to load there are 5 rows.
            return (callback.hasMore() ? 1 : 0) + (salaries != null ? salaries.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the footer and can only be the last position; every other position is a
            // month row of type 0.
            return (callback.hasMore() && position == getItemCount() - 1) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    String month = "";
                    try {
                        // The month is stored in the yearMonth pattern and shown in the Chinese
                        // year-month pattern; if it cannot be parsed, the row shows empty text.
                        month = DateUtil.yearMonthChinese.format(DateUtil.yearMonth.parse(salaries.get(position).getMonth()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ((SalaryViewHolder) holder).tvMonth.setText(month);
                    ((SalaryViewHolder) holder).tvMonth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap passes the stored month string, not the reformatted one,
                            // together with that month's three amounts.
                            showTypeChooser(salaries.get(position).getMonth(), salaries.get(position).getBasic(), salaries.get(position).getPerform(), salaries.get(position).getComprehensive());
                        }
                    });
                    break;
                case 1:
                    bindListener(holder);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType only produces types 0 and 1, so the null default is never returned.
            switch (viewType) {
                case 0:
                    holder = new SalaryViewHolder(inflater.inflate(R.layout.item_salary, parent, false));
                    break;
                case 1:
                    holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                    break;
            }
            return holder;

        }

        class SalaryViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_month)
            TextView tvMonth;

            public SalaryViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
