/*
 * Builds the comma-separated list of user fields asked for when the organization service returns
 * people. A caller starts from min(), a fixed base list, or max(), the single keyword "all". It
 * then chains with* calls, each appending ",field" to the same mutable string, and reads the
 * result with build(). getLength and compareLength rank how broad a header is by its string
 * length, with "all" counting as Integer.MAX_VALUE. Callers can use this to compare against the
 * header a user was last fetched with. An expire time and an other-position flag travel alongside,
 * but they are not part of the string or of equality.
 */
package com.branoro.rest;

import android.text.TextUtils;

import com.branoro.model.BaseOrganizationUser;

/**
 * 通讯录拉取人员header规则
 */
public final class OrgRequestHeaderBuilder {

  private static final String separate = ",";
  private static final String QUERY_USER_BASE_HEADER = "id,uid,cn,en,photo,departmentId,departmentPathName,sourceId,employeeNumber";
  private static final OrgRequestHeaderBuilder MIN =
    new OrgRequestHeaderBuilder(QUERY_USER_BASE_HEADER);
  private static final String QUERY_USER_ALL_HEADER = "all";
  /**
   * Used only as the comparison target in isMax. min() and max() return new instances because the
   * with* methods change mHeader in place and would otherwise alter shared constants.
   */
  private static final OrgRequestHeaderBuilder MAX =
    new OrgRequestHeaderBuilder(QUERY_USER_ALL_HEADER);
  /**
   * This default is always replaced, since the only constructor assigns mHeader.
   */
  private String mHeader = QUERY_USER_BASE_HEADER;
  private boolean withOtherPosition = false;
  /**
   * Stays -1 until setExpireTime is called; build, equals and hashCode never read it.
   */
  private long expireTime = -1;

  private OrgRequestHeaderBuilder(String header) {
    this.mHeader = header;
  }

  public static OrgRequestHeaderBuilder max(){
    return new OrgRequestHeaderBuilder(QUERY_USER_ALL_HEADER);
  }

  public static OrgRequestHeaderBuilder min(){
    return new OrgRequestHeaderBuilder(QUERY_USER_BASE_HEADER);
  }

  /**
   * Returns null for "all" and the accumulated list otherwise; for example,
   * min().withMail().build() gives the base list followed by ",mail".
   */
  public String build() {
    if (TextUtils.equals(mHeader, QUERY_USER_ALL_HEADER)) {
      return null;
    }
    return mHeader;
  }

  /**
   * A positive result means this builder's header is longer than the user's last one. If the user
   * was last fetched with "all", a min builder gives a negative value and a max builder gives 0.
   * Neither side is ever negative, so the subtraction cannot overflow.
   */
  public int compareLength(BaseOrganizationUser user) {
    int length = TextUtils.equals(user.getLastQueryHeader(), QUERY_USER_ALL_HEADER) ? Integer.MAX_VALUE : user.getLastQueryHeader().length();
    return getLength() - length;
  }

  /**
   * Compares header text only, so the flag and the expire time are ignored. The same fields
   * appended in a different order give different strings and are not equal.
   */
  @Override public boolean equals(Object o) {
    return (o instanceof OrgRequestHeaderBuilder) && mHeader.equals(((OrgRequestHeaderBuilder) o).mHeader);
  }

  public long getExpireTime() {
    return expireTime;
  }

  public int getLength() {
    if (TextUtils.equals(mHeader, QUERY_USER_ALL_HEADER)) {
      return Integer.MAX_VALUE;
    }
    return mHeader.length();
  }

  @Override public int hashCode() {
    return mHeader.hashCode();
  }

  /**
   * True only for exactly "all". After max().withMail() the header becomes "all,mail", which is no
   * longer max, and build returns that text unchanged.
   */
  public boolean isMax() {
    return equals(MAX);
  }

  public boolean isWithOtherPosition() {
    return withOtherPosition;
  }

  public OrgRequestHeaderBuilder setExpireTime(long expireTime) {
    this.expireTime = expireTime;
    return this;
  }

  @Override public String toString() {
    return mHeader;
  }

  //组织员工扩展信息
  public OrgRequestHeaderBuilder withContactExtras() {
    // None of the with* methods check for duplicates, so calling one twice adds the field twice
    // and raises getLength.
    mHeader += separate + "contactExtras";
    return this;
  }

  //部门名称/部门中文名称
  public OrgRequestHeaderBuilder withDepartmentName() {
    mHeader += separate + "departmentName";
    return this;
  }

  //部门名称/部门英文名称
  public OrgRequestHeaderBuilder withDepartmentNameEn() {
    mHeader += separate + "departmentNameEn";
    return this;
  }

  //邮箱
  public OrgRequestHeaderBuilder withMail() {
    mHeader += separate + "mail";
    return this;
  }

  //手机号
  public OrgRequestHeaderBuilder withMobile() {
    mHeader += separate + "mobile";
    return this;
  }

  //其他岗位,如果请求结果可能带有其它岗位,请做兼容
  public OrgRequestHeaderBuilder withOtherPosition() {
    // Sets only the flag and leaves the header string as it was.
    withOtherPosition = true;
    return this;
  }

  //人员姓名拼音：如xiaoming
  public OrgRequestHeaderBuilder withPinyin() {
    mHeader += separate + "py";
    return this;
  }

  //岗位名称/岗位中文名称,
  public OrgRequestHeaderBuilder withPositionName() {
    mHeader += separate + "positionName";
    return this;
  }

  //岗位名称/岗位英文名称
  public OrgRequestHeaderBuilder withPositionNameEn() {
    mHeader += separate + "positionNameEn";
    return this;
  }

  //座机号
  public OrgRequestHeaderBuilder withTelNumber() {
    mHeader += separate + "telephoneNumber";
    return this;
  }
}
