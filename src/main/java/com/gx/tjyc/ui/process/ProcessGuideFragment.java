/*
 * Shows a guide screen whose topic comes from an int argument, which picks both the toolbar title
 * and the API endpoint to fetch. GuideAdapter flattens the fetched guide sections into one list of
 * title, content and tips rows, each with its own layout and holder. onViewCreated must read the
 * argument before building the toolbar and starting the load, because getName and loadGuides both
 * switch on guideType. A blocking dialog covers the screen until the request succeeds or fails.
 */
package com.gx.tjyc.ui.process;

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
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProcessGuideFragment extends BaseOssCaptchaFragment{

    @Bind(R.id.rv_list) RecyclerView mRvList;

    /**
     * Topic selector: 0 leave, 1 missed check-in appeal, 2 attendance, 3 business trip; set from
     * the GUIDE_TITLE argument.
     */
    private int guideType = 0;
    /**
     * Sections from the last successful response; GuideAdapter passes it to its base class and
     * also re-reads this outer field on every getItemCount.
     */
    private List<ProcessApi.GuideModel.GuideBean> guideList;

    @Override
    protected String getName() {
        // Type 3 has an endpoint in loadGuides but no case here, so it, like any unknown value,
        // gets the generic title.
        String name;
        switch (guideType) {
            case 0:
                name = "请假指引";
                break;
            case 1:
                name = "未打卡申诉指引";
                break;
            case 2:
                name = "考勤指引";
                break;
            default:
                name = "指引";
                break;

        }
        return name;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupToolbar and loadGuides, since both read guideType; getInt returns 0
        // when the key is absent, which selects the leave guide.
        guideType = getArguments().getInt("GUIDE_TITLE");
        setupToolbar(getToolBar());
        loadGuides();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_guide, container, false);
    }

    /**
     * 加载指引
     */
    private void loadGuides(){

        // Each known type maps to one endpoint that returns the same GuideModel shape; any other
        // value leaves call null.
        Observable<ProcessApi.GuideModel> call = null;
        switch (guideType) {
            case 0:
                call = ApiFactory.createProcessApi().getGuide();
                break;
            case 1:
                call = ApiFactory.createProcessApi().getCheckinAppealGuide();
                break;
            case 2:
                call = ApiFactory.createHrApi().fetchGuide();
                break;
            case 3:
                call = ApiFactory.createProcessApi().getBizTripGuide();
                break;
            default:
                break;
        }

        // Cancelling the blocking dialog dismisses it and backs out of the screen instead of
        // waiting on an empty list.
        final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        }).setContent("正在加载...").show().getDialog();

        // The request runs on the IO scheduler, is retried through TimeoutRetryFunc, and delivers
        // results on the fragment's handler so the views are touched on that handler's thread; the
        // subscription is handed to addSubscription.
        addSubscription(call
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.GuideModel>() {
                    @Override
                    public void call(ProcessApi.GuideModel guideModel) {
                        dialog.dismiss();
                        // The adapter is created only after data arrives, so the list has no
                        // adapter until then; each success replaces both the data and the adapter.
                        guideList = guideModel.getData();
                        mRvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        mRvList.setAdapter(new GuideAdapter());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // On failure the dialog closes and only the error message is shown; the
                        // list stays without an adapter.
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Turns the nested sections into a flat row list: items holds the text for each position, and
     * the three index lists record which positions are titles, content lines or tips.
     */
    public class GuideAdapter extends ListenerRecyclerAdapter<ProcessApi.GuideModel.GuideBean,RecyclerView.ViewHolder> {

        private List<Integer> titleIndexes = new ArrayList<>();
        private List<Integer> contentIndexes = new ArrayList<>();
        private List<Integer> tipsIndexes = new ArrayList<>();
        private List<String> items = new ArrayList<>();

        public GuideAdapter() {
            super(getActivity(), guideList, null);
        }

        @Override
        public int getItemCount() {
            // Rebuilds items and the index lists from guideList on every call, and
            // onBindViewHolder and getItemViewType read those lists, so they depend on this having
            // run first. Example: section A with contents [c1, c2] and tips t, then section B with
            // no contents and empty tips, gives A=0 title, c1=1 content, c2=2 content, t=3 tips,
            // B=4 title and a count of 5.
            int count = 0;

            //每次重新计算前清空，避免重复添加
            items.clear();
            titleIndexes.clear();
            contentIndexes.clear();
            tipsIndexes.clear();

            if (guideList != null) {
                for (int i = 0; i < guideList.size(); i++) {

                    //添加大标题标识
                    items.add(guideList.get(i).getTitle());
                    // count is both the running total and the position of the row just added.
                    titleIndexes.add(count);
                    count++;

                    //添加内容标识
                    if (guideList.get(i).getContentArr() != null) {
                        for (int j = 0; j < guideList.get(i).getContentArr().size(); j++) {
                            items.add(guideList.get(i).getContentArr().get(j));
                            contentIndexes.add(count);
                            count++;
                        }
                    }

                    //还有tips
                    if (!StringUtils.isEmpty(guideList.get(i).getTips())) {
                        items.add(guideList.get(i).getTips());
                        tipsIndexes.add(count);
                        count++;
                    }
                }
            }

            return count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes the flat items list; the view type for the same position decides
            // the cast, which matches the holder onCreateViewHolder built for that type.
            String item = items.get(position);

            switch (getItemViewType(position)) {

                case 0:
                    GuideTitleViewHolder h0 = (GuideTitleViewHolder) holder;
                    h0.mTvTitle.setText(item);
                    break;

                case 1:
                    GuideContentViewHolder h1 = (GuideContentViewHolder) holder;
                    h1.mTvContent.setText(item);
                    break;

                case 2:
                    GuideTipsViewHolder h2 = (GuideTipsViewHolder) holder;
                    h2.mTvTips.setText(item);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position lands in exactly one index list; contains is a linear scan, and a
            // position in none of them falls back to the title type.
            int type = 0;
            if (titleIndexes.contains(position)) {
                type = 0;
            } else if (contentIndexes.contains(position)) {
                type = 1;
            } else if (tipsIndexes.contains(position)) {
                type = 2;
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Types 0, 1 and 2 pick the title, content or tips layout, inflated with the base
            // adapter's layoutInflater; getItemViewType produces no other type.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new GuideTitleViewHolder(layoutInflater.inflate(R.layout.item_process_guide_title,
                            parent, false));
                    break;

                case 1:
                    holder = new GuideContentViewHolder(layoutInflater.inflate(R.layout.item_process_guide_content,
                            parent, false));
                    break;

                case 2:
                    holder = new GuideTipsViewHolder(layoutInflater.inflate(R.layout.item_process_guide_tips,
                            parent, false));
                    break;
            }
            return holder;
        }

        /**
         * Each holder binds its single TextView through ButterKnife in its constructor, so the
         * view is ready before onBindViewHolder sets text.
         */
        public class GuideTitleViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_title)
            TextView mTvTitle;

            public GuideTitleViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class GuideContentViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_content)
            TextView mTvContent;

            public GuideContentViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class GuideTipsViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_tips)
            TextView mTvTips;

            public GuideTipsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /*****************************************导航头*****************************************/

    private void setupToolbar(final Toolbar toolbar) {
        // Inflating with the toolbar as parent but not attaching gives customNav
        // Toolbar.LayoutParams, which the cast below relies on; the header is centered, titled
        // from getName, and its back icon routes to the activity's back handling.
        View customNav = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

        final android.support.v7.widget.Toolbar.LayoutParams lp =
                (android.support.v7.widget.Toolbar.LayoutParams) customNav.getLayoutParams();
        lp.gravity = Gravity.CENTER; // 居中
        toolbar.addView(customNav, lp);

        TextView mTvTitle = (TextView) customNav.findViewById(R.id.title);
        mTvTitle.setText(getName());

        ImageView mIvBack = (ImageView) customNav.findViewById(R.id.back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

}
