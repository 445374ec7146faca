/*
 * Binds each cart line to a row and keeps the row's CheckBox in step with the shared selection
 * maps in Database, keyed by the row position as text. Ticking or unticking writes both maps and
 * then sends message 0 to the handler that the cart page passes in, so the page recomputes its
 * totals after every change. Database.isCheckedMap must exist before the first row is bound. Each
 * row reads only the line's name, price and count.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Database;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cart's rows: name, price and count, and a CheckBox bound by position to
 * Database.isCheckedMap and isCheckedMapID. A change sends the handler message 0, which
 * recomputes the totals.
 */
public class ShopCarGoodsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> list;
    private final Handler handler;

    /**
     * @param but_List the page's edit state, "but_List" while editing; the rows look the same in
     *                 both
     */
    public ShopCarGoodsAdapter(Context context, ArrayList<HashMap<String, String>> list,
            ArrayList<String> but_List, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_car_goods_item, null);
        }
        HashMap<String, String> line = list.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(line.get("name"));
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(
                context.getString(R.id.no_text) + line.get("price"));
        ((TextView) convertView.findViewById(R.id.goods_count)).setText("x" + line.get("count"));

        // Row 2 is keyed "2" in both maps, so a tick follows the position, not the content of the
        // line shown there.
        final String key = String.valueOf(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.goods_check);
        // Cleared first because a recycled row still carries the listener of the row it showed
        // before. Without this, setChecked below would write this row's state under that old key
        // and send a needless message.
        check.setOnCheckedChangeListener(null);
        // A position with no entry, or a null one, shows unticked, with no unboxing
        // NullPointerException.
        check.setChecked(Boolean.TRUE.equals(Database.isCheckedMap.get(key)));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Database.isCheckedMap.put(key, isChecked);
                if (isChecked) {
                    Database.isCheckedMapID.put(key, key);
                } else {
                    Database.isCheckedMapID.remove(key);
                }
                // Sent only after both maps are written, so the recount sees this change. A
                // setChecked call from code triggers it just as a tap does.
                handler.sendEmptyMessage(0);
            }
        });
        return convertView;
    }
}
