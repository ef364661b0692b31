/*
 * Shows search results for a keyword. onViewCreated reads a status, a keyword and a history flag
 * from the arguments, then sets up a centred header with a title and back icon. It then places a
 * ProductListFragment built from those values into R.id.container. The arguments come from the
 * search screen's openProductList, which supplies only PRODUCT_KEYWORD and PRODUCT_ADD_2_HISTORY.
 */
package com.gx.tjyc.ui.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

/**
 * 搜索结果
 */
public class ProductResultFragment extends BaseOssCaptchaFragment {

    @Override
    protected String getName() {
        return "搜索结果";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_product_result, container, false);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // These defaults apply when no arguments were given: status 0, an empty keyword and
        // history flag 0. Keys absent from a non-null bundle read as 0 through getInt, so
        // PRODUCT_STATUS is 0 when this screen is opened from the search screen.
        int pId = 0;
        String keyword = "";
        int addToHistory = 0;
        if (bundle != null) {
            pId = bundle.getInt("PRODUCT_STATUS");
            keyword = bundle.getString("PRODUCT_KEYWORD");
            addToHistory = bundle.getInt("PRODUCT_ADD_2_HISTORY");
        }

        setupToolbar(getToolBar());
        // The list is placed with the child fragment manager into R.id.container, so that id
        // must exist in this fragment's view hierarchy.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Unlike the warehouse screen, this uses the five-argument newInstance, passing true and
        // the history flag read above. For example, the flag is 1 when the user pressed Enter or
        // picked a history or quick-search item.
        Fragment listFragment = ProductListFragment.newInstance(
                0, pId, keyword, true, addToHistory);
        transaction.replace(R.id.container, listFragment);
        transaction.commit();
    }

    private void setupToolbar(Toolbar toolbar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View customNav = mInflater.inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) customNav.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(customNav, lp);
        TextView titleBarTextView = (TextView) customNav.findViewById(R.id.title);
        titleBarTextView.setText(getName());
        ImageView ivBack = (ImageView) customNav.findViewById(R.id.back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
