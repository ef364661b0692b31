/*
 * Lets the user pick a demand title from a list fetched from the server and hands the choice back
 * to the calling activity. onCreate starts the request, onViewCreated adds a centered toolbar
 * header with a back button and creates the list adapter, and a successful response fills that
 * adapter. The response uses titleAdapter, so it must arrive after onViewCreated. Tapping a row
 * sets RESULT_OK with the title under "tag_title" and goes back.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.quanceng.QuanCengApi;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DemandTitleSelect extends BaseOssCaptchaFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private TitleAdapter titleAdapter;

    @Override
    protected String getName() {
        return "选择标题";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the fetch early, before the view and adapter exist.
        loadTitles();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quan_title_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarHeader(getToolBar());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        titleAdapter = new TitleAdapter();
        mRecyclerView.setAdapter(titleAdapter);
    }

    private void addToolbarHeader(Toolbar toolbar) {
        // Inflated with the toolbar as parent but not attached, so its layout params are
        // Toolbar.LayoutParams, which the cast on the next line needs.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);

        TextView titleView = (TextView) header.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView backView = (ImageView) header.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
    }

    private void loadTitles() {
        // The request runs on the io thread, is retried by TimeoutRetryFunc, and delivers results
        // on the fragment's handler.
        addSubscription(ApiFactory.createQuanCengApi()
                .fetchDemandTitles()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.DemandTitleModel>() {
                               @Override
                               public void call(QuanCengApi.DemandTitleModel model) {
                                   Logger.debug(model.toString());
                                   if (model.isSuccess()) {
                                       List<String> list = model.getData();
                                       // A refused or empty response leaves the list empty; errors
                                       // are only logged.
                                       if (!StringUtils.isEmpty(list)) {
                                           titleAdapter.setTitles(list);
                                           titleAdapter.notifyDataSetChanged();
                                       }
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug(throwable.getMessage());
                            }
                        }));
    }

    class TitleAdapter extends RecyclerView.Adapter {

        private List<String> titles;

        @Override
        public int getItemCount() {
            // Shows no rows until setTitles has been called.
            return titles == null ? 0 : titles.size();
        }

        public TitleHolder createTitleHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_list, parent, false);
            return new TitleHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTitle((TitleHolder) holder, position);
        }

        public void bindTitle(TitleHolder holder, final int position) {
            // Rows alternate colours: even positions such as 0 are light gray (#f8f8f8) and odd
            // ones such as 1 are white.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            holder.titleView.setText(titles.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The title is read again at tap time, using the bound position.
                    data.putExtra("tag_title", titles.get(position));
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().onBackPressed();
                }
            });
        }

        /**
         * The list is held as given; notifyDataSetChanged must follow, as loadTitles does.
         */
        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTitleHolder(parent, viewType);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            // Finds the row's TextView once so each bind can reuse it.
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
