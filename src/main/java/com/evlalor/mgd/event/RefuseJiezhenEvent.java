package com.evlalor.mgd.event;

/**
 * 拒绝接诊
 */
public class RefuseJiezhenEvent {
}
