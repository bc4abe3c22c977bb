/*
 * Checks that the share screen's send button starts a plain-text send intent whose text is the
 * typed message followed by a signature line with the app name.
 */
package com.example.abubakar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Share_appTest {

    @Test
    public void sendSharesTypedTextSignedWithAppName() {
        Share_app activity = Robolectric.buildActivity(Share_app.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailBody)).setText("Try it");
        activity.findViewById(R.id.sendEmail).performClick();

        // Reads the intent the click handed to startActivity, without launching anything.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Try it\nBy Backup My Contacts", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
