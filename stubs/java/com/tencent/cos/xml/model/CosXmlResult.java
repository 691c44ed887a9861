// Stand-in for Tencent COS' CosXmlResult (com.tencent.cos.xml.model): the outcome of an upload.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;

    public String printResult() {
        return httpCode + "\n" + accessUrl;
    }
}
