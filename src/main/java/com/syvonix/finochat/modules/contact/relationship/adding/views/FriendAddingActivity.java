package com.syvonix.finochat.modules.contact.relationship.adding.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;

/**
 * Single-screen host that puts a FriendAddingFragment into R.id.container.
 */
public class FriendAddingActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.new_friend);
        }

        // Adds the fragment again after every recreation, including when savedInstanceState is
        // non-null, so a restored fragment can be stacked under a new one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new FriendAddingFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
