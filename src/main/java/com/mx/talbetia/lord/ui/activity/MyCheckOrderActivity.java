package com.mx.talbetia.lord.ui.activity;

/** Checkout, opened with the extras from, sum, sum_balance and sum_integral. */
public class MyCheckOrderActivity extends BaseActivity {
}
