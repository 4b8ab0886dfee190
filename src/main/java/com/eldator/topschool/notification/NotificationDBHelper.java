/*
 * Gives screens simple calls over NotificationAdapter, with opening and closing the database
 * handled inside each call. Every public database method opens the adapter with the stored
 * context, makes its adapter calls, closes it and returns the result. No connection therefore
 * stays open between calls. Query methods walk the returned cursor, build one NotificationBean per
 * row with getBeanFromCursor, and close the cursor before closing the adapter.
 */
package com.eldator.topschool.notification;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class NotificationDBHelper {


    Context mContext;
    /**
     * Created once per helper and reopened for each call.
     */
    private NotificationAdapter notificationAdapter;


    public NotificationDBHelper(Context context) {
        mContext = context;
        notificationAdapter = new NotificationAdapter(mContext);
    }


    /**
     * Returns createNotification's result: the new row id, or 0 when a row with the same received
     * time was updated.
     */
    public int addNotification(NotificationBean mNotification) {
        int id = 0;
        notificationAdapter.open(mContext);
        id = notificationAdapter.createNotification(mNotification);
        notificationAdapter.close();
        return id;
    }

    /**
     * Opens the database once for the whole list rather than once per bean. Each insert has its
     * own try block, so a failing bean is logged and the rest are still written. The result comes
     * from the last bean that did not throw; for three new beans it is the third's row id. An
     * empty list returns 0.
     */
    public int addBulkNotification(ArrayList<NotificationBean> notifications) {
        int id = 0;
        notificationAdapter.open(mContext);
        for (int i = 0; i < notifications.size(); i++) {
            try{
            id = notificationAdapter.createNotification(notifications.get(i));
            }catch (Exception e){e.printStackTrace();}
        }
        notificationAdapter.close();
        return id;
    }

    /**
     * True when the read flag was written to exactly one row or a new row was inserted.
     */
    public boolean updateNotificationDetails(
            NotificationBean notificationbean) {
        boolean status;
        notificationAdapter.open(mContext);
        status = notificationAdapter
                .updateNotification(notificationbean);
        notificationAdapter.close();
        return status;
    }
    public boolean updateNotificationIdInReceivedDTTM(
            NotificationBean notificationbean) {
        boolean status;
        notificationAdapter.open(mContext);
        status = notificationAdapter
                .updateIdInReceivedDTTM(notificationbean);
        notificationAdapter.close();
        return status;
    }

    /**
     * All beans are handled in one open session; updateUnreadNotification decides where the loop
     * stops.
     */
    public boolean updateAllUnreadNotificationDetails(ArrayList<NotificationBean> notificationbean) {
        boolean status;
        notificationAdapter.open(mContext);
        status = notificationAdapter
                .updateUnreadNotification(notificationbean);
        notificationAdapter.close();
        return status;
    }

    /**
     * Upserts keyed on received time and returns true unless several rows share that time.
     */
    public boolean updateCurrentDayNotifications(NotificationBean notificationbean) {
        boolean status;
        notificationAdapter.open(mContext);
         status = notificationAdapter.updateOneDayNotifications(notificationbean);
        notificationAdapter.close();

        return status;
    }

    public ArrayList<NotificationBean> getAllNotificationDetaile() {
        ArrayList<NotificationBean> notificationDetails = new ArrayList<NotificationBean>();
        notificationAdapter.open(mContext);
        Cursor cur = notificationAdapter.getAllNotifications();
        if (cur != null) {
            // For an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                notificationDetails.add(getBeanFromCursor(cur));
                cur.moveToNext();

            }
            cur.close();
        }

        notificationAdapter.close();

        return notificationDetails;
    }

    public ArrayList<NotificationBean> getAllUserSpecificNotification(String userId) {
        ArrayList<NotificationBean> notificationDetails = new ArrayList<NotificationBean>();
        notificationAdapter.open(mContext);
        Cursor cur = notificationAdapter.getUserSpecificNotifications(userId);
        if (cur != null) {
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                notificationDetails.add(getBeanFromCursor(cur));
                cur.moveToNext();
            }

            cur.close();
        }

        notificationAdapter.close();

        return notificationDetails;
    }

    /**
     * The result keeps the adapter query's order, newest id first.
     */
    public ArrayList<NotificationBean> getAllTypeSpecificNotification(String type,String type2,String userId) {
        ArrayList<NotificationBean> notificationDetails = new ArrayList<NotificationBean>();
        notificationAdapter.open(mContext);
        Cursor cur = notificationAdapter.getTypeSpecificNotifications(type,type2,userId);
        if (cur != null) {
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                notificationDetails.add(getBeanFromCursor(cur));
                cur.moveToNext();
            }

            cur.close();
        }

        notificationAdapter.close();

        return notificationDetails;
    }

    /**
     * Builds a bean for each row whose read flag is at least flag, but only to return how many
     * there are.
     */
    public int getAllUnreadNotificationCount(String userId,int flag) {
        ArrayList<NotificationBean> notificationDetails = new ArrayList<NotificationBean>();
        notificationAdapter.open(mContext);
        Cursor cur = notificationAdapter.getAllUnreadNotification(userId, flag);
        if (cur != null) {
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                notificationDetails.add(getBeanFromCursor(cur));
                cur.moveToNext();
            }

            cur.close();
        }

        notificationAdapter.close();

        return notificationDetails.size();
    }

    /**
     * Deletes every row stored for this user id.
     */
    public void deleteAllNotificationsOnLogout(String id) {
        notificationAdapter.open(mContext);
        notificationAdapter.deleteNotifications(id);
        notificationAdapter.close();
    }

    public void deletenotification(int id) {
        notificationAdapter.open(mContext);
        notificationAdapter.deleteNotificationsOnClick(id);
        notificationAdapter.close();
    }

    /**
     * Reads the row the cursor currently points at and looks each column up by name. The cursor
     * must therefore contain all nine columns the adapter's queries select, since getColumnIndex
     * returns -1 for a missing one. The cursor is neither moved nor closed here.
     */
    public NotificationBean getBeanFromCursor(Cursor cursor) {
        NotificationBean notificationbean = new NotificationBean();
        notificationbean.setNotificationId(cursor.getInt(cursor
                .getColumnIndex(NotificationAdapter.KEY_ID)));
        notificationbean.setNotificationDetails(cursor.getString(cursor
                .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_DETAILS)));
        notificationbean.setNotificationTitle(cursor.getString(cursor
                .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_TITLE)));
        notificationbean.setNotificationType(cursor.getString(cursor
                .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_TYPE)));
        notificationbean.setCreatedDTTM(cursor.getString(cursor
                .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_CREATED_DTTM)));
        notificationbean.setReceivedDTTM(cursor.getString(cursor
                .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_RECEIVED_DTTM)));
        notificationbean.setUserId(cursor.getString(cursor
                        .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_USERID))
        );
        notificationbean.setFile_attach(cursor.getString(cursor
                        .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_FILE_ATTACH))
        );
        notificationbean.setIsRead(cursor.getInt(cursor
                        .getColumnIndex(NotificationAdapter.KEY_NOTIFICATION_IS_READ))
        );

        return notificationbean;
    }
}
