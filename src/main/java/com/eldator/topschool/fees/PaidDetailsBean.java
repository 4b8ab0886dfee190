package com.eldator.topschool.fees;

/**
 * One payment of a student: category (or instalment), receipt number, amount, date
 * ("yyyy-MM-dd", "0" when unknown) and academic year.
 */
public class PaidDetailsBean {

	private String category;
	private String receiptNo;
	private String userid;
	private float paidAmount;
	private String paidDate;
	private String acadeId;
	// no column in feesTable and no setter caller: stays null
	private String paidType;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public float getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(float paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getAcadeId() {
		return acadeId;
	}

	public void setAcadeId(String acadeId) {
		this.acadeId = acadeId;
	}

	public String getPaidType() {
		return paidType;
	}
}
