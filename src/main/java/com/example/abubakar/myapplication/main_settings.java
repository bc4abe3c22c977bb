package com.example.abubakar.myapplication;

/**
 * ExportVCF and Share_app both read appname from here.
 */
public class main_settings {
    // this class is to maintain the same app name for every instance....
    public static String appname = "Backup My Contacts";

}
