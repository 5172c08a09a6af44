package de.zalronix.indy.billingservice.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Instances travel across RMI calls in BillingServerService, so every field must stay
 * serializable; Date and the boxed numbers are.
 */
public class BillingInformation implements Serializable {

	/**
	 * Fixed version id. Adding or removing fields keeps old and new peers compatible, but changing
	 * this number makes them reject each other's objects.
	 */
	private static final long serialVersionUID = 1L;

	private String billingInformationGuid;
	private String jobSubscriptionGuid;
	private java.util.Date registeredOn;
	private String executionType;
	/**
	 * Starts at zero so a fresh record reports 0 rather than null; setCount(null) still replaces
	 * it with null.
	 */
	private Long count = 0L;
	/**
	 * Same default and null rule as count.
	 */
	private Long countFromPackage = 0L;
	private String otherInfo;
	private double cost;
	private Date executionStartTime;
	private Date executionEndTime;
	/**
	 * No default, so this stays null until set, unlike the two counts.
	 */
	private Long actualExecutionTime;
	/**
	 * Kept apart from cost; nothing here keeps the two in step.
	 */
	private double costDeductedFromCredit;

	/**
	 * @return the billingInformationGuid
	 */
	public String getBillingInformationGuid() {
		return billingInformationGuid;
	}

	/**
	 * @param billingInformationGuid
	 *            the billingInformationGuid to set
	 */
	public void setBillingInformationGuid(String billingInformationGuid) {
		this.billingInformationGuid = billingInformationGuid;
	}

	/**
	 * @return the jobSubscriptionGuid
	 */
	public String getJobSubscriptionGuid() {
		return jobSubscriptionGuid;
	}

	/**
	 * @param jobSubscriptionGuid
	 *            the jobSubscriptionGuid to set
	 */
	public void setJobSubscriptionGuid(String jobSubscriptionGuid) {
		this.jobSubscriptionGuid = jobSubscriptionGuid;
	}

	/**
	 * @return the registeredOn
	 */
	public java.util.Date getRegisteredOn() {
		return registeredOn;
	}

	/**
	 * @param registeredOn
	 *            the registeredOn to set
	 */
	public void setRegisteredOn(java.util.Date registeredOn) {
		this.registeredOn = registeredOn;
	}

	/**
	 * @return the executionType
	 */
	public String getExecutionType() {
		return executionType;
	}

	/**
	 * @param executionType
	 *            the executionType to set
	 */
	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}

	/**
	 * @return the count
	 */
	public Long getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Long count) {
		this.count = count;
	}

	/**
	 * @return the countFromPackage
	 */
	public Long getCountFromPackage() {
		return countFromPackage;
	}

	/**
	 * @param countFromPackage
	 *            the countFromPackage to set
	 */
	public void setCountFromPackage(Long countFromPackage) {
		this.countFromPackage = countFromPackage;
	}

	/**
	 * @return the otherInfo
	 */
	public String getOtherInfo() {
		return otherInfo;
	}

	/**
	 * @param otherInfo
	 *            the otherInfo to set
	 */
	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	/**
	 * @return the costDeductedFromCredit
	 */
	public double getCostDeductedFromCredit() {
		return costDeductedFromCredit;
	}

	/**
	 * @param costDeductedFromCredit
	 *            the costDeductedFromCredit to set
	 */
	public void setCostDeductedFromCredit(double costDeductedFromCredit) {
		this.costDeductedFromCredit = costDeductedFromCredit;
	}

	/**
	 * @return the executionStartTime
	 */
	public Date getExecutionStartTime() {
		return executionStartTime;
	}

	/**
	 * @param executionStartTime
	 *            the executionStartTime to set
	 */
	public void setExecutionStartTime(Date executionStartTime) {
		this.executionStartTime = executionStartTime;
	}

	/**
	 * @return the executionEndTime
	 */
	public Date getExecutionEndTime() {
		return executionEndTime;
	}

	/**
	 * @param executionEndTime
	 *            the executionEndTime to set
	 */
	public void setExecutionEndTime(Date executionEndTime) {
		this.executionEndTime = executionEndTime;
	}

	/**
	 * @return the actualExecutionTime
	 */
	public Long getActualExecutionTime() {
		return actualExecutionTime;
	}

	/**
	 * @param actualExecutionTime
	 *            the actualExecutionTime to set
	 */
	public void setActualExecutionTime(Long actualExecutionTime) {
		this.actualExecutionTime = actualExecutionTime;
	}

	@Override
	public String toString() {
		// Leaves out countFromPackage, the execution start and end times and actualExecutionTime,
		// so log lines built from it do not show them.
		return "BillingInformation [billingInformationGuid="
				+ billingInformationGuid + ", jobSubscriptionGuid="
				+ jobSubscriptionGuid + ", registeredOn=" + registeredOn
				+ ", executionType=" + executionType + ", count=" + count
				+ ", otherInfo=" + otherInfo + ", cost=" + cost
				+ ", costDeductedFromCredit=" + costDeductedFromCredit + "]";
	}

}
