/*
 * Starts HomeActivity against the local ShopServer and waits for its requests. It then prints
 * every visible, non-empty text in the window's view tree.
 */
package com.mx.talbetia.lord;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the shop's stand-in, signed in as its user, HomeActivity started,
 * and the texts that the screen shows printed. The test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Shop.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The category and cart requests run on pool threads; settle waits for them and runs their
        // callbacks before anything is printed.
        Shop.settle();
        System.out.println();
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view's children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ListView) {
            // Laid out first so that the list's rows exist as children to walk.
            Shop.laidOut((ListView) view);
        }
        if (view instanceof ViewGroup) {
            // Texts directly inside a list row are indented two more spaces. Groups nested deeper
            // inside the row keep that same indent.
            boolean row = view.getParent() instanceof ListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), row ? indent + "  " : indent);
            }
        }
    }
}
