package com.selravan.kids.entity;

/**
 * 监护记录（旧的消息服务InformationService使用）：审核结果和关注申请
 */
public class GuardianShipLog {
	public static class GuardianShipLogResult {
		public static class AuthPass {
		}

		public static class AuthPhone {
		}
	}
}
