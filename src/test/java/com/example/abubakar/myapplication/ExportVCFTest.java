/*
 * Drives the export screen under Robolectric: fake phone and email cursors feed the content
 * resolver, the export button is clicked, and the vCard files written under external storage are
 * read back, along with the dialog and toasts. The cursors and the inline executor must be set
 * before the click, and the main looper must be idled before anything is asserted.
 */
package com.example.abubakar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
    public void exportWritesEveryRowAsACardInsideTheFolder() throws Exception {
        ExportVCF activity = Robolectric.buildActivity(ExportVCF.class).setup().get();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID));
        // Six rows cover a repeated name (Ann twice), a name starting with "..", a name with a
        // subfolder, and a name whose path runs through Bob's card file.
        cursor.setResults(new Object[][] {{"Ann", "111", "1"}, {"Bob", "222", "2"}, {"Ann", "333", "3"},
                {"../Eve", "444", "4"}, {"Work/Cy", "555", "5"}, {"Bob.vcf/x", "666", "6"}});
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        RoboCursor email = new RoboCursor();
        email.setColumnNames(Arrays.asList(Email.ADDRESS));
        email.setResults(new Object[][] {{"ann@example.com"}});
        shadowOf(activity.getContentResolver()).setCursor(Email.CONTENT_URI, email);
        // Runs the task's background work inline on the calling thread, so the export has finished
        // by the time the click returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        activity.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Backup My Contacts");
        List<String> ann = Files.readAllLines(new File(folder, "Ann.vcf").toPath());
        assertEquals(Arrays.asList("BEGIN:VCARD", "VERSION:3.0", "N:Ann", "TEL;TYPE=WORK,VOICE:111",
                        "EMAIL;TYPE=PREF,INTERNET:ann@example.com", "END:VCARD"), ann.subList(0, 6));
        // Both Ann rows go to Ann.vcf. The first card fills indices 0 to 5, so the second card's
        // BEGIN, VERSION and N lines sit at 6, 7 and 8. Its number at index 9 shows the second
        // card is appended rather than overwriting the first.
        assertEquals("TEL;TYPE=WORK,VOICE:333", ann.get(9));
        // The email cursor keeps the arguments of its latest query, so this checks that the last
        // email lookup was for contact id 5.
        assertEquals("5", email.selectionArgs[0]);
        assertTrue(new File(folder, "Work/Cy.vcf").exists());
        assertEquals("N:Bob", Files.readAllLines(new File(folder, "Bob.vcf").toPath()).get(2));
        // Three entries are expected: Ann.vcf, Bob.vcf and the Work folder.
        assertEquals(3, folder.list().length);
        assertFalse(new File(root, "Eve.vcf").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("File Destination : " + root + "/Backup My Contacts/"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Export failed : "));
    }
}
