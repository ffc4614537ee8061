package com.fenlania.core;

/** The survey SDK's configuration: the app token the publisher configured it with. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Volatile, so a token set on one thread is seen on others. It is never null.
     */
    private volatile String appToken = "";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        // A null token is stored as empty.
        this.appToken = appToken != null ? appToken : "";
    }
}
