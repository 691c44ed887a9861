// Stand-in for Tencent COS' TransferConfig (com.tencent.cos.xml.transfer); the stand-in always uploads in one piece.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
