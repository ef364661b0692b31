/*
 * Lets the user search staff by keyword, collect a set of picked users and return that set to the
 * calling activity. The arguments give a "from" value that picks the title and an optional
 * "accompany" set of earlier picks. Picks are drawn as tags in a flow layout, and tapping a tag
 * removes it. Each non-empty text change cancels the previous request and starts a new staff
 * search whose first page replaces the adapter's list. Tapping a result adds it unless a user with
 * the same id is already picked, and the confirm action returns the whole set and finishes the
 * activity.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.view.FlowLayout;
import com.gx.tjyc.bean.User;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchUserFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.sv)
    EditText mInputEditText;

    @Bind(R.id.delete_icon)
    ImageView mClearBtn;

    @Bind(R.id.quick_search)
    TextView mQuickSearch;

    @Bind(R.id.label_container)
    FlowLayout mFlowLayout;

    @Bind(R.id.result_list)
    RecyclerView mRecyclerView;

    /**
     * The text watcher resets it to 1 before each request; the result callback replaces the list
     * when it is 1 and appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * Holds the last non-empty input exactly as typed, while the request itself sends the trimmed
     * text.
     */
    private String keyword = "";

    /**
     * Insertion-ordered so tags in the flow layout keep the order users were picked. Replaced in
     * onViewCreated by the "accompany" argument when one is given.
     */
    private Set<User> selectedUsers = new LinkedHashSet<>();
    /**
     * Created at the end of initViews; the watcher registered earlier only touches it inside the
     * asynchronous result callback.
     */
    private UserListAdapter adapter;
    /**
     * Latest search request, kept so the next keystroke can unsubscribe it before starting
     * another; an older response then stops being delivered and cannot overwrite newer results.
     */
    private Subscription searchSubscription;
    /**
     * Read from the "from" argument with a default of 2; getName maps 1 to one title and any other
     * value to the second.
     */
    private int fromType;

    private void initViews() {
        /***
         * input edit view text watcher
         */
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty input hides the clear button and brings back the quick-search label and
                // the picked tags in place of results; no request is sent.
                if (TextUtils.isEmpty(str)) {
                    mClearBtn.setVisibility(View.GONE);
                    showSearchResults(false);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    showSearchResults(true);
                    /***
                     * start search
                     */
                    pageIndex = 1;
                    keyword = str;
                    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                        searchSubscription.unsubscribe();
                    }
                    // Input of only spaces is not empty here, so it shows the results area and
                    // sends an empty trimmed keyword. The call runs on the io scheduler and its
                    // result comes back through the fragment's handler, where the adapter is
                    // changed.
                    searchSubscription = ApiFactory.createProcessApi().searchStaff(pageIndex, str.trim())
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<ProcessApi.SearchUserListModel>() {
                                @Override
                                public void call(ProcessApi.SearchUserListModel result) {
                                    if (pageIndex == 1) {
                                        // The server's list object becomes the adapter's backing
                                        // list as is.
                                        adapter.setUsers(result.getData().getPager().getLl());
                                    } else {
                                        adapter.addUsers(result.getData().getPager().getLl());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t) {
                                }
                            });
                    // Also handed to the base class through addSubscription, besides being kept in
                    // searchSubscription.
                    addSubscription(searchSubscription);
                }
            }
        };
        mInputEditText.addTextChangedListener(textWatcher);

        // Tags for users passed in through "accompany" are drawn once here; later changes redraw
        // through showSelectedUsers.
        if (!StringUtils.isEmpty(selectedUsers)) {
            showSelectedUsers(selectedUsers);
        }

        /***
         * result list
         */
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserListAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void setupToolbar(Toolbar toolBar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mCustomView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolBar.addView(mCustomView, lp);

        TextView txt_title = (TextView) mCustomView.findViewById(R.id.title);
        txt_title.setText(getName());

        ImageView back = (ImageView) mCustomView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The confirm action; it reads selectedUsers at tap time, so removals made by tapping tags
        // are reflected.
        TextView destroy = (TextView) mCustomView.findViewById(R.id.tv_menu);
        destroy.setVisibility(View.VISIBLE);
        destroy.setText("确定");
        destroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The set is sent as the "accompany" extra; the result is RESULT_OK even when the
                // set is empty.
                intent.putExtra("accompany", (Serializable) selectedUsers);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // The soft keyboard is hidden before the activity finishes, after the result is
                // set.
                DensityUtil.hideSoftInput(getActivity());
                getActivity().finish();
            }
        });
    }

    private TextWatcher textWatcher;

    @Override
    protected String getName() {
        String name;
        // Example: with no "from" argument fromType is 2, which falls through to the default
        // title; only 1 selects the other.
        switch (fromType) {
            case 1:
                name = "陪同人员";
                break;
            case 2:
            default:
                name = "知会他人";
                break;
        }
        return name;
    }

    @OnClick({R.id.delete_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_icon:
                // Clearing the text fires the watcher's empty branch, which hides the clear button
                // and the results.
                mInputEditText.setText("");
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so this fragment needs an arguments bundle even
        // if it is empty. fromType must be set before setupToolbar because the title comes from
        // getName.
        fromType = getArguments().getInt("from", 2);
        // The cast expects the "accompany" extra to be a Set of User; a missing value falls back
        // to a new empty LinkedHashSet so later add and contains calls never see null.
        selectedUsers = (Set<User>) getArguments().getSerializable("accompany");
        if (selectedUsers == null) {
            selectedUsers = new LinkedHashSet<>();
        }

        setupToolbar(getToolBar());
        initViews();
    }

    private void showSelectedUsers(Set<User> selected) {
        if (selected != null) {
            // Every call rebuilds all tags, so the flow layout matches the set's iteration order;
            // one layout params instance is shared by all tags.
            mFlowLayout.removeAllViews();
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final User user : selected) {
                final UserTagView tagView = new UserTagView(getContext());
                tagView.setText(user.getUsername());
                tagView.setTag(user);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User tagged = (User) tagView.getTag();
                        if (selectedUsers != null && selectedUsers.contains(tagged)) {
                            // Removing the user here means the confirm action no longer returns
                            // it; the tag view is removed even if the user was not in the set.
                            selectedUsers.remove(tagged);
                        }
                        mFlowLayout.removeView(tagView);
                    }
                });
                mFlowLayout.addView(tagView, layoutParams);
            }
        }
    }

    /**
     * Results and the picked-tags area are shown one at a time: searching shows only the list,
     * otherwise the quick-search label and tags.
     */
    private void showSearchResults(boolean isSearching) {
        if (isSearching) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mQuickSearch.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mQuickSearch.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches by id string only, not by User equality, and a null id always gives false. Example:
     * with picked ids u1 and u2, a result with id u2 returns true.
     */
    private boolean containsUser(String id, Set<User> users) {
        if (id != null) {
            Iterator<User> iterator = users.iterator();
            while (iterator.hasNext()) {
                User user = iterator.next();
                if (id.equals(user.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

        private List<User> users = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindUserItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // users can be null after setUsers received null, and the count is then 0.
            int size = 0;
            if (users != null) {
                size = users.size();
            }
            return size;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_process_search_user, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void bindUserItem(ViewHolder holder, int position) {
            User user = users.get(position);
            holder.mUserName.setText(user.getUsername());
            holder.mUserUuid.setText(user.getId());
            holder.mUserDept.setText(user.getDeptName());
        }

        /**
         * Stores the reference without copying, so a later addUsers appends into this same list.
         */
        public void setUsers(List<User> users) {
            this.users = users;
        }

        public void addUsers(List<User> users) {
            if (users != null) {
                this.users.addAll(users);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.user_name)
            TextView mUserName;

            @Bind(R.id.user_uuid)
            TextView mUserUuid;

            @Bind(R.id.user_dept)
            TextView mUserDept;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(ViewHolder.this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder is being removed or the data changed before
                        // layout, so the click is dropped.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        User user = users.get(pos);
                        // A duplicate by id only shows a toast and leaves the set, input and list
                        // as they were.
                        if (containsUser(user.getId(), selectedUsers)) {
                            ToastUtils.showMessage("不能重复选择");
                        } else {
                            selectedUsers.add(user);
                            // Setting empty text runs the watcher's empty branch, which already
                            // hides the results and shows the tags; the next lines hide the clear
                            // button and list again explicitly.
                            mInputEditText.setText("");
                            mClearBtn.setVisibility(View.GONE);
                            showSelectedUsers(selectedUsers);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }
}
