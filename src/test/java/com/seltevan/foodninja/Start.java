/*
 * Starts the Backend server and then finds the launcher activity through the package manager, so
 * the class is never named in the test. Robolectric takes that activity through its lifecycle, and
 * then the decor view tree is walked for printing and drawn to a PNG.
 */
package com.seltevan.foodninja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import backend.Backend;

/**
 * The start (README): the backend stand-in, then the activity the manifest marks MAIN/LAUNCHER;
 * prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // setPackage keeps the lookup to this app's own manifest, so no other launcher entry can
        // match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity gives null when the manifest has no MAIN/LAUNCHER entry, and the next
        // line would then throw NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        // Class.forName returns Class<?>, hence the unchecked cast. setup() runs create, start,
        // postCreate, resume and visible, so the views are laid out before they are read and
        // drawn.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher.activityInfo.name), intent).setup().get();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        TestSupport.screenshot(activity, "start");
        Backend.stop();
    }

    /**
     * Walks the tree depth-first in child-index order and prints each visible TextView, which
     * includes Button and EditText, whose text is not empty.
     */
    private static void printTexts(View view) {
        // An INVISIBLE or GONE view stops the walk there, so none of its children are printed,
        // whatever their own visibility.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() != 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
