// Stand-in for Tencent COS' CosXmlClientException (com.tencent.cos.xml.exception): the upload failed on this side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
