/*
 * Base screen for adding or editing a record with pictures. It reads the record type, customer,
 * record and quan ids from its arguments, puts a header with title, back and save into the
 * toolbar, and requests OSS parameters for app id sys_112. loadRecordData fills pictures with the
 * record's stored images, then hands the page init data to onRecordDataLoaded. saveRecord uploads
 * selectedResources to OSS on an io thread and registers the returned ids through addPictures. An
 * empty customerId or recordId puts photo handling into local-only mode.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class RecordBaseFragment extends BaseOssCaptchaFragment implements ImageChooseAdapter.ImageChooseListener {

    /**
     * Also used as the toolbar title in initToolbar.
     */
    @Override
    protected String getName() {
        return "添加记录";
    }

    private void initToolbar(Toolbar toolbar){
        // Inflated against the toolbar without attaching, so its params come back as
        // Toolbar.LayoutParams and can be centred before the view is added.
        View content = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams top = (Toolbar.LayoutParams) content.getLayoutParams();
        top.gravity = Gravity.CENTER;
        toolbar.addView(content, top);

        TextView title = (TextView)content.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView)content.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the activity's back handling instead of finishing directly.
                getActivity().onBackPressed();
            }
        });

        TextView save = (TextView)content.findViewById(R.id.tv_menu);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only delegates; the subclass decides what to validate and whether to call
                // saveRecord.
                onSaveClicked();
            }
        });
    }

    protected abstract void onSaveClicked();

    private void showExitDialog(){
        CenterDialog exitDialog = CenterDialog.show(getActivity(), null, "确定退出？", "取消", null, "确定",
                new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // RESULT_OK is set only when recordId is non-empty; otherwise the activity
                        // finishes with its default result.
                        if(!StringUtils.isEmpty(recordId)){
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        getActivity().finish();
                    }
                });
        exitDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        showExitDialog();
        // Returning true marks the back press as handled, so the screen is left only through the
        // dialog's confirm button.
        return true;
    }

    /**
     * recordType, customerId and recordId are sent with every request here; createTime and
     * updateTime hold milliseconds.
     */
    protected String recordType;
    protected String customerId = "";
    protected String recordId = "";
    protected long createTime, updateTime;
    protected boolean showStatus;

    /**
     * selectedResources holds pictures picked in this session, to be uploaded by saveRecord.
     * pictures holds those already stored on the server, which count against the limit in
     * onAddPhotoClick.
     */
    protected ArrayList<Resource> selectedResources = new ArrayList<>();
    protected ArrayList<Resource> pictures = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Missing keys give "" for type, customer and record id, but quanId stays null and
            // showStatus false.
            recordType = getArguments().getString("type", "");
            customerId = getArguments().getString("tag_customer_id", "");
            recordId = getArguments().getString("tag_record_id", "");
            quanId = args.getString("tag_quan_id");
            showStatus = args.getBoolean("show_status");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No content view is supplied at this level.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        // Until OSS setup finishes, mOss is null, and uploadFile skips the upload and returns
        // null.
        requestOssParamsAndInit("sys_112");
    }

    /**
     * Blocking upload of one file, stored at dir + "/" + fileName in the configured bucket. The
     * result is the resourcesId read from the server callback's reply body. It returns null when
     * mOss is null or on a client, service or JSON error, and those errors are reported through
     * reportOssErrorMsg. Callers must run it off the main thread.
     */
    protected String uploadFile(String fileName, String filePath){
        String resourcesId = null;
        if (mOss != null) {
            String bucketName = (String) App.getExtraParams().get("bucketName");
            String dir = (String) App.getExtraParams().get("dir");
            PutObjectRequest put = new PutObjectRequest(bucketName, dir + "/" + fileName, filePath);
            // OSS posts callbackBody to callbackUrl after storing the object; that server's reply
            // is what getServerCallbackReturnBody returns.
            put.setCallbackParam(new HashMap<String, String>() {{
                if (App.getExtraParams() != null) {
                    put("callbackUrl", (String) App.getExtraParams().get("callbackUrl"));
                    put("callbackBody", (String) App.getExtraParams().get("callbackBody"));
                }
            }});
            // Custom x: variables go into the callback so the server sees device, app version,
            // user and app id.
            put.setCallbackVars(new HashMap<String, String>() {{
                put("x:device", "android");
                put("x:version", DensityUtil.getVersionName(getActivity()));
                put("x:userId", App.getUserInfo().getBase().getUuid());
                put("x:userType", "1");
                put("x:appid", "sys_112");
            }});
            try {
                PutObjectResult putResult = mOss.putObject(put);
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", putResult.getETag());
                Log.d("RequestId", putResult.getRequestId());

                String result = putResult.getServerCallbackReturnBody();
                JSONObject jsonObject = new JSONObject(result);
                // A missing key throws JSONException and is reported by the catch; a present but
                // empty value is reported just below.
                resourcesId = jsonObject.getString("resourcesId");
                if(StringUtils.isEmpty(resourcesId)){
                    reportOssErrorMsg("sys_112", "fileName: " + fileName + " callback: " + result);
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
        }
        return resourcesId;
    }

    protected String quanId;

    /**
     * Uploads each resource in order and joins the non-empty ids with commas. For example, if
     * three uploads return a, nothing, c, then i=0 appends "a,", i=1 adds nothing and i=2 appends
     * "c", giving "a,c". An empty list gives "".
     */
    protected String uploadResources(ArrayList<Resource> resources){
        StringBuilder resourceIds = new StringBuilder();
        for(int i = 0; i < resources.size(); i ++){
            Resource resource = resources.get(i);
            File cacheFile = null;
            String resourceId;
            // Every upload is named .jpg, built from the user's uuid and the current time in
            // milliseconds.
            String fileName = App.getUserInfo().getBase().getUuid() + "_" + System.currentTimeMillis() + ".jpg";
            String filePath = resource.getFilePath();
            // images over 350 KB are uploaded from a compressed temporary copy
            if(resource.getmSize()/1024 > 350){
                cacheFile = ImageUtils.compressImage(filePath, 350.0);
                resourceId = uploadFile(fileName, cacheFile.getAbsolutePath());
            }else{
                resourceId = uploadFile(fileName, filePath);
            }
            if(!StringUtils.isEmpty(resourceId)){
                resourceIds.append(resourceId);
                if(i != resources.size() - 1){
                    resourceIds.append(",");
                }
            }
            try {
                // The temporary compressed copy is removed after each upload, whether or not it
                // succeeded; delete errors are only printed.
                if(cacheFile != null && cacheFile.exists()){
                    cacheFile.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return resourceIds.toString();
    }

    /**
     * Called on the handler's thread with the page init data once loadRecordData succeeds.
     */
    protected abstract void onRecordDataLoaded(QuanCengApi.RecordDataInitModel.RecordDataInit data);

    /**
     * An edited demand's stored period (the server sends seconds): shown in the two labels and
     * kept as createTime and updateTime, which save sends.
     */
    protected void showStoredPeriod(QuanCengApi.RecordDataInitModel.EditData editData, TextView begin, TextView end) {
        if (!StringUtils.isEmpty(editData.getBegin_time())) {
            // The server sends seconds, so "60" becomes 60000 ms before formatting.
            createTime = Long.parseLong(editData.getBegin_time()) * 1000;
            begin.setText(DateUtil.dashDate.format(createTime));
        }
        if (!StringUtils.isEmpty(editData.getEnd_time())) {
            updateTime = Long.parseLong(editData.getEnd_time()) * 1000;
            end.setText(DateUtil.dashDate.format(updateTime));
        }
    }

    /**
     * Two chained requests: first the stored picture list, then the page init data. A failed
     * picture list does not stop the second request; it just adds nothing. Each call appends to
     * pictures without clearing it.
     */
    protected void loadRecordData(){
        final DialogPlus progressDialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
        addSubscription(ApiFactory.createQuanCengApi().fetchPictureList(customerId, recordId, recordType)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .flatMap(new Func1<QuanCengApi.PictureListMode, Observable<QuanCengApi.RecordDataInitModel>>() {
                    @Override
                    public Observable<QuanCengApi.RecordDataInitModel> call(QuanCengApi.PictureListMode pictureListMode) {
                        if(pictureListMode.isSuccess()){
                            List<QuanCengApi.PictureListMode.Picture> data = pictureListMode.getData();
                            if(!StringUtils.isEmpty(data)){
                                for(QuanCengApi.PictureListMode.Picture picture : data){
                                    Resource resource = new Resource();
                                    resource.setId(picture.getId());
                                    // Stored pictures are flagged as network images, and their
                                    // image URL goes into filePath.
                                    resource.setNetPic(true);
                                    resource.setFilePath(picture.getImg_url());
                                    pictures.add(resource);
                                }
                            }
                        }
                        return ApiFactory.createQuanCengApi().fetchRecordPageInit(recordId, quanId, recordType);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.RecordDataInitModel>() {
                    @Override
                    public void call(QuanCengApi.RecordDataInitModel result) {
                        progressDialog.dismiss();
                        if(result.isSuccess()){
                            onRecordDataLoaded(result.getData());
                        }else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Opens a bottom sheet with three actions. The album option allows up to maxCount pictures and
     * preselects selectedResources, under request code 101. The camera option takes exactly one
     * picture, under request code 102.
     */
    public void showPictureChooser(final int maxCount){
        BottomDialog dialog = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_content_select).build();
        final DialogPlus alert = dialog.getDialog();

        View cancel = alert.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        View gallery = alert.findViewById(R.id.picture);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 1);
                bundle.putBoolean("show_camera", false);
                bundle.putInt("max_select_count", maxCount);
                bundle.putSerializable("default_result", selectedResources);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(RecordBaseFragment.this, AlbumFragment.class, bundle, 101);
            }
        });

        View camera = alert.findViewById(R.id.take_photo);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 3);
                bundle.putInt("max_select_count", 1);

                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(RecordBaseFragment.this, AlbumFragment.class, bundle, 102);
            }
        });

        dialog.show();
    }

    @Override
    public void onAddPhotoClick(int maxCount, ArrayList<Resource> selectedResources) {
        // For an existing record, stored pictures count toward the limit: maxCount 9 with 3 stored
        // lets the chooser pick 6.
        if(StringUtils.isEmpty(customerId) || StringUtils.isEmpty(recordId)){
            showPictureChooser(maxCount);
        }else{
            showPictureChooser(maxCount - pictures.size());
        }
    }

    protected abstract void removeLocalResource(String filePath);
    protected abstract void onResourceDeleted(String filePath);

    @Override
    public void onImageClick(final String filePath) {
        // Without both ids nothing is on the server yet, so the picture is only dropped locally.
        if(StringUtils.isEmpty(customerId) || StringUtils.isEmpty(recordId)){
            removeLocalResource(filePath);
            return;
        }
        final DialogPlus progress = BlockDialog.show(getActivity()).setContent("正在删除...").show().getDialog();
        // For an existing record, filePath is sent to deletePictures; for stored pictures it holds
        // the server image URL.
        addSubscription(ApiFactory.createQuanCengApi().deletePictures(customerId, recordId, recordType, filePath)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel phpBaseModel) {
                        progress.dismiss();
                        // On a non-success reply the dialog closes, and no message or callback
                        // follows.
                        if(phpBaseModel.isSuccess()){
                            ToastUtils.showMessage("删除成功");
                            onResourceDeleted(filePath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progress.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    protected abstract void onSaveSucceeded(String tip);
    protected abstract void onSaveFailed();

    /**
     * The whole chain, uploads included, runs on an io thread, because subscribeOn applies from
     * Observable.just onward. A retry resubscribes from the start, so every selected picture is
     * uploaded again. addPictures is called even when the id string is empty. tip is passed
     * unchanged to onSaveSucceeded, and a non-success reply calls neither callback.
     */
    public void saveRecord(final String tip){
        final DialogPlus progressDialog = BlockDialog.show(getActivity()).setContent("正在保存图片...").show().getDialog();
        addSubscription(Observable.just(selectedResources)
                .map(new Func1<ArrayList<Resource>, String>() {
                    @Override
                    public String call(ArrayList<Resource> resources) {
                        return uploadResources(resources);
                    }
                })
                .flatMap(new Func1<String, Observable<PhpBaseModel>>() {
                    @Override
                    public Observable<PhpBaseModel> call(String picIds) {
                        return ApiFactory.createQuanCengApi().addPictures(customerId, recordId, recordType, picIds);
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        progressDialog.dismiss();
                        if(model.isSuccess()){
                            ToastUtils.showMessage("保存成功");
                            onSaveSucceeded(tip);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from either the uploads or addPictures end here, so onSaveFailed
                        // covers both.
                        progressDialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                        onSaveFailed();
                    }
                }));
    }
}
