package com.draradex.configlib.help;

/**
 * The route of the app's page that a finished configuration returns to.
 */
public class RouterHelper {
    private static final RouterHelper INSTANCE = new RouterHelper();
    private String routerPath;
    private String routerGroup;

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public void setRouterPathAndGroup(String routerPath, String routerGroup) {
        this.routerPath = routerPath;
        this.routerGroup = routerGroup;
    }
}
