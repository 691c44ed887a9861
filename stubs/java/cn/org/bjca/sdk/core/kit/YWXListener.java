// Stand-in for the BJCA signing SDK's YWXListener (cn.org.bjca.sdk.core.kit): receives each result as JSON
// {"status":"0" on success, "message":...}.
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {
    void callback(String json);
}
