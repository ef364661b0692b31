/*
 * Hosts a bulk-edit screen over a list of posters: a child list fragment shows them, and the save
 * and delete controls act on whichever are selected. Selection changes arrive as bus events with
 * code 121, and updateSelection rewrites the flags in this fragment's poster list and recomputes
 * hasSelection, which gates both actions. Saving downloads each selected poster's full image on an
 * IO thread into a new image file and asks the media scanner to index it. Deleting sends the
 * joined ids to the marketing API, posts code 109 and finishes the activity.
 */
package com.gx.tjyc.ui.marketing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.dialog.LoadingDialog;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PosterBulkFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    @Bind(R.id.tv_save)
    TextView mTvSave;

    /**
     * Handed to the list fragment through setPosters; save, delete and updateSelection all read
     * the selected flags stored here.
     */
    private List<Poster> posters = new ArrayList<>();
    private PosterBulkListFragment listFragment;

    private LoadingDialog progressDialog = null;
    /**
     * True while at least one poster in posters is selected; recomputed by updateSelection and
     * checked before either confirmation dialog opens.
     */
    private boolean hasSelection = false;

    @Override
    protected String getName() {
        return "专属海报";
    }

    @OnClick({R.id.ll_delete, R.id.ll_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_save: // 保存
                // With nothing selected a prompt is shown instead of the dialog; confirming the
                // dialog dismisses it before the work starts.
                if (!hasSelection) {
                    ToastUtils.showMessage("请选择要保存的海报");
                } else {
                    CenterDialog.show(getActivity(), null, "是否保存选中海报", "取消", null, "保存", new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            savePosters();
                        }
                    }).show();
                }

                break;
            case R.id.ll_delete: // 删除
                if (!hasSelection) {
                    ToastUtils.showMessage("请选择要删除的海报");
                } else {
                    CenterDialog.show(getActivity(), null, "是否删除选中海报", "取消", null, "删除", new com.orhanobut.dialogplus.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            deletePosters();
                        }
                    }).show();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_bulk, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        // Runs after the toolbar is set up and creates a fresh list fragment each time the view is
        // created.
        showListFragment();
    }

    private void showListFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The list fragment gets the poster list before the transaction commits; replace swaps out
        // any fragment already in fl_container.
        listFragment = PosterBulkListFragment.newInstance();
        listFragment.setPosters(posters);
        ft.replace(R.id.fl_container, listFragment);
        ft.commit();
    }

    private void setupToolbar(Toolbar toolbar) {
        // Inflated with the toolbar as parent so its layout params are Toolbar.LayoutParams, which
        // the cast below relies on.
        View container = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(container, params);

        ((TextView) container.findViewById(R.id.title)).setText(getName());

        ImageView backView = (ImageView) container.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void savePosters() {
        progressDialog = LoadingDialog.create(getActivity()).setContent("正在保存");
        progressDialog.show();
        // Only selected posters pass the filter; each becomes one saved file, and onCompleted runs
        // after the last one.
        addSubscription(Observable.from(posters).filter(new Func1<Poster, Boolean>() {
            @Override
            public Boolean call(Poster poster) {
                return poster.isSelected();
            }
        }).map(new Func1<Poster, File>() {
            @Override
            public File call(Poster poster) {
                // A new image file is created per poster before the download, then filled by
                // copying Glide's downloaded file into it.
                File cacheFile = DensityUtil.createImageFile();
                try {
                    // get() blocks until the full-size image is downloaded, which is why the chain
                    // subscribes on the IO scheduler.
                    de.greenrobot.common.io.FileUtils.copyFile((File) Glide.with(getActivity())
                            .load(poster.getPosterUrl())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get(), cacheFile);
                } catch (Exception e) {
                    // Wrapping the exception ends the stream through onError, so posters after the
                    // failing one are not saved.
                    throw OnErrorThrowable.from(e);
                }
                return cacheFile;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {

            @Override
            public void onCompleted() {
                // Success is shown on the same dialog; the activity finishes only once that dialog
                // is dismissed.
                if (progressDialog != null) {
                    progressDialog.showSuccess("保存成功");
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                // Files saved before the failure stay saved and were already handed to the media
                // scanner in onNext.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showMessage("保存图片失败, 请检查网络连接是否正常!");
                Logger.error(e);
            }

            @Override
            public void onNext(File cacheFile) {
                // 通知媒体库扫描新保存的图片
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cacheFile)));
            }
        }));
    }

    private void deletePosters() {
        // Each selected id is appended after a comma: ids 3 and 7 build ",3,7", and substring(1)
        // turns that into "3,7".
        StringBuilder idsBuilder = new StringBuilder();
        for (Poster poster : posters) {
            if (poster.isSelected()) {
                idsBuilder.append(",").append(poster.getId());
            }
        }
        // An empty builder means no poster was selected, so no request is sent.
        if (idsBuilder.length() == 0) {
            ToastUtils.showMessage("请选择要删除的海报");
        } else {
            final String idString = idsBuilder.substring(1);
            showProgressDialog("删除中...");
            // Results come back on this fragment's handler; the retry function from
            // TimeoutRetryFunc decides which failures resubscribe.
            addSubscription(ApiFactory.createMarketingApi()
                    .deletePoster(idString)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Observer<PhpBaseModel>() {

                        @Override
                        public void onCompleted() {
                            dismissProgressDialog();
                            // Other bus subscribers are told with code 109 before this screen's
                            // activity finishes.
                            BusProvider.getBus().post(new TaggedValue(109));
                            getActivity().finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed delete only closes the progress dialog and logs the
                            // message; the screen stays open with its selection.
                            dismissProgressDialog();
                            Logger.debug(e.getMessage());
                        }

                        @Override
                        public void onNext(PhpBaseModel response) {
                        }
                    }));
        }
    }

    /**
     * A null argument clears every poster's flag; otherwise only posters whose id equals the
     * argument's id copy its selected flag.
     */
    public void updateSelection(Poster posterTag) {
        for (Poster poster : posters) {
            if (posterTag == null) {
                poster.setSelected(false);
            } else if (poster.getId().equals(posterTag.getId())) {
                poster.setSelected(posterTag.isSelected());
            }
        }
        // Recounts from scratch, so deselecting the last selected poster turns the flag back off.
        hasSelection = false;
        for (Poster poster : posters) {
            if (poster.isSelected()) {
                hasSelection = true;
                break;
            }
        }
        // Both labels take the selected state together, marking save and delete as available.
        if (hasSelection) {
            mTvDelete.setSelected(true);
            mTvSave.setSelected(true);
        } else {
            mTvDelete.setSelected(false);
            mTvSave.setSelected(false);
        }
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        // Only code 121, whose value is a Poster or null, is handled; other codes are ignored.
        switch (value.getCode()) {
            case 121:
                updateSelection((Poster) value.getValue());
                break;
            default:
                break;
        }
    }
}
