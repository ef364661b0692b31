/*
 * Activity that hosts FriendAddingFragment under a toolbar titled with the new-friend string. The
 * toolbar's up button finishes the activity.
 */
package com.syvonix.finochat.modules.contact.relationship.adding.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;

public class FriendAddingActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow and title are set only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.new_friend);
        }

        // Adds the fragment on first creation only; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FriendAddingFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen with finish instead of navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
