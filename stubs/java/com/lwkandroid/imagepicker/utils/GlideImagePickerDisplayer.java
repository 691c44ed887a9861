// Stand-in for ImagePicker (com.lwkandroid.imagepicker): the thumbnail loader the app hands to the picker. The
// stand-in shows the device's own camera / gallery screens, which draw their thumbnails themselves, so it loads nothing.
package com.lwkandroid.imagepicker.utils;

public class GlideImagePickerDisplayer {
}
