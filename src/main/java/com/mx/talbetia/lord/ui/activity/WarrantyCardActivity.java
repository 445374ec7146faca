/*
 * Lists the user's warranty cards. When the "from" extra is "myactivity", it requests them through
 * WarrantyCardDetailTask with the stored uid and the user's token. A result code of 1001 shows the
 * no-card button. A code of 1000 shows the list, which MyAdapter binds from the task's
 * WARRANTY_CARD. A failure shows the no-card button and a toast. Each row can expand a record
 * panel built once from the card's "m_log" entries and collapse it with its hide button.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {
	private UnNetWork netWork;
	private View top;
	private RelativeLayout left_return_btn;
	private TextView title_name,the_title;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Set from the task's result on success. The adapter keeps whatever list reference it was
	 * built with.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
	private Button no_warranty_card;
	/**
	 * Must be supplied by the starting intent as a String "from" extra. It decides both whether
	 * data is loaded and how MyAdapter counts rows.
	 */
	private String FROM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);
		FROM = (String) getIntent().getExtras().get("from");
		initview();
	}
	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store50613.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));	
		title_name = (TextView) findViewById(com.mx.store50613.R.id.title_name);
		title_name.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(com.mx.store50613.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById(com.mx.store50613.R.id.no_warranty_card);
		
		// Only the "myactivity" source triggers a request; any other value leaves the list without
		// an adapter.
		if (FROM.equals("myactivity")) {
			String token = "";
			// The token is sent only when USER_MAP holds a non-empty one; otherwise an empty
			// string goes in the request.
			if (Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0) {
				token = Database.USER_MAP.get("token");
			}
			getWarrantyCardDetails("", Constant.UID, token, getResources().getString(com.mx.store4247.R.id.search_clean_word), null);
		}
		left_return_btn.setOnClickListener(this);
	}
	
/* 获取保修卡详细 */
	public void getWarrantyCardDetails(String imei,String uid,String token,String from,ViewGroup parent) {
		// Created on first use and reused on later calls.
		if (netWork == null) {
			netWork = new UnNetWork();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("token", token);
		
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("request", "UFIXS");
		bodyMap.put("param", map);
		
		String jsonParam = JsonHelper.toJson(bodyMap);
		// The task gets the warranty_card container and the JSON body. Its code and WARRANTY_CARD
		// fields are read once the callback fires.
		final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask("",this,(ViewGroup)findViewById(com.mx.store50613.R.id.warranty_card),jsonParam);
		detailTask.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// Taken before the code check, so netWork receives the result whatever the code
				// is.
				WARRANTY_CARD = detailTask.WARRANTY_CARD;
				// 1001 means no cards and 1000 means cards to show. Any other code leaves
				// visibility as it was.
				if (detailTask.code == 1001) {
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else if (detailTask.code == 1000) {
					no_warranty_card.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The adapter is built once with the list of that moment; later successes only
					// notify it.
					if (adapter == null) {
						adapter = new MyAdapter(WarrantyCardActivity.this,WARRANTY_CARD,FROM);
						listView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
				}
				// Hands the result and container id to UnNetWork. The failure path makes the same
				// call.
				netWork.setNetWorkParameter(null, com.mx.store50613.R.id.warranty_card, WARRANTY_CARD, 1);
			}
			@Override
			public void onFailed() {
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(WarrantyCardActivity.this,getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();
				netWork.setNetWorkParameter(null, com.mx.store50613.R.id.warranty_card, WARRANTY_CARD, 1);
			}
		});

	}
	
	
	//适配器
	class MyAdapter extends BaseAdapter {  
		private LayoutInflater mInflater=null;  
		private String from;
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		
		  public MyAdapter(Context context,ArrayList<LinkedHashTreeMap<String, Object>> list,String from){  
		    mInflater=LayoutInflater.from(context);  
		    this.list = list;
		    this.from = from;
		  }

		  @Override  
		  public int getCount() {  				//决定ListView有几行可见 
			  // A "qrcode" source shows at most one row, the first card, while the list is
			  // non-null. Other sources show one row per card. A null list gives 0 rows.
			  int size = 0;
			  if (from.equals("qrcode")) {
				  if (this.list != null) {
					  size = 1;
				  }
			  }else {
				  if (this.list != null) {
					  size = list.size();
				  }
			  }
			  return size; 
			  
		  }  

		  @Override  
		  public Object getItem(int position) {  
		    return list.get(position);  
		  }  

		  @Override  
		  public long getItemId(int position) {  			//获取当前行的id号
		    return position;  
		  }  

		  @Override  
		  public View getView(final int position, View convertView, ViewGroup parent) {  
			  final ViewHolder holder;  
		    // Standard holder reuse: new rows inflate warranty_card_children and store a
		    // ViewHolder in the tag, while recycled rows read it back.
		    if (convertView==null) {  
		    holder = new ViewHolder();     

		    convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);  
   
		    holder.image_view = (ImageView) convertView.findViewById(com.mx.store50613.R.id.image_view);
		    holder.product_name = (TextView) convertView.findViewById(com.mx.store50613.R.id.product_name);
		    holder.product_labeling = (TextView) convertView.findViewById(com.mx.store50613.R.id.product_labeling);
		    holder.starting_time = (TextView) convertView.findViewById(com.mx.store50613.R.id.starting_time);
		    holder.warranty_time = (TextView) convertView.findViewById(com.mx.store50613.R.id.warranty_time);
		    holder.product_description = (TextView) convertView.findViewById(com.mx.store50613.R.id.product_description);
		    holder.warranty_record = (TextView) convertView.findViewById(com.mx.store50613.R.id.warranty_record);
		    holder.warranty_record_lay = (LinearLayout) convertView.findViewById(com.mx.store50613.R.id.warranty_record_lay);
		    holder.have_record = (LinearLayout) convertView.findViewById(com.mx.store50613.R.id.have_record);
		    holder.but_hidden = (Button) convertView.findViewById(com.mx.store50613.R.id.but_hidden);
		    convertView.setTag(holder);
		   }
		    else {  
		      holder=(ViewHolder)convertView.getTag();  
		    }
		    
		    // Resets the record header to its collapsed look and hides the panel on every bind. A
		    // recycled row may still carry another card's expanded state.
		    holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
			holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			holder.warranty_record.setTextColor(Color.rgb(131, 130, 129));
			holder.warranty_record_lay.setVisibility(View.GONE);

		    if (list.get(position).get("goods_name") != null) {
		    	holder.product_name.setText(String.valueOf(list.get(position).get("goods_name")));
		    }
		    
		    if (list.get(position).get("good_unique") != null) {
		    	holder.product_labeling.setText(String.valueOf(list.get(position).get("good_unique")));
		    }
		    
		    if (list.get(position).get("addtime") != null) {
		    	holder.starting_time.setText(String.valueOf(list.get(position).get("addtime")));
		    }
		    
		    if (list.get(position).get("warrant") != null) {
		    	// The value is parsed as a float and cut to an int: "12.0" and "12.9" both give
		    	// "12". A non-numeric value throws NumberFormatException.
		    	String warrant = String.valueOf((int) Float.parseFloat(String.valueOf(list.get(position).get("warrant"))));
		    	holder.warranty_time.setText(warrant+"\t"+getResources().getString(com.mx.store4247.R.id.integral_price_2));
		    }
		    
		    
		    if (list.get(position).get("description") != null) {
		    	holder.product_description.setText(String.valueOf(list.get(position).get("description")));
		    }
		    
		    // The image is cleared first. A "gid" whose text parses to 0 shows the offline
		    // drawable; a missing or other value shows online. Text that is not an integer makes
		    // Integer.valueOf throw.
		    holder.image_view.setImageResource(0);
		    if (list.get(position).get("gid") != null && Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0) {
		    	holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			}else {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}
		    
		    
		    
		    ArrayList<LinkedHashTreeMap<String, Object>> parentList = null;
		    ArrayList<LinkedHashTreeMap<String, Object>> childList = null;
		    LinkedHashTreeMap<String, Object> map;
		    // childList stays null unless "m_log" is a non-empty ArrayList. A null childList makes
		    // the panel show the no-record row.
		    if (list.get(position).get("m_log") != null && !list.get(position).get("m_log").equals("")) {
		    		map = list.get(position);
		    		if (map != null && !map.equals("")) {
		    			parentList = (ArrayList<LinkedHashTreeMap<String, Object>>)map.get("m_log");
		    			if (parentList != null && parentList.size() > 0) {
		    				childList = parentList;
		    			}
		    		}
		    }

		   
		    // Emptying the panel lets addGoods rebuild it for this row's card on the next expand.
		    holder.have_record.removeAllViews();
		    addGoods(childList, holder.warranty_record, holder.warranty_record_lay, holder.have_record, holder.but_hidden);
		    
		    
		    
		    return convertView;
		  }  

		  public final class ViewHolder{  
			public ImageView image_view;
			public TextView product_name;
			public TextView product_labeling;
			public TextView starting_time;
			public TextView warranty_time;
			public TextView product_description;
			public TextView warranty_record;
			public LinearLayout warranty_record_lay;
			public LinearLayout have_record;
			public Button but_hidden;
		  }
		  
		  
		  
		  /**
		   * Wires two listeners for one row. Tapping the title expands the panel and fills it, but
		   * only while it is empty. Tapping the button collapses it and keeps the built rows.
		   */
		  public void addGoods(final ArrayList<LinkedHashTreeMap<String, Object>> record,final TextView title,final LinearLayout content,final LinearLayout have_record,Button button) {
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						title.setText(getResources().getString(com.mx.store4247.R.id.item_information_title));
						title.setBackgroundColor(Color.rgb(204, 204, 204));
						title.setTextColor(Color.rgb(255, 255, 255));
						content.setVisibility(View.VISIBLE);
						
						if (record != null && !record.equals("")) {
							// The child-count guard stops repeated taps from adding duplicates.
							// The panel is refilled only after getView has cleared it.
							if (have_record.getChildCount() <= 0) {
								LayoutInflater inflaters = getLayoutInflater();
								for (int i = 0; i < record.size(); i++) {
									View newView = inflaters.inflate(com.mx.store4247.R.layout.warranty_card_record, null);

									TextView warranty_time = (TextView) newView.findViewById(com.mx.store50613.R.id.record_warranty_time);
									TextView warranty_describe = (TextView) newView.findViewById(com.mx.store50613.R.id.record_warranty_describe);

									
									// String.valueOf turns a missing "addtime" or "info" into the
									// text "null".
									warranty_time.setText(String.valueOf(record.get(i).get("addtime")));
									warranty_describe.setText(String.valueOf(record.get(i).get("info")));

									have_record.addView(newView);
								}
							}
						}else {
							// With no records, a single warranty_card_record row is added with its
							// no-record text made visible.
							if (have_record.getChildCount() <= 0) {
								View newView = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
								TextView no_record_warranty = (TextView) newView.findViewById(com.mx.store50613.R.id.no_record_warranty);
								no_record_warranty.setVisibility(View.VISIBLE);
								no_record_warranty.setText(getResources().getString(com.mx.store4247.R.id.order_detial_listview));

								have_record.addView(newView);
							}
						}
					}
				});
				
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Restores the same collapsed look that getView applies when it binds the
						// row.
						title.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
						title.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
						title.setTextColor(Color.rgb(131, 130, 129));
						content.setVisibility(View.GONE);
					}
				});
			}
	}

	/**
	 * The back button plays a 0.75 zoom animation and then closes the screen.
	 */
	public void onClick(View v) {	//事件监听
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		}
	}
}
