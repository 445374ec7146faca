/*
 * Shows a two-level category browser built from the entry at the intent's "position" in
 * Database.TYPE_LIST. The left list holds that entry's "children". The right list holds the
 * children of the selected left entry, with the first left entry shown to start. Tapping a right
 * entry, or a left entry that has no children, opens CommonGoodsListActivity with that entry's
 * "name" and "id" (as "cid") and "from" 0. The right list's data lives in `three`, which is
 * refilled in place, so its adapter only needs notifyDataSetChanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_name;
	private RelativeLayout left_return_btn;
	private View top; 
	private TextView the_title;
	private ListView left_listView;
	private ListView right_listView;
	/**
	 * Index into Database.TYPE_LIST; it defaults to 0 when the intent has no "position" extra.
	 */
	private int postion;
	private TypeAdapter adapter1;
	private TypeAdapter adapter2;
	private ArrayList<LinkedHashTreeMap<String, Object>> two;
	/**
	 * Backing list of adapter2. It must be emptied and refilled, never reassigned, or the adapter
	 * would keep showing the old object.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> three;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.type_layout);
		postion = getIntent().getIntExtra("position",0);
		initview();


	}

	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store50613.R.id.the_title);
		the_title.setVisibility(View.GONE);
		title_name = (TextView) findViewById(com.mx.store50613.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));	
		left_return_btn.setOnClickListener(this);

		
		
		left_listView = (ListView) findViewById(com.mx.store50613.R.id.left_listview);
		right_listView = (ListView) findViewById(com.mx.store50613.R.id.right_listview);
		three = new ArrayList<>();
		two = Database.TYPE_LIST.get(postion).get("children");
		adapter1 = new TypeAdapter(two, 1);
		left_listView.setAdapter(adapter1);
		// Preselects the first left entry: its children fill the right list. If it has none, the
		// right list gets no adapter until a left row is tapped.
		if (two != null && two.size() > 0 && two.get(0).get("children") != null && ((ArrayList) two.get(0).get("children")).size() != 0) {
			for (int i = 0; i < ((ArrayList) two.get(0).get("children")).size(); i++) {
				((ArrayList) three).add(i, ((ArrayList) two.get(0).get("children")).get(i));
			}
			// initview runs only from onCreate, so adapter2 is still null here and gets created.
			if (adapter2 == null) {
				adapter2 = new TypeAdapter(three, 2);
				right_listView.setAdapter(adapter2);
			}else {
				adapter2.notifyDataSetChanged();
			}
		}
		
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row in the left adapter and redraws, before the right list is
				// refilled.
				adapter1.setbiaoshi(position);
				adapter1.notifyDataSetChanged();
				// A missing "children" value is treated as an empty list, so the code below runs
				// the leaf case.
				ArrayList<LinkedHashTreeMap<String, Object>> array = (ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");
				if (array == null) {
					array = new ArrayList<>();
				}
				// Removing the list from itself empties `three` while keeping the same instance
				// that adapter2 holds.
				three.removeAll(three);
				for (int i = 0; i < array.size(); i++) {
					three.add(i, array.get(i));
				}
				if (adapter2 == null) {
					adapter2 = new TypeAdapter(three, 2);
					right_listView.setAdapter(adapter2);
				}else {
					adapter2.notifyDataSetChanged();
				}

				// Leaf category: the right list is now empty and the goods list opens at once. For
				// example, tapping a left entry with no "children" starts CommonGoodsListActivity
				// with its own name and id.
				if (array.size() == 0) {
					Intent intent_other = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
					intent_other.putExtra("name", two.get(position).get("name").toString());
					intent_other.putExtra("from", 0);
					intent_other.putExtra("cid", two.get(position).get("id").toString());
					startActivity(intent_other);
				}
			}
		});

		
		
		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_other = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
				intent_other.putExtra("name", three.get(position).get("name").toString());
				intent_other.putExtra("from", 0);
				intent_other.putExtra("cid", three.get(position).get("id").toString());
				startActivity(intent_other);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		}
	}
}
