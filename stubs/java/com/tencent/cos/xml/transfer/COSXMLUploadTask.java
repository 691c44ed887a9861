// Stand-in for Tencent COS' COSXMLUploadTask (com.tencent.cos.xml.transfer): one upload, started at once off the
// main thread; its outcome reaches the result listener on the main thread, whenever the listener is set.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Unlike the SDK's task, this stub has no progress or state listener and no pause, resume or
 * cancel.
 */
public class COSXMLUploadTask {
    private final CosXmlRequest request = new CosXmlRequest();
    private CosXmlResultListener listener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(final CosXmlSimpleService service, final String bucket, final String cosPath, final String srcPath) {
        new Thread(() -> {
            try {
                finish(service.putObject(bucket, cosPath, srcPath), null, null);
            } catch (CosXmlClientException e) {
                finish(null, e, null);
            } catch (CosXmlServiceException e) {
                finish(null, null, e);
            } catch (RuntimeException e) {
                finish(null, new CosXmlClientException(e.toString(), e), null);
            }
        }, "cos-upload").start();
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        if (done) deliver();
    }

    private synchronized void finish(CosXmlResult r, CosXmlClientException ce, CosXmlServiceException se) {
        result = r;
        clientException = ce;
        serviceException = se;
        done = true;
        if (listener != null) deliver();
    }

    private void deliver() {
        final CosXmlResultListener l = listener;
        final CosXmlResult r = result;
        final CosXmlClientException ce = clientException;
        final CosXmlServiceException se = serviceException;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r != null) l.onSuccess(request, r);
            else l.onFail(request, ce, se);
        });
    }
}
