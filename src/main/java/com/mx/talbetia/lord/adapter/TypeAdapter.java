/*
 * Shows category maps through SearchAdapter by handing it a live list of their names. When from is
 * 1, it also marks the selected row as activated.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * SearchAdapter's rows for category maps: each row shows a map's name. In the left list (from 1)
 * the row at the setbiaoshi position shows as selected.
 */
public class TypeAdapter extends SearchAdapter {
    private final int from;
    private int selected;

    /**
     * A map without a name shows the text "null", and a null list is passed on as null.
     */
    public TypeAdapter(final ArrayList<LinkedHashTreeMap<String, Object>> list, int from) {
        // A live view of the names, so that a list refilled in place shows after
        // notifyDataSetChanged.
        super(list == null ? null : new AbstractList<String>() {
            @Override
            public String get(int index) {
                return String.valueOf(list.get(index).get("name"));
            }

            @Override
            public int size() {
                return list.size();
            }
        }, from);
        this.from = from;
    }

    @Override
    public void setbiaoshi(int biaoshi) {
        super.setbiaoshi(biaoshi);
        // Kept here so that getView can compare. Before any call it is 0, so in the left list row
        // 0 shows as activated.
        selected = biaoshi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Set on every row, because a recycled view may still be activated from the row it showed
        // before.
        row.setActivated(from == 1 && position == selected);
        return row;
    }
}
