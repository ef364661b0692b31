/*
 * Lets the user choose a module and then one of its processes from two option pickers, then opens
 * the matching application form for a result. setupModuleSelector builds the module picker and
 * preselects the first module and process, and picking a module rebuilds the process picker from
 * that module's list. On an OK result from the form it posts a tagged event on the bus and
 * finishes the host activity. Back presses close an open picker before leaving the screen.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.travel.BusinessTravelFirstFragment;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;

public class ProcessLaunchFragment  extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_module) TextView mTvModule;
    @Bind(R.id.tv_process) TextView mTvProcess;

    /**
     * Holds only the one module built in setupModuleSelector; picker positions index into it.
     */
    private ArrayList<ModuleBean> moduleList = new ArrayList<>();
    /**
     * Current choices, first filled by initDefaultSelection and later updated by the picker
     * listeners.
     */
    private ProcessBean selectedProcess;
    private ModuleBean selectedModule;

    private OptionsPickerView<ModuleBean> moduleDialog;
    /**
     * Rebuilt by setupProcessSelector whenever the module changes, so it lists the selected
     * module's processes.
     */
    private OptionsPickerView<ProcessBean> processDialog;

    @Override
    protected String getName() {
        return "发起审批";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_launch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(getToolBar());
        setupModuleSelector();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an OK result from any form started with request code
        // 100 closes this screen; the tagged event lets bus subscribers react before the activity
        // finishes.
        if (resultCode == Activity.RESULT_OK) {
            //返回成功结果时发送事件并关闭此页面
            BusProvider.getBus().post(new TaggedValue(107));
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press after closing whichever picker is open; only with
        // none open does the base class handle it.
        if (moduleDialog != null && moduleDialog.isShowing()) {
            moduleDialog.dismiss();
        } else if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @OnClick({R.id.rl_module, R.id.rl_process, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_module:

                //弹出所属模块选择的Dialog
                moduleDialog.show();

                break;

            case R.id.rl_process:

                //如果模块为空，那就提示先选择模块
                if (selectedModule == null) {
                    ToastUtils.showMessage("请先选择所属模块");
                    return;
                }

                //弹出所属流程选择的Dialog
                processDialog.show();

                break;

            case R.id.tv_next:

                //如果模块为空，那就提示先选择模块
                if (selectedModule == null) {
                    ToastUtils.showMessage("请先选择所属模块");
                    return;
                }

                //如果流程为空，那就提示先选择流程
                if (selectedProcess == null) {
                    ToastUtils.showMessage("请先选择所属流程");
                    return;
                }

                Bundle args = new Bundle();
                // The caller's time_stamp argument, or 0 when absent, is forwarded to the chosen
                // form; getArguments must be non-null here.
                args.putLong("time_stamp",getArguments().getLong("time_stamp",0L));

                //根据流程打开对应页面
                switch (selectedProcess.getProcessCode()) {
                    case "10001":
                        //外出审批
                        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                                BusinessGoOutFragment.class, args, 100);
                        break;
                    case "10002":
                        //请假审批
                        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                                AskingForLeaveFragment.class, args, 100);
                        break;
                    case "10003":
                        //补签申请
                        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                                AskingForSignFragment.class, args, 100);
                        break;
                    case "10004":
                        //出差审批
                        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                                BusinessTravelFirstFragment.class, args, 100);
                        break;
                }

                break;
        }
    }

    /**
     * 设置所属模块的Dialog
     */
    private void setupModuleSelector() {

        // The module list gets one entry, built here with code 10.
        ModuleBean headhunter = new ModuleBean("10","人力");

        moduleList.add(headhunter);

        moduleDialog = new OptionsPickerView<>(getContext());
        moduleDialog.setPicker(moduleList);
        // The picker opens on the first entry and does not wrap around.
        moduleDialog.setSelectOptions(0);
        moduleDialog.setCyclic(false);
        moduleDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 is the wheel index into moduleList; the process picker is rebuilt so
                // its choices match the new module.
                selectedModule = moduleList.get(options1);
                mTvModule.setText(selectedModule.getModuleName());
                setupProcessSelector();
            }

            @Override
            public boolean interceptOptionsSelect(int options1, int options2, int options3) {
                return false;
            }
        });

        //初始化默认选择
        initDefaultSelection();
    }

    /**
     * 设置所属流程的Dialog
     */
    private void setupProcessSelector(){

        // Creates a new picker on every call from selectedModule's process list, so selectedModule
        // must be set first; the listener indexes into that same list.
        processDialog = new OptionsPickerView<>(getContext());
        processDialog.setPicker(selectedModule.getProcessList());
        processDialog.setSelectOptions(0);
        processDialog.setCyclic(false);
        processDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                selectedProcess = selectedModule.getProcessList().get(options1);
                mTvProcess.setText(selectedProcess.getProcessName());
            }

            @Override
            public boolean interceptOptionsSelect(int options1, int options2, int options3) {
                return false;
            }
        });
    }

    /**
     * 初始化默认选择
     */
    private void initDefaultSelection(){

        // Preselects the first module and its first process so Next works without opening either
        // picker; it must run after moduleList is filled, and get(0) throws if the module has no
        // processes.
        selectedModule = moduleList.get(0);
        mTvModule.setText(selectedModule.getModuleName());
        setupProcessSelector();

        selectedProcess = selectedModule.getProcessList().get(0);
        mTvProcess.setText(selectedProcess.getProcessName());

    }

    /*****************************************导航头*****************************************/

    private void setupToolbar(final Toolbar toolbar) {
        // Same centered header as the guide screen: the cast works because inflating against the
        // toolbar yields Toolbar.LayoutParams, and the back icon forwards to the activity's back
        // handling.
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
