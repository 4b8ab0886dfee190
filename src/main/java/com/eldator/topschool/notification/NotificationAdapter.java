/*
 * Reads and writes rows of the notifications table through the mySqliteDB handle inherited from
 * TopSchoolDBAdapter, mapping NotificationBean fields to named columns. Most writes try an update
 * first and insert only when no row matched, so either the received-time column or the id column
 * acts as the match key. Every query returns a raw cursor with the same nine columns, which
 * NotificationDBHelper turns back into beans. Callers must open the adapter before a call and
 * close it after, as NotificationDBHelper does around each call.
 */
package com.eldator.topschool.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

public class NotificationAdapter extends TopSchoolDBAdapter {
    /**
     * Column names shared with NotificationDBHelper, which reads cursor columns by these same
     * constants.
     */
    public static final String KEY_ID                  = "notificationId";
    public static final String KEY_NOTIFICATION_DETAILS = "notificationDetail";
    public static final String KEY_NOTIFICATION_TYPE   = "notificationType";
    public static final String KEY_NOTIFICATION_TITLE   = "notificationTitle";
    public static final String KEY_NOTIFICATION_CREATED_DTTM  = "notificationCreatedDTTM";
    public static final String KEY_NOTIFICATION_RECEIVED_DTTM       = "notificationReceivedDTTM";
    public static final String KEY_NOTIFICATION_USERID  = "user_id";
    public static final String KEY_NOTIFICATION_FILE_ATTACH="file_attach";
    public static final String KEY_NOTIFICATION_IS_READ="isreadFlag";

    private static final String DATABASE_TABLE         = "notifications";

    public NotificationAdapter(Context context) {

    }

    /**
     * Upserts a whole bean keyed on its received time. The update rewrites every row with that
     * received value, and a new row is inserted only when none matched. The result is the row id
     * from insert (-1 if the insert fails), or 0 when an existing row was updated. Example: a bean
     * whose received time is already stored updates that row and returns 0, while a new one is
     * inserted and returns its id, say 7.
     */
    public int createNotification(NotificationBean bean) {

        int rows = 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NOTIFICATION_DETAILS, bean.getNotificationDetails());
        initialValues.put(KEY_NOTIFICATION_TYPE, bean.getNotificationType());
        initialValues.put(KEY_NOTIFICATION_TITLE, bean.getNotificationTitle());
        initialValues.put(KEY_NOTIFICATION_CREATED_DTTM, bean.getCreatedDTTM());
        initialValues.put(KEY_NOTIFICATION_IS_READ,bean.getIsRead());
        initialValues.put(KEY_NOTIFICATION_RECEIVED_DTTM, bean.getReceivedDTTM());
        initialValues.put(KEY_NOTIFICATION_USERID, bean.getUserId());
        initialValues.put(KEY_NOTIFICATION_FILE_ATTACH, bean.getFile_attach());
        rows = mySqliteDB.update(DATABASE_TABLE, initialValues, KEY_NOTIFICATION_RECEIVED_DTTM + "=?", new String[]{String.valueOf(bean.getReceivedDTTM())});
        if (rows == 0) {
            return (int) mySqliteDB.insert(DATABASE_TABLE, null, initialValues);
        }

        return 0;
    }

    /**
     * Writes only the read flag to the row whose id matches the bean. When no row has that id, a
     * row holding only the read flag is inserted and true is returned. One matched row also gives
     * true, and more than one gives false.
     */
    public boolean updateNotification(NotificationBean notificationbean) {
        boolean status = false;

        ContentValues args = new ContentValues();
        args.put(KEY_NOTIFICATION_IS_READ, notificationbean.getIsRead());
        int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
                KEY_ID + "=?", new String[]{String.valueOf(notificationbean.getNotificationId())});

        if (numberofRowsaffected == 0) {
            mySqliteDB.insert(DATABASE_TABLE, null, args);
            status = true;

        } else if (numberofRowsaffected == 1) {
            status = true;
        }

        return status;
    }

    /**
     * Copies the bean's notification id into the received-time column of the row with that id.
     * Returns true when zero or one row matched, and false only when several did.
     */
    public boolean updateIdInReceivedDTTM(NotificationBean notificationbean) {
        boolean status = false;

        ContentValues args = new ContentValues();
        args.put(KEY_NOTIFICATION_RECEIVED_DTTM, notificationbean.getNotificationId());
        int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
                KEY_ID + "=?", new String[]{String.valueOf(notificationbean.getNotificationId())});

        if (numberofRowsaffected == 0) {
            status = true;

        } else if (numberofRowsaffected == 1) {
            status = true;
        }

        return status;
    }
    /**
     * Applies each bean's read flag to the row with its id, in list order. The loop stops at the
     * first bean whose id has no row and returns true without touching later beans. It stops with
     * false at the first id that matches more than one row. Example: for ids 4, 9 and 12 where 9
     * has no row, only 4 is updated and the result is true. An empty list returns true.
     */
    public boolean updateUnreadNotification(ArrayList<NotificationBean> notificationList) {
        boolean status = true;
        for(int i=0;i<notificationList.size();i++) {
            ContentValues args = new ContentValues();
            args.put(KEY_NOTIFICATION_IS_READ, notificationList.get(i).getIsRead());
            int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
                    KEY_ID + "=?", new String[]{String.valueOf(notificationList.get(i).getNotificationId())});

            if (numberofRowsaffected == 0) {
                status = true;
                break;
            } else if (numberofRowsaffected == 1) {
                status = true;
            } else {
                status=false;
                break;
            }
        }
        return status;
    }

    /**
     * Uses the same update-then-insert on received time as createNotification, but reports a
     * boolean instead. It is true when a row was inserted or exactly one was updated, and false
     * when several rows shared the received time. The received value goes to the where clause as
     * the bean's string directly.
     */
    public boolean updateOneDayNotifications( NotificationBean notificationBean)
    {
        boolean status=false;

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_NOTIFICATION_DETAILS, notificationBean.getNotificationDetails());
        initialValues.put(KEY_NOTIFICATION_TYPE, notificationBean.getNotificationType());
        initialValues.put(KEY_NOTIFICATION_TITLE, notificationBean.getNotificationTitle());
        initialValues.put(KEY_NOTIFICATION_CREATED_DTTM, notificationBean.getCreatedDTTM());
        initialValues.put(KEY_NOTIFICATION_IS_READ, notificationBean.getIsRead());
        initialValues.put(KEY_NOTIFICATION_RECEIVED_DTTM, notificationBean.getReceivedDTTM());
        initialValues.put(KEY_NOTIFICATION_USERID, notificationBean.getUserId());
        initialValues.put(KEY_NOTIFICATION_FILE_ATTACH, notificationBean.getFile_attach());

        int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, initialValues,
                KEY_NOTIFICATION_RECEIVED_DTTM + "=?", new String[]{notificationBean.getReceivedDTTM()});
        if (numberofRowsaffected == 0) {
            mySqliteDB.insert(DATABASE_TABLE, null, initialValues);
            status = true;

        } else if (numberofRowsaffected == 1) {
            status = true;

        }
        return status;
    }

    /**
     * Returns every row, unfiltered and in no set order; the caller must close the cursor.
     */
    public Cursor getAllNotifications() {

        return mySqliteDB.query(DATABASE_TABLE,
                new String[]{KEY_ID, KEY_NOTIFICATION_DETAILS,KEY_NOTIFICATION_TITLE,KEY_NOTIFICATION_TYPE,
                        KEY_NOTIFICATION_CREATED_DTTM,KEY_NOTIFICATION_RECEIVED_DTTM, KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,KEY_NOTIFICATION_FILE_ATTACH},
                null,
                null, null, null, null);
    }

    /**
     * Returns rows whose user_id equals userId, in no set order.
     */
    public Cursor getUserSpecificNotifications(String userId) {
        return mySqliteDB.query(DATABASE_TABLE,
                new String[] { KEY_ID, KEY_NOTIFICATION_DETAILS,
                        KEY_NOTIFICATION_TITLE, KEY_NOTIFICATION_TYPE,
                        KEY_NOTIFICATION_CREATED_DTTM,KEY_NOTIFICATION_RECEIVED_DTTM,
                        KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,
                        KEY_NOTIFICATION_FILE_ATTACH}, KEY_NOTIFICATION_USERID
                        + "=?", new String[] { userId }, null, null, null);
    }

    /**
     * Returns rows for one user whose type equals either of two values, newest id first. The
     * announcements screen passes MENU_ANNOUNCEMENTS and "0" as the two types.
     */
    public Cursor getTypeSpecificNotifications(String type,String type2,String userId) {
        return mySqliteDB.query(DATABASE_TABLE, new String[]{KEY_ID,
                KEY_NOTIFICATION_DETAILS,
                KEY_NOTIFICATION_TITLE,KEY_NOTIFICATION_TYPE,KEY_NOTIFICATION_CREATED_DTTM,KEY_NOTIFICATION_RECEIVED_DTTM, KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,KEY_NOTIFICATION_FILE_ATTACH},

                "("+KEY_NOTIFICATION_TYPE + "=? or "+ KEY_NOTIFICATION_TYPE + "=?) and " + KEY_NOTIFICATION_USERID + "=?",
                new String[]{type,type2,userId}, null, null, KEY_ID+" DESC");
    }

    /**
     * Returns rows for the user whose read flag is at least unread_flag, newest id first; the
     * helper only counts these rows.
     */
    public Cursor getAllUnreadNotification(String user_id,int unread_flag) {
        return mySqliteDB.query(DATABASE_TABLE, new String[]{KEY_ID,
                KEY_NOTIFICATION_DETAILS,
                KEY_NOTIFICATION_TITLE, KEY_NOTIFICATION_TYPE, KEY_NOTIFICATION_CREATED_DTTM,KEY_NOTIFICATION_RECEIVED_DTTM, KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,KEY_NOTIFICATION_FILE_ATTACH},

                "(" + KEY_NOTIFICATION_USERID + "=? and " + KEY_NOTIFICATION_IS_READ + ">=?)",
                new String[]{user_id,String.valueOf(unread_flag)}, null, null, KEY_ID+" DESC");
    }

    /**
     * Removes every row for one user; the helper calls this on logout.
     */
    public void deleteNotifications(String userId) {
        mySqliteDB.delete(DATABASE_TABLE, KEY_NOTIFICATION_USERID + "=?", new String[] { userId });

    }

    /**
     * Removes the row with this id; when no row has it, nothing is deleted.
     */
    public void deleteNotificationsOnClick(int notificationId) {
        mySqliteDB.delete(DATABASE_TABLE, KEY_ID + "=?", new String[] { String.valueOf(notificationId) });
    }


    public void deleteAllTableContent()
    {
        // A null where clause deletes all rows of the table.
        mySqliteDB.delete(DATABASE_TABLE, null, null);
    }


}
