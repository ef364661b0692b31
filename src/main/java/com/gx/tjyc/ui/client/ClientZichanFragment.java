/*
 * Shows one customer's asset figures on a read-only screen. onCreate takes zichanInfo from the
 * customer_zichan argument. onViewCreated adds a centred title header with a back button to the
 * toolbar, then bindData copies the figures into the bound text views. The data is read once, so
 * the screen shows what was passed in and has no reload path.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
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

public class ClientZichanFragment extends BaseOssCaptchaFragment {

  @Bind(R.id.tv_zzc) TextView mTvZzc;
  @Bind(R.id.tv_xjzc) TextView mTvXjzc;
  @Bind(R.id.tv_zcfz) TextView mTvZcfz;
  @Bind(R.id.tv_zc180) TextView mTvZc180;
  @Bind(R.id.tv_kyzj) TextView mTvKyzj;
  @Bind(R.id.tv_total_money) TextView mTvTotalMoney;
  @Bind(R.id.tv_total_price) TextView mTvTotalPrice;
  @Bind(R.id.tv_gpsz) TextView mTvGpsz;
  @Bind(R.id.tv_jjsz) TextView mTvJjsz;
  @Bind(R.id.tv_xjsz) TextView mTvXjsz;
  @Bind(R.id.tv_saed) TextView mTvSaed;
  @Bind(R.id.tv_haed) TextView mTvHaed;
  @Bind(R.id.tv_qtsz) TextView mTvQtsz;
  @Bind(R.id.tv_account) TextView mTvAccount;
  @Bind(R.id.tv_rzfz) TextView mTvRzfz;
  @Bind(R.id.tv_rqfz) TextView mTvRqfz;

  /**
   * Set only in onCreate; bindData dereferences it, so the fragment must be created with a
   * customer_zichan argument.
   */
  private Client.ZichanInfo zichanInfo;

  /**
   * Go by the getter each line calls rather than the view name: mTvKyzj and mTvXjzc both show
   * getBzj, mTvZzc shows getJzc and mTvGpsz shows getZqzc.
   */
  private void bindData() {
    mTvKyzj.setText(zichanInfo.getBzj());
    mTvTotalMoney.setText(zichanInfo.getZzc());
    mTvTotalPrice.setText(zichanInfo.getZqzzc());
    mTvZzc.setText(zichanInfo.getJzc());
    mTvXjzc.setText(zichanInfo.getBzj());
    mTvZcfz.setText(zichanInfo.getFzzc());
    mTvZc180.setText(zichanInfo.getZc180());
    mTvGpsz.setText(zichanInfo.getZqzc());
    mTvJjsz.setText(zichanInfo.getJjsz());
    mTvXjsz.setText(zichanInfo.getXjzc());
    mTvSaed.setText(zichanInfo.getSzed());
    mTvHaed.setText(zichanInfo.getShed());
    mTvQtsz.setText(zichanInfo.getQtsz());
    // Only the account line gets a fixed label prefix; every other value is shown as its getter
    // returns it.
    mTvAccount.setText("账号：" + zichanInfo.getSrcustid());
    mTvRzfz.setText(zichanInfo.getRzfz());
    mTvRqfz.setText(zichanInfo.getRqfz());
  }

  private void initToolbar(Toolbar toolbar) {
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    // With attachToRoot false, the header gets Toolbar.LayoutParams from the toolbar without being
    // added twice; addView below attaches it with centred gravity.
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
        // Closes the screen through the activity's own back handling.
        getActivity().onBackPressed();
      }
    });
  }

  @Override
  protected String getName() {
    return "客户资产信息";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      zichanInfo = (Client.ZichanInfo)bundle.getSerializable("customer_zichan");
    }
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_client_zichan, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initToolbar(getToolBar());
    bindData();
  }
}
