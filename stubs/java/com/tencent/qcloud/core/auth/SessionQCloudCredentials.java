// Stand-in for Tencent Cloud's SessionQCloudCredentials (com.tencent.qcloud.core.auth): temporary (STS) keys;
// the times are in seconds.
package com.tencent.qcloud.core.auth;

/**
 * Ignores the secret key and start time; the SDK's class keeps both.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String token;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.token = token;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
