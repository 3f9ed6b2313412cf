package com.selravan.kids.activity;

/**
 * Describe guardian information for one terminal.
 */
final class FamilyMemberInfo {

  /**
   * The member id.
   */
  String memberId;

  /**
   * The nickname.
   */
  String nickname;

  /**
   * The phone number.
   */
  String number;

  /**
   * The relationship between guardian and terminal owner.
   */
  String relation;

  /**
   * The guardian role.
   */
  int type;
}
