// Stand-in for the BJCA signing SDK's EnvType (cn.org.bjca.sdk.core.values): which BJCA environment to use.
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    PUBLIC
}
