// Stand-in for ImagePicker (com.lwkandroid.imagepicker): the options of one pick and start(activity, requestCode),
// which opens ImagePickerActivity. The activity runs the device's camera or gallery by standard intents, copies the
// chosen images into cachePath and answers the caller's onActivityResult(requestCode, RESULT_OK, data) with the files'
// paths in data.getStringArrayListExtra(ImagePicker.INTENT_RESULT_DATA).
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {
    /** Result extra: ArrayList<String> of the picked images' file paths. */
    public static final String INTENT_RESULT_DATA = "ImagePickerResultData";

    static final String EXTRA_TYPE = "type";
    static final String EXTRA_MAX_NUM = "maxNum";
    static final String EXTRA_NEED_CAMERA = "needCamera";
    static final String EXTRA_CACHE_PATH = "cachePath";

    private ImagePickType mPickType = ImagePickType.MULTI;
    private int mMaxNum = 1;
    private boolean mNeedCamera = true;
    private String mCachePath;

    public ImagePicker pickType(ImagePickType type) {
        mPickType = type;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        mMaxNum = maxNum;
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        return this;
    }

    public ImagePicker cachePath(String cachePath) {
        mCachePath = cachePath;
        return this;
    }

    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_TYPE, mPickType)
                .putExtra(EXTRA_MAX_NUM, mMaxNum)
                .putExtra(EXTRA_NEED_CAMERA, mNeedCamera)
                .putExtra(EXTRA_CACHE_PATH, mCachePath);
        activity.startActivityForResult(intent, requestCode);
    }
}
