/*
 * Shows, in three tabs, the services a customer can open, has opened and has not yet qualified
 * for. The customer comes from the arguments under "CUSTOMER". The toolbar gets a fixed title, a
 * back button and a dial button that calls the customer's mobile number. Business info is then
 * fetched with timeout retries while a progress dialog shows. Only a successful response stores
 * the three lists and builds the pager. Each page wraps one list in a BusinessInfoDetailFragment.
 */
package com.gx.tjyc.ui.client;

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

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.BusinessData;
import com.gx.tjyc.ui.client.bean.Client.Customer;
import com.gx.tjyc.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BusinessInfoFragment extends BaseOssCaptchaFragment {
  @Bind(R.id.stl_tab) SmartTabLayout mStlTab;
  @Bind(R.id.viewPager) ViewPager mViewPager;

  /**
   * Null when no arguments were given; then nothing is fetched and the dial button only shows an
   * error message.
   */
  Customer customer;

  /**
   * Filled from the response: getKtList goes to openedList, getHgList to availableList and
   * getWdbList to unqualifiedList. They are read only when the pager creates its pages.
   */
  List<BusinessData.BusinessInfo> openedList;
  List<BusinessData.BusinessInfo> availableList;
  List<BusinessData.BusinessInfo> unqualifiedList;

  private void setupToolbar(Toolbar toolbar) {
    final View headerLayout =
        getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

    Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) headerLayout.getLayoutParams();
    layoutParams.gravity = Gravity.CENTER;

    toolbar.addView(headerLayout, layoutParams);

    TextView tvActTitle = (TextView) headerLayout.findViewById(R.id.title);
    tvActTitle.setText(getName());

    ImageView mBack = (ImageView) headerLayout.findViewById(R.id.back);
    mBack.setVisibility(View.VISIBLE);
    mBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    ImageView mdial = (ImageView) headerLayout.findViewById(R.id.menu);
    mdial.setImageResource(R.drawable.ic_phone);
    mdial.setVisibility(View.VISIBLE);
    mdial.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With no customer the phone is null and is treated like a blank number: a message is
        // shown and no call is made.
        String phone = customer != null ? customer.getMobileno() : null;
        if (StringUtils2.isBlank(phone)) {
          ToastUtils.showMessage("电话号码有误");
        } else {
          DensityUtil.callPhone(getActivity(), phone);
        }
      }
    });
  }

  /**
   * The progress dialog is dismissed on both the success and the error path. A response that is
   * not successful closes it without building any tabs.
   */
  private void loadBusinessInfo() {
    if (null != customer) {
      showProgressDialog();
      addSubscription(ApiFactory.createClientApi()
          .getBusinessInfo(customer.getCustid())
          .subscribeOn(Schedulers.io())
          .retry(TimeoutRetryFunc.<BusinessData>createRetryFunc())
          .observeOn(HandlerScheduler.from(getHandler()))
          .subscribe(new Action1<DataModel<BusinessData>>() {
            @Override public void call(DataModel<BusinessData> businessModel) {
              dismissProgressDialog();
              if (businessModel.isSuccess()) {
                // A successful response is expected to carry data, since getData is dereferenced
                // three times without a check.
                openedList = businessModel.getData().getKtList();
                availableList = businessModel.getData().getHgList();
                unqualifiedList = businessModel.getData().getWdbList();
                setupViewPager();
              }
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              dismissProgressDialog();
              Logger.debug(throwable.getMessage());
            }
          }));
    }
  }

  /**
   * Must run after the three lists are set, because getItem reads them when pages are created. The
   * tab strip's page-selected callback moves the pager to the chosen page.
   */
  private void setupViewPager() {
    mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      // The array fixes the page count at 3. Its order must match the positions in getItem's
      // switch.
      private String[] titles = new String[] { "可开通业务", "已开通业务", "未达标业务" };

      // tab order: available, opened, not yet qualified
      @Override public Fragment getItem(int position) {
        BusinessInfoDetailFragment detailFragment = null;
        switch (position) {
          case 0:
            // Each page's type number equals its tab position, so type 0 goes with the available
            // list, 1 with opened and 2 with unqualified.
            detailFragment = BusinessInfoDetailFragment.newInstance(availableList, 0);
            break;
          case 1:
            detailFragment = BusinessInfoDetailFragment.newInstance(openedList, 1);
            break;
          case 2:
            detailFragment = BusinessInfoDetailFragment.newInstance(unqualifiedList, 2);
            break;
        }
        return detailFragment;
      }

      @Override public int getCount() {
        return titles.length;
      }

      @Override public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    };

    mViewPager.setAdapter(adapter);
    // Called after setAdapter so the tab strip can build its tabs from the adapter's page titles.
    mStlTab.setViewPager(mViewPager);
    // A limit of 2 with three pages keeps every page alive from any position. For example, from
    // page 0 the pages at 1 and 2 are kept, so swiping never rebuilds a list.
    mViewPager.setOffscreenPageLimit(2);
  }

  @Override protected String getName() {
    return "客户业务开通信息";
  }

  @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_client_business, container, false);
  }

  /**
   * The customer is read before setupToolbar because the dial button and loadBusinessInfo both
   * depend on it.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      customer = (Customer) bundle.getSerializable("CUSTOMER");
    }
    setupToolbar(getToolBar());
    loadBusinessInfo();
  }
}
