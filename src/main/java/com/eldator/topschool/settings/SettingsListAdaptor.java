/*
 * Renders settings menu labels as list rows, each with a text label and an icon chosen by matching
 * the label text. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.eldator.topschool.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class SettingsListAdaptor extends BaseAdapter {

    ArrayList<String> menuItems;
    Context mContext;

    public SettingsListAdaptor(ArrayList<String> menuItems, Context mContext) {
        this.menuItems = menuItems;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        return menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; SettingsMainScreen tells rows
        // apart by position instead.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewholder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_daptor_lauout, null);
            viewholder = new ViewHolder();
            viewholder.settingsMenuItem = (TextView) convertView.findViewById(R.id.Settings_menu_item);
            viewholder.menuIcons = (ImageView) convertView.findViewById(R.id.settings_menu_icon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.settingsMenuItem.setText(menuItems.get(i));

        // The icon is chosen by exact, case-sensitive label text; any other label, for example
        // "Camera", gets the camera_settings icon. Each branch sets an image, so a recycled row
        // never keeps the previous row's icon.
        if ("Profile".equals(menuItems.get(i))) {
            viewholder.menuIcons.setImageResource(R.drawable.user_icon);
        } else if ("Reminder Settings".equals(menuItems.get(i))) {
            viewholder.menuIcons.setImageResource(R.drawable.settings_reminder);
        } else if ("Ads Settings".equals(menuItems.get(i))) {
            viewholder.menuIcons.setImageResource(R.drawable.ic_ads);

        } else  {
            viewholder.menuIcons.setImageResource(R.drawable.camera_settings);
        }

        return convertView;
    }

    /**
     * Caches a row's two child views so getView avoids repeated findViewById calls.
     */
    public class ViewHolder {
        TextView settingsMenuItem;
        ImageView menuIcons;
    }
}
