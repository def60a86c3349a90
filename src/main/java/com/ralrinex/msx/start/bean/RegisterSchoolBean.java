/*
 * Records one school a user registered with: its id, name, school type, application id, section
 * type and application status. equals and hashCode both use only schoolId and sectionType, so
 * hash-based collections treat two entries for the same school and section as one.
 */
package com.ralrinex.msx.start.bean;

import java.io.Serializable;

public class RegisterSchoolBean implements Serializable {

    public String schoolId;

    public String schoolName;
    /**
     * schoolType (1 基本校 2 乡级校 3县级校 4 个人校)
     */
    public int schoolType;
    /**
     * applyId
     */
    public String applyId;
    /**
     * sectionType (1小学 2 初中)
     */
    public int sectionType;

    /**
     * 申请状态，0表示待申请，1表示审核中，2表示审核通过，3表示审核未通过，4表示审核重新申请中
     */
    public int result = 0;

    /**
     * tempResult replaces the default status of 0 set on the field.
     */
    public RegisterSchoolBean(String schoolId, String schoolName, int schoolType, String applyId, int sectionType, int tempResult) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.schoolType = schoolType;
        this.applyId = applyId;
        this.sectionType = sectionType;
        this.result = tempResult;
    }
    /**
     * Two beans match when schoolId and sectionType agree; name, type, applyId and result are
     * ignored. A null schoolId on this side throws NullPointerException once obj is another
     * RegisterSchoolBean.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || (
                obj instanceof RegisterSchoolBean
                        && this.schoolId.equals(((RegisterSchoolBean) obj).schoolId)
                      && this.sectionType==((RegisterSchoolBean) obj).sectionType)
                      || super.equals(obj);
    }
    /**
     * Joins schoolId and sectionType as text and parses that as an int, e.g. "12" and 2 give
     * "122", then 122. A schoolId that is not numeric, or is too long for an int, throws
     * NumberFormatException.
     */
    @Override
    public int hashCode() {
        return   Integer.valueOf(schoolId+sectionType);
    }
}
