package com.drarezo.mop.api.model;

/**
 * Fields every reported action carries: the topic it is grouped under, the employee, the device
 * and when it happened (createTimeStamp, turned into action_time_gap on upload).
 */
public abstract class AbsActionMsg {
    protected String topic;
    protected String emp_id;
    protected String device_imei;
    protected long createTimeStamp = System.currentTimeMillis();

    public String getTopic() {
        return topic;
    }

    public String getEmpId() {
        return emp_id;
    }

    public void setEmpId(String empId) {
        this.emp_id = empId;
    }
}
