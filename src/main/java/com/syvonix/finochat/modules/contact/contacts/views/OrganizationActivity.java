/*
 * Shows an organization tree by stacking OrganizationFragments in one container, starting from the
 * id passed in EXTRA_ID. The fragments list mirrors that stack: pushFragment hides the current top
 * and adds the new one, and back shows the previous entry and removes the top, finishing the
 * activity once only the root is left. As a ContactsHost it always reports view mode, ignores
 * member and search bar callbacks and returns null for selected and preselected ids.
 */
package com.syvonix.finochat.modules.contact.contacts.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;

import java.util.ArrayList;
import java.util.List;

public class OrganizationActivity extends BaseActivity2 implements ContactsHost {

    /**
     * Ordered from root to top; the last entry is the visible fragment, the ones before it are
     * hidden.
     */
    private List<Fragment> fragments = new ArrayList<>(4);

    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, OrganizationActivity.class).putExtra("EXTRA_ID", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        // After recreation the fragment manager restores the fragments itself, so only the list is
        // rebuilt from those in the container instead of adding a second root.
        if (savedInstanceState == null) {
            addRootFragment();
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getId() == R.id.container) {
                    fragments.add(fragment);
                }
            }
        }
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getIntent().hasExtra("EXTRA_TITLE")) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
            }
        }
    }

    private void addRootFragment() {
        // Passes -1 on when EXTRA_ID is missing.
        OrganizationFragment organizationFragment = OrganizationFragment.newInstance(getIntent().getIntExtra("EXTRA_ID", -1));
        fragments.add(organizationFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.container, organizationFragment).commit();
    }

    private void popFragment() {
        setSearchBarVisibility(View.VISIBLE);
        int lastIndex = fragments.size() - 1;
        // Needs at least two entries; onBackPressed calls this only when there are more than one.
        getSupportFragmentManager().beginTransaction().show(fragments.get(lastIndex - 1)).remove(fragments.get(lastIndex)).commit();
        fragments.remove(lastIndex);
    }

    private void clearAndFinish() {
        if (fragments != null) {
            fragments.clear();
        }
        finish();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void pushFragment(Fragment fragment) {
        fragments.add(fragment);
        // After adding, size() - 2 is the fragment that was on top; it is hidden rather than
        // removed so back can show it again.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(fragments.size() - 2))
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onMemberSelected(String userId) {

    }

    @Override
    public void setSearchBarVisibility(int visible) {

    }

    @Override
    public List<String> getSelectedIds() {
        return null;
    }

    @Override
    public void onMemberRemoved(String userId) {

    }

    @Override
    public List<String> getPreselectedIds() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (fragments.size() > 1) {
            popFragment();
        } else {
            clearAndFinish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
