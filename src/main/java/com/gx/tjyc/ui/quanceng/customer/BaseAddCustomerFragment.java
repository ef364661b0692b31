/*
 * Base fragment for adding or editing a customer's pictures: it builds a toolbar with back and
 * save, loads the customer and its server pictures, lets the user pick album or camera images,
 * deletes pictures, and uploads local picks to OSS before registering their resource ids with the
 * server. Subclasses supply the abstract hooks that draw data and pictures, remove entries and
 * react to save results. State shared across these steps is customerId, quanId, customerData,
 * netPictures and selectedPictures. Call order matters: onCreate reads the ids, then onViewCreated
 * builds the toolbar and requests the OSS setup that uploadFile depends on; loadCustomerPage fills
 * netPictures before refreshPictures runs.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.QuanWebviewActivity;
import com.gx.tjyc.ui.quanceng.record.AddRecordSelectFragment;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseAddCustomerFragment extends BaseOssCaptchaFragment implements ImageChooseAdapter.ImageChooseListener {

    /**
     * Set by loadCustomerPage on an io thread just before showCustomerData is posted to the UI
     * thread, so subclasses can read it there.
     */
    protected QuanCengApi.CustomerPageInitModel.CustomerPageInitData customerData;
    /**
     * Comes from the arguments and is empty when the key is absent; an empty id makes picture
     * deletion and the photo limit work only on local pictures, and showAddRecordPrompt replaces
     * it with the id of the saved customer.
     */
    protected String customerId;
    protected String customerName;
    protected String quanId;

    /**
     * Pictures already stored on the server; each is marked as a net picture with the server id
     * and the image URL in its file path, and loadCustomerPage appends to this list.
     */
    protected ArrayList<Resource> netPictures = new ArrayList<>();
    /**
     * Local picks; passed to the album as its preselection and uploaded by savePictures.
     */
    protected ArrayList<Resource> selectedPictures = new ArrayList<>();

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header,
                toolbar, false);
        // The cast holds because inflate was given the toolbar as parent, so the generated params
        // are Toolbar.LayoutParams.
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(view, lp);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView icon = (ImageView) view.findViewById(R.id.back);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView menuView = (TextView) view.findViewById(R.id.tv_menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setText("保存");
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A statistic event is reported before the subclass save logic runs.
                reportPhpStatistic("11200010001");
                onSave();
            }
        });
    }

    /**
     * Exit goes only through this dialog; cancel has no listener, while confirm dismisses,
     * finishes the activity and posts TaggedValue(105) on the bus.
     */
    private void confirmExit() {
        CenterDialog.show(getActivity(), "", "确定退出？", "取消", null,
                "确定", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().finish();
                        BusProvider.getBus().post(new TaggedValue(105));
                    }
                }).show();
    }

    /**
     * Marks the activity result OK and finishes it, then opens AddRecordSelectFragment with the
     * current customer and quan ids.
     */
    private void openAddRecord() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

        Bundle args = new Bundle();
        args.putString("tag_customer_id", customerId);
        args.putString("tag_quan_id", quanId);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, AddRecordSelectFragment.class, args);
    }

    private void openQuanWebview() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        Intent intent = new Intent(getActivity(), QuanWebviewActivity.class);
        Bundle bundle = new Bundle();
        // The id is appended directly to followRecordUrl, so that constant must end where the id
        // value belongs; for example a URL ending in "id=" and customerId "42" gives
        // "...id=42&token=<token>".
        bundle.putString("url", Constants.followRecordUrl + customerId + "&token=" + App
                .getToken());
        bundle.putString("customer_name", customerName);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Blocking upload, so it must run off the main thread (savePictures calls it on an io thread).
     * It returns null when mOss is not ready yet or the upload fails, and otherwise the
     * resourcesId from the server callback body; the object key is dir + "/" + fileName.
     */
    protected String uploadFile(String fileName, String filePath) {
        if (mOss == null) return null;

        String bucketName = (String) App.getExtraParams().get("bucketName");
        String dir = (String) App.getExtraParams().get("dir");
        PutObjectRequest put = new PutObjectRequest(bucketName, dir + "/" + fileName, filePath);
        // 自定义回调
        HashMap<String, String> callbackParams = new HashMap<String, String>() {
            {
                if (App.getExtraParams() != null) {
                    put("callbackUrl", App.getExtraParams().get("callbackUrl"));
                    put("callbackBody", App.getExtraParams().get("callbackBody"));
                }
            }
        };

        // 回调参数，可以自定义
        HashMap<String, String> paramMap = new HashMap<String, String>() {
            {
                put("x:device", "android");
                put("x:version", DensityUtil.getVersionName(getActivity()));
                put("x:userId", App.getUserInfo().getBase().getUuid());
                put("x:userType", "1");
                put("x:appid", "sys_112");
            }
        };
        put.setCallbackParam(callbackParams);
        put.setCallbackVars(paramMap);

        String resouceId = null;
        try {
            PutObjectResult putResult = mOss.putObject(put);
            Log.d("PutObject", "UploadSuccess");

            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());

            String callback = putResult.getServerCallbackReturnBody();
            // A missing or non-JSON body throws JSONException, which the first catch reports,
            // leaving the result null.
            JSONObject jo = new JSONObject(callback);
            resouceId = jo.getString("resourcesId");
            // An empty id is still returned; uploadPictures skips it.
            if (StringUtils.isEmpty(resouceId)) {
                reportOssErrorMsg("sys_112", "fileName: " + fileName + " callback: " + callback);
            }
        } catch (ClientException | JSONException e) {
            e.printStackTrace();
            reportOssErrorMsg("sys_112", "fileName: " + fileName + " error: " + e.getMessage());
        } catch (ServiceException e) {
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            reportOssErrorMsg("sys_112", "fileName: " + fileName + " error: " + e.getMessage());
        }
        return resouceId;
    }

    /**
     * Uploads each picture in turn and joins the returned ids with commas; pictures whose upload
     * returns null or empty add nothing, so an empty list or all failures give "".
     */
    protected String uploadPictures(ArrayList<Resource> pictures) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pictures.size(); i++) {
            Resource resouce = pictures.get(i);
            String fileName = App.getUserInfo().getBase().getUuid() +
                    "_" + System.currentTimeMillis() + ".jpg";

            String https;
            File compressedFile = null;
            // Sizes are divided by 1024 with integer division before the check: 512000 gives 500
            // and uploads the original, 513024 gives 501 and uploads a copy compressed to about
            // 500.
            if ((resouce.getmSize() / 1024) > 500) {
                compressedFile = ImageUtils.compressImage(resouce.getFilePath(), 500.0);
                https = uploadFile(fileName, compressedFile.getAbsolutePath());
            } else {
                https = uploadFile(fileName, resouce.getFilePath());
            }

            if (!StringUtils.isEmpty(https)) {
                sb.append(https);
                if (i != pictures.size() - 1) {
                    sb.append(",");
                }
            }

            // Only the temporary compressed copy is deleted; the source image is left alone.
            try {
                if (compressedFile != null && compressedFile.exists()) {
                    compressedFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    protected abstract void refreshPictures();

    protected abstract void showCustomerData();

    /**
     * Shows a blocking loader, fetches the page data on io, stores it and posts showCustomerData
     * to the UI thread, then chains the picture list request. The pictures are added to
     * netPictures on the handler's thread and refreshPictures follows. A failed list response or
     * any error closes the activity.
     */
    protected void loadCustomerPage() {
        final DialogPlus loading = BlockDialog.show(getActivity()).setContent("加载中...")
                .show().getDialog();

        addSubscription(ApiFactory.createQuanCengApi().fetchCustomerPageInit(quanId,
                customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .flatMap(new Func1<QuanCengApi.CustomerPageInitModel, Observable<QuanCengApi
                        .PictureListMode>>() {
                    @Override
                    public Observable<QuanCengApi.PictureListMode> call(final QuanCengApi
                                .CustomerPageInitModel dataModel) {

                        Observable<QuanCengApi.PictureListMode> ov = null;
                        if (dataModel.isSuccess()) {
                            customerData = dataModel.getData();
                            // View work is moved to the UI thread because this flatMap runs on an
                            // io thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomerData();
                                }
                            });

                            ov = ApiFactory.createQuanCengApi().fetchPictureList(customerId,
                                    "", "3");
                        } else {
                            ToastUtils.showMessage(dataModel.getMessage());
                        }
                        return ov;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                    @Override
                    public void call(QuanCengApi.PictureListMode dataModel) {
                        loading.dismiss();
                        if (dataModel.isSuccess()) {
                            List<QuanCengApi.PictureListMode.Picture> pictures = dataModel.getData();
                            // An empty list skips the loop but still refreshes.
                            if (!StringUtils.isEmpty(pictures)) {
                                for (QuanCengApi.PictureListMode.Picture pic : pictures) {
                                    Resource res = new Resource();
                                    res.setId(pic.getId());
                                    res.setNetPic(true);
                                    res.setFilePath(pic.getImg_url());
                                    netPictures.add(res);
                                }
                            }
                            refreshPictures();
                        } else {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                        getActivity().finish();
                    }
                }));
    }

    @Override
    protected String getName() {
        return "添加客户";
    }

    /**
     * Returning true marks back as handled; the screen only closes when the dialog is confirmed.
     */
    @Override
    public boolean onBackPressed() {
        // 返回时提示是否退出
        confirmExit();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; with arguments a missing name becomes "" and
        // closes the screen with a toast.
        if (getArguments() != null) {
            customerId = getArguments().getString("KEY_CUSTOMER_ID", "");
            customerName = getArguments().getString("KEY_CUSTOMER_NAME", "");
            if (StringUtils.isEmpty(customerName)) {
                ToastUtils.showMessage("企业名称为空");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(getToolBar());

        // uploadFile returns null until this setup has produced mOss.
        requestOssParamsAndInit("sys_112");
    }

    @Override
    public void onAddPhotoClick(final int maxCount, ArrayList<Resource> selected) {
        // When editing an existing customer, server pictures use up part of the limit: maxCount 9
        // with 3 net pictures leaves 6, while an empty customerId leaves all 9. The passed
        // selected list is ignored in favour of selectedPictures.
        int _max = StringUtils.isEmpty(customerId) ? 0 : netPictures.size();
        showPictureChooser(maxCount - _max);
    }

    /**
     * Bottom sheet with cancel, album and camera choices; each choice dismisses the sheet first.
     */
    public void showPictureChooser(final int maxCount) {
        BottomDialog.Builder builder = new BottomDialog.Builder(getActivity())
                .setFooter(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_content_select);
        BottomDialog bd = builder.build();
        final DialogPlus dialog = bd.getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                // Album mode 1 hides the camera, preselects the current picks and requests code
                // 101.
                bundle.putInt("select_count_mode", 1);
                bundle.putBoolean("show_camera", false);
                bundle.putInt("max_select_count", maxCount);
                bundle.putSerializable("default_result", selectedPictures);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(BaseAddCustomerFragment.this,
                        AlbumFragment.class, bundle, 101);
            }
        });
        dialog.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                // Camera mode 3 allows one image and requests code 102.
                bundle.putInt("select_count_mode", 3);
                bundle.putInt("max_select_count", 1);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(BaseAddCustomerFragment.this,
                        AlbumFragment.class, bundle,
                        102);
            }
        });
        bd.show();
    }

    @Override
    public void onImageClick(final String picId) {
        // 本地图片，直接删除
        if (StringUtils.isEmpty(customerId)) {
            removeLocalPicture(picId);
            return;
        }

        final DialogPlus loading = BlockDialog.show(getActivity()).setContent("正在删除...")
                .show().getDialog();
        // Server pictures are deleted remotely first; the local record is removed only on a
        // successful response, and an unsuccessful one just closes the loader.
        addSubscription(ApiFactory.createQuanCengApi().deletePictures(customerId, "", "3",
                picId).subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel dataModel) {
                        loading.dismiss();
                        if (dataModel.isSuccess()) {
                            ToastUtils.showMessage("删除成功");
                            removePictureRecord(picId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading.dismiss();
                        Logger.error(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    protected abstract void removeLocalPicture(String id);

    protected abstract void removePictureRecord(String id);

    /**
     * 点击保存按钮时调用
     */
    protected abstract void onSave();

    /**
     * Starts the picture upload with an empty name argument.
     */
    public void save() {
        savePictures("");
    }

    /**
     * Uploads selectedPictures on an io thread, then sends the joined ids to addPictures for
     * customerId. Success shows a toast and calls onSaved; an error calls onSaveFailed; an
     * unsuccessful response only dismisses the loader. A retry resubscribes from Observable.just,
     * so the uploads run again.
     */
    public void savePictures(final String customerName) {
        final DialogPlus loading = BlockDialog.show(getActivity())
                .setContent("正在保存图片...").show().getDialog();

        addSubscription(Observable.just(selectedPictures).map(new Func1<ArrayList<Resource>,
                String>() {
            @Override
            public String call(ArrayList<Resource> selected) {
                String pictures = uploadPictures(selected);
                if (StringUtils.isEmpty(pictures)) {
                    // Wrapping the exception sends it to the error handler below, whose toast
                    // shows this message, instead of calling addPictures with no ids.
                    throw OnErrorThrowable.from(new Exception("保存失败"));
                }
                return pictures;
            }
        }).flatMap(new Func1<String, Observable<PhpBaseModel>>() {
            @Override
            public Observable<PhpBaseModel> call(String pictures) {
                return ApiFactory.createQuanCengApi().addPictures(customerId, "", "3", pictures);
            }
        }).subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel dataModel) {
                        loading.dismiss();
                        if (dataModel.isSuccess()) {
                            ToastUtils.showMessage("保存成功");
                            onSaved();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading.dismiss();
                        Logger.error(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                        onSaveFailed();
                    }
                }));
    }

    protected abstract void onSaveFailed();

    protected abstract void onSaved();

    /**
     * Posts TaggedValue(103) and stores the new id so both choices navigate with it; the negative
     * button opens the follow record web page and the positive one opens the add record screen.
     */
    protected void showAddRecordPrompt(String id) {
        BusProvider.getBus().post(new TaggedValue(103));

        customerId = id;
        CenterDialog.show(getActivity(), "保存成功", "是否立即添加跟进记录？", false, "否",
                new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        openQuanWebview();
                    }
                },
                "是", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        openAddRecord();
                    }
                }).show();
    }
}
