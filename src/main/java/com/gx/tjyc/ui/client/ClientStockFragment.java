/*
 * Shows a customer's holdings screen. onCreate reads the customer and its zichanInfo from the
 * arguments. onViewCreated then adds a centred toolbar header with a back button, fills two
 * summary labels and embeds a ClientStockListFragment for the same customer in fl_container. The
 * two steps must run in that order, since showSummary reads the fields that onCreate sets.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;

public class ClientStockFragment extends BaseOssCaptchaFragment {

  @Bind(R.id.tv_total_money) TextView mTvTotalMoney;
  @Bind(R.id.tv_last_date) TextView mTvLastDate;

  private Client.ZichanInfo zichanInfo;

  private Client.Customer customer;

  /**
   * Needs zichanInfo from the arguments; without a customer_zichan entry the first setText
   * dereferences null. replace, unlike add, swaps out any list fragment left in fl_container when
   * the view is created again.
   */
  private void showSummary() {
    mTvTotalMoney.setText(zichanInfo.getZqzc() + "元");
    mTvLastDate.setText("截止：" + zichanInfo.getTjrq());

    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
    trans.replace(R.id.fl_container, ClientStockListFragment.newInstance(customer));
    trans.commit();
  }

  private void initToolbar(Toolbar toolbar) {
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    // Inflating against the toolbar without attaching gives the header Toolbar.LayoutParams, which
    // the cast on the next line relies on.
    final View headerView = layoutInflater.inflate(R.layout.layout_main_header, toolbar, false);
    Toolbar.LayoutParams lp = (Toolbar.LayoutParams) headerView.getLayoutParams();
    lp.gravity = Gravity.CENTER;
    toolbar.addView(headerView, lp);

    TextView titleView = (TextView) headerView.findViewById(R.id.title);
    titleView.setText(getName());

    ImageView backView = (ImageView) headerView.findViewById(R.id.back);
    backView.setVisibility(View.VISIBLE);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The back icon defers to the activity's normal back handling.
        getActivity().onBackPressed();
      }
    });
  }

  @Override
  protected String getName() {
    return "客户持仓信息";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      customer = (Client.Customer) bundle.getSerializable("customer");
      zichanInfo = (Client.ZichanInfo) bundle.getSerializable("customer_zichan");
    }
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_client_stock_main, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initToolbar(getToolBar());
    showSummary();
  }
}
