package com.evlalor.mgd.web;

/**
 * js调用pushViewController的参数，与PresentViewController相同
 */
public class PushViewController extends PresentViewController {
}
