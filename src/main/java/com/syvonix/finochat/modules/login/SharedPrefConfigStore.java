/*
 * Persists home server connection configs as one JSON array in shared preferences, under a single
 * fixed file and key. Each change reads the whole list back, edits it in memory and writes the
 * whole array again. Gson handles the Uri fields through a custom adapter. Only configs that carry
 * credentials are added or removed, and removal matches by user id.
 */
package com.syvonix.finochat.modules.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvonix.finochat.extensions.PreferenceUtil;
import com.syvonix.finochat.extensions.UriTypeAdapter;
import com.syvonix.finochat.modules.login.store.ConfigStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.HomeServerConnectionConfig;

public class SharedPrefConfigStore implements ConfigStore {
    private Context context;
    private Gson gson;

    public SharedPrefConfigStore(Context context) {
        this.context = context.getApplicationContext();
        // The Uri adapter is registered on the one Gson instance used for both writing and
        // reading, so stored configs round-trip.
        gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriTypeAdapter())
                .create();
    }

    @Override
    public List<HomeServerConnectionConfig> getConfigs() {
        return loadConfigs();
    }

    @Override
    public void addConfig(HomeServerConnectionConfig homeServerConnectionConfig) {
        if (homeServerConnectionConfig == null
                || homeServerConnectionConfig.getCredentials() == null) {
            return;
        }

        // Appends without checking for an existing entry for the same user, so repeated calls
        // store duplicates.
        ArrayList<HomeServerConnectionConfig> configArrayList = loadConfigs();
        configArrayList.add(homeServerConnectionConfig);

        String configJson = gson.toJson(configArrayList);
        PreferenceUtil.putString(context,
                "PREFS_MODULE_LOGIN",
                "KEY_CONNECTION_CONFIG",
                configJson);

    }

    @Override
    public void clear() {
        PreferenceUtil.remove(context,
                "PREFS_MODULE_LOGIN",
                "KEY_CONNECTION_CONFIG");
    }

    @Override
    public void removeConfig(HomeServerConnectionConfig config) {
        if (config == null
                || config.getCredentials() == null) {
            return;
        }

        ArrayList<HomeServerConnectionConfig> configArrayList = loadConfigs();
        ArrayList<HomeServerConnectionConfig> newConfigArrayList = new ArrayList<>();
        String userId = config.getCredentials().userId;
        boolean needUpdate = false;
        for (HomeServerConnectionConfig item : configArrayList) {
            // Matches on user id alone, so every stored config for that user is dropped, whatever
            // its home server.
            if (TextUtils.equals(item.getCredentials().userId, userId)) {
                needUpdate = true;
            } else {
                newConfigArrayList.add(item);
            }
        }
        // Preferences are rewritten only when at least one entry was removed.
        if (needUpdate) {
            String configJson = gson.toJson(newConfigArrayList);
            PreferenceUtil.putString(context,
                    "PREFS_MODULE_LOGIN",
                    "KEY_CONNECTION_CONFIG",
                    configJson);
        }
    }

    public ArrayList<HomeServerConnectionConfig> loadConfigs() {
        String configJson = PreferenceUtil.getString(context,
                "PREFS_MODULE_LOGIN",
                "KEY_CONNECTION_CONFIG",
                null);

        // A missing or empty value gives a fresh empty list, so callers never get null for an
        // empty store.
        if (TextUtils.isEmpty(configJson)) {
            return new ArrayList<>();
        } else {
            // Each call builds a new list, so edits to a returned list change nothing stored.
            return gson.fromJson(
                    configJson,
                    new TypeToken<ArrayList<HomeServerConnectionConfig>>() {
                    }.getType()
            );
        }
    }
}
