package com.lanvevik.plugin.adapter.config;

/**
 * Build environment that DefaultConfigAdapter stamps on BaseConfig by name.
 */
public enum BuildEnv {
    /**
     * The constant name itself is the stamped value, so renaming one changes the config.
     */
    PERF,
    UAT,
    PRO
}
