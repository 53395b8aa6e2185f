/*
 * Shows a CustomProgressDialog over a fresh Robolectric activity and checks that it is showing,
 * that its window has FEATURE_NO_TITLE, and that the first view in its content frame is a
 * ProgressBar.
 */
package com.obvovan.lib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void showsItsLayoutWithoutTitle() {
        CustomProgressDialog dialog = new CustomProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();

        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
    }
}
