/*
 * Wraps PaidFeesDBAdapter so that each call opens the database, runs one insert, query or delete,
 * and closes it again. Query results are turned into PaidDetailsBean lists through
 * fetchBeanFromCursor, so callers never hold a cursor or an open database.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class PaidFeesDBHelper {
	
	Context mContext;
	private PaidFeesDBAdapter paidAdapter;
	
	public PaidFeesDBHelper(Context mContext) {
		this.mContext = mContext;
		paidAdapter = new PaidFeesDBAdapter(this.mContext);
	}

	public int addPaidFeesDetails(PaidDetailsBean paidBean) {
		// Open, insert, close. The result is the adapter's row id, which is -1 when the insert
		// fails.
		paidAdapter.open(mContext);
		int result = paidAdapter.insertPaidFeesDetail(paidBean);
		paidAdapter.close();
		return result;
	}

	public ArrayList<PaidDetailsBean> getPaidDetailsByCategory(String userId, String category, String acadId) {
		ArrayList<PaidDetailsBean> paidFeesList = new ArrayList<PaidDetailsBean>();
		paidAdapter.open(mContext);
		
		final Cursor cursor = paidAdapter.getPaidDetailsByCategory(userId, category, acadId);

		// A cursor with no rows leaves the loop at once, so a query that matches nothing yields an
		// empty list rather than null.
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					paidFeesList.add(fetchBeanFromCursor(cursor));
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The cursor is closed first, while the database that produced it is still open.
			cursor.close();
			paidAdapter.close();
		}

		return paidFeesList;
	}
	
	public void deleteFeesDetails(String userID){
		paidAdapter.open(mContext);
		paidAdapter.deleteFeesByUserID(userID);
		paidAdapter.close();
	}
	
	public ArrayList<PaidDetailsBean> fetchPaidDetailsByUserID(String userId){
		ArrayList<PaidDetailsBean> paidFeesList = new ArrayList<PaidDetailsBean>();
		paidAdapter.open(mContext);
		
		final Cursor cursor = paidAdapter.getPaidDetailsByUserID(userId);

		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					paidFeesList.add(fetchBeanFromCursor(cursor));
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			paidAdapter.close();
		}

		return paidFeesList;
	}
	
	/**
	 * Columns are read by name, so their order in the query projection does not matter. The amount
	 * is read as a string and parsed with Float.parseFloat, which throws on a null or non-numeric
	 * value. KEY_ID is not copied into the bean.
	 */
	public PaidDetailsBean fetchBeanFromCursor(Cursor cursor) {

		PaidDetailsBean paidBean = new PaidDetailsBean();
		paidBean.setCategory(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_FEES_CATEGORY)));
		paidBean.setPaidAmount(Float.parseFloat(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_AMOUNT))));
		paidBean.setReceiptNo(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_RECEIPT)));
		paidBean.setPaidDate(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_DATE)));
		paidBean.setUserid(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_USERID)));
		paidBean.setAcadeId(cursor.getString(cursor.getColumnIndex(PaidFeesDBAdapter.KEY_ACAD_ID)));
		return paidBean;
	}
}
