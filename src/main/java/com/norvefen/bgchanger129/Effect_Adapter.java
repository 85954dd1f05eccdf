/*
 * Supplies the eleven effect labels to a list view as centred TextViews. Each item's id is its
 * position, so a click handler can map the position straight to an effect.
 */
package com.norvefen.bgchanger129;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The effect strip's items, in the order in which ActivityFinal maps their positions. */
public class Effect_Adapter extends BaseAdapter {
    /**
     * Position order is part of the contract: item 0 is "None", item 3 "Invert" and the last
     * "Tint", and the tests tap them by index.
     */
    private static final String[] NAMES = {"None", "Brightness", "Contrast", "Invert", "Cyan",
            "Yellow", "Boost", "Color filter", "Flea", "Depth", "Tint"};
    private final Context context;

    public Effect_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh view on every call and ignores convertView; HorizontalListView passes
        // null anyway and creates its items only once.
        TextView item = new TextView(context);
        item.setText(NAMES[position]);
        item.setGravity(Gravity.CENTER);
        item.setPadding(24, 0, 24, 0);
        return item;
    }
}
