/*
 * Contract for storing home server connection configs: read all, add, remove, and clear.
 */
package com.syvonix.finochat.modules.login.store;

import java.util.List;

import org.matrix.androidsdk.HomeServerConnectionConfig;

public interface ConfigStore {
    List<HomeServerConnectionConfig> getConfigs();
    void addConfig(HomeServerConnectionConfig config);
    void removeConfig(HomeServerConnectionConfig config);
    void clear();
}
