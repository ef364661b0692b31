/*
 * Lets the user pick several customers from an alphabetically indexed list and passes the choice
 * on. onCreate takes the list from a local cache when it was saved on the same day of the month
 * for the same user; otherwise it starts a network load. onLoadSuccess sorts the result by pinyin
 * initial, builds the letter index the side bar uses, and refreshes the cache. Taps in the list
 * and results from the search screen both change selectedCustomers, and updateSelectedViews then
 * redraws the avatar strip and the count on the confirm button. The confirm button either returns
 * the selection as an activity result or opens LabelEditFragment with it.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.gx.pinyin.PinyinUtils;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.DensityUtil2;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.Client.Customer;
import com.gx.tjyc.ui.view.CusImageView;
import com.gx.tjyc.util.PaperStore;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the side bar touch listener, so dragging over a letter scrolls the list to that
 * letter's first customer.
 */
public class ClientSelectFragment extends BaseListFragment<ClientApi.ClientModel> implements OnQuickSideBarTouchListener {


    @Bind(R.id.search_input)
    TextView mSearchInput;
    @Bind(R.id.ll_selected_container)
    LinearLayout mLlSelectedContainer;
    @Bind(R.id.hsv_scrollView)
    HorizontalScrollView mHsvScrollView;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;
    @Bind(R.id.qsb_quick_tips)
    QuickSideBarTipsView mQsbQuickTips;
    @Bind(R.id.qsb_quick_view)
    QuickSideBarView mQsbQuickView;
    @Bind(R.id.iv_search_icon)
    ImageView mIvSearchIcon;

    /**
     * Confirm button in the toolbar; it is set in setupToolbar and its text carries the selected
     * count.
     */
    TextView menuText;

    //列表数据
    private List<Client.Customer> customers;
    //首字母数据
    private List<String> firstSpellList;
    //首字母数据
    private HashMap<String, Integer> firstSpellIndexMap;

    //联系人适配器
    private ClientSelectAdapter adapter;
    //列表容器
    private LinearLayoutManager layoutManager;
    //选择客户
    private List<Client.Customer> selectedCustomers;
    //选择方式
    private byte editType;

    /**
     * Matches by custid rather than by object identity, so a customer that came back through
     * arguments or an activity result still finds its equal in the list. Returns the entry held in
     * list, or null when either argument is null or nothing matches.
     */
    private Customer findCustomer(List<Customer> list,Customer customer){
        if(list==null||customer==null){
            return null;
        }
        for(Customer customer1:list){
            if(customer1.getCustid().equals(customer.getCustid())){
                return customer1;
            }
        }
        return null;
    }

    /**
     * Builds a centered custom header inside the toolbar with the screen title, a back arrow that
     * behaves like the system back key, and the confirm text that acts on the selection.
     */
    private void setupToolbar(Toolbar toolbar) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) layout.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(layout, lp);

        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) layout.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        menuText = (TextView) layout.findViewById(R.id.tv_menu);
        menuText.setVisibility(View.VISIBLE);
        menuText.setText("确定");
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editType comes from the EDIT_TYPE argument; 1 hands the list back as the
                // activity result, even when it is empty.
                if(editType==1){
                    //回传数据
                    Intent intent=new Intent();
                    intent.putExtra("edit_data",(Serializable)selectedCustomers);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }else {
                    // In the other mode nothing happens until at least one customer is chosen.
                    if(selectedCustomers==null||selectedCustomers.size()==0){
                        return;
                    }
                    //跳转到标签编辑页
                    Bundle data = new Bundle();
                    data.putSerializable("edit_data", (Serializable) selectedCustomers);
                    // The current activity finishes right after, so this screen closes once the
                    // label editor opens.
                    FragmentNavigator.startFragmentWithArgs(getActivity(), LabelEditFragment.class, data);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Adds the customer when no entry with its custid is selected and removes the stored entry
     * when one is, then redraws the selection strip. selectedCustomers must already exist, which
     * updateStateView ensures.
     */
    private void toggleCustomer(Customer customer) {
        Customer find=findCustomer(selectedCustomers,customer);
        if(find!=null){
            selectedCustomers.remove(find);
        }else {
            selectedCustomers.add(customer);
        }
        updateSelectedViews();
    }

    /**
     * Sets up the list once the view exists: starts the refresh spinner, creates the selection
     * list and fills it from the arguments, then attaches the adapter, decorations and side bar.
     * It must run before any selection change, since selectedCustomers is created here.
     */
    private void updateStateView(){
        // The spinner is shown 24dp from the top, and false keeps it from scaling as it appears.
        mSrlRefreshLayout.setProgressViewOffset(false,0,DensityUtil.dip2px(getActivity(),24.0F));
        mSrlRefreshLayout.setRefreshing(true);
        mSrlRefreshLayout.setNestedScrollingEnabled(true);
        mRvList.setHasFixedSize(true);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        selectedCustomers=new ArrayList<>();
        //上级传入方式
        Bundle bundle=getArguments();
        if(bundle!=null){
            // getByte yields 0 when EDIT_TYPE is absent, which selects the label-editing path of
            // the confirm button.
            editType=bundle.getByte("EDIT_TYPE");
            // Previously chosen customers passed in by the caller become the starting selection.
            List<Customer> types=(List<Customer>) bundle.getSerializable("SELECTED_ITEMS");
            if(types!=null&&types.size()>0){
                selectedCustomers.addAll(types);
            }
        }

        // The adapter is handed the customers list itself. onLoadSuccess clears and refills that
        // same instance, so a notifyDataSetChanged() is enough to show new data.
        adapter=new ClientSelectAdapter(this,customers, selectedCustomers, new ClientSelectAdapter.SelectListener() {
            @Override
            public void onSelect(int position) {
                // position indexes customers directly, the same list instance the adapter was
                // given.
                toggleCustomer(customers.get(position));
            }
        });

        mRvList.setAdapter(adapter);
        // The sticky header decoration reads header ids from the adapter, and the spacing below
        // compares the same ids.
        mRvList.addItemDecoration(new StickyHeaderDecoration(adapter));
        // Add decoration for dividers between list items
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {

                // Spacing above each row is 1dp between neighbours with the same header id, 0 at
                // the first row or where the id changes, and 6dp for any position at or past the
                // adapter's count. Example: header ids x, x, y give 0 for position 0, 1dp for
                // position 1 and 0 for position 2.
                int last = position - 1;
                if (position > 0) {
                    if (position >= adapter.getItemCount()) {
                        return DensityUtil.dip2px(getActivity(), 6.0F);
                    } else if (adapter.getHeaderId(position) == adapter.getHeaderId(last)) {
                        return DensityUtil.dip2px(getActivity(), 1.0F);
                    }
                }
                return 0;
            }
        }));


        //a,b,c,d
        mQsbQuickView.setLetters(firstSpellList);
        // The fragment itself receives side bar touches; the letters set here are the cached ones,
        // or an empty list until a load finishes.
        mQsbQuickView.setOnQuickSideBarTouchListener(this);
    }

    /**
     * Rebuilds the whole strip on every call instead of adding or removing one avatar, so it
     * mirrors selectedCustomers in order.
     */
    private void updateSelectedViews(){
        mLlSelectedContainer.removeAllViews();
        if(selectedCustomers!=null&&selectedCustomers.size()>0){
            // The search icon is hidden while avatars fill the strip and shown again when the
            // selection is empty.
            mIvSearchIcon.setVisibility(View.GONE);
            // All avatars share one params object: a 33dp square with 4dp margins on each side.
            ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams(DensityUtil2.dp2px(getActivity(),33.0F),DensityUtil2.dp2px(getActivity(),33.0F));
            params.setMargins(DensityUtil2.dp2px(getActivity(),4.0F),DensityUtil2.dp2px(getActivity(),4.0F),
                    DensityUtil2.dp2px(getActivity(),4.0F),DensityUtil2.dp2px(getActivity(),4.0F));

            for(Customer customer:selectedCustomers){
                CusImageView corner = new CusImageView(getActivity());
                corner.setText(customer.getCustname());
                // sex "1" shows the male image and any other value the female one. Below Lollipop
                // no image is set, since Activity.getDrawable needs API 21. A null sex counts as
                // female.
                if("1".equals(customer.getSex())){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        corner.setImageDrawable(getActivity().getDrawable(R.drawable.bg_male));
                    }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        corner.setImageDrawable(getActivity().getDrawable(R.drawable.bg_female));
                    }
                }
                mLlSelectedContainer.addView(corner,params);
            }
            // Example: three selected customers give the button text 确定（3）.
            menuText.setText("确定（"+selectedCustomers.size()+"）");
        }else {
            mIvSearchIcon.setVisibility(View.VISIBLE);
            menuText.setText("确定");
        }
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Returns at once while a request is running, so repeated triggers do not start a second
        // request.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);

        // The request runs on the io scheduler, is retried as TimeoutRetryFunc decides, and its
        // result is delivered on this fragment's handler, where the views may be touched.
        addSubscription(ApiFactory.createClientApi().queryClients(null, null, null, null, null, "1")
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.ClientModel>() {
                    @Override
                    public void call(ClientApi.ClientModel clientModel) {
                        // The load type is stamped onto the model so it travels with the data into
                        // onLoadSuccess.
                        clientModel.setLoadType(loadType);
                        onLoadSuccess(clientModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                        // Errors are logged and passed on to onLoadError, which also stops the
                        // spinner.
                        onLoadError(throwable);
                    }
                }));

    }

    @Override
    protected void onLoadSuccess(ClientApi.ClientModel data) {
        // Results are processed on the main thread, where the adapter reads them: sort, build the
        // initial index, cache; updateView then refreshes the list. An empty customer list leaves
        // the current data and cache untouched.
        if (data!=null&&data.isSuccess()) {

            Observable.just(data).map(new Func1<ClientApi.ClientModel, List<Client.Customer>>() {
                @Override
                public List<Client.Customer> call(ClientApi.ClientModel clientModel) {
                    Client model=clientModel.getData();
                    if(model!=null){
                        List<Client.Customer> constomers=model.getCustList();
                        if(constomers!=null&&constomers.size()>0){

                            // The three lists are emptied in place rather than replaced, because
                            // the adapter and the side bar were handed these same instances.
                            customers.clear();
                            firstSpellList.clear();
                            firstSpellIndexMap.clear();

                            // Customers are ordered only by the upper-cased first pinyin letter of
                            // the trimmed name. Collections.sort is stable, so customers with the
                            // same initial keep the order the server sent.
                            Collections.sort(constomers, new Comparator<Client.Customer>() {
                                @Override
                                public int compare(Client.Customer o1, Client.Customer o2) {
                                    String h1 = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(((Client.Customer)o1).getCustname().trim())).toUpperCase();
                                    String h2 = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(((Client.Customer)o2).getCustname().trim())).toUpperCase();
                                    return h1.compareTo(h2);
                                }
                            });

                            // After sorting, the first customer with each initial gives that
                            // initial's list position. Example: A, A, B gives A→0 and B→2.
                            int index=0;
                            for(Client.Customer customer:constomers){
                                String first=PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(customer.getCustname().trim())).toUpperCase();
                                if(!firstSpellIndexMap.containsKey(first)){
                                    firstSpellList.add(first);
                                    firstSpellIndexMap.put(first,index);
                                }
                                customers.add(customer);
                                index++;
                            }

                            //缓存数据
                            List<Client.Customer> cacheCustomers = new ArrayList<>();
                            cacheCustomers.addAll(customers);
                            List<String> cacheTypes=new ArrayList<>();
                            cacheTypes.addAll(firstSpellList);
                            //缓存保存
                            PaperStore.save("customer_list", cacheCustomers);
                            PaperStore.save("customer_first_spell", cacheTypes);
                            PaperStore.save("customer_first_spell_map", firstSpellIndexMap);
                            // Only the day of the month is stored, as a string, to match the
                            // string onCreate builds for today.
                            PaperStore.save("customer_save_date", ""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                            PaperStore.save("user_id_of_customer_list",App.getUserInfo().getBase().getUuid());
                            return customers;
                        }
                    }
                    return null;
                }
            }).observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<List<Client.Customer>>() {
                        @Override
                        public void call(List<Customer> customer) {
                            // Redraws the list, hands the side bar the new letters and turns off
                            // pull-to-refresh after a successful response.
                            adapter.notifyDataSetChanged();
                            mQsbQuickView.setLetters(firstSpellList);
                            mSrlRefreshLayout.setEnabled(false);
                        }
                    });
        }

        // Called for every response, including null or unsuccessful ones, whatever the branch
        // above did.
        super.onLoadSuccess(data);
    }


    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip bubble follows the finger; position is the letter's index in the side bar.
        mQsbQuickTips.setText(letter,position, y);
        //滚动到该字母对应的位置
        if(adapter!=null&&position>=0&&position<adapter.getItemCount()){
            mRvList.smoothScrollToPosition(firstSpellIndexMap.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // Hides the tip bubble on every touch change, whether the finger goes down or up.
        mQsbQuickTips.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        super.onLoadError(throwable);
        // Stops the spinner so a failed load does not leave it running.
        mSrlRefreshLayout.setRefreshing(false);
    }

    @Override
    protected boolean hasContent() {
        return true;
    }

    @Override
    protected String getName() {
        return "选择联系人";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // setRefreshing here always receives false, since it runs only when no load is active.
        if (!isLoading()) {
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        // Redraws the list whether or not a load is running.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code onClick uses when it opens the search screen.
        if(100==requestCode){
            if(resultCode==Activity.RESULT_OK) {
                List<Customer> customerList = (List<Customer>) data.getSerializableExtra("SELECT_RESULT");
                // Search results are merged by custid, so a customer already selected is not added
                // twice. A result other than RESULT_OK leaves the selection unchanged.
                for(Customer customer:customerList){
                    if(findCustomer(selectedCustomers,customer)==null){
                        selectedCustomers.add(customer);
                    }
                }
                updateSelectedViews();
            }
        }
    }

    @OnClick(R.id.search_input)
    public void onClick() {
        Bundle bundle=new Bundle();
        // MODE 1 is passed to the search screen; its picks come back through onActivityResult
        // under request code 100.
        bundle.putByte("MODE",(byte) 1);
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,ClientSearchFragment.class,bundle,100);
    }



    /**
     * Creates the three lists first so the adapter and side bar start with empty lists, then
     * decides between cache and network. Example: a cache saved on the 14th is reused on the 14th
     * of any month for the same user, and reloaded on any other day or after a user change.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //列表数据
        customers = new ArrayList<>();
        //首字母数据
        firstSpellList=new ArrayList<>();
        //首字母数据
        firstSpellIndexMap=new HashMap<>();

        String today=""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String saveDate=(String)PaperStore.load("customer_save_date");
        String userId=(String)PaperStore.load("user_id_of_customer_list");
        // isDiff is true when no user id was cached or it differs from the logged-in user's id.
        boolean isDiff=userId==null||!userId.equals(App.getUserInfo().getBase().getUuid());
        if(!today.equals(saveDate)||isDiff){
            onLoadStart(LoadType.New);
        }else {
            // A missing customer list falls back to a network load even when the date and user
            // match; the letter list and index are read only when the list is present.
            customers=(List<Client.Customer>) PaperStore.load("customer_list");
            if(customers==null){
                onLoadStart(LoadType.New);
            }else {
                firstSpellList=(List<String>)PaperStore.load("customer_first_spell");
                firstSpellIndexMap=(HashMap<String,Integer>)PaperStore.load("customer_first_spell_map");
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_select,parent,false);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedValue value) {
        value.getCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is built first so menuText exists before any selection change, then the list
        // is set up from the arguments.
        setupToolbar(getToolBar());
        updateStateView();
    }
}
