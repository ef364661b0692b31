/*
 * Connects MyInfoFragment to its inflated layout through ButterKnife. bind looks up each view by
 * resource id, stores it in the fragment's matching field, and attaches click listeners that all
 * route to the fragment's single onClick, which tells the source apart by view id. unbind clears
 * the stored field references afterwards. bind must run on the inflated view tree before any field
 * is read, and unbind only once that tree is no longer used.
 */
package com.gx.tjyc.ui.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gx.tjyc.R;

/**
 * T is bounded to MyInfoFragment so its fields and onClick can be reached without casts; this
 * works because the fields are package-visible and this class shares the fragment's package.
 */
public class MyInfoFragment$$ViewBinder<T extends com.gx.tjyc.ui.my.MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is needed only until its field is set
    // and, where present, its listener attached.
    View view;
    // findRequiredView throws, naming the description text, when the id is absent from source, so
    // a layout missing any of these views stops binding at that point instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'onClick'");
    // castView converts to the field's declared type, here ImageView, and reports the same
    // description if the view is of another type.
    target.mIvUserImg = finder.castView(view, R.id.iv_user_img, "field 'mIvUserImg'");
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap opens one screen or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_img_head, "field 'mRlImgHead' and method 'onClick'");
    target.mRlImgHead = finder.castView(view, R.id.rl_img_head, "field 'mRlImgHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.rl_username, "field 'mRlUsername'");
    target.mRlUsername = finder.castView(view, R.id.rl_username, "field 'mRlUsername'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'");
    target.mTvNickname = finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
    view = finder.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname' and method 'onClick'");
    target.mRlNickname = finder.castView(view, R.id.rl_nickname, "field 'mRlNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'mRlSex'");
    target.mRlSex = finder.castView(view, R.id.rl_sex, "field 'mRlSex'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mTvTelephone'");
    target.mTvTelephone = finder.castView(view, R.id.tv_telephone, "field 'mTvTelephone'");
    view = finder.findRequiredView(source, R.id.rl_telephone, "field 'mRlTelephone'");
    target.mRlTelephone = finder.castView(view, R.id.rl_telephone, "field 'mRlTelephone'");
    view = finder.findRequiredView(source, R.id.tv_company_address, "field 'mTvCompanyAddress'");
    target.mTvCompanyAddress = finder.castView(view, R.id.tv_company_address, "field 'mTvCompanyAddress'");
    view = finder.findRequiredView(source, R.id.rl_company_address, "field 'mRlCompanyAddress'");
    target.mRlCompanyAddress = finder.castView(view, R.id.rl_company_address, "field 'mRlCompanyAddress'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tv_signature, "field 'mTvSignature'");
    view = finder.findRequiredView(source, R.id.tv_invoice_header, "field 'mTvInvoiceHeader'");
    target.mTvInvoiceHeader = finder.castView(view, R.id.tv_invoice_header, "field 'mTvInvoiceHeader'");
    view = finder.findRequiredView(source, R.id.tv_invoice_number, "field 'mTvInvoiceNumber'");
    target.mTvInvoiceNumber = finder.castView(view, R.id.tv_invoice_number, "field 'mTvInvoiceNumber'");
    view = finder.findRequiredView(source, R.id.tv_bank_number, "field 'mTvBankNumber'");
    target.mTvBankNumber = finder.castView(view, R.id.tv_bank_number, "field 'mTvBankNumber'");
    view = finder.findRequiredView(source, R.id.tv_address_and_phone, "field 'mTvAddressAndPhone'");
    target.mTvAddressAndPhone = finder.castView(view, R.id.tv_address_and_phone, "field 'mTvAddressAndPhone'");
    // Views bound only to a method get a listener but no field, which is why they have no line in
    // unbind.
    view = finder.findRequiredView(source, R.id.iv_arrow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_signature, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the click listeners stay attached to the views.
    target.mIvUserImg = null;
    target.mRlImgHead = null;
    target.mTvUsername = null;
    target.mRlUsername = null;
    target.mTvNickname = null;
    target.mRlNickname = null;
    target.mTvSex = null;
    target.mRlSex = null;
    target.mTvTelephone = null;
    target.mRlTelephone = null;
    target.mTvCompanyAddress = null;
    target.mRlCompanyAddress = null;
    target.mTvSignature = null;
    target.mTvInvoiceHeader = null;
    target.mTvInvoiceNumber = null;
    target.mTvBankNumber = null;
    target.mTvAddressAndPhone = null;
  }
}
