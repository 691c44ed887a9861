/*
 * Posts an empty parameter map to the user-ms getStsCredential endpoint and leaves the returned
 * credential to the callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class UploadCtrl {
    public static void getStsCredential(BaseApiCallback callback){
        Map<String, String> apiParams = new HashMap<>();

        ApiRequest.postNormalAPI(SConstant.Internet_HOST +"user-ms/upload/getStsCredential",apiParams,callback);
    }

}
