/*
 * Stores one fee package as plain fields set through setters and read back through getters, with
 * no checks or derived values, so the package, paid and due amounts keep whatever the caller gave
 * and nothing keeps them consistent with each other or with the payment list.
 */
package com.eldator.topschool.fees;

import java.util.ArrayList;

/**
 * One fee package of a student for an academic year: category, category type ("1" mandatory,
 * "2" optional, "3" others), amount, due date and the amounts paid and still due.
 */
public class FeesDeatilBean {

	private String feesCategory;
	/**
	 * A string code rather than a number, so compare it with equals, not ==.
	 */
	private String feesCategoryType;
	private float pckgAmount;
	private String dueDate;
	private float paidAmount;
	private float dueAmount;
	private String acadeId;
	/**
	 * Payments of this package as PaidDetailsBean records; null until setPaidDetailList runs, and
	 * the getter hands back this same list, so changes made through it show here.
	 */
	private ArrayList<PaidDetailsBean> paidDetailList;

	public String getFeesCategory() {
		return feesCategory;
	}

	public void setFeesCategory(String feesCategory) {
		this.feesCategory = feesCategory;
	}

	public String getFeesCategoryType() {
		return feesCategoryType;
	}

	public void setFeesCategoryType(String feesCategoryType) {
		this.feesCategoryType = feesCategoryType;
	}

	public float getPckgAmount() {
		return pckgAmount;
	}

	public void setPckgAmount(float pckgAmount) {
		this.pckgAmount = pckgAmount;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setPaidAmount(float paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setDueAmount(float dueAmount) {
		this.dueAmount = dueAmount;
	}

	public void setAcadeId(String acadeId) {
		this.acadeId = acadeId;
	}

	public ArrayList<PaidDetailsBean> getPaidDetailList() {
		return paidDetailList;
	}

	public void setPaidDetailList(ArrayList<PaidDetailsBean> paidDetailList) {
		this.paidDetailList = paidDetailList;
	}
}
