package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The user profile of the workplace. */
public class UserInfoData implements Serializable {
    private String uid;
    private String empId;
    private String cn;
    private String en;
    private String mail;
    private String mobile;
    private String headPhoto;
    private String departmentName;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getEmpId() { return empId; }
    public void setEmpId(String empId) { this.empId = empId; }
    public String getCn() { return cn; }
    public void setCn(String cn) { this.cn = cn; }
    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getHeadPhoto() { return headPhoto; }
    public void setHeadPhoto(String headPhoto) { this.headPhoto = headPhoto; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
}
