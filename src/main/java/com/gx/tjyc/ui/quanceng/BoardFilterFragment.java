/*
 * Shows the board filter panel. It fetches the filter options, lays them out as two-column
 * multi-select grids for ent items, ent children, private items and personal items, and keeps what
 * the user checks. onCreate creates the selection lists before loadData, whose success callback
 * stores the options and calls setupLayout. onViewCreated calls setupLayout again, so whenever the
 * view is recreated the grids are rebuilt from the stored options and re-checked from the kept
 * selections. Confirm passes one encoded id string to the listener, and tapping the mask asks the
 * BoardFragment to hide the filter.
 */
package com.gx.tjyc.ui.quanceng;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BoardFilterFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.rl_root)
    RelativeLayout mRlRoot;
    @Bind(R.id.ll_ent_sub)
    LinearLayout mLlEntSub;
    @Bind(R.id.rv_ent)
    RecyclerView mRvEnt;
    @Bind(R.id.rv_ent_sub)
    RecyclerView mRvEntSub;
    @Bind(R.id.rv_private)
    RecyclerView mRvPrivate;
    @Bind(R.id.rv_personal)
    RecyclerView mRvPersonal;
    @Bind(R.id.tv_ok)
    TextView mTvOk;
    @Bind(R.id.v_mask)
    View mVMask;
    private BoardFragment boardFragment;
    private Subscription subscription;
    private OnFilterConfirmListener listener;
    /**
     * Last response received. showEntSub reads child lists from it, and onViewCreated checks it to
     * decide whether to reload.
     */
    private QuanCengApi.BoardFilterListModel listModel;
    private List<DataItem> privateItems;
    private List<DataItem> personalItems;
    /**
     * Ent options by parent id: key "0" holds the top-level items, and each top-level item's id
     * keys its own children.
     */
    private Map<String, List<DataItem>> entMap;
    private MultiSelectAdapter entAdapter;
    private MultiSelectAdapter entSubAdapter;
    private MultiSelectAdapter privateAdapter;
    private MultiSelectAdapter personalAdapter;
    /**
     * Checked top-level ent items in the order they were checked; onClick encodes them in that
     * order.
     */
    private List<DataItem> selectedEnt;
    private List<DataItem> selectedPrivate;
    private List<DataItem> selectedPersonal;
    /**
     * Checked child ids per top-level ent id. Entries stay after that ent is unchecked or switched
     * away, so reopening it restores its checks, but onClick reads only the entries of ents in
     * selectedEnt.
     */
    private Map<String, List<String>> selectedSubIds;
    /**
     * Height of mRlRoot from the most recent layout pass.
     */
    private int rootHeight;

    /**
     * The owning BoardFragment, used to hide the panel, and the confirm listener are set on the
     * instance rather than passed as arguments.
     */
    public static BoardFilterFragment newInstance(BoardFragment fragment, OnFilterConfirmListener listener) {
        BoardFilterFragment instance = new BoardFilterFragment();
        instance.setBoardFragment(fragment);
        instance.setListener(listener);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLists runs first because every check callback and updateButtons read these lists.
        // They are created once here, so selections outlive view recreation.
        initLists();
        loadData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_board_filter, container, false);
    }

    @OnClick({R.id.tv_ok, R.id.v_mask})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    // Format: "ent|sub&sub,ent,...,private,...,personal,..."
                    String ids = "";
                    // Example: with ent A whose children a1 and a2 are checked, private P and
                    // personal Q, ids grows to ",A|a1&a2&". The trailing & is cut and the leading
                    // comma dropped, giving "A|a1&a2". The private and personal lists then add
                    // ",P" and ",Q" for "A|a1&a2,P,Q".
                    if (!StringUtils.isEmpty(selectedEnt)) {
                        for (DataItem ent : selectedEnt) {
                            String entId = ent.getId();
                            ids += "," + entId;
                            List<String> subIds = selectedSubIds.get(entId);
                            if (!StringUtils.isEmpty(subIds)) {
                                ids += "|";
                                for (String id : subIds) {
                                    ids = ids + id + "&";
                                }
                                // Cuts the & left after the last child id.
                                ids = ids.substring(0, ids.length() - 1);
                            }
                        }
                        // Drops the comma placed before the first ent id. This runs only after at
                        // least one ent was appended, so ids is not empty here.
                        ids = ids.substring(1, ids.length());
                    }
                    if (!StringUtils.isEmpty(selectedPrivate)) {
                        for (DataItem item : selectedPrivate) {
                            // A comma goes in only when something precedes it, so a selection
                            // without ents starts directly with the first id.
                            ids += (ids.isEmpty() ? "" : ",") + item.getId();
                        }
                    }
                    if (!StringUtils.isEmpty(selectedPersonal)) {
                        for (DataItem item : selectedPersonal) {
                            ids += (ids.isEmpty() ? "" : ",") + item.getId();
                        }
                    }
                    // With nothing selected the listener receives an empty string.
                    listener.onConfirm(ids);
                }
                break;
            case R.id.v_mask:
                // Hides the panel through the owning fragment without reporting any selection.
                boardFragment.showFilter(false);
                break;
        }
    }

    public void loadData() {
        // Fetches on an io thread, delivers on the fragment's handler, and resubscribes according
        // to TimeoutRetryFunc's retry rule.
        subscription = ApiFactory.createQuanCengApi().fetchBoardFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.BoardFilterListModel>() {
                    @Override
                    public void call(QuanCengApi.BoardFilterListModel listModel) {
                        // The model is stored even when unsuccessful, which lets onViewCreated see
                        // the failure and reload.
                        BoardFilterFragment.this.listModel = listModel;
                        if (listModel.isSuccess()) {
                            if (listModel.getData() != null) {
                                entMap = listModel.getData().getEnt();
                                privateItems = listModel.getData().get_private();
                                personalItems = listModel.getData().getPersonal();
                                // Grids are built only from a successful response with data; a
                                // successful response with null data changes nothing.
                                setupLayout();
                            }
                        } else {
                            // An unsuccessful response only shows its message.
                            ToastUtils.showMessage(listModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        addSubscription(subscription);
    }

    private void initLists() {
        selectedEnt = new ArrayList<>();
        selectedPrivate = new ArrayList<>();
        selectedPersonal = new ArrayList<>();
        selectedSubIds = new HashMap<>();
    }

    private void setupLayout() {
        // Resizes the mask after each layout of the root.
        mRlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both fields are null once the view is unbound, so a late layout pass does
                // nothing.
                if (mRlRoot != null && mVMask != null) {
                    // Example: on a 1920 px screen the limit is 1920*2/3 = 1280 px. A 1400 px root
                    // gets the 100dp mask, and a 1000 px root gets height 0.
                    rootHeight = bottom - top;
                    // The mask gets 100dp only when the panel is taller than two thirds of the screen
                    if (rootHeight > DensityUtil.getScreenHeight(getContext()) * 2 / 3) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVMask.getLayoutParams();
                        // Comparing first avoids calling setLayoutParams when the height already
                        // matches. setLayoutParams requests a new layout, which would fire this
                        // listener again.
                        if (layoutParams.height != DensityUtil.dip2px(getContext(), 100)) {
                            layoutParams.height = DensityUtil.dip2px(getContext(), 100);
                            mVMask.setLayoutParams(layoutParams);
                        }
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVMask.getLayoutParams();
                        if (layoutParams.height != DensityUtil.dip2px(getContext(), 0)) {
                            layoutParams.height = DensityUtil.dip2px(getContext(), 0);
                            mVMask.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });
        // After the adapters are built, updateButtons sets the confirm background and hides the
        // child panel when no ent is checked.
        setupAdapters();
        updateButtons();
    }

    private void setupAdapters() {
        // The ent grid is built only when the map has a non-empty top-level list under key "0".
        if (!StringUtils.isEmpty(entMap) && !StringUtils.isEmpty(entMap.get("0"))) {
            entAdapter = new MultiSelectAdapter(getContext(), entMap.get("0"), 14, new MultiSelectAdapter.OnItemCheckListener() {
                @Override
                public void onCheckChanged(final int position, boolean checked) {
                    // The item is looked up by position in the same top-level list the adapter
                    // shows.
                    final DataItem clicked = entMap.get("0").get(position);
                    if (checked) {
                        // contains, remove and indexOf go through DataItem.equals, so an equal
                        // item is never added twice.
                        if (!selectedEnt.contains(clicked)) {
                            selectedEnt.add(clicked);
                        }
                    } else {
                        if (selectedEnt.contains(clicked)) {
                            selectedEnt.remove(clicked);
                        }
                    }
                    // Opens the child grid only for an item that is now selected. On an uncheck,
                    // updateButtons hides the panel once nothing is selected.
                    if (selectedEnt.contains(clicked)) {
                        showEntSub(clicked);
                    }
                    updateButtons();
                    if (checked) {
                        // Only one top-level ent item stays checked
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (DataItem item : entMap.get("0")) {
                                    if (!item.getId().equals(clicked.getId())) {
                                        entAdapter.setChecked(entMap.get("0").indexOf(item), false);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // On a rebuild, each previously selected ent still in the list is checked again and
            // its child grid reopened.
            if (!StringUtils.isEmpty(selectedEnt)) {
                for (DataItem item : selectedEnt) {
                    int index = entMap.get("0").indexOf(item);
                    if (index != -1) {
                        entAdapter.setChecked(index, true);
                        showEntSub(item);
                    }
                }
            }
            mRvEnt.setAdapter(entAdapter);
            // Every grid in this panel uses two columns.
            GridLayoutManager entLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRvEnt.setLayoutManager(entLayoutManager);
            mRvEnt.setHasFixedSize(true);
            mRvEnt.setNestedScrollingEnabled(false);
        }
        // Private and personal grids follow the ent pattern without the single-choice pass, so any
        // number of their items can stay checked.
        if (!StringUtils.isEmpty(privateItems)) {
            privateAdapter = new MultiSelectAdapter(getContext(), privateItems, 14, new MultiSelectAdapter.OnItemCheckListener() {
                @Override
                public void onCheckChanged(int position, boolean checked) {
                    DataItem item = privateItems.get(position);
                    if (checked) {
                        if (!selectedPrivate.contains(item)) {
                            selectedPrivate.add(item);
                        }
                    } else {
                        if (selectedPrivate.contains(item)) {
                            selectedPrivate.remove(item);
                        }
                    }
                    updateButtons();
                }
            });
            // Restores earlier checks by index; items no longer in the list give -1 and are
            // skipped.
            if (!StringUtils.isEmpty(selectedPrivate)) {
                for (DataItem item : selectedPrivate) {
                    int index = privateItems.indexOf(item);
                    if (index != -1) {
                        privateAdapter.setChecked(index, true);
                    }
                }
            }
            mRvPrivate.setAdapter(privateAdapter);
            GridLayoutManager privateLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRvPrivate.setLayoutManager(privateLayoutManager);
            mRvPrivate.setHasFixedSize(true);
            mRvPrivate.setNestedScrollingEnabled(false);
        }
        if (!StringUtils.isEmpty(personalItems)) {
            personalAdapter = new MultiSelectAdapter(getContext(), personalItems, 14, new MultiSelectAdapter.OnItemCheckListener() {
                @Override
                public void onCheckChanged(int position, boolean checked) {
                    DataItem item = personalItems.get(position);
                    if (checked) {
                        if (!selectedPersonal.contains(item)) {
                            selectedPersonal.add(item);
                        }
                    } else {
                        if (selectedPersonal.contains(item)) {
                            selectedPersonal.remove(item);
                        }
                    }
                    updateButtons();
                }
            });
            if (!StringUtils.isEmpty(selectedPersonal)) {
                for (DataItem item : selectedPersonal) {
                    int index = personalItems.indexOf(item);
                    if (index != -1) {
                        personalAdapter.setChecked(index, true);
                    }
                }
            }
            mRvPersonal.setAdapter(personalAdapter);
            GridLayoutManager personalLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRvPersonal.setLayoutManager(personalLayoutManager);
            mRvPersonal.setHasFixedSize(true);
            mRvPersonal.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Shows the child panel and, when the ent has children, replaces the child adapter with one
     * for those children.
     */
    private void showEntSub(final DataItem clicked) {
        mLlEntSub.setVisibility(View.VISIBLE);
        final String entId = clicked.getId();
        // Children are keyed by the parent's id in the same ent map; an ent without children
        // leaves the child adapter as it was.
        final List<DataItem> subList = listModel.getData().getEnt().get(entId);
        if (!StringUtils.isEmpty(subList)) {
            entSubAdapter = new MultiSelectAdapter(getContext(), subList, 14, new MultiSelectAdapter.OnItemCheckListener() {
                @Override
                public void onCheckChanged(int position, boolean checked) {
                    String entSubId = subList.get(position).getId();
                    // The per-ent list is created on the first check and written back with put. An
                    // ent whose children are all unchecked therefore keeps an empty list, which
                    // onClick treats as having no children.
                    List<String> selectedSubItems = selectedSubIds.get(entId);
                    if (selectedSubItems == null) {
                        selectedSubItems = new ArrayList<>();
                    }
                    if (checked) {
                        if (!selectedSubItems.contains(entSubId)) {
                            selectedSubItems.add(entSubId);
                        }
                    } else {
                        if (selectedSubItems.contains(entSubId)) {
                            selectedSubItems.remove(entSubId);
                        }
                    }
                    selectedSubIds.put(entId, selectedSubItems);
                }
            });
            // Re-checks this ent's stored child ids by matching each id against the child items.
            if (!StringUtils.isEmpty(subList) && !StringUtils.isEmpty(selectedSubIds) && !StringUtils.isEmpty(selectedSubIds.get(entId))) {
                for (String subId : selectedSubIds.get(entId)) {
                    for (DataItem item : subList) {
                        if (item.getId().equals(subId)) {
                            entSubAdapter.setChecked(subList.indexOf(item), true);
                        }
                    }
                }
            }
            mRvEntSub.setAdapter(entSubAdapter);
            GridLayoutManager entSubLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRvEntSub.setLayoutManager(entSubLayoutManager);
            mRvEntSub.setHasFixedSize(true);
            mRvEntSub.setNestedScrollingEnabled(false);
        }
    }

    private void updateButtons() {
        // The confirm background switches to the yellow drawable as soon as any group has a
        // selection, and back to white when all three groups are empty.
        if (selectedEnt.size() > 0 || selectedPrivate.size() > 0 || selectedPersonal.size() > 0) {
            mTvOk.setBackgroundResource(R.drawable.bg_round_rect_yellow);
        }else{
            mTvOk.setBackgroundResource(R.drawable.bg_round_rect_white);
        }
        // Without a checked ent the child panel is hidden; this is how unchecking the last ent
        // closes it.
        if (selectedEnt.size() == 0) {
            mLlEntSub.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilds the grids and re-checks the kept selections each time the view is created.
        setupLayout();
        // Reloads only when no successful model is held and the previous request has already
        // ended; a request still running is left alone.
        if ((listModel == null || !listModel.isSuccess()) && subscription != null && subscription.isUnsubscribed()) {
            loadData();
        }
    }

    @Override
    protected String getName() {
        return "";
    }

    public void setListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    public void setBoardFragment(BoardFragment boardFragment) {
        this.boardFragment = boardFragment;
    }

    /**
     * Receives the encoded string built in onClick, or an empty string when nothing is checked.
     */
    public interface OnFilterConfirmListener {
        void onConfirm(String ids);
    }
}
