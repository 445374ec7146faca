/*
 * Drives the cart page inside HomeActivity against ShopServer. Each test opens the screen and
 * waits for the requests, then ticks rows and taps buttons. It reads the totals, the bars'
 * visibility and the next started Intent. The cart user's three lines hold four goods: unticking a
 * row drops the count by its quantity, and select all, edit mode and the empty-cart paths each
 * change which lines count.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.Shop;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class FragmentShoppingCartTest {
    private HomeActivity home;

    @Before
    public void startShop() throws Exception {
        // Each test starts signed in as Shop.UID, with requests going to the server.
        Shop.start();
    }

    private void open() throws Exception {
        // Builds a new HomeActivity on each call, so a test can sign in as someone else and
        // reopen. settle waits for the category and cart requests.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Shop.settle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private CheckBox line(int position) {
        // Laid out on each call so the rows exist as children; the CheckBox returned is that row's
        // goods_check.
        ListView list = Shop.laidOut((ListView) home.findViewById(R.id.shop_car_listview));
        return (CheckBox) list.getChildAt(position).findViewById(R.id.goods_check);
    }

    private void untick(int position) throws Exception {
        line(position).setChecked(false);
        // Totals update through the adapter's handler message on the main looper, so the test
        // settles before reading them.
        Shop.settle();
    }

    @Test
    public void listsTheCartAndChecksOutTheSelection() throws Exception {
        open();
        ListView list = Shop.laidOut((ListView) home.findViewById(R.id.shop_car_listview));
        // Three lines, all ticked at first. Their counts sum to 4, their money to 338.00 and their
        // balance to 30, and the count is also stored in the settings.
        assertEquals(3, list.getChildCount());
        assertEquals("Rice cooker", ((TextView) list.getChildAt(0).findViewById(R.id.goods_name)).getText().toString());
        assertTrue(line(0).isChecked() && line(1).isChecked() && line(2).isChecked());
        assertEquals("(4)", text(R.id.shopcar_buy_num));
        assertEquals("¥338.00", text(R.id.shopcar_sum_price));
        assertEquals("30", text(R.id.shopcar_sum_integral));
        assertEquals(4, PreferenceHelper.getMyPreference().getSetting().getInt("", 0));

        untick(1);
        assertEquals("(2)", text(R.id.shopcar_buy_num));
        assertEquals("¥159.00", text(R.id.shopcar_sum_price));
        assertFalse(((CheckBox) home.findViewById(R.id.shopcar_select_all)).isChecked());
        assertTrue(line(0).isChecked());

        home.findViewById(R.id.shopcar_buy).performClick();
        // Checkout gets from 2, the money total as sum and the balance total 30 as sum_balance,
        // with sum_integral 0.
        Intent checkout = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("from"));
        assertEquals(159f, checkout.getFloatExtra("sum", 0), 0.001);
        assertEquals(30, checkout.getIntExtra("sum_balance", 0));
        assertEquals(0, checkout.getIntExtra("sum_integral", -1));
    }

    @Test
    public void totalsShowMoneyAndBalanceByLine() throws Exception {
        open();
        // Without the balance line, only money shows.
        untick(2);
        assertEquals("¥338.00", text(R.id.shopcar_sum_price));
        assertEquals(View.VISIBLE, visibility(R.id.shopcar_price_title));
        assertEquals(View.GONE, visibility(R.id.shopcar_integral_title));

        // With the balance line alone, only balance shows.
        line(2).setChecked(true);
        // Row 2's tick just above was not settled on its own; the settles in these two unticks
        // also run its message.
        untick(0);
        untick(1);
        assertEquals("30", text(R.id.shopcar_sum_integral));
        assertEquals(View.GONE, visibility(R.id.shopcar_price_title));
        assertEquals(View.VISIBLE, visibility(R.id.shopcar_integral_title));

        // A line with no mode adds only its count; a line with no count adds nothing.
        Shop.signIn("1003", "t-c47b19");
        // Reopened as user 1003, the totals read 4 goods, 40.00 in money and 5 in balance.
        open();
        assertEquals("(4)", text(R.id.shopcar_buy_num));
        assertEquals("¥40.00", text(R.id.shopcar_sum_price));
        assertEquals("5", text(R.id.shopcar_sum_integral));
    }

    @Test
    public void selectAllAndEditModeSelectEveryLine() throws Exception {
        open();
        CheckBox selectAll = (CheckBox) home.findViewById(R.id.shopcar_select_all);
        // Unticking select all unticks every row: the count reads (0) and the money title is
        // hidden.
        selectAll.setChecked(false);
        Shop.settle();
        assertFalse(line(0).isChecked() || line(1).isChecked() || line(2).isChecked());
        assertEquals("(0)", text(R.id.shopcar_buy_num));
        assertEquals(View.GONE, visibility(R.id.shopcar_price_title));

        // Buy with nothing selected only tells so.
        home.findViewById(R.id.shopcar_buy).performClick();
        // No Intent is started, only a toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Select the goods to buy first", ShadowToast.getTextOfLatestToast());

        selectAll.setChecked(true);
        Shop.settle();
        assertTrue(line(0).isChecked() && line(1).isChecked() && line(2).isChecked());
        assertEquals("(4)", text(R.id.shopcar_buy_num));

        untick(0);
        // Entering edit mode relabels the button Done and hides the bottom bar. Leaving it
        // relabels the button Edit, shows the bar and ticks every line again, row 0 included, so
        // the count is back to (4).
        home.findViewById(R.id.editor_btn).performClick();
        assertEquals("Done", text(R.id.editor_btn_text));
        assertEquals(View.GONE, visibility(R.id.shopcar_bottom_lay));
        home.findViewById(R.id.editor_btn).performClick();
        Shop.settle();
        assertEquals("Edit", text(R.id.editor_btn_text));
        assertEquals(View.VISIBLE, visibility(R.id.shopcar_bottom_lay));
        assertTrue(line(0).isChecked());
        assertEquals("(4)", text(R.id.shopcar_buy_num));
    }

    /**
     * The empty-cart view replaces both the list and the bottom bar.
     */
    private void assertEmptyCart() {
        assertEquals(View.VISIBLE, visibility(R.id.shopcar_noshoping));
        assertEquals(View.GONE, visibility(R.id.shop_car_listview));
        assertEquals(View.GONE, visibility(R.id.shopcar_bottom_lay));
    }

    @Test
    public void withoutLinesTheEmptyCartLeadsToTheCategories() throws Exception {
        // EMPTY_UID's request succeeds with no lines, so SHOPCAR_LIST ends up empty rather than
        // null.
        Shop.signIn(Shop.EMPTY_UID, Shop.EMPTY_TOKEN);
        open();
        assertEmptyCart();
        assertEquals(0, Database.SHOPCAR_LIST.size());
        // go_shopping opens TypeActivity at position 0. The categories have loaded by then, since
        // open settled both requests.
        home.findViewById(R.id.go_shopping).performClick();
        Intent categories = shadowOf(home).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals(0, categories.getIntExtra("position", -1));

        // With no user map, the page still shows the empty cart.
        Database.USER_MAP = null;
        open();
        assertEmptyCart();

        // Edit and the bottom bar wait for lines: a user the shop does not know gets neither.
        Shop.signIn("1009", Shop.TOKEN);
        // For the unknown uid 1009 with a valid token, edit and the bottom bar both stay hidden.
        open();
        assertEquals(View.GONE, visibility(R.id.editor_btn));
        assertEquals(View.GONE, visibility(R.id.shopcar_bottom_lay));

        Shop.signIn(Shop.UID, Shop.TOKEN);
        // A refused connection also shows the empty cart, plus the tagged notice that UnNetWork
        // adds inside shop_car_layout.
        Shop.pointAtClosedPort();
        open();
        assertEmptyCart();
        assertNotNull(home.findViewById(R.id.shop_car_layout).findViewWithTag("unnetwork"));
    }
}
