/*
 * Shows one month's salary detail of one type for the signed-in user: a toolbar title, three
 * summary amounts and a tabbed pager of sub-pages. onCreate reads type and month from the
 * arguments, builds the month label and starts loading straight away. onViewCreated then builds
 * the toolbar, whose title depends on that label. The fetch runs on an IO thread behind a blocking
 * dialog and delivers on the fragment's handler, where a successful result is stored in detail
 * before the totals and pager are built from it.
 */
package com.gx.tjyc.ui.salary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

import java.text.ParseException;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SalaryDetailFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_total)
    TextView mTvTotal;
    @Bind(R.id.tv_add_sum)
    TextView mTvAddSum;
    @Bind(R.id.tv_cut_sum)
    TextView mTvCutSum;
    @Bind(R.id.stl_tab)
    SmartTabLayout mStlTab;
    @Bind(R.id.vp_sub)
    ViewPager mVpSub;

    /**
     * Selects both the request type and the title. Values 1, 2 and 3 each have their own title
     * suffix, and any other value keeps the default title.
     */
    private int type;
    private String month;
    /**
     * month reformatted through DateUtil.yearMonthChinese; it stays empty when parsing fails.
     */
    private String monthLabel;
    /**
     * null until a response arrives that is successful and carries data. showTotals and setupPager
     * return at once while it is null.
     */
    private SalaryApi.SalaryDetailModel.SalaryDetail detail;

    /**
     * Example: type 3 with label L returns L followed by the third suffix. Type 0, the default
     * when KEY_TYPE is absent, returns the bare default title without the month.
     */
    @Override
    protected String getName() {
        String title = "工资";
        switch (type) {
            case 1:
                title = monthLabel + "-基本工资";
                break;
            case 2:
                title = monthLabel + "-绩效工资";
                break;
            case 3:
                title = monthLabel + "-综合工资";
                break;
        }
        return title;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salary_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so monthLabel is already set when setupToolbar asks getName
        // for the title.
        readArguments();
    }

    private void readArguments() {
        // getArguments() must be non-null. An absent key falls back to type 0 or to an empty
        // month.
        type = getArguments().getInt("KEY_TYPE", 0);
        month = getArguments().getString("KEY_MONTH", "");
        String label = "";
        // An empty or badly formatted month throws ParseException, which is only printed. label
        // then stays empty and the title starts with the separator.
        try {
            label = DateUtil.yearMonthChinese.format(DateUtil.yearMonth.parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthLabel = label;
        // Loading starts here in onCreate, before the content view is created.
        loadDetail();
    }

    private void setupToolbar(Toolbar toolbar) {
        // The toolbar is passed as parent only so the header gets Toolbar.LayoutParams.
        // attachToRoot is false, so the addView call below is what attaches it, centred.
        View container = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) container.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(container, layoutParams);

        TextView title = (TextView) container.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) container.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ImageView menu = (ImageView) container.findViewById(R.id.menu);
        // INVISIBLE rather than GONE, so the menu icon keeps taking its space in the header
        // layout.
        menu.setVisibility(View.INVISIBLE);
    }

    private void showTotals() {
        if (detail == null) {
            return;
        }

        // Each of the three amounts is parsed on its own, so a null head, item or value, or
        // non-numeric text, sets only that field to 0.00. Example: a total value of "1234.5" shows
        // as 1234.50.
        try {
            double sum = Double.parseDouble(detail.getHead().getTotal().getValue());
            mTvTotal.setText(String.format("%.2f", sum));
        } catch (Exception e) {
            e.printStackTrace();
            mTvTotal.setText("0.00");
        }

        try {
            double sum = Double.parseDouble(detail.getHead().getAdd_sum().getValue());
            mTvAddSum.setText(String.format("%.2f", sum));
        } catch (Exception e) {
            e.printStackTrace();
            mTvAddSum.setText("0.00");
        }

        try {
            double sum = Double.parseDouble(detail.getHead().getCut_sum().getValue());
            mTvCutSum.setText(String.format("%.2f", sum));
        } catch (Exception e) {
            e.printStackTrace();
            mTvCutSum.setText("0.00");
        }
    }

    private void setupPager() {
        if (detail == null) {
            return;
        }
        // Moves the pager to each position this listener reports as selected. The two empty
        // callbacks are there only because the interface requires them.
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mVpSub.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        SalaryPagerAdapter adapter = new SalaryPagerAdapter();
        mVpSub.setAdapter(adapter);
        mStlTab.setViewPager(mVpSub);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        mVpSub.setOffscreenPageLimit(4);
    }

    private void loadDetail() {
        // Cancelling the blocking dialog dismisses it and backs out of the screen.
        final DialogPlus dialog =
                BlockDialog.show(getActivity(), new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                }).setContent("正在加载...").show().getDialog();

        // uid comes from the signed-in user's base info. The request runs on Schedulers.io,
        // retries according to TimeoutRetryFunc.createRetryFunc, and both callbacks run through
        // the fragment's handler.
        addSubscription(ApiFactory.createSalaryApi().fetchDetail(App.getUserInfo().getBase().getUuid(), month, type)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<SalaryApi.SalaryDetailModel>() {
                    @Override
                    public void call(SalaryApi.SalaryDetailModel model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            if (model.getData() != null) {
                                // detail is assigned before showTotals and setupPager are called,
                                // because both return at once while it is null.
                                detail = model.getData();
                                showTotals();
                                setupPager();
                            } else {
                                // A successful status with no data and exactly this code calls
                                // showSMSDialog, which this class inherits. Any other code shows a
                                // generic toast.
                                if (model.getCode() == 10010105) {
                                    showSMSDialog();
                                } else {
                                    ToastUtils.showMessage("无法获取数据");
                                }
                            }
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors dismiss the dialog, log the message, show it as a toast and then
                        // leave the screen.
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                        getActivity().onBackPressed();
                    }
                }));
    }

    /**
     * The page count and titles come from detail.getNav(), so the adapter is only created by
     * setupPager after detail is set.
     */
    class SalaryPagerAdapter extends FragmentPagerAdapter {

        public SalaryPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole detail serialised to JSON plus its own nav id.
            // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
            // fragment yet for that position.
            return SalarySubDetailFragment.newInstance(JsonMapper.getInstance().toJson(detail), detail.getNav().get(position).getId());
        }

        @Override
        public int getCount() {
            return detail.getNav().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return detail.getNav().get(position).getName();
        }
    }


}
