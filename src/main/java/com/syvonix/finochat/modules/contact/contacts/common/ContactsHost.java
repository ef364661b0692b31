/*
 * Callbacks an activity gives the contact lists: mode, fragment pushing, search bar visibility,
 * member selection reporting and selected and preselected ids.
 */
package com.syvonix.finochat.modules.contact.contacts.common;

import android.support.v4.app.Fragment;

import java.util.List;

public interface ContactsHost {

    int getMode();

    void pushFragment(Fragment fragment);

    void onMemberSelected(String userId);

    void setSearchBarVisibility(int visible);

    List<String> getSelectedIds();

    void onMemberRemoved(String userId);

    List<String> getPreselectedIds();
}
