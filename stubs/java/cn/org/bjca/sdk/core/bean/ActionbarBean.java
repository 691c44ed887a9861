// Stand-in for the BJCA signing SDK's ActionbarBean (cn.org.bjca.sdk.core.bean): the look of the SDK's screens.
package cn.org.bjca.sdk.core.bean;

public class ActionbarBean {
    private String actionBarColor;
    private String statusBarColor;
    private int backIcon;
    private final String title;
    private final String titleColor;

    public ActionbarBean(String actionBarColor, String statusBarColor, int backIcon, String title, String titleColor) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.backIcon = backIcon;
        this.title = title;
        this.titleColor = titleColor;
    }

    public void setActionBarColor(String actionBarColor) {
        this.actionBarColor = actionBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }
}
