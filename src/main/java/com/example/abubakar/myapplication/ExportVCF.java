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

public class ExportVCF extends AppCompatActivity implements View.OnClickListener{

    private Button export;
    Cursor c;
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
        LoadContactsAyscn lca = new LoadContactsAyscn();
        lca.execute();

        // The path shown here is built the same way as the export folder in doInBackground.
        Snackbar.make(v,"File Destination : "+ Environment.getExternalStorageDirectory()+ "/"+ main_settings.appname+"/", Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null).show();
    }
    /**
     * Shows a progress dialog while every phone row is written out as a .vcf file, then dismisses
     * it when the work ends.
     */
    private class LoadContactsAyscn extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading = new ProgressDialog(ExportVCF.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tExporting Contacts ...");
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // An IOException from any file stops the whole loop, and the dialog is still dismissed
            // in onPostExecute.
            try {
                File vdfdirectory = new File(
                        Environment.getExternalStorageDirectory(), main_settings.appname);
                if (!vdfdirectory.exists()) {
                    vdfdirectory.mkdirs();
                }
                // The trailing separator keeps a sibling folder whose name merely starts with the
                // app name from passing the prefix check below.
                String basePath = vdfdirectory.getCanonicalPath() + File.separator;
                c =getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                // All phone rows are read because the query has no projection, selection or sort
                // order.
                while (c.moveToNext()) {

                    // One file per phone row, named after the display name, so a contact with
                    // several numbers or two contacts sharing a name overwrite the same file and
                    // only the last row remains.
                    vcfFile= new File(vdfdirectory,
                            c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) + ".vcf");
                    // Display names can contain path separators or "..", so the canonical path is
                    // checked against the export folder and any name that would resolve outside it
                    // is skipped.
                    if (!vcfFile.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    FileWriter fw = new FileWriter(vcfFile);
                    fw.write("BEGIN:VCARD\r\n");
                    fw.write("VERSION:3.0\r\n");
                    fw.write("N:"
                            + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))  + "\r\n");
                    fw.write("TEL;TYPE=WORK,VOICE:"
                            + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + "\r\n");

                    fw.write("EMAIL;TYPE=PREF,INTERNET:"
                            + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + "\r\n");

                    fw.write("END:VCARD\r\n");
                    fw.close();

                }
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
        }
    }
}
