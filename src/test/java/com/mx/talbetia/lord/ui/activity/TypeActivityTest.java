/*
 * Checks the two-pane category screen under Robolectric. The "position" extra picks a category:
 * its entries fill the left list, and the children of the chosen entry fill the right list.
 * Tapping an entry that has no children opens the goods list. Every test runs loadCategories
 * first, which clears Database.TYPE_LIST and sets up HomeActivity, then calls open; it reads rows
 * through names and checks the next started intent through assertOpensGoods.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.Shop;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {
    private TypeActivity screen;
    private ListView left, right;

    @Before
    public void loadCategories() throws Exception {
        Shop.start();
        // Database.TYPE_LIST is static and outlives a single activity, so it is cleared before
        // HomeActivity is built and the categories shown come from this setup alone.
        Database.TYPE_LIST = null;
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Shop.settle runs before any TypeActivity is opened, so every test starts from the same
        // category data.
        Shop.settle();
    }

    /** Opens the categories as the app does: the intent with position. */
    private void open(int position) {
        // The position chooses the top-level category: 0 gives Cookers, Kettles and Blenders on
        // the left, and 1 gives the category whose second entry holds Car chargers.
        Intent intent = new Intent().putExtra("position", position);
        screen = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
        left = Shop.laidOut((ListView) screen.findViewById(R.id.left_listview));
        right = Shop.laidOut((ListView) screen.findViewById(R.id.right_listview));
    }

    /**
     * A ListView's children are only the row views it built in its last layout, so the list goes
     * through Shop.laidOut before its children are counted; after a tap changes the adapter, this
     * picks up the new rows.
     */
    private static List<String> names(ListView list) {
        Shop.laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.type_name)).getText().toString());
        }
        return names;
    }

    private void assertOpensGoods(String name, String cid) {
        // getNextStartedActivity removes the intent it returns, so each call checks the screen
        // started since the previous check, and a tap that starts nothing leaves null.
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(name, goods.getStringExtra("name"));
        // -1 is the default here, so a missing "from" extra fails the check instead of passing as
        // 0.
        assertEquals(0, goods.getIntExtra("from", -1));
        assertEquals(cid, goods.getStringExtra("cid"));
    }

    @Test
    public void listsACategoryAndOpensItsGoods() {
        open(0);
        assertEquals("Categories", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        // The right list already shows the children of the first left entry, Cookers, before any
        // tap.
        assertEquals(List.of("Cookers", "Kettles", "Blenders"), names(left));
        assertEquals(List.of("Rice cookers", "Pressure cookers"), names(right));
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.image).getVisibility());

        // Row 1 on the right is Pressure cookers, an entry without children, so the tap starts the
        // goods list with its cid 112.
        right.performItemClick(right.getChildAt(1), 1, 1);
        assertOpensGoods("Pressure cookers", "112");

        // Kettles has no children: the tap opens its goods directly with cid 12 and also empties
        // the right list.
        left.performItemClick(left.getChildAt(1), 1, 1);
        assertOpensGoods("Kettles", "12");
        assertEquals(List.of(), names(right));

        // Clicking the view found under this id must finish the screen.
        screen.findViewById(R.string.yixin_client_inavailable).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leftEntriesChooseTheRightList() {
        open(0);
        // Blenders has children, so the tap only swaps the right list to Hand blenders and starts
        // no screen.
        left.performItemClick(left.getChildAt(2), 2, 2);
        assertEquals(List.of("Hand blenders"), names(right));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The left list is laid out again so its row views show the activated state the tap set:
        // only the tapped row 2 is activated, and row 0 no longer is.
        Shop.laidOut(left);
        assertTrue(left.getChildAt(2).isActivated());
        assertFalse(left.getChildAt(0).isActivated());

        // The first entry of the second category has no children: the right list stays empty
        // until a tap.
        open(1);
        assertNull(right.getAdapter());
        left.performItemClick(left.getChildAt(1), 1, 1);
        assertEquals(List.of("Car chargers"), names(right));
        // An entry without a children list opens its goods like one with an empty list.
        left.performItemClick(left.getChildAt(2), 2, 2);
        assertOpensGoods("Screen guards", "23");
        // A tap on an entry without children still clears the right list, here from Car chargers
        // to nothing.
        assertEquals(List.of(), names(right));
    }
}
