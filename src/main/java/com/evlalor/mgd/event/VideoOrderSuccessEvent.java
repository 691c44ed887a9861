package com.evlalor.mgd.event;

/**
 * 视频问诊接单成功
 */
public class VideoOrderSuccessEvent {
}
