// Stand-in for ImagePicker (com.lwkandroid.imagepicker): what the picker offers, the camera only or the gallery.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    ONLY_CAMERA, MULTI
}
