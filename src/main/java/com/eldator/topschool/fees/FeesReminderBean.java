package com.eldator.topschool.fees;

/**
 * What a fee-due reminder needs: the package total, the amount paid, the due date
 * ("yyyy-MM-dd") and the category.
 */
public class FeesReminderBean {

	private float toat_pkg_amount;
	private float fees_paid_amount;
	private String due_date;
	private String feesCategory;

	public float getToat_pkg_amount() {
		return toat_pkg_amount;
	}

	public void setToat_pkg_amount(float toat_pkg_amount) {
		this.toat_pkg_amount = toat_pkg_amount;
	}

	public float getFees_paid_amount() {
		return fees_paid_amount;
	}

	public void setFees_paid_amount(float fees_paid_amount) {
		this.fees_paid_amount = fees_paid_amount;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public void setFeesCategory(String feesCategory) {
		this.feesCategory = feesCategory;
	}
}
