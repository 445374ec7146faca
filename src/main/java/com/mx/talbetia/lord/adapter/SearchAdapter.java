/*
 * Shows a list of strings as rows of a list view, passing each one through
 * TextViewUtil.StringFilter before it is displayed. The inflater comes from
 * Database.currentActivity when the adapter is built, so that value must be set first. The
 * constructor's from value decides whether each row's icon is shown. getView also gives the text
 * view a fixed left margin and a 45dp height every time a row is bound.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.TextViewUtil;
import com.mx.talbetia.lord.constant.Database;
import com.mx.store4247.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<String> list;
    private int from;
    private LayoutInflater mInflater = null;

    /**
     * Database.currentActivity must be non-null here, or the constructor throws a
     * NullPointerException.
     */
    public SearchAdapter(List<String> list, int from) {
        this.list = list;
        mInflater = (LayoutInflater) Database.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.from = from;
    }

    private int flag;
    public void setbiaoshi(int biaoshi){
        this.flag=biaoshi;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.type_list_item, null);
            holder.type_name = (TextView)convertView.findViewById(com.mx.store50613.R.id.type_name);
            holder.layout = (RelativeLayout)convertView.findViewById(R.string.to_confirm_receipt);
            holder.imageView = (ImageView)convertView.findViewById(com.mx.store50613.R.id.image);
            // Runs only when a row is first inflated. from is fixed for the adapter, so recycled
            // rows keep the right visibility: 0 shows the icon, 1 hides it, and other values leave
            // the layout's default.
            switch (from){
                case 0:
                    holder.imageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.imageView.setVisibility(View.GONE);
                    break;
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Log.i("adapter", "" + position);
        // New params are built on each bind. setMargins takes pixels, so the left margin is 10 px
        // and does not scale with density.
        RelativeLayout.LayoutParams slayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slayoutParams.setMargins(10, 0, 0, 0);
        holder.type_name.setLayoutParams(slayoutParams);
        // 45dp is converted to pixels and rounded, so a 2.0 density gives 90 px. The params are
        // applied again after this change so the view is laid out with the new height.
        slayoutParams.height = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45, Database.currentActivity.getResources()
                        .getDisplayMetrics()));
        holder.type_name.setLayoutParams(slayoutParams);

        holder.type_name.setText(TextViewUtil.StringFilter(list.get(position)));

        return convertView;
    }

    /**
     * Caches the row's views in its tag so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        public RelativeLayout layout;
        public TextView type_name;
        public ImageView imageView;
    }
}
