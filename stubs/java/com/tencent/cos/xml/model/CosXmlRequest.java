// Stand-in for Tencent COS' CosXmlRequest (com.tencent.cos.xml.model): the request handed back to the listener.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
