/*
 * Checks how CommonActivity hosts a fragment and routes results. open builds a plain caller
 * activity, has FragmentNavigator start HostedFragment with the arguments, and builds
 * CommonActivity from the intent that call started. The first test finds the hosted fragment by
 * its canonical-name tag and reads its arguments. The second starts an activity from a nested
 * child and checks that only that child gets the result, and only once.
 */
package com.gx.tjyc.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    private CommonActivity open(Bundle args) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentNavigator.startFragmentWithArgs(caller, HostedFragment.class, args);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheNamedFragmentWithTheIntentExtrasAsArguments() {
        Bundle args = new Bundle();
        args.putString("title", "客户");
        CommonActivity activity = open(args);

        // The tag is the hosted class's canonical name.
        Fragment hosted = activity.getSupportFragmentManager().findFragmentByTag(HostedFragment.class.getCanonicalName());
        assertTrue(hosted instanceof HostedFragment);
        assertTrue(hosted.isResumed());
        assertEquals("客户", hosted.getArguments().getString("title"));
    }

    @Test
    public void routesAResultToTheNestedFragmentThatAskedForIt() {
        // Null arguments, since this test needs only the hosted fragment.
        CommonActivity activity = open(null);
        HostedFragment hosted = (HostedFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HostedFragment.class.getCanonicalName());
        // a second child first, so the one that asks is not at index 0
        hosted.getChildFragmentManager().beginTransaction()
                .add(new HostedFragment.ChildFragment(), "first").add(new HostedFragment.ChildFragment(), "asking").commitNow();
        HostedFragment.ChildFragment first = (HostedFragment.ChildFragment) hosted.getChildFragmentManager().findFragmentByTag("first");
        HostedFragment.ChildFragment asking = (HostedFragment.ChildFragment) hosted.getChildFragmentManager().findFragmentByTag("asking");

        FragmentNavigator.startActivityFromFragmentForResult(asking,
                new Intent(RuntimeEnvironment.getApplication(), Activity.class), 7);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The shadow records the request code 7 unchanged.
        assertEquals(7, request.requestCode);
        Intent data = new Intent().putExtra("select_result", "a.jpg");
        // receiveResult delivers the result to the activity's onActivityResult, which must pass it
        // on to the asking child.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);

        assertEquals(7, asking.requestCode);
        assertEquals("a.jpg", asking.data.getStringExtra("select_result"));
        // RESULT_OK is -1, so the parent's resultCode staying at its default 0 shows the parent
        // was not called; the first child's data also stays null.
        assertNull(first.data);
        assertEquals(0, hosted.resultCode);

        // the recorded path is used once: a later result is the activity's own
        asking.requestCode = 0;
        // Code 8 goes straight to the activity with no recorded path, so neither the asking child
        // nor the parent is reached.
        activity.onActivityResult(8, Activity.RESULT_OK, data);
        assertEquals(0, asking.requestCode);
        assertEquals(0, hosted.resultCode);
    }
}
