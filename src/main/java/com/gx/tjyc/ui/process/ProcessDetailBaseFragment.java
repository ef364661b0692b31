/*
 * Serves as the shared base for process detail screens: it builds a title bar, shows the allowed
 * bottom actions (approve, reject, withdraw, remind, end, resubmit, view route) and sends the
 * chosen action to the process API. onCreate reads the process type and model from the arguments,
 * and onViewCreated then builds the title from that type; updateBottomButtons shows buttons from
 * permission flags. Each tap goes through onClick, which asks for confirmation and then runs a
 * request on the io scheduler, with the result delivered on the fragment's handler and shown in a
 * dialog. showResultDialog and showResultDialogWithType finish the activity with RESULT_OK when
 * acknowledged, while showTipDialog only dismisses itself.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.bean.NextApprover;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.util.JsonMapper;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the opinion text, the loading of earlier opinions and the resubmit action, and
 * their layout must hold every id the generated binder looks up.
 */
public abstract class ProcessDetailBaseFragment extends BaseOssCaptchaFragment implements View.OnClickListener {

    /**
     * getName maps 0, then 1 or 2, then 3 to three different titles; any other value gives a null
     * title.
     */
    protected byte processType;//在此引入是为了标题栏
    /**审批结果：0 通过，1 驳回*/
    private int approvalResult;

    /**
     * Concatenated into the remind prompt, so a null value shows there as the text null.
     */
    protected String processSubject;
    protected String processTitle;
    /**
     * Handed to DensityUtil.callPhone when the second choice of the remind dialog is picked.
     */
    protected String contactPhone;

    /**
     * Read from the PROCESS_MODEL argument; its getId is the id every API action sends, and
     * submitApproval parses it as an int, so a non-numeric id throws NumberFormatException before
     * any request is made.
     */
    protected ProcessModel processModel;
    protected String processCode;

    /**
     * These seven layouts are filled by the generated binder and nulled on unbind.
     * updateBottomButtons only ever sets them VISIBLE and never hides one, so the layout's own
     * starting visibility is what shows for a flag that is off.
     */
    @Bind(R.id.ll_accept_btn)
    protected LinearLayout  mLlAcceptBtn;
    @Bind(R.id.ll_decline_btn)//拒绝按钮
    protected LinearLayout  mLlDeclineBtn;
    @Bind(R.id.ll_callback_btn)
    protected LinearLayout  mLlCallbackBtn;
    @Bind(R.id.ll_remind_btn)
    protected LinearLayout  mLlRemindBtn;
    @Bind(R.id.ll_cancel_btn)
    protected LinearLayout  mLlCancelBtn;
    @Bind(R.id.ll_resubmit_btn)
    protected LinearLayout  mLlResubmitBtn;
    @Bind(R.id.ll_bottom)//底部菜单
    protected LinearLayout  mLlBottom;

    /**标记是否显示按钮*/
    protected boolean bottomVisible = false;

    private void addToolbarHeader(Toolbar toolbar) {
        final View customView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        // Inflating against the toolbar with attachToRoot false gives the root
        // Toolbar.LayoutParams, which is why this cast holds before the gravity is set.
        final Toolbar.LayoutParams lp = (Toolbar.LayoutParams) customView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        toolbar.addView(customView, lp);
        TextView tv = (TextView)customView.findViewById(R.id.title);
        // The title depends on processType, so this has to run after onCreate has read the
        // arguments.
        tv.setText(getName());
        ImageView ivBack = (ImageView)customView.findViewById(R.id.back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 提交审批处理结果
     * @param processId
     * @param result 0 审批通过，1 审批驳回
     * @param opinion
     */
    private void submitApproval(String processId,int result,String opinion) {
        ProcessApi.ProcessDealForm form = new ProcessApi.ProcessDealForm();
        form.setNote(opinion);
        form.setResult(result);
        form.setId(Integer.parseInt(processId));
        String json = JsonMapper.getInstance().toJson(form);
        // The body is the form serialized to JSON with note, result and id, sent with a UTF-8 JSON
        // media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The request runs on the io scheduler and both callbacks run on the fragment's handler,
        // so the dialogs are built on that handler's thread.
        addSubscription(ApiFactory.createProcessApi().approve(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessResultModel>() {
                    @Override
                    public void call(ProcessApi.ProcessResultModel processResultModel) {
                        if(processResultModel.isSuccess()) {//请求成功
                            String nextApproverName = "";
                            List<NextApprover> nextApprovers = processResultModel.getData().getNextApprovers();
                            if(!StringUtils.isEmpty(nextApprovers)) {
                                for(NextApprover approver : nextApprovers) {
                                    // Each approver adds name, ",ID:" and id, then a newline and
                                    // eleven spaces so later entries indent. For approvers A (id
                                    // 1) and B (id 2) the text is "A,ID:1", newline and spaces,
                                    // "B,ID:2", newline and spaces.
                                    nextApproverName += approver.getName()+",ID:"+approver.getId()+"\n           ";//多个下一处理人换行显示
                                }
                            }
                            String result = "";//返回结果
                            // approvalResult is read when the response arrives, so it holds
                            // whatever value the latest confirm tap stored.
                            if(approvalResult == 0) {
                                result = "审批通过！";
                            }else if(approvalResult == 1) {
                                result = "审批驳回！";
                            }
                            // With next approvers, the outcome becomes the dialog title and the
                            // list its body; with none, the outcome is the body and there is no
                            // title.
                            if(!StringUtils.isEmpty(nextApproverName)) {
                                // Only the last character, a trailing space, is cut: for one
                                // approver A with id 1 the text goes from 18 to 17 characters and
                                // keeps the newline.
                                nextApproverName = nextApproverName.substring(0,nextApproverName.length()-1);
                                showResultDialog(result,"下一处理人:"+nextApproverName);
                            }else {
                                showResultDialog(null,result);
                            }
                        }else {
                            // A non-success response shows a tip dialog, which leaves this screen
                            // open.
                            showTipDialog("审批失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request or mapping errors only reach the debug log; the user sees no
                        // dialog for them.
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * 显示结果对话框
     * @param title
     * @param content
     */
    private void showResultDialog(String title,String content) {
        // The single button dismisses the dialog and finishes the activity with RESULT_OK and no
        // result data.
        CenterDialog.show(getActivity(),title,content, null,null,"知道了",new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }).show();
    }

    /**
     * 显示结果对话框(带类型)
     * @param title
     * @param content
     * @param type
     */
    private void showResultDialogWithType(String title,String content,final String type) {
        CenterDialog.show(getActivity(),title,content, null,null,"知道了",new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                Intent i = new Intent();
                i.putExtra("PROCESS_TYPE", type) ;
                getActivity().setResult(Activity.RESULT_OK,i);
                getActivity().finish();
            }
        }).show();
    }

    /**
     * 发起人撤回流程
     * @param processId
     */
    private void withdrawProcess(String processId) {
        addSubscription(ApiFactory.createProcessApi().pullback(processId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if(baseModel.isSuccess()) {//请求成功
                            showResultDialogWithType("撤回成功！","可在待办列表中查看", "todo");
                        }else {
                            showResultDialog("撤回失败！","对方已打开或者已处理");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * 向下一处理人催办
     * @param processId
     */
    private void remindApprover(String processId) {
        // A successful remind keeps the screen open through a tip dialog, while a failure shows
        // the server message through showResultDialog and closes the screen.
        addSubscription(ApiFactory.createProcessApi().remind(processId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessRemidResultModel>() {
                    @Override
                    public void call(ProcessApi.ProcessRemidResultModel processRemidResultModel) {
                        if(processRemidResultModel.isSuccess()) {//请求成功
                            showTipDialog("催办成功！");
                        }else {
                            showResultDialog("催办失败！",processRemidResultModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * 结束流程
     * @param processId
     */
    private void endProcess(String processId) {
        // A successful end closes the screen through showResultDialog; a failure shows a tip and
        // leaves it open.
        addSubscription(ApiFactory.createProcessApi().cancel(processId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if(baseModel.isSuccess()) {//请求成功
                            showResultDialog(null,"结束成功！");
                        }else {
                            showTipDialog("结束失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    /**
     * Unlike the result dialogs, acknowledging this one neither sets a result nor finishes the
     * activity.
     */
    private void showTipDialog(String tip) {
        CenterDialog.show(getActivity(),null,tip, null,null,"知道了",new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
            }
        }).show();
    }

    /**
     * Maps the nine listed two-digit codes to leave labels. An empty code and any unlisted code,
     * such as "99", get the same label as "03".
     */
    protected String getLeaveTypeName(String code) {//请假分类名称
        if(StringUtils.isEmpty(code))
            return "事假";
        return code.equals("01") ? "病假"
                : code.equals("02") ? "婚假"
                : code.equals("03") ? "事假"
                : code.equals("04") ? "产假"
                : code.equals("05") ? "丧假"
                : code.equals("15") ? "年假"
                : code.equals("20") ? "陪产假"
                : code.equals("21") ? "流产假"
                : code.equals("22") ? "产检假":"事假";
    }


    /**
     * Called once at the start of every onClick, even for the route row, and kept in a final
     * local, so what is submitted is the text at tap time, not at confirm time.
     */
    protected abstract String getOpinion();

    /**
     * 加载已有审批意见和下一处理人
     */
    protected abstract void loadApproverInfo();
    /**
     * 更新按钮布局显示
     * @param canApprove
     * @param canCallBack
     * @param canRemind
     * @param canCancel
     */
    protected void updateBottomButtons(int status,int canApprove,int canCallBack,int canRemind,int canCancel,int canResubmit) {
        // bottomVisible is recomputed on each call and is false only when none of the five flags
        // is 1.
        bottomVisible = (canApprove == 1 || canCallBack == 1 || canRemind == 1 || canCancel == 1 || canResubmit == 1);

        if(bottomVisible) {
            mLlBottom.setVisibility(View.VISIBLE);
            if(canApprove == 1 || canCallBack == 1) {
                loadApproverInfo();//加载上一处理人的意见
            }

            if(canApprove == 1) {//显示通过和拒绝按钮
                mLlAcceptBtn.setVisibility(View.VISIBLE);
                mLlDeclineBtn.setVisibility(View.VISIBLE);
            }else  {
                if(canCallBack == 1) {//显示撤回按钮(发起人)
                    mLlCallbackBtn.setVisibility(View.VISIBLE);
                }
                if(canRemind == 1) {//显示催办按钮
                    mLlRemindBtn.setVisibility(View.VISIBLE);
                }
               if(canCancel == 1) {//显示结束按钮
                   mLlCancelBtn.setVisibility(View.VISIBLE);
               }
                if(canResubmit == 1) {//显示重新发起按钮
                    mLlResubmitBtn.setVisibility(View.VISIBLE);
                }
            }
        }
        // The status check is separate from the flags, so a status of 4 shows the tip even when
        // the bar stays hidden.
        if(status == 4) {
            showTipDialog("该流程已终止");
        }
    }

    /**
     * 重新发起流程
     */
    protected abstract void resubmitProcess();

    /**
     * Chooses the title text from processType, nesting the conditions so that 1 and 2 share one
     * title and any unlisted type returns null.
     */
    @Override
    protected String getName() {
        return processType==0?"待办详情":
                processType==1||processType==2?
                        "已办详情":processType==3?"知会详情":null;
    }

    /**
     * Each action button opens a confirmation dialog whose confirm button dismisses it and starts
     * the matching request, so nothing is sent on the first tap alone; the route row opens the
     * tracing screen at once.
     */
    @Override
    @OnClick({R.id.ll_accept_btn,R.id.ll_decline_btn,R.id.ll_callback_btn,R.id.ll_remind_btn,R.id.ll_cancel_btn,R.id.ll_resubmit_btn,
            R.id.rl_process_route})
    public void onClick(View view) {
        final String str_opinion = getOpinion();//输入的审批意见
        switch (view.getId()) {
            case R.id.ll_accept_btn://通过按钮
                CenterDialog.show(getActivity(),null,"确定通过申请?","取消",null, "确定",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialogPlus, View v) {
                                dialogPlus.dismiss();
                                // Stored before submitting so that the success callback can pick
                                // the outcome text from this field.
                                approvalResult = 0;
                                submitApproval(processModel.getId(),approvalResult,str_opinion);
                            }
                        }
                ).show();
                break;
            case R.id.ll_decline_btn://拒绝按钮
                // Rejecting needs a non-empty opinion; approving sends whatever opinion there is,
                // empty included.
                if(StringUtils.isEmpty(str_opinion)) {//驳回审核必须填写内容
                    showTipDialog("驳回申请需要审批意见！");
                }else {
                    CenterDialog.show(getActivity(),null,"确定驳回申请?","取消",null, "确定",
                            new com.orhanobut.dialogplus.OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialogPlus, View v) {
                                    dialogPlus.dismiss();
                                    approvalResult = 1;
                                    submitApproval(processModel.getId(),approvalResult,str_opinion);
                                }
                            }
                    ).show();
                }
                break;
            case R.id.ll_callback_btn://撤回按钮
                CenterDialog.show(getActivity(),"确定撤回?","仅可对下一环节未打开事项进行撤回","取消",null, "确定",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialogPlus, View v) {
                                dialogPlus.dismiss();
                                withdrawProcess(processModel.getId());
                            }
                        }
                ).show();
                break;
            case R.id.ll_cancel_btn://结束按钮
                CenterDialog.show(getActivity(),null,"确定结束?","取消",null, "确定",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialogPlus, View v) {
                                dialogPlus.dismiss();
                                endProcess(processModel.getId());
                            }
                        }
                ).show();
                break;
            case R.id.ll_remind_btn://催办按钮
                // The first button sends an in-app remind through the API, and the second dials
                // contactPhone.
                CenterDialog.show(getActivity(),null,"你将要催办的是" + processSubject + "\n请选择催办方式","应用内",new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View v) {
                        dialogPlus.dismiss();
                        remindApprover(processModel.getId());
                    }
                },"打电话",new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View v) {
                        dialogPlus.dismiss();
                        DensityUtil.callPhone(getActivity(),contactPhone);
                    }
                }).show();
                break;
            case R.id.ll_resubmit_btn://重新发起
                CenterDialog.show(getActivity(),null,"确定重新发起?","取消",null, "确定",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialogPlus, View v) {
                                dialogPlus.dismiss();
                                resubmitProcess();
                            }
                        }
                ).show();
                break;
            case R.id.rl_process_route://查看流程
                Bundle bundle = new Bundle();
                // ProcessTracingFragment receives the whole model under the "processmodel" key.
                bundle.putSerializable("processmodel", processModel);
                FragmentNavigator.startFragmentWithArgs(getActivity(),ProcessTracingFragment.class,bundle);
                break;
            default:break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "PROCESS_TYPE" comes as a byte from the lists and as an int from a message, so any
            // number is taken. If it is missing the type is 0, which gives the to-do title. With
            // no arguments at all, processModel stays null and any button that uses its id will
            // throw.
            Object type = bundle.get("PROCESS_TYPE");
            // byteValue keeps only the low eight bits, so an int outside the byte range wraps
            // around before getName sees it.
            processType = type instanceof Number ? ((Number) type).byteValue() : 0;
            // getSerializable returns null when the key is absent, which leaves processModel null
            // even though arguments exist.
            processModel = (ProcessModel) bundle.getSerializable("PROCESS_MODEL");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate, so getName already sees the processType read from the arguments.
        addToolbarHeader(getToolBar());
    }
}
