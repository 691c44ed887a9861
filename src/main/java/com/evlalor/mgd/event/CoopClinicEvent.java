package com.evlalor.mgd.event;

/**
 * 协作新单通知
 */
public class CoopClinicEvent {
}
