/*
 * Checks the warranty card screen against the stub shop server. open starts WarrantyCardActivity
 * with "from" set to myactivity and lets the card request settle; the tests then read the rows
 * through text and image. They cover the card rows and their expandable repair records, the
 * answers for an empty card list and for a wrong token, and a server that cannot be reached
 * followed by a fresh request that clears the notice.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.Shop;
import com.mx.talbetia.lord.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {
    private WarrantyCardActivity screen;

    @Before
    public void startShop() throws Exception {
        // Shop.start runs before every test; tests that sign in another user or redirect the
        // server do so after it and before open.
        Shop.start();
    }

    private void open() throws Exception {
        // The activity is rebuilt on each call, so a test can open it twice under different
        // sign-ins and read the second screen's views.
        Intent intent = new Intent().putExtra("from", "myactivity");
        screen = Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
        // The assertions that follow depend on the card answer already being applied to the views,
        // so the request settles before open returns.
        Shop.settle();
    }

    private ListView list() {
        // A ListView creates child views for its adapter rows during layout, so the list is laid
        // out before its children are read.
        return Shop.laidOut((ListView) screen.findViewById(R.id.result_bxk_listview));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row) {
        // getCreatedFromResId tells which drawable resource filled the row's image: offline for
        // the first card and online for the second.
        return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCardsAndTheirRecords() throws Exception {
        open();
        ListView list = list();
        // The signed-in user has two cards, one row each.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Rice cooker", text(first, R.id.product_name));
        assertEquals("RC-2046", text(first, R.id.product_labeling));
        assertEquals("2026-03-02", text(first, R.id.starting_time));
        // The warranty period shows as the number, a tab and "months": 12 for the first card, 24
        // for the second.
        assertEquals("12\tmonths", text(first, R.id.warranty_time));
        assertEquals("Three-litre rice cooker", text(first, R.id.product_description));
        assertEquals(R.drawable.offline, image(first));
        assertEquals("24\tmonths", text(second, R.id.warranty_time));
        assertEquals(R.drawable.online, image(second));

        // Tapping the records label expands the row. The records layout becomes visible and holds
        // one child per repair record, each with a date and a description: two for the first card.
        first.findViewById(R.id.warranty_record).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.warranty_record_lay).getVisibility());
        LinearLayout records = (LinearLayout) first.findViewById(R.id.have_record);
        assertEquals(2, records.getChildCount());
        assertEquals("2026-06-10", text(records.getChildAt(0), R.id.record_warranty_time));
        assertEquals("Heating plate replaced", text(records.getChildAt(0), R.id.record_warranty_describe));
        assertEquals("Sensor cleaned", text(records.getChildAt(1), R.id.record_warranty_describe));

        // but_hidden collapses the records again and leaves the label reading Repair records.
        first.findViewById(R.id.but_hidden).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.warranty_record_lay).getVisibility());
        assertEquals("Repair records", text(first, R.id.warranty_record));

        // A card without records shows one "no records" line.
        second.findViewById(R.id.warranty_record).performClick();
        records = (LinearLayout) second.findViewById(R.id.have_record);
        assertEquals(1, records.getChildCount());
        assertEquals("No records", text(records.getChildAt(0), R.id.no_record_warranty));
        // Here the records layout holds exactly one child, whose no_record_warranty text is shown.
        assertEquals(View.VISIBLE, records.getChildAt(0).findViewById(R.id.no_record_warranty).getVisibility());
    }

    @Test
    public void answersOtherThanCardsKeepOrShowTheNoCardButton() throws Exception {
        // EMPTY_UID names a user whose card list is empty, which the stub server answers with
        // 1001; that answer hides the list and shows the no-card button.
        Shop.signIn(Shop.EMPTY_UID, Shop.EMPTY_TOKEN);
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.result_bxk_listview).getVisibility());

        // A wrong token (1002) leaves the views as they were.
        Shop.signIn(Shop.UID, "wrong");
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_bxk_listview).getVisibility());
        // No adapter is set after a 1002 answer, so the list has no rows.
        assertNull(list().getAdapter());
    }

    @Test
    public void anUnreachableServerShowsTheNoCardButtonAndANotice() throws Exception {
        // SERVER_URL is a static setting, so its value is kept before pointAtClosedPort replaces
        // it and is put back for the second request.
        String server = Constant.SERVER_URL;
        Shop.pointAtClosedPort();
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.result_bxk_listview).getVisibility());
        // A failed request gives both a toast and a notice view tagged unnetwork inside the
        // warranty_card layout.
        assertEquals("Could not load the warranty cards", ShadowToast.getTextOfLatestToast());
        View notice = screen.findViewById(R.id.warranty_card).findViewWithTag("unnetwork");
        assertEquals("Network unavailable", ((TextView) notice).getText().toString());

        // The next answer removes the notice.
        Constant.SERVER_URL = server;
        // The request is sent directly to the restored server address with the stub user's uid and
        // token, empty strings and null. Once it settles, the notice is gone and the list has an
        // adapter again.
        screen.getWarrantyCardDetails("", Shop.UID, Shop.TOKEN, "", null);
        Shop.settle();
        assertNull(screen.findViewById(R.id.warranty_card).findViewWithTag("unnetwork"));
        assertNotNull(list().getAdapter());
    }
}
