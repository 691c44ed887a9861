/*
 * Hands the COS client one fixed set of session credentials given at construction.
 * fetchNewCredentials returns that same object on every call and never fetches again, so fresh
 * credentials need a new provider.
 */
package com.evlalor.mgd.widget.upload;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 腾讯云 COS 临时密钥提供者：密钥由服务端（UploadCtrl.getStsCredential）下发，每次上传新建一个。
 */
public class MyCredentialProvider extends BasicLifecycleCredentialProvider {

    private SessionQCloudCredentials mCredentials;

    public MyCredentialProvider(SessionQCloudCredentials credentials) {
        mCredentials = credentials;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        return mCredentials;
    }
}
