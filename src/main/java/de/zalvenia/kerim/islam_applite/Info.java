/*
 * Shows the about screen by inflating the info layout and writing the installed package's version
 * name into its version field.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen: the app's name (from the layout) and version.
 */
public class Info extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        TextView version = findViewById(R.id.info_version);
        try {
            // Flag 0 asks for no extra package details, since only versionName is read; if the
            // lookup throws, the field keeps the layout's text.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
