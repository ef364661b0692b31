/*
 * Screen for writing a new post or editing an existing one, in one of two modes: a post with text,
 * up to three photos and a visibility setting (type 1), or a repost of an article shown as a link
 * card (type 2). onCreate reads the mode and article data from the arguments. onViewCreated builds
 * the photo grid; when editing, it calls loadOpinion, which fetches the post and passes it to
 * bindOpinion to fill the views and fields. The album and permission screens return through
 * onActivityResult under request codes 101 and 102. submit then encodes newly picked images off
 * the main thread, sends everything in one publishPost call and closes the screen on success.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.shop.bean.Opinion;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.ImageUploader;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddOpinionFragment extends BaseOssCaptchaFragment implements ImageChooseAdapter.ImageChooseListener {

    @Bind(R.id.iv_add)
    ImageView   mIvAdd;
    @Bind(R.id.tv_count)
    TextView    mTvCount;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.tv_publish)
    TextView       mTvPublish;
    @Bind(R.id.et_content)
    EditText       mEtContent;
    @Bind(R.id.dashLine)
    View           mDashLine;
    @Bind(R.id.ll_add_pic)
    LinearLayout   mLlAddPic;
    @Bind(R.id.ll_link)
    LinearLayout   mLlLink;
    @Bind(R.id.iv_link_cover)
    ImageView      mIvLinkCover;
    @Bind(R.id.tv_link_title)
    TextView       mTvLinkTitle;
    @Bind(R.id.tv_auth)
    TextView       mTvAuth;
    @Bind(R.id.rl_auth)
    RelativeLayout mRlAuth;
    @Bind(R.id.tv_save)
    TextView       mTvSave;

    private int    mType       = 1;//1-说说 2-转载资讯
    private String mArticleId;
    /**
     * Used only as the URL of the web page opened when the link card is tapped.
     */
    private String mArticleUrl;
    private String mTitle;
    private String mImageUrl;
    /**
     * Set only when editing an existing post. It is passed to publishPost, and loadOpinion returns
     * early when it is null.
     */
    private String mTimelineId;
    private boolean mModify;
    private boolean mIsPublic = true;
    /**
     * mSafeStatus and mInvestVarieties use 0 for "nothing chosen"; applyAuthResult skips their
     * lookup on 0. The permission fields are filled by applyAuthResult or bindOpinion and read by
     * submit.
     */
    private int     mSafeStatus;
    private int[]   mInvestTerms;
    private int     mInvestVarieties;
    /**
     * The nonzero entries of mInvestTerms joined with "#", built in submit. It stays null until a
     * private type-1 post with at least one nonzero term is submitted.
     */
    private String  mInvestTermStr;

    /**
     * The photos shown in the grid. The same list object is given to the adapter and, as
     * default_result, to the album screen, so it is only changed in place (clear, addAll, add) and
     * never reassigned.
     */
    private ArrayList<Resource> mResources = new ArrayList<>();
    /**
     * The images of the post being edited, as sent by the server. onImageClick flags entries for
     * deletion and submit collects the ids of flagged entries.
     */
    private List<Image> mImages;
    private StringBuilder mDeletedIds  = new StringBuilder();
    /**
     * Stays null for a new post, so publishPost receives null as the deleted-ids value.
     */
    private String        mDeletedIdsStr = null;

    @Override
    protected String getName() {
        return "新增个人说说";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of the album or permission screen keeps
        // the current selection and permissions.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        java.util.ArrayList<Resource> results = (java.util.ArrayList<Resource>) data
                                .getExtras().getSerializable("select_result");
                        // A missing or empty selection leaves mResources and the add box
                        // unchanged. A non-empty one replaces the whole list, because the album
                        // was opened with the current list as its default result.
                        if (results != null && results.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);
                            mResources.clear();
                            mResources.addAll(results);
                        }
                        mRvPhoto.getAdapter().notifyDataSetChanged();
                    }

                    break;
                case 102:
                    if (data != null) {
                        applyAuthResult(data);
                    }

                    break;
            }
        }
    }

    /**
     * action 1 publishes and action 2 saves. Both send the same request with action passed
     * through; locally they differ only in the progress text, the success toast and the extra bus
     * event.
     */
    private void submit(final int action) {
        showProgressDialog(action == 1 ? "正在发布..." : "正在保存...");
        final String content = mEtContent.getText().toString();
        StringBuilder sb = new StringBuilder();
        if (mType == 1 && !mIsPublic && mInvestTerms != null) {
            // For terms {3, 0, 5} the builder goes "3#", "3#", "3#5#" and mInvestTermStr ends as
            // "3#5". Zeros are skipped, and if every term is zero, mInvestTermStr keeps whatever
            // value it had before.
            for (int term : mInvestTerms) {
                if (term != 0) {
                    sb.append(term);
                    sb.append("#");
                }
                if (sb.toString().endsWith("#")) {
                    mInvestTermStr = sb.toString().substring(0, sb.toString().length()-1);
                }
            }
        }

        // Images the user removed are reported by id. The images already on the server are then
        // dropped from a copy of mResources, so only newly picked local files get encoded and uploaded.
        final ArrayList<Resource> uploads = new ArrayList<>(mResources);
        if (mModify) {//修改时，已删图片ID的处理
            if (mImages != null) {
                // For flagged images with ids 12 and 15 the builder becomes "12#15#", and the
                // trailing "#" is cut below to give "12#15".
                for (Image imagesBean : mImages) {
                    if (imagesBean.isDel()) {
                        mDeletedIds.append(imagesBean.getId());
                        mDeletedIds.append("#");
                    }
                }
                // Images from the server are removed from the copy only when mImages is non-null,
                // which is set by bindOpinion. mResources itself, still shown in the grid, is left
                // unchanged.
                Iterator<Resource> it = uploads.iterator();
                while (it.hasNext()) {
                    Resource resource = it.next();
                    if (resource.isNetPic()) {
                        it.remove();
                    }
                }
            }
            // An empty builder gives an empty string, which is sent as it is. The trim runs only
            // when there is at least one id.
            mDeletedIdsStr = mDeletedIds.toString();
            if (!StringUtils.isEmpty(mDeletedIdsStr) && mDeletedIdsStr.endsWith("#")) {
                mDeletedIdsStr = mDeletedIdsStr.substring(0, mDeletedIdsStr.length() - 1);
            }
        }

        // map runs inside the chain subscribed on the io scheduler, so image encoding happens off
        // the main thread. A retry resubscribes from Observable.just, so the images are encoded
        // again before the request is sent again.
        addSubscription(Observable.just(uploads)
                .map(new Func1<ArrayList<Resource>, String>() {
                    @Override
                    public String call(ArrayList<Resource> resources) {
                        return ImageUploader.encodeImages(resources);
                    }
                })
                .flatMap(new Func1<String, Observable<PhpBaseModel>>() {
                    @Override
                    public Observable<PhpBaseModel> call(String encodeImages) {
                        // The fields are read when the request is built on the io thread, not when
                        // submit was called, so each attempt, including a retry, uses the values
                        // current at that time.
                        return ApiFactory.createShopApi().publishPost(content,
                                encodeImages, mTitle, mImageUrl, mArticleId,
                                mType, mSafeStatus, mInvestTermStr, mInvestVarieties,
                                action, mTimelineId, mDeletedIdsStr);
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.<PhpBaseModel>createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel phpBaseModel) {
                        dismissProgressDialog();
                        if (phpBaseModel.isSuccess()) {
                            ToastUtils.showMessage(action == 1 ? "发布成功" : "保存成功");
                            // Every successful submit posts tagged value 115. Publishing an edited
                            // post also posts 116.
                            BusProvider.getBus().post(new TaggedValue(115));
                            if (mModify && action == 1) {
                                BusProvider.getBus().post(new TaggedValue(116));
                            }
                            if (mType == 1) {//说说
                                getActivity().onBackPressed();
                            } else { //资讯
                                // Only the article repost reports RESULT_OK to the calling
                                // activity before closing; a type-1 post just closes.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().onBackPressed();
                            }

                        } else {
                            ToastUtils.showMessage(phpBaseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the dialog is dismissed and the message is only logged. The
                        // screen stays open with its input, so the user can submit again.
                        dismissProgressDialog();
                        Logger.error(throwable.getMessage());
                    }
                }));
    }

    /**
     * Reads the choices returned by the permission screen into the fields and builds the short
     * label in mTvAuth. Each chosen code is matched against compliance_data, whose lists hold maps
     * from numeric string codes to display text.
     */
    private void applyAuthResult(Intent data) {
        mIsPublic = data.getExtras().getBoolean("is_public");
        mSafeStatus = data.getExtras().getInt("safe_status");
        mInvestTerms = data.getExtras().getIntArray("invest_term");
        mInvestVarieties = data.getExtras().getInt("invest_varieties");
        ShopApi.ComplianceMode.ComplianceData complianceData = (ShopApi.ComplianceMode.ComplianceData) data
                .getExtras().getSerializable("compliance_data");
        if (mIsPublic) {
            mTvAuth.setText("公开");
        } else {
            StringBuilder displayAuth = new StringBuilder();
            boolean hasInvestTerm = false;
            if (mSafeStatus != 0) {
                for (HashMap<String, String> map : complianceData.getSafe_status()) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        // Keys are parsed with Integer.valueOf, so a key that is not a number
                        // throws NumberFormatException.
                        int key = Integer.valueOf(mapEntry.getKey());
                        if (mSafeStatus == key) {
                            displayAuth.append(mapEntry.getValue());
                        }
                    }
                }
            }

            if (mInvestTerms != null) {
                for (HashMap<String, String> map : complianceData.getInvest_term()) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        int key = Integer.valueOf(mapEntry.getKey());
                        // Each chosen term is compared with every key, so a term that appears in
                        // several maps adds each of their texts.
                        for (int t : mInvestTerms) {
                            if (t == key) {
                                hasInvestTerm = true;
                                // Example: safe status 2 matching "A", terms {1, 3} matching "B"
                                // and "C", and a matching variety "D" give "A、B、C、D". With safe
                                // status 0 no separator is added before a term's text.
                                if (mSafeStatus != 0) {
                                    displayAuth.append("、");
                                }
                                displayAuth.append(mapEntry.getValue());
                            }
                        }
                    }
                }
            }

            if (mInvestVarieties != 0) {
                for (HashMap<String, String> map : complianceData.getInvest_varieties()) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        int key = Integer.valueOf(mapEntry.getKey());
                        if (mInvestVarieties == key) {
                            if (hasInvestTerm) {
                                displayAuth.append("、");
                            }
                            displayAuth.append(mapEntry.getValue());
                        }
                    }
                }
            }

            int len = displayAuth.length();
            // Labels of 8 characters or more are cut to their first 8 characters plus "...". An
            // 8-character label therefore also gets the ellipsis, and an 11-character one shows 8
            // characters and "...".
            mTvAuth.setText(len >= 8 ? displayAuth.toString().substring(0, 8) + "..." : displayAuth.toString());
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: type 1, a public post, not editing.
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("type");
            mTitle = args.getString("title");
            mImageUrl = args.getString("image");
            mArticleId = args.getString("article_id");
            mArticleUrl = args.getString("article_url");
            mTimelineId = args.getString("timeline_id");
            mModify = args.getBoolean("modify");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_opinion, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());

        // Three columns with a 10 dp gap. The adapter is built with the same count of three.
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10), true));
        // The adapter receives this fragment as its listener, for onImageClick and
        // onAddPhotoClick, together with the shared mResources list.
        mRvPhoto.setAdapter(new ImageChooseAdapter(this, mResources, 3));

        mDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //修改状态下加载原内容
        if (mModify) {
            // When editing, the section visibility and the save button are set later by
            // bindOpinion, once the post detail arrives.
            loadOpinion(mTimelineId);
        } else {
            // Save is offered only for an existing post; bindOpinion makes it visible.
            mTvSave.setVisibility(View.GONE);
            if (mType == 1) {
                mLlAddPic.setVisibility(View.VISIBLE);
                mLlLink.setVisibility(View.GONE);
                mRlAuth.setVisibility(View.VISIBLE);
            } else {
                mLlAddPic.setVisibility(View.GONE);
                mLlLink.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(mImageUrl)
                        .placeholder(R.drawable.ic_image_default)
                        .centerCrop()
                        .fitCenter()
                        .into(mIvLinkCover);
                mRlAuth.setVisibility(View.GONE);
                mTvLinkTitle.setText(mTitle);
            }
        }
        // A type-2 repost can be published with empty text. Type 1 starts disabled until the
        // content has text.
        mTvPublish.setEnabled(mType == 2);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including the setText call in bindOpinion, so the
                // button always follows the current text.
                String text = mEtContent.getText().toString();
                if (mType == 1 && StringUtils.isEmpty(text)) {//说说内容为空
                    mTvPublish.setEnabled(false);
                } else {
                    mTvPublish.setEnabled(true);
                }
            }
        });
    }

    /**
     * Adds a centred custom header to the toolbar. For the title, editing takes priority, then
     * type 1 uses getName(), and any other type gets the repost title.
     */
    private void initToolbar(Toolbar toolbar) {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) headerView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(headerView, lp);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(mModify ? "修改" : mType == 1 ? getName() : "资讯转载");
        ImageView backIv = (ImageView) headerView.findViewById(R.id.back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does the same as the system back action, which is also how submit
                // closes the screen.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Only server images of the edited post are flagged. The flag is read later by submit. Nothing
     * happens before bindOpinion has set mImages, or for an id that matches no entry.
     */
    @Override
    public void onImageClick(String id) {
        if (mImages != null) {
            for (Image imagesBean : mImages) {
                if (imagesBean.getId().equals(id)) {
                    imagesBean.setDel(true);
                }
            }
        }
    }

    @Override
    public void onAddPhotoClick(int maxSelectCount, ArrayList<Resource> resources) {
        Bundle args = new Bundle();
        args.putInt("select_count_mode", 1);
        args.putBoolean("show_camera", true);
        // The album opens with the current mResources preselected and with the limit the adapter
        // passes in. Its result comes back to onActivityResult under request code 101.
        args.putInt("max_select_count", maxSelectCount);
        args.putSerializable("default_result", this.mResources);
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this, AlbumFragment.class, args, 101);
    }

    /**
     * Fills the views and fields from a fetched post; it is only reached when editing. The post's
     * server images are appended to mResources as net pictures, which submit later leaves out of
     * the upload.
     */
    private void bindOpinion(Opinion data) {
        if (data == null) return;
        if (data.getContent() != null) {
            mEtContent.setText(data.getContent());
            mEtContent.setSelection(data.getContent().length());
            // The publish button is enabled directly for existing content. The setText call above
            // also triggers the text watcher.
            mTvPublish.setEnabled(true);
        }
        if (mType == 1) {
            mLlAddPic.setVisibility(View.VISIBLE);
            mLlLink.setVisibility(View.GONE);
            mRlAuth.setVisibility(View.VISIBLE);
            mImages = data.getImage();

            //渲染图片
            if (mImages != null) {
                for (Image image : mImages) {
                    Resource resource = new Resource();
                    resource.setId(image.getId());
                    // The original image URL is used as the file path, and the server id is kept
                    // so that onImageClick can match it.
                    resource.setFilePath(image.getOriginal());
                    resource.setNetPic(true);
                    mResources.add(resource);
                }
                // An empty image list shows the add box. A null list leaves the visibility as the
                // layout sets it.
                if (mImages.size() != 0) {
                    mRlAdd.setVisibility(View.GONE);
                    mRvPhoto.setVisibility(View.VISIBLE);
                } else {
                    mRlAdd.setVisibility(View.VISIBLE);
                    mRvPhoto.setVisibility(View.GONE);
                }
            }

            //权限
            if (data.getAccess_right() == 2) {//非公开的权限渲染
                mIsPublic = false;
                mSafeStatus = data.getSafe_status();
                if (!StringUtils.isEmpty(data.getInvest_term())) {
                    // The server sends terms separated by commas, for example "1,3" becomes {1,
                    // 3}, while submit sends them joined with "#". A part that is not a number
                    // throws NumberFormatException.
                    String[] terms = data.getInvest_term().split(",");
                    mInvestTerms = new int[terms.length];
                    for (int i = 0; i < terms.length; i++) {
                        mInvestTerms[i] = Integer.valueOf(terms[i]);
                    }
                }
                mInvestVarieties = data.getInvest_varieties();

                StringBuilder displayAuth = new StringBuilder();
                // The label here is built from text sent by the server and joined without
                // separators, unlike applyAuthResult. It is cut by the same 8-character rule.
                displayAuth.append(data.getTimeline_safe_status());
                displayAuth.append(data.getTimeline_invest_term());
                displayAuth.append(data.getTimeline_invest_varieties());
                int len = displayAuth.toString().length();
                mTvAuth.setText(len >= 8 ? displayAuth.toString().substring(0, 8) + "..." : displayAuth.toString());
            }
        } else {
            //资讯转载渲染
            mLlAddPic.setVisibility(View.GONE);
            mLlLink.setVisibility(View.VISIBLE);
            // The repost card uses mImageUrl and mTitle from the arguments, not values from the
            // fetched post.
            GlideHelper.with(this).load(mImageUrl)
                    .placeholder(R.drawable.ic_image_default)
                    .centerCrop()
                    .fitCenter()
                    .into(mIvLinkCover);
            mRlAuth.setVisibility(View.GONE);
            mTvLinkTitle.setText(mTitle);
        }
        // Shown for both types, because this method only runs when editing.
        mTvSave.setVisibility(View.VISIBLE);
    }

    private void loadOpinion(String timelineId) {
        // A null id returns before the progress dialog is shown, so no dialog is left open.
        if (timelineId == null) return;
        showProgressDialog();
        // The request runs on the io scheduler and the result comes back through the fragment's
        // handler. A success goes to bindOpinion, a failure response shows its message, and an
        // error is only logged, which leaves the form empty.
        addSubscription(ApiFactory.createShopApi().getTimelineDetail(timelineId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ShopApi.OpinionDetailModel>() {
                    @Override
                    public void call(ShopApi.OpinionDetailModel opinionDetailModel) {
                        dismissProgressDialog();
                        if (opinionDetailModel.isSuccess()) {
                            bindOpinion(opinionDetailModel.getData());
                        } else {
                            ToastUtils.showMessage(opinionDetailModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.error(throwable.getMessage());
                    }
                }));
    }

    @OnClick({R.id.rl_add, R.id.tv_publish, R.id.rl_auth, R.id.ll_link, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                Bundle args = new Bundle();
                args.putInt("select_count_mode", 1);
                args.putBoolean("show_camera", true);
                // This is a fixed limit of three, matching the grid's columns. Picking from the
                // adapter uses onAddPhotoClick instead.
                args.putInt("max_select_count", 3);
                args.putSerializable("default_result", this.mResources);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                        this, AlbumFragment.class, args, 101);
                break;
            case R.id.rl_auth:
                Bundle args1 = new Bundle();
                // The current permission state is passed so the screen opens with it preselected.
                // Its choice returns under request code 102 and goes to applyAuthResult.
                args1.putBoolean("is_public", mIsPublic);
                args1.putInt("safe_status", mSafeStatus);
                args1.putIntArray("invest_term", mInvestTerms);
                args1.putInt("invest_varieties", mInvestVarieties);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                        this, SelectAuthFragment.class, args1, 102);
                break;
            case R.id.tv_publish:
                submit(1);
                break;
            case R.id.tv_save:
                submit(2);
                break;
            case R.id.ll_link:
                // Opens the article URL from the arguments in a web view. No result is expected
                // back.
                Bundle args2 = new Bundle();
                args2.putString("title", "资讯详情");
                args2.putString("url", mArticleUrl);
                FragmentNavigator.startFragmentFromFragmentWithArgs(
                        this, WebviewFragment.class, args2);
                break;
        }
    }
}
