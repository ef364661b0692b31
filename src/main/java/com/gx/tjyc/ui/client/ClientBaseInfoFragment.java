/*
 * Shows a client's header card above four icon tabs that page through child fragments. The card
 * holds a portrait, the risk level, the latest evaluation time and up to six short labels. The
 * customer and asset objects arrive as serialized arguments in onCreate and are passed on to every
 * child through one shared Bundle. onViewCreated runs initViews, which places the header below the
 * status bar, builds the pager and tabs, replaces each tab with a custom icon view and then fills
 * the header. Tab selection changes are mirrored onto those custom views by swapping icons, text
 * colour and an indicator.
 */
package com.gx.tjyc.ui.client;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ActivityHelper;
import com.gx.tjyc.util2.StatusBarUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.my.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：客户基本信息
 */

public class ClientBaseInfoFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.rl_header)
    RelativeLayout mRlHeader;
    @Bind(R.id.iv_client_image)
    ImageView mIvClientImage;
    @Bind(R.id.tv_risk_level)
    TextView mTvRiskLevel;
    @Bind(R.id.tv_evaluating_time)
    TextView mTvEvaluatingTime;
    @Bind(R.id.ll_icon)
    LinearLayout mLlIcon;
    @Bind(R.id.tl_tablayout)
    TabLayout mTlTablayout;
    @Bind(R.id.ll_base)
    RelativeLayout mLlBase;
    @Bind(R.id.vp_my_viewpager)
    ViewPager mVpMyViewpager;
    @Bind(R.id.tv_label1)
    TextView mTvLabel1;
    @Bind(R.id.tv_label2)
    TextView mTvLabel2;
    @Bind(R.id.tv_label3)
    TextView mTvLabel3;
    @Bind(R.id.tv_label4)
    TextView mTvLabel4;
    @Bind(R.id.tv_label5)
    TextView mTvLabel5;
    @Bind(R.id.tv_label6)
    TextView mTvLabel6;
    /**
     * Icon resources by tab position 0 to 3. createTabView, selectTab and deselectTab index these
     * two arrays by the same positions as the tab titles, so their order must stay aligned with
     * the titles and fragments built in initViews.
     */
    private int[] normalIcons = new int[]{R.drawable.ic_tab_baseinfo_normal, R.drawable.ic_tab_accountinfo_normal,
            R.drawable.ic_tab_riskforecast_normal, R.drawable.ic_tab_investpref_normal};
    private int[] checkedIcons = new int[]{R.drawable.ic_tab_baseinfo_checked, R.drawable.ic_tab_accountinfo_checked,
            R.drawable.ic_tab_riskforecast_checked, R.drawable.ic_tab_investpref_checked};
    /**
     * Both are read from the fragment arguments in onCreate and stay null when no arguments were
     * given.
     */
    private Client.Customer customer;
    private Client.ZichanInfo zichanInfo;

    private void initViews() {
        // On API levels above 19 the header gets a top margin equal to the status bar height. This
        // matches the translucent status bar requested in onCreate, so the header content is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT > 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlHeader.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mRlHeader.setLayoutParams(layoutParams);
        }

        // Titles and fragments are passed to the adapter in matching order, so page N shows
        // fragment N under title N. These title strings are also what selectTab and deselectTab
        // compare against.
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("基本信息");
        tabTitle.add("账户信息");
        tabTitle.add("行为预测");
        tabTitle.add("投资偏好");

        ArrayList<Fragment> fragments = new ArrayList<>();
        // One Bundle instance is handed to all four children, so each receives the same customer
        // and asset objects under the same keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", customer);
        bundle.putSerializable("customer_zichan", zichanInfo);
        fragments.add(ClientBaseInfoSubFragment.newInstance(bundle));
        fragments.add(ClientAccountInfoFragment.newInstance(bundle));
        fragments.add(RiskForecastFragment.newInstance(bundle));
        fragments.add(InvestmenPrefFragment.newInstance(bundle));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, tabTitle);
        mVpMyViewpager.setAdapter(adapter);
        mVpMyViewpager.setCurrentItem(0);
        mVpMyViewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // setupWithViewPager creates the tabs from the pager's adapter, so setupTabViews and
        // setupTabListener must run after it. getTabAt(0) to getTabAt(3) in setupTabViews rely on
        // four tabs existing by then.
        mTlTablayout.setupWithViewPager(mVpMyViewpager);
        setupTabViews();
        setupTabListener();

        fillCustomerInfo();

    }

    /**
     * 设置标签
     */
    private void fillCustomerInfo(){
        // Nothing in the header changes when no customer was passed. Labels 1 to 6 become visible
        // only when their source value is present, so any label left unfilled keeps the visibility
        // set in the layout.
        if(customer != null){
            // Sex "1" shows the male image; any other value, including empty or null, shows the
            // female image.
            if("1".equals(customer.getSex())){//男
                mIvClientImage.setImageResource(R.drawable.bg_image_male);
            }else{
                mIvClientImage.setImageResource(R.drawable.bg_image_female);
            }

            if(!TextUtils.isEmpty(customer.getCustname())){
                mTvLabel1.setVisibility(View.VISIBLE);
                mTvLabel1.setText(customer.getCustname());
            }
            if(!TextUtils.isEmpty(customer.getHomeaddr())){
                mTvLabel2.setVisibility(View.VISIBLE);
                // The address label keeps at most the first six characters. An eight-character
                // address shows characters 0 to 5; a four-character one is shown whole.
                if(customer.getHomeaddr().length() >= 6){
                    mTvLabel2.setText(customer.getHomeaddr().substring(0, 6));
                }else{
                    mTvLabel2.setText(customer.getHomeaddr());
                }
            }
            if(!TextUtils.isEmpty(customer.getAge())){
                mTvLabel3.setVisibility(View.VISIBLE);
                mTvLabel3.setText(customer.getAge() + "岁");
            }
            // Label 4 shows the rate, with the rate prefix, only for a non-empty value other than
            // "--". The value "--" is treated as no rate.
            String yj = zichanInfo.getYjfl();
            if(!TextUtils.isEmpty(yj) && !yj.equals("--")){
                mTvLabel4.setVisibility(View.VISIBLE);
                mTvLabel4.setText("费率" + yj);
            }
            if(!TextUtils.isEmpty(customer.getTagname())){
                String tagname = customer.getTagname();
                // Tags are comma separated. With three or more tags, the first goes to label 4
                // only when no rate took it, the second and third fill labels 5 and 6, and any
                // further tags are dropped. With exactly two tags they fill labels 5 and 6.
                // Without a comma the whole string fills label 5. For example, "a,b,c" with a rate
                // of "--" shows a, b and c in labels 4, 5 and 6.
                if(tagname.contains(",")){
                    // split drops trailing empty strings, so a value such as "a," yields one
                    // element. It then matches neither branch and leaves labels 5 and 6 untouched.
                    String[] tags = tagname.split(",");
                    if(tags.length >= 3){
                        if(TextUtils.isEmpty(yj) || yj.equals("--")){
                            mTvLabel4.setVisibility(View.VISIBLE);
                            mTvLabel4.setText(tags[0]);
                        }

                        mTvLabel5.setVisibility(View.VISIBLE);
                        mTvLabel6.setVisibility(View.VISIBLE);
                        mTvLabel5.setText(tags[1]);
                        mTvLabel6.setText(tags[2]);
                    }else if(tags.length >= 2){
                        mTvLabel5.setVisibility(View.VISIBLE);
                        mTvLabel6.setVisibility(View.VISIBLE);
                        mTvLabel5.setText(tags[0]);
                        mTvLabel6.setText(tags[1]);
                    }
                }else{
                    mTvLabel5.setVisibility(View.VISIBLE);
                    mTvLabel5.setText(tagname);
                }
            }
            // The evaluation time line is written only when a date is present; otherwise it keeps
            // its layout text.
            mTvRiskLevel.setText("风险等级：" + zichanInfo.getRiskName());
            if (zichanInfo.getRiskDate()!=null){
                mTvEvaluatingTime.setText("最新评测时间：" + zichanInfo.getRiskDate());
            }


        }
    }

    /**
     * 选中标签处理
     * @param tab
     */
    private void selectTab(TabLayout.Tab tab) {
        // Relies on the custom view installed by setupTabViews. The branch is picked by the tab's
        // text, and any text other than the first three titles is treated as the fourth tab. A
        // selected tab gets the checked icon, white title text and a visible indicator, and the
        // pager moves to the matching page.
        View view = tab.getCustomView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        //选中了tab的逻辑
        textView.setTextColor(getResources().getColor(R.color.white));
        ivIndicator.setVisibility(View.VISIBLE);
        if (tab.getText().equals("基本信息")) {
            imageView.setImageResource(checkedIcons[0]);
            mVpMyViewpager.setCurrentItem(0);
        } else if (tab.getText().equals("账户信息")) {
            imageView.setImageResource(checkedIcons[1]);
            mVpMyViewpager.setCurrentItem(1);
        } else if (tab.getText().equals("行为预测")) {
            imageView.setImageResource(checkedIcons[2]);
            mVpMyViewpager.setCurrentItem(2);
        } else {
            imageView.setImageResource(checkedIcons[3]);
            mVpMyViewpager.setCurrentItem(3);
        }
    }
    /**
     * 取消选中处理
     * @param tab
     */
    private void deselectTab(TabLayout.Tab tab) {
        // The tab losing selection gets its normal icon, the white_alpha_60 text colour and an
        // indicator hidden with INVISIBLE, so the tab keeps its layout size.
        View view = tab.getCustomView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        //未选中tab的逻辑
        textView.setTextColor(getResources().getColor(R.color.white_alpha_60));
        ivIndicator.setVisibility(View.INVISIBLE);
        if (tab.getText().equals("基本信息")) {
            imageView.setImageResource(normalIcons[0]);
            mVpMyViewpager.setCurrentItem(0);
        } else if (tab.getText().equals("账户信息")) {
            imageView.setImageResource(normalIcons[1]);
            mVpMyViewpager.setCurrentItem(1);
        } else if (tab.getText().equals("行为预测")) {
            imageView.setImageResource(normalIcons[2]);
            mVpMyViewpager.setCurrentItem(2);
        } else {
            imageView.setImageResource(normalIcons[3]);
            mVpMyViewpager.setCurrentItem(3);
        }
    }

    /**
     * 设置标签
     */
    private void setupTabViews(){
        mTlTablayout.getTabAt(0).setCustomView(createTabView(0));
        mTlTablayout.getTabAt(1).setCustomView(createTabView(1));
        mTlTablayout.getTabAt(2).setCustomView(createTabView(2));
        mTlTablayout.getTabAt(3).setCustomView(createTabView(3));
    }

    /**
     * tab监听
     */
    private void setupTabListener(){
        // Only selection and unselection are handled; reselecting the current tab does nothing.
        // The initial look of tab 0 comes from createTabView, not from this listener.
        mTlTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                deselectTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates one tab view without a parent and styles it for its position. Position 0 starts in
     * the selected style, in line with the pager opening on page 0. Positions 1 and 2 get their
     * own titles in the unselected style, and any other position is styled as the fourth tab.
     */
    public View createTabView(int position){
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_tab_client_info,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        if(position == 0){
            imageView.setImageResource(checkedIcons[0]);
            ivIndicator.setVisibility(View.VISIBLE);
            textView.setText("基本信息");
            textView.setTextColor(getResources().getColor(R.color.white));
        }else if(position == 1){
            imageView.setImageResource(normalIcons[1]);
            ivIndicator.setVisibility(View.INVISIBLE);
            textView.setText("账户信息");
            textView.setTextColor(getResources().getColor(R.color.white_alpha_60));
        }else if(position == 2){
            imageView.setImageResource(normalIcons[2]);
            ivIndicator.setVisibility(View.INVISIBLE);
            textView.setText("行为预测");
            textView.setTextColor(getResources().getColor(R.color.white_alpha_60));
        }else{
            imageView.setImageResource(normalIcons[3]);
            ivIndicator.setVisibility(View.INVISIBLE);
            textView.setText("投资偏好");
            textView.setTextColor(getResources().getColor(R.color.white_alpha_60));
        }
        return view;
    }

    @Override
    protected String getName() {
        return "基本信息";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar before the view exists; initViews then offsets the
        // header by the status bar height.
        ActivityHelper.setTranslucentStatusBar(getActivity());
        Bundle bundle = getArguments();
        if(bundle != null){
            customer = (Client.Customer) bundle.getSerializable("customer");
            zichanInfo = (Client.ZichanInfo) bundle.getSerializable("customer_zichan");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_base_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Bound through the generated ViewBinder; the back icon hands off to the activity's back
     * handling.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
