/*
 * Checks MyOrderAdapter and SearchAdapter in a real ListView on a BaseActivity: each test lays the
 * list out, then reads texts and visibilities from its rows. Order data goes through JsonHelper,
 * so the adapters get the same maps and Double values that server replies produce.
 */
package com.mx.talbetia.lord.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.store4247.R;
import com.mx.talbetia.lord.Shop;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.ui.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The order and search rows, each in a ListView of a screen, as a screen would host them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private BaseActivity screen;

    @Before
    public void startScreen() {
        // A plain BaseActivity is enough to host a list, and creating it also sets
        // Database.currentActivity.
        screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Replaces the screen's content on each call, so a second show in one test starts from a fresh
     * list.
     */
    private ListView show(ListAdapter adapter) {
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(adapter);
        return Shop.laidOut(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private ListView orders(String json) {
        // The unchecked cast holds because the JSON's top level is an array of objects.
        return show(new MyOrderAdapter(screen, (ArrayList<LinkedHashTreeMap<String, Object>>) JsonHelper.fromJson(json)));
    }

    @Test
    public void orderRowsShowNumberStatusPriceTimeAndGoods() {
        // A drawable URI lets the image loader resolve the picture without a network.
        String picture = "drawable://" + R.drawable.online;
        // Two orders: A100 with one good and status 0, and A101 with four goods and status 2.
        ListView list = orders("[{\"ocode\":\"A100\",\"mstatus\":\"0\",\"sum\":\"12.5\",\"addtime\":\"2026-12-01\","
                + "\"goods\":[{\"name\":\"Rice cooker\",\"picture\":\"" + picture + "\"}]},"
                + "{\"ocode\":\"A101\",\"mstatus\":\"2\",\"sum\":\"8\",\"addtime\":\"2026-12-02\","
                + "\"goods\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"},{\"name\":\"d\"}]}]");
        View single = list.getChildAt(0), several = list.getChildAt(1);
        // Status 0 reads Cancelled, and the sum 12.5 is shown with the currency sign and two
        // decimals.
        assertEquals("A100", text(single, R.string.length_warranty));
        assertEquals("Cancelled", text(single, R.string.product_description));
        assertEquals("¥12.50", text(single, R.string.yixinmoments));
        assertEquals("2026-12-01", text(single, R.id.time));
        ViewGroup goods = (ViewGroup) single.findViewById(R.string.whatsapp);
        // One good gives one child, with its name shown and pic2 hidden.
        assertEquals(1, goods.getChildCount());
        assertEquals("Rice cooker", text(goods.getChildAt(0), R.id.describe));
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.pic2).getVisibility());
        ImageView image = (ImageView) goods.getChildAt(0).findViewById(R.string.the_guest_service);
        // Compared by prefix, because the loader's record for the view begins with the URI and may
        // carry more after it.
        assertTrue(MyApplication.getInstance().imageLoader.getLoadingUriForView(image).startsWith(picture));

        assertEquals("A101", text(several, R.string.length_warranty));
        // An integer sum of 8 still shows two decimals.
        assertEquals("¥8.00", text(several, R.string.yixinmoments));
        goods = (ViewGroup) several.findViewById(R.string.whatsapp);
        // Four goods give two children: the first hides describe, and the second shows pic2.
        assertEquals(2, goods.getChildCount());
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.describe).getVisibility());
        assertEquals(View.VISIBLE, goods.getChildAt(1).findViewById(R.id.pic2).getVisibility());
    }

    @Test
    public void orderStatusFollowsStatusTypeAndPayType() {
        // Five orders trace the status rules. mstatus 1 alone is Processing. 1 with type 0 and
        // paytype 2 awaits payment and shows to_pay. 2 is Shipped either way, but to_pay shows
        // only with type 0. An unknown 9 reads Completed with to_pay hidden.
        ListView list = orders("[{\"mstatus\":\"1\"},{\"mstatus\":\"1\",\"type\":\"0\",\"paytype\":\"2\"},"
                + "{\"mstatus\":\"2\",\"type\":\"0\",\"paytype\":\"2\"},{\"mstatus\":\"2\",\"type\":\"1\",\"paytype\":\"2\"},"
                + "{\"mstatus\":\"9\"}]");
        String[] statuses = {"Processing", "Awaiting payment", "Shipped", "Shipped", "Completed"};
        int[] pay = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], text(list.getChildAt(i), R.string.product_description));
            assertEquals(pay[i], list.getChildAt(i).findViewById(R.id.to_pay).getVisibility());
        }
    }

    @Test
    public void searchRowsShowTheFilteredWordAndTheImageByFrom() {
        // Leading and trailing spaces plus full-width brackets and an exclamation mark, which the
        // row shows just as TextViewUtil.StringFilter would return them.
        List<String> words = List.of(" Kettle（steel）！ ");
        View row = show(new SearchAdapter(words, 0)).getChildAt(0);
        assertEquals("Kettle(steel)!", text(row, R.id.type_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        // 45 dp converted to pixels for this display, e.g. 45 at density 1; the row's height must
        // match it.
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                screen.getResources().getDisplayMetrics()));
        assertEquals(height, row.findViewById(R.id.type_name).getLayoutParams().height);

        // From 1 hides the image that from 0 shows.
        row = show(new SearchAdapter(words, 1)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
    }
}
