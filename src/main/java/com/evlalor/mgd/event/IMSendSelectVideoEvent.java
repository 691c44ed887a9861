/*
 * Carries one picked LocalVideo, stored by reference in a public field.
 */
package com.evlalor.mgd.event;

import com.evlalor.mgd.model.im.LocalVideo;

/**
 * 选择的小视频
 */
public class IMSendSelectVideoEvent {
    public LocalVideo chooseVideoItem;

    public IMSendSelectVideoEvent(LocalVideo chooseVideoItem) {
        this.chooseVideoItem = chooseVideoItem;
    }
}
