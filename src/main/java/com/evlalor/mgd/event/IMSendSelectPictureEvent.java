/*
 * Carries the picked PictureModel list; the constructor stores the caller's list itself, not a
 * copy.
 */
package com.evlalor.mgd.event;

import com.evlalor.mgd.widget.album.PictureModel;
import java.util.ArrayList;

/**
 * 相册选择的图片
 */
public class IMSendSelectPictureEvent {
    public ArrayList<PictureModel> pictureList;

    public IMSendSelectPictureEvent(ArrayList<PictureModel> pictureList) {
        this.pictureList = pictureList;
    }
}
