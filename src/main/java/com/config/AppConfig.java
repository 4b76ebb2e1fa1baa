/*
 * Mutable static channel and SDK identifiers that start empty and are filled from
 * config.properties at startup.
 */
package com.config;

public class AppConfig {
    public static String CHANNEL_ID = "";
    public static String AIBEI_APP_KEY = "";
    public static String AIBEI_PRIVATE = "";
    public static String CSJ_APP_ID = "";
}
