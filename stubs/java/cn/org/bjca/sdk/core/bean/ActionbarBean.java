// Stand-in for the BJCA signing SDK's ActionbarBean (cn.org.bjca.sdk.core.bean): the look of the SDK's screens,
// which the plain stand-in does not show, so the values are taken and not kept.
package cn.org.bjca.sdk.core.bean;

public class ActionbarBean {
    public ActionbarBean(String actionBarColor, String statusBarColor, int backIcon, String title, String titleColor) {
    }

    public void setActionBarColor(String actionBarColor) {
    }

    public void setStatusBarColor(String statusBarColor) {
    }

    public void setBackIcon(int backIcon) {
    }
}
