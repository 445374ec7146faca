package com.mx.talbetia.lord.ui.activity;

/** A category's goods, opened with the extras name, from and cid. */
public class CommonGoodsListActivity extends BaseActivity {
}
