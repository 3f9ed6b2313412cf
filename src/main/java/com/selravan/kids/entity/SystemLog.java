package com.selravan.kids.entity;

/**
 * 系统消息记录（旧的消息服务InformationService使用）
 */
public class SystemLog {
}
