/*
 * Represents one user's placement in the organization tree. Each record ties a uid to one
 * department, so the same uid can appear once per department. A record is filled from JSON through
 * Gson names, stored through ORMLite columns, and passed between Android components as a Parcel.
 * The display getters for name, department, department path and position pick text for the current
 * app language. They look in the multiLang JSON first, then fall back to the Chinese field or its
 * English counterpart. The parsed multiLang JSON and the numeric timestamp are cached on first
 * use, so later reads skip the parsing work.
 */
package com.branoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;
import com.branoro.OrgSDK;
import com.branoro.core.impl.Organization;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织架构中的用户节点
 */

public class BaseOrganizationUser extends BaseDaoEnabled<BaseOrganizationUser, String> implements Serializable, OrganizationNode, Comparable<BaseOrganizationUser>, Parcelable {



    /**
     * 员工Id
     */
    @DatabaseField(columnName = "id")
    @SerializedName(value = "id")
    private String empId;

    /**
     * 员工名称
     */
    @SerializedName(value = "cn")
    @DatabaseField(columnName = "cn")
    private String cn;

    /**
     * 公司名称
     */
    @SerializedName(value = "companyName")
    @DatabaseField(columnName = "companyName")
    private String companyname;

    /**
     * 公司号
     */
    @SerializedName(value = "companyNumber")
    @DatabaseField(columnName = "companyNumber")
    private String companynumber;
    /**
     * 部门名称
     */
    @SerializedName(value = "departmentName")
    @DatabaseField(columnName = "departmentName")
    private String departmentname;

    /**
     * 部门号
     */
    @SerializedName(value = "departmentNumber")
    @DatabaseField(columnName = "departmentNumber")
    private String departmentnumber;

    /**
     * 显示序号，用于排序
     */
    @SerializedName(value = "displayId")
    @DatabaseField(columnName = "displayId")
    private String displayId;

    /**
     * 员工号
     */
    @SerializedName(value = "employeeNumber")
    @DatabaseField(columnName = "employeeNumber")
    private String employeenumber;

    /**
     * 账号状态
     */
    @SerializedName(value = "empStatus")
    @DatabaseField(columnName = "empStatus")
    private String empstatus;

    /**
     * 性别
     */
    @SerializedName(value = "gender")
    @DatabaseField(columnName = "gender")
    private String gender;
    /**
     * 邮箱
     */
    @SerializedName(value = "mail")
    @DatabaseField(columnName = "mail")
    private String mail;
    /**
     * 直属上司工号
     */
    @SerializedName(value = "manager")
    @DatabaseField(columnName = "manager")
    private String manager;

    /**
     * 手机号码
     */
    @SerializedName(value = "mobile")
    @DatabaseField(columnName = "mobile")
    private String mobile;

    /**
     * 修改时间
     */
    @SerializedName(value = "modifyTimestamp")
    @DatabaseField(columnName = "modifyTimestamp")
    private String modifytimestamp;

    /**
     * 职位
     */
    @SerializedName(value = "position")
    @DatabaseField(columnName = "position")
    private String position;

    /**
     * 职位名称
     */
    @SerializedName(value = "positionName")
    @DatabaseField(columnName = "positionName")
    private String positionname;

    /**
     * 内部职位
     */

    @SerializedName(value = "positionType")
    @DatabaseField(columnName = "positionType")
    private String positiontype;
    /**
     * 中文名拼写
     */
    @SerializedName(value = "py")
    @DatabaseField(columnName = "py")
    private String py;

    /**
     * 职级
     */
    @SerializedName(value = "rank")
    @DatabaseField(columnName = "rank")
    private String rank;

    /**
     * 电话号码
     */
    @SerializedName(value = "telephoneNumber")
    @DatabaseField(columnName = "telephoneNumber")
    private String telephonenumber;


    /**
     * 用户唯一表示
     */
    @SerializedName(value = "uid")
    @DatabaseField(columnName = "uid", indexName = "index_uid_appkey", uniqueCombo = true, unique = false, uniqueIndexName = "unique_uid_deptId")
    private String uid;

    /**
     * 个性化联系信息
     */
    @SerializedName(value = "contactExtras")
    @DatabaseField(columnName = "contactExtras")
    private String contactExtras;

    /**
     * 个性化信息
     */
    @SerializedName(value = "extras")
    @DatabaseField(columnName = "extras")
    private String extras;

    /**
     * 是否在通讯录中显示
     */
    @SerializedName(value = "visible")
    @DatabaseField(columnName = "visible")
    private boolean visible;
    /**
     * Read from the JSON key departmentIdPath but stored in the codeDept column, so the Gson and
     * database names differ for this one field.
     */
    @SerializedName(value = "departmentIdPath")
    @DatabaseField(columnName = "codeDept")
    private String deptIdPath;
    /**
     * Has no Gson name, so JSON fills it from a key matching the field name. It shares the index
     * index_uid_appkey with uid, so lookups by uid and appkey together can use one index.
     */
    @DatabaseField(columnName = "appkey", indexName = "index_uid_appkey")
    private String appkey;

    /**
     * English form of the user's name. getName returns it for languages other than Simplified
     * Chinese when multiLang gives no entry.
     */
    @SerializedName(value = "en")
    @DatabaseField(columnName = "en")
    private String en;

    /**
     * English department name, which getDepartmentname uses as the non-Chinese fallback after the
     * multiLang lookup.
     */
    @DatabaseField(columnName = "departmentnameEn")
    @SerializedName(value = "departmentNameEn")
    private String departmentnameEn;

    /**
     * English position name, which getPositionname uses as the non-Chinese fallback after the
     * multiLang lookup.
     */
    @DatabaseField(columnName = "positionnameEn")
    @SerializedName(value = "positionNameEn")
    private String positionNameEn;

    /**
     * 头像
     */
    @DatabaseField(columnName = "photo")
    private String photo;
    @DatabaseField(columnName = "signature")
    private String signature;

    /**
     * getLastQueryHeader turns a null or empty value into an empty string, so callers never see
     * null from it.
     */
    @DatabaseField(columnName = "lastQueryHeader")
    private String lastQueryHeader;

    /**
     * No column name is given, so the column takes the field name. It orders the same uid across
     * the departments it belongs to.
     */
    @DatabaseField
    @SerializedName(value = "positionIdx")
    /*同一个uid在不同部门中的排序顺序**/
    private int positionIdx;

    /**
     * 本地根查询
     */
    @DatabaseField(columnName = "isLocalRoot")
    private boolean isLocalRoot;

    /**
     * Together with uid it forms the composite unique index unique_uid_deptId, so one uid may have
     * many rows but at most one per department.
     */
    @SerializedName(value = "departmentId")
    @DatabaseField(columnName = "departmentId", uniqueCombo = true, unique = false, uniqueIndexName = "unique_uid_deptId")
    private String deptId;

    /**
     * 部门主路径
     */
    @SerializedName(value = "departmentPathName")
    @DatabaseField(columnName = "departmentPathName")
    private String departmentPathName;
    /**
     * 部门主路径，英文
     */
    @SerializedName(value = "departmentPathNameEn")
    @DatabaseField(columnName = "departmentPathNameEn")
    private String departmentPathNameEn;

    @SerializedName(value = "mainPosition")
    @DatabaseField(columnName = "mainPosition")
    private boolean mainPosition;

    @SerializedName(value = "sourceId")
    @DatabaseField(columnName = "sourceId")
    private String sourceId;

    /**
     * 多语言名称（JSON），按 nameLang、deptNameLang、deptNamePathLang、positionLang 分组，
     * 每组含 cn、en、jp
     */
    @DatabaseField(columnName = "multiLang")
    @SerializedName(value = "multiLang", alternate = {"multiDeptLang"})
    private String multiLang;

    /**
     * Not a database column; it is carried only in memory and through the Parcel.
     */
    private boolean isRemoved;

    /**
     * Parsed form of multiLang, built on the first lookup in getMultiLangName. Being transient
     * keeps it out of Java serialization, and it is also not written to the Parcel, so it is
     * rebuilt after either.
     */
    private transient JSONObject multiLangJson;

    /**
     * -1 means not yet computed. getTimestamp fills it from modifytimestamp on the first call, and
     * setTimestamp or the Parcel can preset it.
     */
    private long timestamp = -1;

    /**
     * Instances built through this constructor start visible, so a JSON record without a visible
     * key keeps true. The Parcel constructor instead takes the value from the Parcel.
     */
    public BaseOrganizationUser() {
        this.visible = true;
    }


    /**
     * Set through setParent when the node is placed in a tree. It is neither a database column nor
     * written to the Parcel, so an unparceled copy starts with no parent.
     */
    private OrganizationNode parent;

    /**
     * Orders users by displayId read as an integer, so displayId 2 sorts before 10. If either
     * value is missing or not a number, the exception is caught and the pair counts as equal.
     */
    @Override
    public int compareTo(BaseOrganizationUser another) {
        int lhs;
        int rhs;
        try {
            lhs = Integer.valueOf(getDisplayId());
            rhs = Integer.valueOf(another.getDisplayId());
        } catch (Exception e) {
            return 0;
        }
        return lhs - rhs;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getAppkey() {
        return appkey;
    }

    public String getCn() {
        return cn;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanynumber() {
        return companynumber;
    }

    public String getContactExtras() {
        return contactExtras;
    }


    /**
     * 按当前语言返回部门全路径
     */
    public String getDepartmentPathName() {
        // Tries the deptNamePathLang group of multiLang first. Only when that gives nothing does
        // it use departmentPathName. Example: language en, no multiLang, both paths set: the
        // lookup returns null, the Chinese path is taken, then it is replaced by the English path.
        String language = LocaleHelper.getLanguage(OrgSDK.context);
        String lang = getMultiLangName(language, "deptNamePathLang");
        if (TextUtils.isEmpty(lang)) {
            lang = this.departmentPathName;//默认是中文
            // The English path replaces the Chinese one only when it is non-empty, so a user
            // without an English path still shows Chinese text in any language.
            if (!TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language) && !TextUtils.isEmpty(departmentPathNameEn)) {
                lang = departmentPathNameEn;
            }
        }

        return lang;
    }

    public String getDepartmentPathNameEn() {
        return departmentPathNameEn;
    }

    /**
     * Returns the stored Chinese path without any language handling.
     */
    public String getDepartmentPathNameOriginal() {
        return departmentPathName;
    }


    public String getDepartmentname() {
        // Same lookup chain as getDepartmentPathName, but with the deptNameLang group and
        // departmentnameEn. Here the Simplified Chinese check ignores case.
        String language = LocaleHelper.getLanguage(OrgSDK.context);
        String lang = getMultiLangName(language, "deptNameLang");
        if (TextUtils.isEmpty(lang)) {
            lang = this.departmentname;//默认是中文
            if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(language) && !TextUtils.isEmpty(departmentnameEn)) {
                lang = departmentnameEn;
            }
        }

        return lang;
    }

    public String getDepartmentnameEn() {
        return departmentnameEn;
    }

    public String getDepartmentnameOriginal() {
        return departmentname;
    }

    public String getDepartmentnumber() {
        return departmentnumber;
    }

    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptIdPath() {
        return deptIdPath;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public String getEmpstatus() {
        return empstatus;
    }

    public String getEn() {
        return en;
    }

    public String getExtras() {
        return extras;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String getId() {
        // The node id is the employee id, while getOrgId returns uid.
        return this.empId;
    }

    public String getLastQueryHeader() {
        // Never returns null: a null or empty header comes back as an empty string.
        return TextUtils.isEmpty(lastQueryHeader) ? "" : lastQueryHeader;
    }

    public String getMail() {
        return mail;
    }

    public String getManager() {
        return manager;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModifytimestamp() {
        // 将时间格式转换成时间戳
        if (!TextUtils.isEmpty(modifytimestamp)) {
            // A value that already parses as a long is kept. Any other text is read with
            // Organization.DATE_FORMAT and the field is overwritten with its epoch milliseconds,
            // so the conversion happens once and later calls return the number.
            try {
                Long.parseLong(modifytimestamp);
            } catch (Exception e) {
                try {
                    Date modify = Organization.DATE_FORMAT.parse(modifytimestamp);
                    modifytimestamp = String.valueOf(modify.getTime());
                } catch (ParseException e1) {
                    // If the date cannot be parsed, the trace is printed and the original text is
                    // returned unchanged.
                    e1.printStackTrace();
                }

            }
        }
        return modifytimestamp;
    }

    public String getMultiLang() {
        return multiLang;
    }

    @Override
    public String getName() {
        // Uses the nameLang group first, then cn, then en for any language other than Simplified
        // Chinese. Example: multiLang empty, language ja, cn and en both set: the lookup returns
        // null, so cn is taken and then replaced by en.
        String language = LocaleHelper.getLanguage(OrgSDK.context);
        String lang = getMultiLangName(language, "nameLang");
        if (TextUtils.isEmpty(lang)) {
            lang = this.cn;//默认是中文
            if (!TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language) && !TextUtils.isEmpty(en)) {
                lang = en;
            }
        }

        return lang;
    }

    @Override
    public NodeType getType() {
        return NodeType.USER;
    }

    @Override
    public String getOrgId() {
        // Returns uid, not the employee id that getId returns.
        return uid;
    }

    public OrganizationNode getParent() {
        return parent;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String getPosition() {
        return position;
    }

    public int getPositionIdx() {
        return positionIdx;
    }

    public String getPositionNameEn() {
        return positionNameEn;
    }

    @Override
    public String getPositionname() {
        // Same fallback chain as getDepartmentname, using the positionLang group, positionname and
        // positionNameEn.
        String language = LocaleHelper.getLanguage(OrgSDK.context);
        String lang = getMultiLangName(language, "positionLang");
        if (TextUtils.isEmpty(lang)) {
            lang = this.positionname;//默认是中文
            if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(language) && !TextUtils.isEmpty(positionNameEn)) {
                lang = positionNameEn;
            }
        }

        return lang;
    }

    public String getPositionnameOriginal() {
        return positionname;
    }

    public String getPositiontype() {
        return positiontype;
    }

    public String getPy() {
        return py;
    }

    public String getRank() {
        return rank;
    }

    public String getSignature() {
        return signature;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTelephonenumber() {
        return telephonenumber;
    }

    public long getTimestamp() {
        // Computed once. While the field is still -1, it is parsed from modifytimestamp as
        // converted by getModifytimestamp, with an empty value giving 0. The result is kept, so
        // later changes to modifytimestamp do not update it unless setTimestamp is called.
        if (timestamp == -1) {
            timestamp = TextUtils.isEmpty(modifytimestamp) ? 0 : Long.parseLong(getModifytimestamp());
        }
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getUniqueKey() {
        // Plain concatenation of uid, appkey and departmentnumber. A null part appears as the text
        // null, so uid u1, appkey k and no department number give u1knull.
        return getUid() + getAppkey() + getDepartmentnumber();
    }


    public boolean isLocalRoot() {
        return isLocalRoot;
    }

    public boolean isMainPosition() {
        return mainPosition;
    }

    public boolean isRemoved() {
        return this.isRemoved;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCompanynumber(String companynumber) {
        this.companynumber = companynumber;
    }

    public void setContactExtras(String contactExtras) {
        this.contactExtras = contactExtras;
    }

    public void setDepartmentPathName(String departmentPathName) {
        this.departmentPathName = departmentPathName;
    }

    public void setDepartmentPathNameEn(String departmentPathNameEn) {
        this.departmentPathNameEn = departmentPathNameEn;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public void setDepartmentnameEn(String departmentnameEn) {
        this.departmentnameEn = departmentnameEn;
    }

    public void setDepartmentnumber(String departmentnumber) {
        this.departmentnumber = departmentnumber;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptIdPath(String deptIdPath) {
        this.deptIdPath = deptIdPath;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public void setEmpstatus(String empstatus) {
        this.empstatus = empstatus;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastQueryHeader(String lastQueryHeader) {
        this.lastQueryHeader = lastQueryHeader;
    }


    public void setLocalRoot(boolean localRoot) {
        isLocalRoot = localRoot;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMainPosition(boolean mainPosition) {
        this.mainPosition = mainPosition;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModifytimestamp(String modifytimestamp) {
        this.modifytimestamp = modifytimestamp;
    }

    public void setMultiLang(String multiLang) {
        this.multiLang = multiLang;
        this.multiLangJson = null;
    }

    @Override
    public void setParent(OrganizationNode parentNode) {
        this.parent = parentNode;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionIdx(int positionIdx) {
        this.positionIdx = positionIdx;
    }

    public void setPositionNameEn(String positionNameEn) {
        this.positionNameEn = positionNameEn;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public void setPositiontype(String positiontype) {
        this.positiontype = positiontype;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTelephonenumber(String telephonenumber) {
        this.telephonenumber = telephonenumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later value. Booleans travel as a byte,
     * where nonzero means true.
     */
    public BaseOrganizationUser(Parcel in) {
        this.empId = in.readString();
        this.cn = in.readString();
        this.companyname = in.readString();
        this.companynumber = in.readString();
        this.departmentname = in.readString();
        this.departmentnumber = in.readString();
        this.displayId = in.readString();
        this.employeenumber = in.readString();
        this.empstatus = in.readString();
        this.gender = in.readString();
        this.mail = in.readString();
        this.manager = in.readString();
        this.mobile = in.readString();
        this.modifytimestamp = in.readString();
        this.position = in.readString();
        this.positionname = in.readString();
        this.positiontype = in.readString();
        this.py = in.readString();
        this.rank = in.readString();
        this.telephonenumber = in.readString();
        this.uid = in.readString();
        this.contactExtras = in.readString();
        this.extras = in.readString();
        this.visible = in.readByte() != 0;
        this.deptIdPath = in.readString();
        this.appkey = in.readString();
        this.en = in.readString();
        this.departmentnameEn = in.readString();
        this.positionNameEn = in.readString();
        this.photo = in.readString();
        this.signature = in.readString();
        this.lastQueryHeader = in.readString();
        this.positionIdx = in.readInt();
        this.deptId = in.readString();
        this.departmentPathName = in.readString();
        this.departmentPathNameEn = in.readString();
        this.mainPosition = in.readByte() != 0;
        this.sourceId = in.readString();
        this.multiLang = in.readString();
        this.isLocalRoot = in.readByte() != 0;
        this.isRemoved = in.readByte() != 0;
        // The cached timestamp is carried too, so a copy keeps either -1 or the value already
        // computed.
        this.timestamp = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field. parent and multiLangJson
        // are not written.
        dest.writeString(this.empId);
        dest.writeString(this.cn);
        dest.writeString(this.companyname);
        dest.writeString(this.companynumber);
        dest.writeString(this.departmentname);
        dest.writeString(this.departmentnumber);
        dest.writeString(this.displayId);
        dest.writeString(this.employeenumber);
        dest.writeString(this.empstatus);
        dest.writeString(this.gender);
        dest.writeString(this.mail);
        dest.writeString(this.manager);
        dest.writeString(this.mobile);
        dest.writeString(this.modifytimestamp);
        dest.writeString(this.position);
        dest.writeString(this.positionname);
        dest.writeString(this.positiontype);
        dest.writeString(this.py);
        dest.writeString(this.rank);
        dest.writeString(this.telephonenumber);
        dest.writeString(this.uid);
        dest.writeString(this.contactExtras);
        dest.writeString(this.extras);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.deptIdPath);
        dest.writeString(this.appkey);
        dest.writeString(this.en);
        dest.writeString(this.departmentnameEn);
        dest.writeString(this.positionNameEn);
        dest.writeString(this.photo);
        dest.writeString(this.signature);
        dest.writeString(this.lastQueryHeader);
        dest.writeInt(this.positionIdx);
        dest.writeString(this.deptId);
        dest.writeString(this.departmentPathName);
        dest.writeString(this.departmentPathNameEn);
        dest.writeByte(this.mainPosition ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceId);
        dest.writeString(this.multiLang);
        dest.writeByte(this.isLocalRoot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRemoved ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
    }

    private String getMultiLangName(String language, String key) {
        // Returns null when multiLang is empty, when the JSON has no group under key, or when the
        // JSON cannot be parsed. The callers treat null and empty alike and fall back to their own
        // fields.
        if (!TextUtils.isEmpty(multiLang)) {
            try {
                if (multiLangJson == null) {
                    // Parsed once and reused for every key and language on later calls.
                    multiLangJson = new JSONObject(multiLang);
                }
                JSONObject lang = multiLangJson.optJSONObject(key);
                if (lang == null) return null;
                // The cn entry is chosen only when language equals
                // Locale.SIMPLIFIED_CHINESE.toString() ignoring case, and jp only for
                // Locale.JAPAN.toString(). An empty entry in either case, and every other
                // language, falls through to en.
                if (Locale.SIMPLIFIED_CHINESE.toString().equalsIgnoreCase(language)) {
                    String cn = lang.optString("cn");
                    if (!TextUtils.isEmpty(cn)) {
                        return cn;
                    }
                } else if (Locale.JAPAN.toString().equalsIgnoreCase(language)) {
                    String jp = lang.optString("jp");
                    if (!TextUtils.isEmpty(jp)) {
                        return jp;
                    }
                }
                // optString gives an empty string when en is missing, so the caller still falls
                // back to its plain fields.
                return lang.optString("en");
            } catch (JSONException e) {
                // A malformed multiLang is logged and treated as having no translation.
                MLog.e("getMultiLangName error:" + e.getMessage());
            }
        }
        return null;
    }


    /**
     * Rebuilds users through the Parcel constructor so Android can pass them between components.
     */
    public static final Parcelable.Creator<BaseOrganizationUser> CREATOR = new Creator<BaseOrganizationUser>() {
        @Override
        public BaseOrganizationUser createFromParcel(Parcel source) {
            return new BaseOrganizationUser(source);
        }

        @Override
        public BaseOrganizationUser[] newArray(int size) {
            return new BaseOrganizationUser[size];
        }
    };


}
