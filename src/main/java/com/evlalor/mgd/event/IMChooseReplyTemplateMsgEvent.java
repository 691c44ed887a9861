/*
 * Carries the chosen quick-reply text as one public String, stored exactly as passed in.
 */
package com.evlalor.mgd.event;

/**
 * 选择的快捷回复内容
 */
public class IMChooseReplyTemplateMsgEvent {
    public String chooseReplyTemplateContent;

    public IMChooseReplyTemplateMsgEvent(String chooseReplyTemplateContent) {
        this.chooseReplyTemplateContent = chooseReplyTemplateContent;
    }
}
