/*
 * Shows a customer's business-card image and lets the user add or replace it. The customer arrives
 * in the arguments under "CUSTOMER", titles the toolbar and is then fetched again from the client
 * API. When that call succeeds with data, the returned base info replaces it and the card area is
 * redrawn. Tapping the change label or the upload area opens a bottom dialog offering album or
 * camera. The picked image comes back through onActivityResult, is previewed at once and uploaded,
 * and the resulting URL is saved against the customer id. Network results are delivered on the
 * fragment's handler, and the customer field is the state each step reads.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.Client.Customer;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.util.ImageUploader;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.orhanobut.dialogplus.DialogPlus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BusinessCardFragment extends BaseOssCaptchaFragment {
  /**
   * Null until the arguments are read. It is replaced by the fetched base info, and its card URI
   * is updated after a save succeeds. The title, the fetch, the upload and the redraw all read it.
   */
  private Customer customer;

  @Bind(R.id.iv_business_card) ImageView mIvBusinessCard;
  @Bind(R.id.tv_change) TextView mTvChange;
  @Bind(R.id.ll_upload) RelativeLayout mLlUpload;
  @Bind(R.id.tv_note) TextView mTvNote;

  /**
   * Runs before loadCustomer, so the title comes from the customer passed in the arguments, not
   * the fetched one.
   */
  private void setupToolbar(Toolbar toolbar) {
    final View headerLayout =
        getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

    Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) headerLayout.getLayoutParams();
    // The cast holds because inflating with the toolbar as parent gives the header the toolbar's
    // own layout params, even though it is not attached.
    layoutParams.gravity = Gravity.CENTER;

    toolbar.addView(headerLayout, layoutParams);

    TextView tvActTitle = (TextView) headerLayout.findViewById(R.id.title);
    tvActTitle.setText(getName());

    ImageView mBack = (ImageView) headerLayout.findViewById(R.id.back);
    mBack.setVisibility(View.VISIBLE);
    mBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
  }

  /**
   * Does nothing when no customer was passed. An unsuccessful response or null data leaves the
   * card area as the layout first drew it, because refreshCardView runs only on a fetched
   * customer.
   */
  private void loadCustomer() {
    if (null != customer) {
      addSubscription(ApiFactory.createClientApi()
          .getClientByCustid(customer.getCustid())
          .subscribeOn(Schedulers.io())
          .observeOn(HandlerScheduler.from(getHandler()))
          .subscribe(new Action1<ClientApi.ClientModel>() {
            @Override public void call(ClientApi.ClientModel clientModel) {
              if (clientModel.isSuccess()) {
                Client client = clientModel.getData();
                if (client != null) {
                  customer = client.getBaseInfo();
                  refreshCardView();
                }
              }
            }
          }, new Action1<Throwable>() {
            // A failed fetch is logged and shown to the user, then the screen is closed by a back
            // press.
            @Override public void call(Throwable throwable) {
              Logger.debug(throwable.getMessage());
              ToastUtils.showMessage(throwable.getMessage());
              getActivity().onBackPressed();
            }
          }));
    }
  }

  /**
   * Only a successful upload continues, passing the customer id and the returned URL to saveCard.
   * An upload error shows a message and leaves the local preview from onActivityResult in place.
   */
  private void uploadCardImage(Resource cardResource) {
    ImageUploader.uploadImage(cardResource.getFilePath(), "tjyc_android",
        new ImageUploader.UploadCallback() {
          @Override public void onSuccess(String url) {
            saveCard(customer.getCustid(), url);
          }

          @Override public void onError(String msg) {
            ToastUtils.showMessage("上传图片失败");
          }
        });
  }

  /**
   * The form is serialised to JSON and posted as the request body. On success only the local
   * customer's card URI changes, so a later refreshCardView would show the new URL without another
   * fetch. A server-side failure shows its message; a transport error is only logged.
   */
  private void saveCard(String custid, final String url) {
    ClientApi.CardSaveForm form = new ClientApi.CardSaveForm();
    form.setCustid(custid);
    form.setImgUrl(url);

    String jsonString = JsonMapper.getInstance().toJson(form);
    RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
    addSubscription(ApiFactory.createClientApi()
        .saveCardImage(body)
        .subscribeOn(Schedulers.io())
        .observeOn(HandlerScheduler.from(getHandler()))
        .subscribe(new Action1<BaseModel>() {
          @Override public void call(BaseModel baseModel) {
            if (baseModel.isSuccess()) {
              customer.setCardUri(url);
              ToastUtils.showMessage("保存成功");
            } else {
              ToastUtils.showMessage("保存失败：" + baseModel.getMessage());
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            Logger.debug(throwable.getMessage());
          }
        }));
  }

  /**
   * An empty string when no customer was passed, so setupToolbar always sets some text.
   */
  @Override protected String getName() {
    return null == customer ? "" : customer.getCustname();
  }

  /**
   * Switches between two states by the card URL. When StringUtils2.isBlank reports it blank, the
   * upload area and note show and the image and change label hide. Otherwise the reverse happens,
   * and Glide loads the URL into the image. Does nothing without a customer.
   */
  private void refreshCardView() {
    if (null != customer) {
      String cardUrl = customer.getCardUri();
      if (StringUtils2.isBlank(cardUrl)) {
        mIvBusinessCard.setVisibility(View.GONE);
        mTvChange.setVisibility(View.GONE);
        mLlUpload.setVisibility(View.VISIBLE);
        mTvNote.setVisibility(View.VISIBLE);
      } else {
        mIvBusinessCard.setVisibility(View.VISIBLE);
        mTvChange.setVisibility(View.VISIBLE);
        mLlUpload.setVisibility(View.GONE);
        mTvNote.setVisibility(View.GONE);
        Glide.with(getActivity()).load(cardUrl).into(mIvBusinessCard);
      }
    }
  }

  /**
   * Each option dismisses the dialog before acting. The album option starts AlbumFragment for
   * request code 100 and the camera option for 101, and onActivityResult handles both codes alike.
   */
  private void showImagePicker() {
    final BottomDialog dialog = new BottomDialog.Builder(getActivity()).setGravity(
        R.layout.dialog_bottom_footer)
        .setLayout(R.layout.dialog_content_select)
        .build();
    final DialogPlus dialogPlus = dialog.getDialog();
    dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialogPlus.dismiss();
      }
    });

    dialogPlus.findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialogPlus.dismiss();
        Bundle bundle = new Bundle();
        // Differs from the camera option only in select_count_mode and in also setting show_camera
        // to false.
        bundle.putInt("select_count_mode", 2);
        bundle.putInt("max_select_count", 1);
        // crop output size for the card image
        bundle.putInt("crop_outputx", 612 / 2);
        bundle.putInt("crop_outputy", 408 / 2);
        bundle.putBoolean("show_camera", false);
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
            BusinessCardFragment.this, AlbumFragment.class, bundle, 100);
      }
    });

    dialogPlus.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialogPlus.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 4);
        bundle.putInt("max_select_count", 1);
        // Same crop as the album option: 612/2 by 408/2, which is 306 by 204, a 3:2 ratio.
        bundle.putInt("crop_outputx", 612 / 2);
        bundle.putInt("crop_outputy", 408 / 2);
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
            BusinessCardFragment.this, AlbumFragment.class, bundle, 101);
      }
    });

    dialog.show();
  }

  /**
   * Only RESULT_OK results for codes 100 and 101 are handled, and the intent must carry extras
   * holding a Resource under "select_result". The image state is shown and the local file
   * previewed before the upload starts, so the user sees the choice at once.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 100:
        case 101:
          Resource cardResource = (Resource) data.getExtras().getSerializable("select_result");
          if (cardResource != null) {
            mIvBusinessCard.setVisibility(View.VISIBLE);
            mTvChange.setVisibility(View.VISIBLE);
            mLlUpload.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
            Glide.with(getActivity()).load(cardResource.getFilePath()).into(mIvBusinessCard);
            uploadCardImage(cardResource);
          }
          break;
      }
    }
  }

  @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_business_card, container, false);
  }

  /**
   * The arguments are read first because setupToolbar takes its title from getName, and
   * loadCustomer needs the customer id.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      customer = (Customer) bundle.getSerializable("CUSTOMER");
    }
    setupToolbar(getToolBar());
    loadCustomer();
  }

  /**
   * Both bound ids open the same picker. Any other id falls through the switch and does nothing.
   */
  @OnClick({ R.id.tv_change, R.id.ll_upload }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_change:
      case R.id.ll_upload:
        showImagePicker();
        break;
    }
  }
}
