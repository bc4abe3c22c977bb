/*
 * Exports the device's phone contacts as vCard 3.0 files into a folder named after the app on
 * external storage. A click starts a background task and at once shows the destination path. The
 * task shows a progress dialog and walks the phone rows, writing one card per row. Each card holds
 * the row's name, its number and the first email address of its contact. Any IOException is
 * reported after the dialog closes.
 */
package com.example.abubakar.myapplication;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ExportVCF extends AppCompatActivity implements View.OnClickListener{

    private Button export;
    /**
     * Phone-row cursor, held in a field so the finally block can close it however the loop ends.
     */
    Cursor c;
    /**
     * Reassigned for every phone row.
     */
    private File vcfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_vcf);

        export = (Button)findViewById(R.id.export);
        export.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new task is made per click, because an AsyncTask instance can be executed only once.
        new LoadContactsAsync().execute();

        // Shown at once, before the export finishes, and stays until dismissed.
        Snackbar.make(v,"File Destination : "+ Environment.getExternalStorageDirectory()+ "/"+ main_settings.appname+"/", Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null).show();
    }
    /**
     * Shows a progress dialog while every phone row is written out as a card in a .vcf file, then
     * dismisses it when the work ends.
     */
    private class LoadContactsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading = new ProgressDialog(ExportVCF.this);
        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        IOException error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tExporting Contacts ...");
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File vdfdirectory = new File(
                        Environment.getExternalStorageDirectory(), main_settings.appname);
                if (!vdfdirectory.exists()) {
                    vdfdirectory.mkdirs();
                }
                // The trailing separator makes the prefix check reject sibling folders that only
                // start with the same name, such as "Backup My Contacts2".
                String basePath = vdfdirectory.getCanonicalPath() + File.separator;
                Set<File> written = new HashSet<>();
                c =getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                while (c.moveToNext()) {

                    // One card per phone row, in a file named after the display name, so the rows
                    // of a contact with several numbers or of two contacts sharing a name are
                    // appended to the same file.
                    vcfFile= new File(vdfdirectory,
                            c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) + ".vcf");
                    // Skips rows whose display name resolves outside the folder, such as a name
                    // with "../" segments.
                    if (!vcfFile.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    // A name containing a separator, such as "A/B", places the file in a
                    // subfolder, which must exist before writing.
                    vcfFile.getParentFile().mkdirs();
                    // add returns true only the first time a file is seen in this run. So the
                    // first card overwrites any older file and later cards append: two "Ann" rows
                    // give one Ann.vcf with two cards.
                    try (FileWriter fw = new FileWriter(vcfFile, !written.add(vcfFile))) {
                        fw.write("BEGIN:VCARD\r\n");
                        fw.write("VERSION:3.0\r\n");
                        fw.write("N:"
                                + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))  + "\r\n");
                        fw.write("TEL;TYPE=WORK,VOICE:"
                                + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + "\r\n");

                        // Matches on the row's contact id. The cursor is closed after each row.
                        try (Cursor email = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {
                                c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))}, null)) {
                            if (email.moveToFirst()) fw.write("EMAIL;TYPE=PREF,INTERNET:"
                                    + email.getString(email.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)) + "\r\n");
                        }

                        fw.write("END:VCARD\r\n");
                    }

                }
            } catch (IOException e) {
                // The first IOException ends the whole export, and cards already written stay on
                // disk.
                error = e;
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            if (error != null) Snackbar.make(export, "Export failed : " + error.getMessage(), Snackbar.LENGTH_INDEFINITE).show();
        }
    }
}
