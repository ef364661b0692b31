/*
 * Shows the signed-in user's name, department, phone, email and an image taken from
 * App.getUserInfo(), and lets that image be replaced. A tap on the image posts a TaggedValue with
 * code 118 on the bus. A new URL arrives through onNotify as code 119, and saveWechatCode sends it
 * to the server. The fragment shows the image and writes the URL into the cached user info only
 * after the server accepts it.
 */
package com.gx.tjyc.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.TextUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WechatCodeFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.iv_wechat)
    ImageView mIvWechat;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_dept)
    TextView mTvDept;
    @Bind(R.id.tv_telephone)
    TextView mTvTelephone;
    @Bind(R.id.tv_email)
    TextView mTvEmail;

    /**
     * Takes no arguments; everything shown is read from App.getUserInfo().
     */
    public static WechatCodeFragment newInstance() {
        WechatCodeFragment fragment = new WechatCodeFragment();
        return fragment;
    }

    private void saveWechatCode(final String imgUrl){
        //保存到服务端，成功后更新本地
        final MyApi.WechatImgSaveForm form = new MyApi.WechatImgSaveForm();
        form.setWechatImgUrl(imgUrl);
        final String json = JsonMapper.getInstance().toJson(form);
        // The form is sent as a JSON request body with this content type, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        addSubscription(ApiFactory.createMyApi().saveWechatImg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            //加载图片
                            Glide.with(getActivity()).load(imgUrl).into(mIvWechat);
                            //更新本地sp
                            UserInfo info = App.getUserInfo();
                            // The URL goes into the base record and, when it exists, into the
                            // separate record too. showUserInfo prefers the separate record and
                            // falls back to the base one, so updating only one of them could bring
                            // back the old image later.
                            info.getBase().setWechatImgUrl(imgUrl);
                            if (info.getWechat() != null) info.getWechat().setWechatImgUrl(imgUrl);
                            App.setUserInfo(info);

                            ToastUtils.showMessage("保存成功");
                        } else {
                            ToastUtils.showMessage("保存失败："+model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error is only logged: no message is shown and neither the image nor
                        // the cached info changes.
                        Logger.error(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_wechat)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wechat:
                // The tap only posts code 118 on the bus; this fragment handles just the code 119
                // event, in onNotify.
                BusProvider.getBus().post(new TaggedValue(118));
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wechat_code, container, false);
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        switch (value.getCode()) {
            case 119:
                //保存
                String imgUrl = (String) value.getValue();
                if(StringUtils.isEmpty(imgUrl)) return;
                saveWechatCode(imgUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUserInfo();
    }

    @Override
    protected String getName() {
        return null;
    }

    private void showUserInfo() {
        //个人信息
        UserInfo userInfo = App.getUserInfo();
        // With no cached user info, or no base record, the views keep their layout defaults.
        if(userInfo == null) return;
        UserInfo.Base base = userInfo.getBase();
        // getWechat() is read before the null check on base; a user info with no wechat
        // record leaves imgUrl null.
        String imgUrl = userInfo.getWechat() == null ? null : userInfo.getWechat().getWechatImgUrl();
        if(base == null) return;
        mTvName.setText(base.getUsername());
        mTvDept.setText(base.getDeptName());
        mTvTelephone.setText(base.getMobile());
        mTvEmail.setText(base.getEmail());
        //微信二维码
        String imageUrl = imgUrl;
        if(TextUtil.isEmpty(imgUrl)){
            imageUrl = base.getWechatImgUrl();
        }
        GlideHelper.with(getActivity())
                .load(imageUrl).placeholder(R.drawable.ic_add_wechat_code).into(mIvWechat);
    }

}
