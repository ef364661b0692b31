/*
 * Searches users by a typed keyword and lists the matches. Pressing the keyboard's search action
 * or the search icon both call search, which trims the text, hides the keyboard and sends the
 * request, and results go to a FriendSearchAdapter. The adapter's mode depends on the host: a
 * ContactsHost gets selection mode 258 and has its own search bar hidden, while any other activity
 * gets mode 257, where a tap opens a profile.
 */
package com.syvonix.finochat.modules.contact.relationship.adding.views;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.KeyboardUtils;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.base.BaseViewFragment;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.relationship.adding.adapter.FriendSearchAdapter;
import com.syvonix.finochat.modules.contact.relationship.adding.item.FriendSearchResult;
import com.syvonix.finochat.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FriendAddingFragment extends BaseViewFragment
        implements View.OnClickListener, TextView.OnEditorActionListener {
    private FriendSearchAdapter resultAdapter;
    private EditText searchInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend, container, false);

        searchInput = view.findViewById(R.id.edt_search);
        searchInput.setOnEditorActionListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations keeps rows from cross-fading when the adapter redraws them
        // after setResults.
        animator.setSupportsChangeAnimations(false);

        // 258 when hosted by a ContactsHost, otherwise 257
        int mode = 257;
        if (getActivity() instanceof ContactsHost) {
            mode = 258;
        }

        resultAdapter = new FriendSearchAdapter(getActivity(), mode);
        RecyclerView resultList = view.findViewById(R.id.rv_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setItemAnimator(animator);
        resultList.setAdapter(resultAdapter);

        // Hides the host's own search bar, since this fragment shows its own search field.
        if (mode == 258) {
            ((ContactsHost) getActivity()).setSearchBarVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after the search starts.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            search();
        }
    }

    private void search() {
        String key = searchInput.getText().toString().trim();
        // A blank or whitespace-only entry does nothing: no request is sent and the keyboard stays
        // open.
        if (!TextUtils.isEmpty(key)) {
            KeyboardUtils.hideKeyboard(getActivity());
            ApiClient.getApi()
                    .searchUsers(key)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResults, this::showSearchError);
        }
    }

    private void showSearchError(Throwable throwable) throws Exception {
        ToastUtils.showToast(getActivity(), R.string.error_please_check_the_network);
        Log.e("FriendAddingFragment", String.valueOf(throwable.getMessage()), throwable);
    }

    private void showResults(List<FriendSearchResult> results) throws Exception {
        // A null or empty result only shows a toast; the previous results stay in the list because
        // setResults is not called.
        if (results == null || results.isEmpty()) {
            ToastUtils.showToast(getContext(), R.string.search_no_result);
        } else {
            resultAdapter.setResults(results);
        }
    }
}
