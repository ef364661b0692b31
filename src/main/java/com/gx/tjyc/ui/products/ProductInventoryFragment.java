/*
 * Shows the product warehouse screen. It inflates a layout with a container, hosts one
 * ProductListFragment in that container, and puts a custom centred header into the toolbar
 * returned by getToolBar. onViewCreated sets up the toolbar first and then the child list. The
 * header's back icon defers to the activity's back handling, and its menu icon, shown as a search
 * icon, opens ProductSearchFragment.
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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

/**
 * 产品仓库列表
 */
public class ProductInventoryFragment extends BaseOssCaptchaFragment {

    @Override
    protected String getName() {
        return "产品仓库";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_products, container, false);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getName supplies the header title, so the toolbar setup reads it instead of a literal.
        setupToolbar(getToolBar());

        loadProductList();
    }

    private void loadProductList() {
        // The child fragment manager ties the list to this fragment's lifecycle, and replace
        // leaves at most one fragment in R.id.fl_container even if the view is created again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment listFragment = ProductListFragment.newInstance(0, 0, "");
        transaction.replace(R.id.fl_container, listFragment);
        transaction.commit();
    }

    private void setupToolbar(Toolbar toolbar) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View customNav = mInflater.inflate(R.layout.layout_main_header, toolbar, false);
        // The cast holds because the header was inflated with the toolbar as its parent, so its
        // layout params come from Toolbar; CENTER gravity then centres it in the toolbar.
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

        ImageView ivMenu = (ImageView) customNav.findViewById(R.id.menu);
        ivMenu.setImageResource(R.drawable.ic_search_white);
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragmentFromFragment(ProductInventoryFragment.this,
                        ProductSearchFragment.class);
            }
        });
    }
}
