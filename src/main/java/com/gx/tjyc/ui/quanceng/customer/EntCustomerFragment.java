/*
 * Screen for entering or editing an enterprise customer: contact details, enterprise type, trade
 * category and sub-category, region, investment and financing entries, and photos. The choice
 * lists come from the inherited customerData. showCustomerData copies any existing edit_data into
 * the inputs and preselects matching list positions. Each picker records the chosen index, which
 * re-checks that item when the dialog reopens, and the item id, which submitCustomer sends.
 * submitCustomer validates the form, uploads pictures only when customerId is empty, then calls
 * addEnt on an io thread and handles the reply on the fragment's handler. Photo picks for an
 * existing customer go through save() instead, and onSaved reloads the server's picture list.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.quanceng.CustomerTypeAdapter;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fills in the base class hooks that show customer data, refresh and remove pictures, and react to
 * save success or failure.
 */
public class EntCustomerFragment extends BaseAddCustomerFragment {
    @Bind(R.id.et_contact)
    EditText mEtContact;
    @Bind(R.id.et_position)
    EditText mEtPosition;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.rv_ent)
    RecyclerView mRvEnt;
    @Bind(R.id.tv_trade)
    TextView mTvTrade;
    @Bind(R.id.tv_trade_sub)
    TextView mTvTradeSub;
    @Bind(R.id.tv_region)
    TextView mTvRegion;
    @Bind(R.id.tv_finance)
    TextView mTvFinance;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;

    /**
     * Rebuilt in showCustomerData. submitCustomer validates and sends this adapter's selected
     * position, not entTypeIndex.
     */
    private CustomerTypeAdapter entTypeAdapter;
    /**
     * Created in refreshPictures. The removal, save-failure and picker-result paths all notify it
     * after changing the picture lists.
     */
    private ImageChooseAdapter photoAdapter;
    private ArrayList<DataItem> entTypes;
    /**
     * -1 means no enterprise type is chosen. The adapter's listener and the edit-data preselection
     * both write it.
     */
    private int entTypeIndex;

    /**
     * The index re-checks the item in the trade dialog. The id is what submitCustomer validates
     * and sends.
     */
    private int tradeIndex;
    private String tradeId;

    /**
     * Cleared whenever a different trade category is picked, because sub-categories are looked up
     * by trade id.
     */
    private int tradeSubIndex;
    private String tradeSubId;

    /**
     * regionId must be non-empty for submitCustomer to proceed.
     */
    private int regionIndex;
    private String regionId;

    /**
     * Runs from onCreate, before any view exists, so it only sets state and starts loading the
     * page data.
     */
    private void initDefaults() {
        quanId = "10000";

        // -1 is the checked-item value that makes setSingleChoiceItems open with nothing selected.
        entTypeIndex = -1;

        tradeIndex = -1;
        tradeSubIndex = -1;

        regionIndex = -1;

        loadCustomerPage();
    }

    /**
     * Builds the names array in the same order as getTrade(), so the dialog's which is a direct
     * index into that list. When there is no data it only logs and shows nothing.
     */
    private void showTradeDialog() {
        if (!StringUtils.isEmpty(customerData) && !StringUtils.isEmpty(customerData.getTrade())) {
            String[] items = new String[customerData.getTrade().size()];
            for (int i = 0; i < customerData.getTrade().size(); i++) {
                items[i] = customerData.getTrade().get(i).getName();
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle("\u884c\u4e1a\u5927\u7c7b")
                    .setSingleChoiceItems(items, tradeIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is only used after this bounds check against the current trade
                            // list.
                            if (which >= 0 && which < customerData.getTrade().size()) {
                                // Picking another trade clears the sub-category. For example,
                                // moving from index 0 to 2 empties tradeSubId and its label, while
                                // picking index 2 again keeps them.
                                if (tradeIndex != which) {
                                    tradeSubIndex = -1;
                                    mTvTradeSub.setText("");
                                    tradeSubId = "";
                                }

                                tradeIndex = which;
                                mTvTrade.setText(customerData.getTrade().get(which).getName());
                                tradeId = customerData.getTrade().get(which).getId();
                            }

                            // Dismisses after any tap so one tap both records the choice and
                            // closes the dialog.
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Logger.debug("trade type is null");
        }
    }

    /**
     * Sub-category choices depend on the trade id chosen first. With no trade selected, the user
     * is prompted to choose one.
     */
    private void showTradeSubDialog() {
        if (StringUtils.isEmpty(tradeId)) {
            ToastUtils.showMessage("\u8bf7\u5148\u9009\u62e9\u884c\u4e1a\u5927\u7c7b");
        }

        // The sub-category map from getTrade_sub() is keyed by tradeId. The dialog opens only if
        // that key has a non-empty list.
        if (!StringUtils.isEmpty(customerData) && !StringUtils.isEmpty(customerData.getTrade_sub()) && !StringUtils.isEmpty(customerData.getTrade_sub().get(tradeId))) {
            // Held in a final local so the click handler indexes the same list the labels were
            // built from.
            final List<DataItem> subs = customerData.getTrade_sub().get(tradeId);
            String[] items = new String[subs.size()];
            for (int i = 0; i < subs.size(); i++) {
                items[i] = subs.get(i).getName();
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle("\u884c\u4e1a\u7ec6\u5206")
                    .setSingleChoiceItems(items, tradeSubIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the trade dialog, picking here resets nothing else.
                            if (which >= 0 && which < subs.size()) {
                                tradeSubIndex = which;
                                mTvTradeSub.setText(subs.get(which).getName());
                                tradeSubId = subs.get(which).getId();
                            }

                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Logger.debug("trade type is null");
        }
    }

    /**
     * Works like the trade dialog over getRegion(), with no dependent field to clear.
     */
    private void showRegionDialog() {
        if (!StringUtils.isEmpty(customerData) && !StringUtils.isEmpty(customerData.getRegion())) {
            String[] items = new String[customerData.getRegion().size()];
            for (int i = 0; i < customerData.getRegion().size(); i++) {
                items[i] = customerData.getRegion().get(i).getName();
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle("\u6240\u5728\u5730\u533a")
                    .setSingleChoiceItems(items, regionIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Guards which against the region list's size before indexing.
                            if (which >= 0 && which < customerData.getRegion().size()) {
                                regionIndex = which;
                                mTvRegion.setText(customerData.getRegion().get(which).getName());
                                regionId = customerData.getRegion().get(which).getId();
                            }

                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Logger.debug("region type is null");
        }
    }

    /**
     * Hands the whole customerData to the finance screen as JSON, with request code 1000. The case
     * 1000 branch of onActivityResult parses the returned KEY_RESULT back into customerData and
     * redraws the form.
     */
    private void openFinanceFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INIT", JsonMapper.getInstance().toJson(customerData));
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, InvestmentFinanceFragment.class, bundle, 1000);
    }

    /**
     * Checks run in a fixed order. The first one that fails shows its prompt and returns, so the
     * user sees at most one message per tap.
     */
    private void submitCustomer() {
        if (StringUtils.isEmpty(mEtContact.getText().toString())) {
            ToastUtils.showMessage("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u59d3\u540d");
            return;
        }
        if (StringUtils.isEmpty(mEtPosition.getText().toString())) {
            ToastUtils.showMessage("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u804c\u4f4d");
            return;
        }
        if (StringUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils.showMessage("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u7535\u8bdd");
            return;
        }
        // The -1 test comes first so the list is never indexed with -1. The chosen type must also
        // have a non-empty id.
        if (entTypeAdapter.getSelectedPosition() == -1 || StringUtils.isEmpty(customerData.getEnt_type().get(entTypeAdapter.getSelectedPosition()).getId())) {
            ToastUtils.showMessage("\u8bf7\u9009\u62e9\u4f01\u4e1a\u7c7b\u578b");
            return;
        }
        if (StringUtils.isEmpty(tradeId)) {
            ToastUtils.showMessage("\u8bf7\u9009\u62e9\u884c\u4e1a\u5927\u7c7b");
            return;
        }
        if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showMessage("\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a");
            return;
        }

        // The blocking dialog stays up until the result handler or the error handler dismisses it.
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("\u4fdd\u5b58\u4e2d...").show().getDialog();
        // Because of subscribeOn(Schedulers.io()), both the picture upload in map and the addEnt
        // call run off the main thread. The results come back through the fragment's handler.
        addSubscription(Observable.just(selectedPictures)
                .map(new Func1<ArrayList<Resource>, String>() {
                    String toPictureIds(ArrayList<Resource> resources) {
                        // Only a new customer, with an empty customerId, uploads its selected
                        // pictures here. An existing customer sends an empty id string, because
                        // onActivityResult already calls save() for its new pictures.
                        return StringUtils.isEmpty(customerId) ? uploadPictures(resources) : "";
                    }

                    @Override
                    public String call(ArrayList<Resource> resources) {
                        return toPictureIds(resources);
                    }
                })
                .flatMap(new Func1<String, Observable<QuanCengApi.AddCustomerModel>>() {
                    Observable<QuanCengApi.AddCustomerModel> requestAddCustomer(String picIds) {
                        // Sends the current form text, the selected enterprise type's id, the
                        // trade, sub-category and region ids, and the joined investment string.
                        // tradeSubId may be empty, since a sub-category is not validated.
                        return ApiFactory.createQuanCengApi().addEnt(customerName, "", customerId, quanId, mEtContact.getText().toString(), mEtPosition.getText().toString(), mEtPhone.getText().toString(), customerData.getEnt_type().get(entTypeAdapter.getSelectedPosition()).getId(), tradeId, tradeSubId, regionId, buildInvestmentString(), picIds);
                    }

                    @Override
                    public Observable<QuanCengApi.AddCustomerModel> call(String picIds) {
                        return requestAddCustomer(picIds);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.AddCustomerModel>() {
                    // Dismisses the dialog before any branch. A successful reply without a
                    // customer id gets a prompt instead of the follow-up record prompt.
                    void handleAddResult(QuanCengApi.AddCustomerModel addCustomerModel) {
                        dialog.dismiss();
                        // On failure, the server's message is shown as is.
                        if (addCustomerModel.isSuccess()) {
                            // 保存成功
                            if (!StringUtils.isEmpty(addCustomerModel.getData()) && !StringUtils.isEmpty(addCustomerModel.getData().getCustomerID())) {
                                showAddRecordPrompt(addCustomerModel.getData().getCustomerID());
                            } else {
                                ToastUtils.showMessage("\u65e0\u6548\u7684\u5ba2\u6237ID");
                            }
                        } else {
                            ToastUtils.showMessage(addCustomerModel.getMessage());
                        }
                    }

                    @Override
                    public void call(QuanCengApi.AddCustomerModel addCustomerModel) {
                        handleAddResult(addCustomerModel);
                    }
                }, new Action1<Throwable>() {
                    // Errors dismiss the dialog, log with a stack trace, and show the exception
                    // message.
                    void handleAddError(Throwable throwable) {
                        dialog.dismiss();

                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();

                        ToastUtils.showMessage(throwable.getMessage());
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handleAddError(throwable);
                    }
                }));
    }

    /**
     * Each investment entry is a list read by position: item 0's id, item 1's id and item 2's name
     * as the amount, joined with "|". Entries are separated by "$$". For example, [A, S1, "100"]
     * and [B, S2, ""] give "A|S1|100$$B|S2|". With no edit data or no entries, the result is "".
     */
    private String buildInvestmentString() {
        //交易编号|投资阶段|交易金额
        String investments = "";

        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getInvestment_and_financing())) {
            for (int i = 0; i < customerData.getEdit_data().getInvestment_and_financing().size(); i++) {
                String tradeAmountStr = "";

                // An empty amount name leaves that field empty but keeps its "|" separator.
                if (!StringUtils.isEmpty(customerData.getEdit_data().getInvestment_and_financing().get(i).get(2).getName())) {
                    tradeAmountStr = customerData.getEdit_data().getInvestment_and_financing().get(i).get(2).getName();
                }

                // Only entries before the last get a trailing "$$", so the string never ends with
                // a separator.
                if (i != customerData.getEdit_data().getInvestment_and_financing().size() - 1) {
                    investments += customerData.getEdit_data().getInvestment_and_financing().get(i).get(0).getId() + "|" +
                            customerData.getEdit_data().getInvestment_and_financing().get(i).get(1).getId() + "|" +
                            tradeAmountStr + "$$";
                } else {
                    investments += customerData.getEdit_data().getInvestment_and_financing().get(i).get(0).getId() + "|" +
                            customerData.getEdit_data().getInvestment_and_financing().get(i).get(1).getId() + "|" +
                            tradeAmountStr;
                }
            }
        }

        return investments;
    }

    /**
     * Runs again each time the finance screen returns, so every step rebuilds from the current
     * customerData.
     */
    @Override
    protected void showCustomerData() {
        if (!StringUtils.isEmpty(customerData)) {
            if (!StringUtils.isEmpty(customerData.getEdit_data())) {
                if (!StringUtils.isEmpty(customerData.getEdit_data().getContact())) {
                    mEtContact.setText(customerData.getEdit_data().getContact());
                }
                if (!StringUtils.isEmpty(customerData.getEdit_data().getPosition())) {
                    mEtPosition.setText(customerData.getEdit_data().getPosition());
                }
                if (!StringUtils.isEmpty(customerData.getEdit_data().getPhone())) {
                    mEtPhone.setText(customerData.getEdit_data().getPhone());
                }
            }

            // The enterprise types are copied into a fresh list and the adapter is rebuilt each
            // time. The listener keeps entTypeIndex in step with the user's taps.
            entTypes = new ArrayList<>();
            if (!StringUtils.isEmpty(customerData.getEnt_type())) {
                entTypes.addAll(customerData.getEnt_type());
            }

            entTypeAdapter = new CustomerTypeAdapter(getActivity(), entTypes, new CustomerTypeAdapter.OnEntTypeSelectListener() {
                @Override
                public void onEntTypeSelected(int index) {
                    entTypeIndex = index;
                }
            });

            // Preselects the type whose id matches the edited customer's type. If none matches,
            // entTypeIndex keeps its previous value, which starts at -1.
            if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getEnt_type())) {
                // 设置默认选中项
                for (int i = 0; i < customerData.getEnt_type().size(); i++) {
                    if (customerData.getEnt_type().get(i).getId().equals(customerData.getEdit_data().getEnt_type().getId())) {
                        entTypeIndex = i;
                        break;
                    }
                }
            }

            // Must run after the preselection loop so the grid opens with the saved type
            // highlighted.
            entTypeAdapter.setSelectedPosition(entTypeIndex);

            mRvEnt.setAdapter(entTypeAdapter);

            // Two-column grid of type options.
            GridLayoutManager entTypeManager = new GridLayoutManager(getActivity(), 2);
            mRvEnt.setLayoutManager(entTypeManager);
            mRvEnt.setHasFixedSize(true);
            // Turning off nested scrolling lets the list scroll together with the enclosing page.
            mRvEnt.setNestedScrollingEnabled(false);

            if (!StringUtils.isEmpty(customerData.getEdit_data())) {
                if (!StringUtils.isEmpty(customerData.getEdit_data().getTrade())) {
                    // tradeId and the label come straight from edit_data. tradeIndex changes only
                    // if the same id is found in the trade list.
                    tradeId = customerData.getEdit_data().getTrade().getId();
                    mTvTrade.setText(customerData.getEdit_data().getTrade().getName());

                    // 设置默认选中项
                    for (int i = 0; i < customerData.getTrade().size(); i++) {
                        if (customerData.getTrade().get(i).getId().equals(customerData.getEdit_data().getTrade().getId())) {
                            tradeIndex = i;
                            tradeId = customerData.getEdit_data().getTrade().getId();
                            break;
                        }
                    }
                }

                if (!StringUtils.isEmpty(customerData.getEdit_data().getTrade_sub())) {
                    tradeSubId = customerData.getEdit_data().getTrade_sub().getId();
                    mTvTradeSub.setText(customerData.getEdit_data().getTrade_sub().getName());

                    // The sub-category list is looked up with the tradeId just set, so a default
                    // is found only among that trade's sub-categories.
                    if (!StringUtils.isEmpty(customerData.getTrade_sub().get(tradeId))) {
                        // 设置默认选中项
                        for (int i = 0; i < customerData.getTrade_sub().get(tradeId).size(); i++) {
                            if (customerData.getTrade_sub().get(tradeId).get(i).getId().equals(customerData.getEdit_data().getTrade_sub().getId())) {
                                tradeSubIndex = i;
                                tradeSubId = customerData.getEdit_data().getTrade_sub().getId();
                                break;
                            }
                        }
                    }
                }

                // Here regionId is set only inside the match loop. If the edited region is not in
                // the list, the label shows but regionId stays unset.
                if (!StringUtils.isEmpty(customerData.getEdit_data().getRegion())) {
                    mTvRegion.setText(customerData.getEdit_data().getRegion().getName());

                    // 设置默认选中项
                    for (int i = 0; i < customerData.getRegion().size(); i++) {
                        if (customerData.getRegion().get(i).getId().equals(customerData.getEdit_data().getRegion().getId())) {
                            regionIndex = i;
                            regionId = customerData.getEdit_data().getRegion().getId();
                            break;
                        }
                    }
                }

                // The finance label joins the name of item 1 of each entry with ", ". For example,
                // entries named "Seed" and "A" show "Seed, A".
                if (!StringUtils.isEmpty(customerData.getEdit_data().getInvestment_and_financing())) {
                    String investmentAndFinanceString = "";
                    for (int i = 0; i < customerData.getEdit_data().getInvestment_and_financing().size(); i++) {
                        if (i != customerData.getEdit_data().getInvestment_and_financing().size() - 1) {
                            investmentAndFinanceString += this.customerData.getEdit_data().getInvestment_and_financing().get(i).get(1).getName() + ", ";
                        } else {
                            investmentAndFinanceString += this.customerData.getEdit_data().getInvestment_and_financing().get(i).get(1).getName();
                        }

                    }

                    mTvFinance.setText(investmentAndFinanceString);
                }
            }
        }
    }

    /**
     * Removes every selected local picture whose file path matches, so duplicates all go. The
     * iterator's remove lets the list change while it is being walked.
     */
    @Override
    protected void removeLocalPicture(String selectedImage) {
        // Compares file paths because local picks are identified by path, while server pictures
        // are matched by id in removePictureRecord.
        Iterator<Resource> iterator = selectedPictures.iterator();

        while (iterator.hasNext()) {
            if (selectedImage.equals(iterator.next().getFilePath())) {
                iterator.remove();
            }
        }

        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the photo grid over netPictures: three columns, 10dp spacing, at most 9 items. The
     * add box is hidden only when there are server pictures to show.
     */
    @Override
    protected void refreshPictures() {
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
        // The adapter wraps netPictures, so later changes to that list appear after a notify call.
        photoAdapter = new ImageChooseAdapter(EntCustomerFragment.this, netPictures, 9);
        mRvPhoto.setAdapter(photoAdapter);

        if (!StringUtils.isEmpty(netPictures)) {
            mRlAdd.setVisibility(View.GONE);
            mRvPhoto.setVisibility(View.VISIBLE);

            mRvPhoto.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Removes server pictures by id, refreshes the grid, then posts TaggedValue(105) on the event
     * bus for other listeners.
     */
    @Override
    protected void removePictureRecord(String selectedImage) {
        Iterator<Resource> iterator = netPictures.iterator();

        while (iterator.hasNext()) {
            if (selectedImage.equals(iterator.next().getId())) {
                iterator.remove();
            }
        }

        photoAdapter.notifyDataSetChanged();

        BusProvider.getBus().post(new TaggedValue(105));
    }

    /**
     * A save requested by the base class goes through the same validation and submit path as a new
     * customer.
     */
    @Override
    protected void onSave() {
        submitCustomer();
    }

    /**
     * Discards the pending local picks so a failed save does not leave unsent pictures in the
     * grid.
     */
    @Override
    protected void onSaveFailed() {
        selectedPictures.clear();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the customer's pictures after a save. The retry on timeout resubscribes to the whole
     * request chain.
     */
    @Override
    protected void onSaved() {
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("\u52a0\u8f7d\u4e2d...").show().getDialog();
        addSubscription(ApiFactory.createQuanCengApi()
                .fetchPictureList(customerId, "", "3")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                    // Handles a successful reply on the fragment's handler and rebuilds the
                    // picture lists from it.
                    void handlePictureList(QuanCengApi.PictureListMode pictureListMode) {
                        dialog.dismiss();
                        if (pictureListMode.isSuccess()) {
                            List<QuanCengApi.PictureListMode.Picture> pictures = pictureListMode.getData();
                            // Both lists are replaced only when the server returns pictures. Each
                            // server picture becomes a Resource flagged as a network picture, with
                            // its id and URL.
                            if (!StringUtils.isEmpty(pictures)) {
                                selectedPictures.clear();
                                netPictures.clear();

                                for (QuanCengApi.PictureListMode.Picture picture : pictures) {
                                    Resource resource = new Resource();
                                    resource.setId(picture.getId());
                                    resource.setNetPic(true);
                                    resource.setFilePath(picture.getImg_url());
                                    netPictures.add(resource);
                                }

                                photoAdapter.notifyDataSetChanged();

                                BusProvider.getBus().post(new TaggedValue(105));
                            }

                            // Runs whether or not the list was empty, so the grid is rebuilt after
                            // every successful reload.
                            refreshPictures();
                        } else {
                            // A reply marked unsuccessful closes the whole activity rather than
                            // leaving stale pictures on screen.
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void call(QuanCengApi.PictureListMode pictureListMode) {
                        handlePictureList(pictureListMode);
                    }
                }, new Action1<Throwable>() {
                    // Any error after the retries also closes the activity once the message has
                    // been shown.
                    void handlePictureError(Throwable throwable) {
                        dialog.dismiss();

                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();

                        ToastUtils.showMessage(throwable.getMessage());
                        getActivity().finish();
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handlePictureError(throwable);
                    }
                }));
    }

    /**
     * Only RESULT_OK results are handled. Cancelled pickers and cancelled finance edits leave all
     * state as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 101 replaces the current selection with the picked pictures. An empty
                // pick breaks out and keeps the old selection.
                case 101:
                    // 更新本列表
                    if (data != null) {
                        ArrayList<Resource> selected = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        if (selected != null && selected.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);

                            // 更新添加数据
                            selectedPictures.clear();
                            selectedPictures.addAll(selected);
                        } else {
                            break;
                        }

                        // For an existing customer the picks are saved right away. For a new
                        // customer the adapter just shows them until submitCustomer uploads them.
                        if (!StringUtils.isEmpty(customerId)) {
                            save();
                        } else {
                            photoAdapter.clearItems();
                            photoAdapter.addItems(selectedPictures);

                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Request 102 works like 101 but adds the picks to the current selection instead
                // of replacing it.
                case 102:
                    ArrayList<Resource> selected = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (selected != null && selected.size() > 0) {
                        mRlAdd.setVisibility(View.GONE);
                        mRvPhoto.setVisibility(View.VISIBLE);

                        // 更新添加数据
                        selectedPictures.addAll(selected);
                    } else {
                        break;
                    }

                    if (!StringUtils.isEmpty(customerId)) {
                        save();
                    } else {
                        photoAdapter.clearItems();
                        photoAdapter.addItems(selectedPictures);

                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                // Result of the finance screen started by openFinanceFragment.
                case 1000:
                    Logger.debug("tester=======================result:" + data.getStringExtra("KEY_RESULT"));

                    // 解析投资和融资数据
                    customerData = JsonMapper.getInstance().fromJson(data.getStringExtra("KEY_RESULT"), QuanCengApi.CustomerPageInitModel.CustomerPageInitData.class);

                    // Redraws the whole form from the parsed data, including the finance label and
                    // the enterprise type grid.
                    showCustomerData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A single handler serves all five bound clickable views and switches on their id.
     */
    @OnClick({R.id.tv_trade, R.id.tv_trade_sub, R.id.tv_region, R.id.tv_finance, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_trade:
                showTradeDialog();
                break;
            case R.id.tv_trade_sub:
                showTradeSubDialog();
                break;
            case R.id.tv_region:
                showRegionDialog();
                break;
            case R.id.tv_finance:
                openFinanceFragment();
                break;

            case R.id.iv_add:
                // Allows 9 pictures, the same limit the photo adapter is built with.
                showPictureChooser(9);
                break;
            default:
                break;
        }
    }

    /**
     * The defaults are set, and the page load started, before the content view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDefaults();
    }

    /**
     * Inflated without attaching to the container; the caller decides where the view goes.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ent_customer, container, false);
    }
}
