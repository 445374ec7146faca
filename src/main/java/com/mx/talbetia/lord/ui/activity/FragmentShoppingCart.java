/*
 * Shows the signed-in user's shopping cart as a fragment. It loads the cart lines from the server,
 * lets the user tick lines, and totals the ticked lines in money and balance before opening
 * checkout. State is shared through static fields on Database. SHOPCAR_LIST holds each line as a
 * string map, isCheckedMap maps each row index (as a string) to its ticked state, and
 * isCheckedMapID holds the index of every ticked row. onCreateView builds the views and the
 * handler, and onStart resets that state and starts the load. Handler message 0 is where the
 * totals and the select-all box are recomputed, so each change to the ticks ends by sending it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.mx.talbetia.lord.adapter.ShopCarGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.shoppingCarTask.GetShopCarGoodsListTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosting code registers a ShoppingCartClickListener to be told when the user taps the go-shopping
 * link on the empty cart.
 */
public class FragmentShoppingCart extends Fragment implements
		OnClickListener {

	private TextView title_name_cart, go_shopping, shopcar_buy_num,
			shopcar_sum_price, shopcar_sum_price_title, shopcar_sum_price_title2,
			shopcar_sum_integral;
	private RelativeLayout shopcar_noshoping, shopcar_bottom_lay,
			left_return_btn_cart;
	private ListView shopcar_listview;
	private CheckBox shopcar_select_all;
	private TextView the_title_cart;
	private RelativeLayout editor_btn, shopcar_buy, shopcar_price_title,
			shopcar_integral_title;
	private Context context;
	private TextView editor_btn_text;
	private View view_shopping_cart;
	/**
	 * Works as an edit-mode flag. It holds "but_List" while editing and "no_but_List" after
	 * editing ends. The same list instance is handed to ShopCarGoodsAdapter.
	 */
	private ArrayList<String> but_List = new ArrayList<String>();
	private DecimalFormat decimalFormat;
	/**
	 * sum is the money total of ticked rows, and sum_balance is the balance owed by ticked rows
	 * whose jifen is 1. sum_integral comes from the balance of ticked rows whose jifen is 0, and
	 * number is the ticked unit count. Message 0 rebuilds all four from zero, and the checkout
	 * click reads them.
	 */
	private float sum;
	private int number, sum_integral, sum_balance;
	private ShopCarGoodsAdapter carGoodsAdapter;

	// 这个方法是获得对象的
	// 必须有一个传入的值为int型
	public static FragmentShoppingCart newInstance(int index) {
		FragmentShoppingCart fragment = new FragmentShoppingCart();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index); // 将传入的值储存
		fragment.setArguments(bundle); // 设置参数
		return fragment;
	}

	/**
	 * Created at the end of InitShoppingCartPager. The select-all listener and the adapter post to
	 * it, so it must exist before any tick changes.
	 */
	private Handler shopCar_handler;

	@SuppressLint("HandlerLeak")
	private void InitShoppingCartPager() {
		decimalFormat = new DecimalFormat("0.00");

		// Starts from an empty selection. SHOPCAR_LIST stays null until the load fills it, and the
		// handler and the select-all listener both dereference it.
		Database.SHOPCAR_LIST = null;
		Database.isCheckedMap = null;
		Database.isCheckedMapID = null;
		Database.isCheckedMap = new HashMap<String, Boolean>();
		Database.isCheckedMapID = new HashMap<String, String>();

		left_return_btn_cart = (RelativeLayout) view_shopping_cart
				.findViewById(R.string.yixin_client_inavailable);
		left_return_btn_cart.setVisibility(View.GONE);
		the_title_cart = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.the_title);
		the_title_cart.setVisibility(View.GONE);
		title_name_cart = (TextView) view_shopping_cart.findViewById(com.mx.store50613.R.id.title_name);
		title_name_cart.setVisibility(View.VISIBLE);
		title_name_cart.setText(getResources().getString(com.mx.store4247.R.id.the_integral_price_title));
		editor_btn = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store50613.R.id.editor_btn);
		editor_btn.setVisibility(View.VISIBLE);
		editor_btn_text = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.editor_btn_text);
		shopcar_noshoping = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_noshoping);
		go_shopping = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.go_shopping);
		shopcar_listview = (ListView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shop_car_listview);
		shopcar_bottom_lay = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_bottom_lay);
		shopcar_select_all = (CheckBox) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_select_all);
		shopcar_buy = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_buy);
		shopcar_buy_num = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_buy_num);
		shopcar_price_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store50613.R.id.shopcar_price_title);
		shopcar_sum_price_title = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_sum_price_title);
		shopcar_sum_price = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_sum_price);
		
		shopcar_integral_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store50613.R.id.shopcar_integral_title);
		shopcar_sum_price_title2 = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_sum_price_title2);
		shopcar_sum_integral = (TextView) view_shopping_cart
				.findViewById(com.mx.store50613.R.id.shopcar_sum_integral);
		
		// This is set before the listener is attached, so the initial tick does not run the
		// listener while SHOPCAR_LIST is still null.
		shopcar_select_all.setChecked(true);

		go_shopping.setOnClickListener(this);
		shopcar_buy.setOnClickListener(this);
		editor_btn.setOnClickListener(this);

		shopcar_select_all
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking select-all marks every row. Unticking clears all rows only when no row
				// is already unticked, which tells a user's untick apart from the handler
				// unticking the box because one row was cleared. Example: with 3 ticked rows, the
				// user clears row 1 and the handler unticks the box. isCheckedMap then holds a
				// false, so rows 0 and 2 stay ticked.
				if (isChecked) {
					for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
						Database.isCheckedMap.put(String.valueOf(i), true);
						Database.isCheckedMapID.put(String.valueOf(i),
								String.valueOf(i));
					}
				} else {
					if (!Database.isCheckedMap.containsValue(false)) {
						for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
							Database.isCheckedMap.put(String.valueOf(i),
									false);
						}
						Database.isCheckedMapID.clear();
					}
				}
				
				// Totals are recomputed first, then the rows are redrawn to show the new ticks.
				shopCar_handler.sendEmptyMessage(0);
				carGoodsAdapter.notifyDataSetChanged();
			}
		});

		
		shopCar_handler = new Handler() {

			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
				{
					// Syncs the select-all box with the rows. A state change runs the listener,
					// which sends one more message 0. That message finds the box already in the
					// right state, so the messages stop there.
					if (!Database.isCheckedMap.containsValue(true)) {
						/**没有选中的商品*/
						shopcar_select_all.setChecked(false);
					} else {
						if(!Database.isCheckedMap.containsValue(false)){
							/**不存在未选中的,即已全选*/
							shopcar_select_all.setChecked(true);
						} else if(Database.isCheckedMap.containsValue(false)){
							shopcar_select_all.setChecked(false);
						}
						
					}

					sum = 0;
					number = 0;
					sum_balance = 0;
					sum_integral = 0;
					// size counts units in every row, ticked or not, and is stored per account
					// below. The other totals count only ticked rows.
					int size = 0;
					if (Database.SHOPCAR_LIST != null
							&& Database.SHOPCAR_LIST.size() != 0) {
						for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
							float now_sum = 0;
							int now_integral = 0;
							int now_number = 0;
							int now_balance = 0;
							// A missing or empty count counts as 0. A non-numeric count makes
							// Integer.valueOf throw.
							if (Database.SHOPCAR_LIST.get(i).get("count") != null
									&& Database.SHOPCAR_LIST.get(i).get("count").length() != 0
									&& !Database.SHOPCAR_LIST.get(i).get("count").equals("")) {
								now_number = Integer.valueOf(Database.SHOPCAR_LIST.get(i).get("count"));
							}

							size = size + now_number;

							// A row counts as ticked when its index appears among the values of
							// isCheckedMapID.
							if (Database.isCheckedMapID.containsValue(String
									.valueOf(i))) {
								// A jifen 0 row is charged in money. A non-zero dprice is used,
								// else price, so dprice 8.5 with count 2 gives 17.0. Its balance
								// times count goes to now_integral and is truncated to int, so 1.5
								// with count 3 gives 4.
								if (Database.SHOPCAR_LIST.get(i).get("jifen") != null &&
										Database.SHOPCAR_LIST.get(i).get("jifen").length() != 0 &&
										Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 0) {
									if(Database.SHOPCAR_LIST.get(i).get("dprice") != null &&
											Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice")) != 0){
										now_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice"))
												* now_number;
									} else {
										now_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price"))
												* now_number;
									}
									
									if(Database.SHOPCAR_LIST.get(i).get("balance") != null &&
											!Database.SHOPCAR_LIST.get(i).get("balance").equals("") &&
											!Database.SHOPCAR_LIST.get(i).get("balance").equals("0")){
										now_integral = (int) (Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")) * now_number);
									} else {
										now_integral = 0;
									}
									now_balance = 0;
								}
								// When jifen is 1, the row is charged in balance: for example,
								// balance 3 and count 2 give now_balance 6. A non-zero price is
								// still added to the money total.
								if (Database.SHOPCAR_LIST.get(i).get("jifen") != null &&
										Database.SHOPCAR_LIST.get(i).get("jifen").length() != 0 &&
											Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 1){
									now_balance = (int) (Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")) * now_number);
									if(Database.SHOPCAR_LIST.get(i).get("price") != null &&
											Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) != 0){
										now_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) * now_number;
									} else {
										now_sum = 0;
									}
									now_integral = 0;
								}
								// A ticked row whose jifen is neither 0 nor 1 adds nothing to the
								// totals, but its count still adds to number.
								sum += now_sum;
								sum_balance = sum_balance + now_balance;
								number = number + now_number;
								sum_integral = sum_integral + now_integral;
							}
						}
					}
					
					// The phone_account setting, default "", is the preference key under which the
					// cart's unit count is stored.
					String phone_account = PreferenceHelper.getMyPreference().getSetting().getString("phone_account", "");
					if(size != 0){
						PreferenceHelper.getMyPreference().getEditor().putInt(phone_account , size).commit();
					} else {
						PreferenceHelper.getMyPreference().getEditor().putInt(phone_account , 0).commit();
					}
					
					/**显示总价和数量*/
					shopcar_buy_num.setText("(" + number + ")");
					// With nothing to pay, both total rows are hidden and the buy button turns
					// grey. Money alone shows the price row, balance alone shows the balance row,
					// and both show both. sum_integral is never displayed; only checkout receives
					// it.
					if (sum == 0 && sum_balance == 0) {
						shopcar_price_title.setVisibility(View.GONE);
						shopcar_integral_title.setVisibility(View.GONE);
						shopcar_buy.setBackgroundColor(Color.LTGRAY);
					} else {
						shopcar_buy.setBackgroundColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
						shopcar_sum_price_title.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
						shopcar_sum_price.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
						
						shopcar_sum_price_title2.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
						shopcar_sum_integral.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
						
						shopcar_price_title.setVisibility(View.VISIBLE);
						shopcar_integral_title.setVisibility(View.VISIBLE);
						if(sum != 0 && sum_balance == 0){
							shopcar_integral_title.setVisibility(View.GONE);
							shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
						} else if(sum == 0 && sum_balance != 0){
							shopcar_price_title.setVisibility(View.GONE);
							shopcar_sum_integral.setText(String.valueOf(sum_balance));
						} else {
							shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
							shopcar_sum_integral.setText(String.valueOf(sum_balance));
						}
					}

					// An emptied cart swaps the list for the empty-cart view.
					if (Database.SHOPCAR_LIST.size() == 0) {
						editor_btn.setVisibility(View.GONE);
						shopcar_listview.setVisibility(View.GONE);
						shopcar_bottom_lay.setVisibility(View.GONE);
						shopcar_noshoping.setVisibility(View.VISIBLE);
					}
				}
					break;
				default:
					break;
				}
			}
		};

		
		
	}

	private ShoppingCartClickListener shoppingCartClickListener;

	public interface ShoppingCartClickListener {
		public void onShoppingCartClick(int index);
	}

	/**
	 * Sends the request {"request":"UCL","param":{uid, token}} as JSON. Result code 1000 means
	 * lines were returned, and 1001 means the cart is empty. On 1000 the success branch reads
	 * Database.SHOPCAR_LIST, so the list must be non-null by then.
	 */
	public void getShopCarGoods(String animation, ViewGroup viewGroup,
			boolean isCache) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", Constant.UID);
		paramMap.put("token", Database.USER_MAP.get("token"));

		Map<String, Object> param_Map = new HashMap<String, Object>();
		param_Map.put("request", "UCL");
		param_Map.put("param", paramMap);

		String param = JsonHelper.toJson(param_Map);
		final GetShopCarGoodsListTask carGoodsListTask = new GetShopCarGoodsListTask(
				"", context, (ViewGroup) view_shopping_cart, param);

		carGoodsListTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				if (carGoodsListTask.code == 1000) {
					editor_btn.setVisibility(View.VISIBLE);
					shopcar_bottom_lay.setVisibility(View.VISIBLE);
					shopcar_listview.setVisibility(View.VISIBLE);
					shopcar_noshoping.setVisibility(View.GONE);

					// Every loaded row starts ticked, matching the select-all box.
					for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
						Database.isCheckedMap.put(String.valueOf(i), true);
						Database.isCheckedMapID.put(String.valueOf(i),
								String.valueOf(i));
					}

					// The adapter gets the handler so that row changes can post message 0 and
					// refresh the totals.
					carGoodsAdapter = new ShopCarGoodsAdapter(context,
							Database.SHOPCAR_LIST, but_List, shopCar_handler);
					shopcar_listview.setAdapter(carGoodsAdapter);

					shopCar_handler.sendEmptyMessage(0);
				} else if (carGoodsListTask.code == 1001) {// 为空
					editor_btn.setVisibility(View.GONE);
					shopcar_bottom_lay.setVisibility(View.GONE);
					shopcar_listview.setVisibility(View.GONE);
					shopcar_noshoping.setVisibility(View.VISIBLE);

					// Removing the list from itself empties it in place, leaving SHOPCAR_LIST
					// non-null for later size checks.
					Database.SHOPCAR_LIST.removeAll(Database.SHOPCAR_LIST);

				}

			}

			@Override
			public void onFailed() {
				// On failure the cart layout is passed to UnNetWork, and the fragment shows the
				// empty-cart state.
				new UnNetWork().setNetWorkParameter(null,
						com.mx.store50613.R.id.shop_car_layout,
						Database.SHOPCAR_LIST, 1);
				editor_btn.setVisibility(View.GONE);
				shopcar_bottom_lay.setVisibility(View.GONE);
				shopcar_listview.setVisibility(View.GONE);
				shopcar_noshoping.setVisibility(View.VISIBLE);

			}

		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here and used by the load task, the adapter, the toast and the checkout
		// intent.
		context = getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		// 购物车结算
		case com.mx.store50613.R.id.shopcar_buy:
			// Checkout needs at least one ticked row. It passes the totals from the last message
			// 0, with "from" set to "2".
			ServiceDialog.ButtonClickZoomInAnimation(shopcar_buy, 0.9f);
			if (Database.isCheckedMapID != null
					&& Database.isCheckedMapID.size() != 0) {
				Intent checkIntent = new Intent(context,
						MyCheckOrderActivity.class);
				checkIntent.putExtra("from", "2");
				checkIntent.putExtra("sum", sum);
				checkIntent.putExtra("sum_balance", sum_balance);
				checkIntent.putExtra("sum_integral", sum_integral);
				startActivity(checkIntent);
			} else {
				Toast.makeText(context,
						getResources().getString(com.mx.store4247.R.id.my_collection), Toast.LENGTH_SHORT).show();
			}

			break;
		// 前去购物
		case com.mx.store50613.R.id.go_shopping:

			// The tap does nothing unless a listener is registered. Index 0 is passed to the
			// listener.
			if (shoppingCartClickListener != null) {
				ServiceDialog.ButtonClickZoomInAnimation(go_shopping, 0.9f);
				shoppingCartClickListener.onShoppingCartClick(0);
			}

			break;
			// 编辑
		case com.mx.store50613.R.id.editor_btn:
			// Entering edit mode hides the bottom bar. Leaving it re-ticks every row, ticks
			// select-all and recomputes the totals.
			if (!but_List.contains("but_List")) {
				editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.order_tracking));
				shopcar_bottom_lay.setVisibility(View.GONE);
				but_List.add("but_List");
				but_List.remove("no_but_List");
			} else {
				editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.video_webView));
				shopcar_bottom_lay.setVisibility(View.VISIBLE);
				but_List.add("no_but_List");
				but_List.remove("but_List");

				for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
					Database.isCheckedMap.put(String.valueOf(i), true);
					Database.isCheckedMapID.put(String.valueOf(i),
							String.valueOf(i));
				}
				shopcar_select_all.setChecked(true);
				shopCar_handler.sendEmptyMessage(0);
			}
			// carGoodsAdapter is set only after a successful load. The edit button is hidden until
			// then.
			carGoodsAdapter.notifyDataSetChanged();

			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter is dropped because its views are being recreated. A later successful load
		// builds a new one.
		carGoodsAdapter = null;
		view_shopping_cart = inflater.inflate(com.mx.store4247.R.layout.shopping_cart_layout,
				null);
		
		InitShoppingCartPager();

		return view_shopping_cart;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The cart loads only with a non-empty token. Without one, the empty-cart state is shown
		// and no request is sent.
		if(Database.USER_MAP != null &&
				Database.USER_MAP.get("token") != null && 
				Database.USER_MAP.get("token").length() != 0){
			// The shared state is reset before every load so that ticks from an earlier visit do
			// not carry over to new rows.
			Database.SHOPCAR_LIST = null;
			Database.isCheckedMap = null;
			Database.isCheckedMapID = null;
			Database.isCheckedMap = new HashMap<String, Boolean>();
			Database.isCheckedMapID = new HashMap<String, String>();
			// Edit and the bottom bar act on the lines, so they wait for a successful load.
			editor_btn.setVisibility(View.GONE);
			shopcar_bottom_lay.setVisibility(View.GONE);
		
			getShopCarGoods("", (ViewGroup) view_shopping_cart, false);
		} else {
			editor_btn.setVisibility(View.GONE);
			shopcar_bottom_lay.setVisibility(View.GONE);
			shopcar_listview.setVisibility(View.GONE);
			shopcar_noshoping.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void setShoppingCartClickListener(
			ShoppingCartClickListener shoppingCartClickListener) {
		this.shoppingCartClickListener = shoppingCartClickListener;
	}
}
