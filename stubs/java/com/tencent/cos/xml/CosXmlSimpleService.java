// Stand-in for Tencent COS' CosXmlSimpleService (com.tencent.cos.xml): PUTs files to the stand-in server's file
// store (PUT <cos.server>/cos/<bucket>/<key>) with the credentials of the app's provider.
package com.tencent.cos.xml;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Unlike the real SDK, which signs each request with the secret key and sends it to the region's
 * endpoint, this stub ignores the context and config and sends the secret id and token as plain
 * headers, unsigned.
 */
public class CosXmlSimpleService {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Uploads srcPath as bucket/key; runs on the caller's thread. */
    public CosXmlResult putObject(String bucket, String key, String srcPath) throws CosXmlClientException, CosXmlServiceException {
        String base = System.getProperty("cos.server");
        if (base == null || base.isEmpty()) throw new CosXmlClientException("cos.server is not set", null);
        File file = new File(srcPath);
        if (!file.isFile()) throw new CosXmlClientException("file not found: " + srcPath, null);
        StringBuilder url = new StringBuilder(base).append("/cos/").append(encode(bucket));
        for (String part : key.split("/")) {
            if (!part.isEmpty()) url.append('/').append(encode(part));
        }
        try {
            QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
            Request request = new Request.Builder().url(url.toString())
                    .header("x-cos-security-token", credentials.getToken())
                    .header("x-cos-secret-id", credentials.getSecretId())
                    .put(RequestBody.create(null, file)).build();
            Response response = HTTP.newCall(request).execute();
            String body = response.body().string();
            if (!response.isSuccessful()) throw new CosXmlServiceException(response.code() + " " + body);
            CosXmlResult result = new CosXmlResult();
            result.httpCode = response.code();
            result.accessUrl = url.toString();
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString(), e);
        } catch (com.tencent.qcloud.core.common.QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage(), e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
