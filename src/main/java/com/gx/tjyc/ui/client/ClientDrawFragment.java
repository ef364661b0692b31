/*
 * Hosts the client list and its filter panel in a right-side drawer. onCreate creates both child
 * fragments; the filter's listener closes the drawer, passes the chosen filter to the list, and
 * starts a new load. onViewCreated builds the toolbar header, whose menu label toggles the drawer,
 * then places both children in their containers and watches the drawer to dim or restore that
 * label. A back press closes an open drawer before anything else handles it.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class ClientDrawFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Created once in onCreate and kept. setupDrawer puts these same instances into the containers
     * each time the view is created.
     */
    private ClientFragment clientFragment;
    private ClientFilterFragment filterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientFragment = new ClientFragment();
        // The listener reads mDrawerLayout and clientFragment when a filter is applied, so it
        // depends on the view being bound at that moment.
        filterFragment = ClientFilterFragment.newInstance(new ClientFilterFragment.FilterListener() {
            @Override
            public void onFilter(String customerId,
                                 String cityCode,
                                 String marketStatus,
                                 String status,
                                 String keyword) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // The filter is stored before onLoadStart(LoadType.New), so the fresh load uses
                // it.
                clientFragment.setSearchFilter(customerId,cityCode,marketStatus,status,keyword);
                clientFragment.onLoadStart(LoadType.New);
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_drawlayout, parent, false);
    }

    @Override
    protected String getName() {
        return "客户";
    }

    @Override
    public boolean onBackPressed() {
        boolean ret;
        // Returns true when the press was consumed by closing the drawer. Otherwise it returns the
        // base class's result.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupToolbar must run first because the drawer callbacks use menuText, which is assigned
        // there.
        setupToolbar(getToolBar());
        setupDrawer();
    }

    private void setupDrawer() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Both children go through the child fragment manager into fl_container and fl_draw.
        // replace swaps out whatever fragment each container already holds.
        ft.replace(R.id.fl_container, clientFragment);
        ft.replace(R.id.fl_draw, filterFragment);
        ft.commit();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            // drawer slides
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The list's state view is updated on every slide offset change.
                if (clientFragment != null) {
                    clientFragment.updateStateView();
                }
            }

            // drawer opened: dim the menu text
            @Override
            public void onDrawerOpened(View drawerView) {
                // ARGB value with alpha 0x80, so white at about half opacity. onDrawerClosed
                // restores fully opaque white.
                menuText.setTextColor(0x80ffffff);
            }

            // drawer closed: restore the menu text
            @Override
            public void onDrawerClosed(View drawerView) {
                menuText.setTextColor(0xffffffff);
            }

            // drawer state changed
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Assigned in setupToolbar and read by the drawer callbacks.
     */
    private TextView menuText;

    private void setupToolbar(Toolbar toolBar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with toolBar as parent only to get Toolbar.LayoutParams for the cast below.
        View head = inflater.inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) head.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolBar.addView(head, layoutParams);

        TextView titleTv = (TextView) head.findViewById(R.id.title);
        // Sets the title text to the value returned by getName.
        titleTv.setText(getName());
        ImageView iv = (ImageView) head.findViewById(R.id.back);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        menuText = (TextView) head.findViewById(R.id.tv_menu);
        menuText.setText("筛选");
        menuText.setVisibility(View.VISIBLE);
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu label opens or closes the same right-hand drawer, addressed by
                // Gravity.RIGHT everywhere in this class.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
    }
}
