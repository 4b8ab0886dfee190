/*
 * Stores, reads and deletes fee payment rows in the feesTable SQLite table through the mySqliteDB
 * handle inherited from TopSchoolDBAdapter. That handle must be opened before any method here runs
 * and closed afterwards, as PaidFeesDBHelper does around each call. Queries filter on user,
 * category and acadId with ? placeholders bound from selection arguments.
 */
package com.eldator.topschool.fees;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class PaidFeesDBAdapter extends TopSchoolDBAdapter {


	private static final String DATABASE_TABLE = "feesTable";
	public static final String KEY_ID = "feesId";
	public static final String KEY_FEES_CATEGORY = "feesCategeory";
	public static final String KEY_PAID_FEES_RECEIPT = "feesReceipt";
    public static final String KEY_PAID_FEES_AMOUNT = "feesPaidAmount";	
    public static final String KEY_PAID_FEES_DATE = "feesPaidDate";	
    public static final String KEY_PAID_USERID = "paidUserId";	
    public static final String KEY_ACAD_ID = "acadId";
	
	
	/**
	 * The context is not kept; the database handle comes from the parent's open call.
	 */
	public PaidFeesDBAdapter(Context mContext) {
	}
	
	
	public int insertPaidFeesDetail(PaidDetailsBean paidBean){
		ContentValues args = new ContentValues();
		args.put(KEY_FEES_CATEGORY,paidBean.getCategory());
		args.put(KEY_PAID_FEES_RECEIPT,paidBean.getReceiptNo());
		args.put(KEY_PAID_USERID,paidBean.getUserid());
		// The amount goes in as a Float value; PaidFeesDBHelper reads it back as a string and
		// parses it.
		args.put(KEY_PAID_FEES_AMOUNT,Float.valueOf(paidBean.getPaidAmount()));
		args.put(KEY_PAID_FEES_DATE,paidBean.getPaidDate());
		args.put(KEY_ACAD_ID,paidBean.getAcadeId());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, narrowed here to int.
		return (int) mySqliteDB.insert(DATABASE_TABLE, null, args);
	}
	
	public Cursor getPaidDetailsByCategory(String user_id, String category, String acadId){
		// All three filters must match. No order is given, so rows come back in whatever order
		// SQLite returns them.
		return mySqliteDB.query(DATABASE_TABLE, new String[] {KEY_ID, KEY_FEES_CATEGORY,KEY_PAID_FEES_RECEIPT,
							 KEY_PAID_USERID,KEY_PAID_FEES_AMOUNT,KEY_PAID_FEES_DATE, KEY_ACAD_ID}, "("+KEY_PAID_USERID+"=?" +
															" and "+KEY_FEES_CATEGORY+"=?"+ " and "+KEY_ACAD_ID+"=?)", new String[]{user_id,category, acadId}, null, null, null);
	}
	
	public Cursor getPaidDetailsByUserID(String user_id){
		return mySqliteDB.query(DATABASE_TABLE, new String[] {KEY_ID, KEY_FEES_CATEGORY,KEY_PAID_FEES_RECEIPT,
							 KEY_PAID_USERID,KEY_PAID_FEES_AMOUNT,KEY_PAID_FEES_DATE, KEY_ACAD_ID}, "("+KEY_PAID_USERID+"=?)", new String[]{user_id}, null, null, null);
	}
	
	/**
	 * Removes the user's rows across every category and acadId at once.
	 */
	public void deleteFeesByUserID(String userID){
		mySqliteDB.delete(DATABASE_TABLE, KEY_PAID_USERID+"=?", new String[]{userID});
	}
	
	

}
