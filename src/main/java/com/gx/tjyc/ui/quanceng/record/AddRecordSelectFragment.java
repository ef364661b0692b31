/*
 * Lets the user choose a record category with a radio group and then opens the matching entry
 * form. onCreate reads the customer and quan ids from the arguments, and the checked-change
 * listener stores the chosen button's tag in recordType. The toolbar's next button calls
 * openRecordForm, which picks a form class from quanId and recordType. Each form is started with
 * request code 100. When a form returns RESULT_OK, this screen passes that result to its activity
 * and goes back, so the user never lands on the selection screen again.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;

public class AddRecordSelectFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.rb_demand)
    RadioButton mRbDemand;
    @Bind(R.id.rb_record)
    RadioButton mRbRecord;
    @Bind(R.id.rg_type)
    RadioGroup mRgType;
    private String quanId;
    private String customerId;

    /**
     * Nothing is opened when quanId is empty, so a missing argument makes the next button do
     * nothing.
     */
    private void openRecordForm() {
        if (StringUtils.isEmpty(quanId)) {
            return;
        }
        Bundle args = new Bundle();
        // Every form receives the chosen type plus both ids under the same keys this fragment
        // itself read them from.
        args.putString("type", recordType);
        args.putString("tag_customer_id", customerId);
        args.putString("tag_quan_id", quanId);
        // Only the ids 10000 to 10004 are handled; any other quanId falls through the switch and
        // no form opens. In each case recordType "1" selects a demand form and any other tag
        // selects a record form.
        switch (quanId) {
            case "10000":
                if ("1".equals(recordType)) {
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, DemandQyFragment.class, args, 100);
                } else {
                    args.putBoolean("show_status", true);
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AddRecordCommonFragment.class, args, 100);
                }
                break;
            case "10001":
                if ("1".equals(recordType)) {
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, DemandQyFragment.class, args, 100);
                } else {
                    args.putBoolean("show_status", true);
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AddRecordCommonFragment.class, args, 100);
                }
                break;
            case "10002":
                if ("1".equals(recordType)) {
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, DemandSmFragment.class, args, 100);
                } else {
                    args.putBoolean("show_status", true);
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AddRecordCommonFragment.class, args, 100);
                }
                break;
            case "10003":
                if ("1".equals(recordType))
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, DemandSmFragment.class, args, 100);
                else {
                    // Unlike 10000 to 10002, the common record form for 10003 gets show_status
                    // false.
                    args.putBoolean("show_status", false);
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AddRecordCommonFragment.class, args, 100);
                }
                break;
            // 10004 uses its own pair of forms, and show_status is never put in the arguments for
            // it.
            case "10004":
                if ("1".equals(recordType))
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, DemandGrhzFragment.class, args, 100);
                else
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, RecordGrhzFragemt.class, args, 100);
                break;
        }
    }

    @Override
    protected String getName() {
        return "添加记录";
    }

    /**
     * Only request code 100, the code used for every form opened here, with RESULT_OK ends this
     * screen. A cancelled form leaves the user here to choose again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were supplied, since getArguments is dereferenced without a check. A
        // missing quan id later blocks openRecordForm.
        customerId = getArguments().getString("tag_customer_id");
        quanId = getArguments().getString("tag_quan_id");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_recored_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The category is whatever string the checked button carries as its tag in the
                // layout. For example, a button tagged "1" later routes to a demand form. A
                // checked button without a tag would throw here.
                recordType = group.findViewById(checkedId).getTag().toString();
            }
        });
    }

    /**
     * Stays null until a radio button is checked; the next button relies on this to detect that no
     * category has been chosen yet.
     */
    private String recordType = null;

    private void setupToolbar(Toolbar toolbar) {
        // The header is inflated with the toolbar as parent so that its layout params come back as
        // Toolbar.LayoutParams. That makes the cast below valid and lets the header be centred.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(view, lp);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView backView = (ImageView) view.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView nextView = (TextView) view.findViewById(R.id.tv_menu);
        nextView.setVisibility(View.VISIBLE);
        nextView.setText("下一步");
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown instead of opening a form while no category has been picked.
                if (recordType == null) {
                    ToastUtils.showMessage("请选择记录类别");
                } else {
                    openRecordForm();
                }
            }
        });
    }
}
