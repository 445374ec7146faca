/*
 * Binds a list of orders, each a string-keyed map, to rows of a list view. getView does the
 * binding: it shows the order code, a status text and an optional pay button chosen from
 * "mstatus", "type" and "paytype", the sum formatted to two decimals, and the add time. It also
 * adds one child row per three entries of the order's "goods" list, and each picture goes through
 * addImage to the application's shared image loader. Recycled rows are reset before they are
 * filled: the pay button is hidden and the old goods rows are removed.
 */
package com.mx.talbetia.lord.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store4247.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter{
    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Scratch value rewritten for each goods picture inside getView; it holds no state between
     * calls.
     */
    private String url = "";

    public MyOrderAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Hands the URL to the application-wide image loader with its shared display options. All
     * listener callbacks are empty, so the loader's own handling of start, failure and cancel is
     * all that happens.
     */
    public void addImage(String url,final ImageView imageView){
        MyApplication.getInstance().imageLoader
                .displayImage(url, imageView, MyApplication.getInstance().options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1,
                                                          Bitmap arg2) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1,
                                                        FailReason arg2) {
                            }

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }
                        });
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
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

    //定义三种格式
    public int getItemViewType(int position) {
        // 因为第二种和第三种样式是一样的，所以这里就是0,1
        return (list == null || list.size() == 0) ? 1
                : (list.get(position).get("mstatus") == null ? 1 : ((list.get(position).get("mstatus").toString().equals("0") ? 0
                        : list.get(position).get("mstatus").toString().equals("1") ? 1 : list.get(position).get("mstatus").toString().equals("2") ? 1 : 0)));
    }

    // 样式的总数
    public int getViewTypeCount() {
        // Matches getItemViewType, which only returns 0 or 1: mstatus "0" or an unknown value
        // gives 0; null, "1", "2" or an empty list gives 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle. Its child views are found
        // once and kept in the tag, so a recycled row reuses its holder.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_order_listview_item, null);
            holder.layout = (RelativeLayout)convertView.findViewById(com.mx.store50613.R.id.order_listview);
            holder.order_num = (TextView)convertView.findViewById(R.string.length_warranty);
            holder.order_status = (TextView)convertView.findViewById(R.string.product_description);
            holder.layout2 = (LinearLayout)convertView.findViewById(cn.sharesdk.R.string.whatsapp);
            holder.price = (TextView)convertView.findViewById(cn.sharesdk.R.string.yixinmoments);
            holder.order_time = (TextView)convertView.findViewById(com.mx.store50613.R.id.time);
            holder.to_pay = (TextView)convertView.findViewById(com.mx.store50613.R.id.to_pay);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // A recycled row may still show the pay button from an earlier order, so it starts hidden
        // and the status branches below may show it again.
        holder.to_pay.setVisibility(View.GONE);

        if(list != null && list.size() != 0){
            if(list.get(position).get("ocode") != null && !list.get(position).get("ocode").equals("")){
                holder.order_num.setText(list.get(position).get("ocode").toString());
            }
        }

        if(list != null && list.size() != 0){
            if(list.get(position).get("mstatus") != null){
                // With mstatus "1" and type "0", a paytype equal to the string "2" shows the pay
                // button and replaces the status text. With mstatus "2", the same condition shows
                // the button but keeps that status's text.
                if(list.get(position).get("mstatus").toString().equals("1")){
                    holder.order_status.setText(context.getResources().getString(R.id.gotomap));
                    if(list.get(position).get("type") != null && list.get(position).get("type").toString().equals("0")){
                        if(list.get(position).get("paytype") != null && list.get(position).get("paytype").equals("2")){
                            holder.to_pay.setVisibility(View.VISIBLE);
                            holder.order_status.setText(context.getResources().getString(R.id.kefu_map));
                        }else{
                            holder.to_pay.setVisibility(View.GONE);
                        }
                    }
                }else if(list.get(position).get("mstatus").toString().equals("2")){
                    holder.order_status.setText(context.getResources().getString(R.id.qrcode_btn));
                    if(list.get(position).get("type") != null && list.get(position).get("type").toString().equals("0")){
                        if(list.get(position).get("paytype") != null && list.get(position).get("paytype").equals("2")){
                            holder.to_pay.setVisibility(View.VISIBLE);
                        }else{
                            holder.to_pay.setVisibility(View.GONE);
                        }
                    }
                }else if(list.get(position).get("mstatus").toString().equals("0")){
                    holder.order_status.setText(context.getResources().getString(R.id.right_qrcode_btn));
                    holder.to_pay.setVisibility(View.GONE);
                }else{
                    holder.order_status.setText(context.getResources().getString(R.id.qrcode_btn_text));
                    holder.to_pay.setVisibility(View.GONE);
                }
            }
        }

        if(list != null && list.size() != 0){
            if(list.get(position).get("sum") != null && !list.get(position).get("sum").equals("")){
                // The sum is parsed from its string form, so a value that is not numeric throws
                // NumberFormatException. The "0.00" pattern uses DecimalFormat's half-even
                // rounding: "12.5" becomes "12.50" and "12.345" becomes "12.34".
                BigDecimal decimal = new BigDecimal(list.get(position).get("sum").toString());
                DecimalFormat df1 = new DecimalFormat("0.00");
                String sum = df1.format(decimal);
                holder.price.setText(context.getResources().getString(R.id.no_text)+sum);
            }
        }

        if(list != null && list.size() != 0){
            if(list.get(position).get("addtime") != null && !list.get(position).get("addtime").equals("")){
                holder.order_time.setText(list.get(position).get("addtime").toString());
            }
        }

        // Starts as an empty list, so an order without goods gives zero child rows. A "goods"
        // value that is not an ArrayList throws ClassCastException at the cast.
        ArrayList<LinkedHashTreeMap<String, Object>> listp = new ArrayList<>();
        if(list != null && list.size() != 0){
            if(list.get(position).get("goods") != null && !list.get(position).get("goods").equals("")){
                listp = (ArrayList<LinkedHashTreeMap<String, Object>>)list.get(position).get("goods");
            }
        }
        int loopCount = 0;
        if(listp != null) {
            // Ceiling division by three. For example, 7 goods gives 7/3 = 2, and the remainder 1
            // adds a row, giving 3 rows.
            loopCount = listp.size() / 3;
            if (listp.size() % 3 != 0) {
                loopCount++;
            }
        }

        // The context passed to the constructor must be an Activity, or this cast throws.
        LayoutInflater inflater=((Activity)context).getLayoutInflater();
        // Clears child rows left from the order this recycled row showed before.
        holder.layout2.removeAllViews();
        for (int i = 0; i < loopCount; i++) {
            View view = inflater.inflate(R.layout.my_order_listview_item_child, null);
            ImageView imageView1 = (ImageView) view.findViewById(R.string.the_guest_service);
            ImageView imageView2 = (ImageView) view.findViewById(R.string.the_collection_btn);
            ImageView imageView3 = (ImageView) view.findViewById(R.string.to_buy);
            TextView describe = (TextView)view.findViewById(com.mx.store50613.R.id.describe);
            LinearLayout pic2 = (LinearLayout)view.findViewById(com.mx.store50613.R.id.pic2);
            describe.setVisibility(View.INVISIBLE);
            pic2.setVisibility(View.GONE);
            // The check is on the whole goods list, not the current child row. Exactly one good
            // shows its name beside the picture; with more goods, every child row hides the name
            // and shows the second picture area.
            if(listp != null && listp.size() == 1){
                describe.setVisibility(View.VISIBLE);
                pic2.setVisibility(View.GONE);
                if(listp != null && listp.size() != 0){
                    if(listp.get(0).get("name") != null && !listp.get(0).get("name").equals("")){
                        describe.setText((CharSequence) listp.get(0).get("name"));
                    }
                }
            }else{
                describe.setVisibility(View.GONE);
                pic2.setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < 3; j++) {
                // The flat index is i*3+j. With 7 goods, in row i=2, j=0 reaches index 6, and j=1
                // gives 7, which is past the end, so the loop stops.
                if((i * 3 + j) > (listp.size()-1)){
                    break;
                }
                // Reset for each good, so a good without a picture passes an empty URL instead of
                // the previous good's URL.
                url = "";
                if(listp != null && listp.size() != 0){
                    if(listp.get(i * 3 + j).get("picture") != null && !listp.get(i * 3 + j).get("picture").equals("")){
                        url = (String) listp.get(i * 3 + j).get("picture");
                    }
                }
                // The column j picks which of the three image views gets the picture.
                if(j == 0){
                    addImage(url, imageView1);
                }
                if(j == 1){
                    addImage(url, imageView2);
                }
                if(j == 2){
                    addImage(url, imageView3);
                }
            }
            holder.layout2.addView(view);
        }

        return convertView;
    }

    /**
     * Holds the child views found when a row is inflated; it is stored as the row's tag and read
     * back when the row is recycled.
     */
    public static class ViewHolder{
        public RelativeLayout layout;
        public TextView order_num;
        public TextView order_status;
        public LinearLayout layout2;
        public TextView price;
        public TextView order_time;
        public TextView to_pay;
    }
}
