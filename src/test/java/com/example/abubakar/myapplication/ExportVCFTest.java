package com.example.abubakar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportVCFTest {

    @Test
    public void exportWritesOneCardPerNameInsideTheFolder() throws Exception {
        ExportVCF activity = Robolectric.buildActivity(ExportVCF.class).setup().get();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(new Object[][] {
                {"Ann", "111"}, {"Bob", "222"}, {"Ann", "333"}, {"../Eve", "444"}});
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        activity.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Backup My Contacts");
        assertEquals(Arrays.asList("BEGIN:VCARD", "VERSION:3.0", "N:Ann", "TEL;TYPE=WORK,VOICE:333",
                        "EMAIL;TYPE=PREF,INTERNET:333", "END:VCARD"),
                Files.readAllLines(new File(folder, "Ann.vcf").toPath()));
        assertEquals("N:Bob", Files.readAllLines(new File(folder, "Bob.vcf").toPath()).get(2));
        assertEquals(2, folder.list().length);
        assertFalse(new File(root, "Eve.vcf").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals("File Destination : " + root + "/Backup My Contacts/", ShadowToast.getTextOfLatestToast());
    }
}
