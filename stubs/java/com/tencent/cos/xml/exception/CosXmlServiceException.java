// Stand-in for Tencent COS' CosXmlServiceException (com.tencent.cos.xml.exception): the file store refused the upload.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
