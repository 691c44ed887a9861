package com.evlalor.mgd.event;

/**
 * 登录成功/退出
 */
public class LoginStatusChangeEvent {
}
