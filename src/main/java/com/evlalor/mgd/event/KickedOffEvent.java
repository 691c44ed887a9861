package com.evlalor.mgd.event;

/**
 * token失效，强制下线
 */
public class KickedOffEvent {
}
