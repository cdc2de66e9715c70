/*
 * Lets the user switch the app language between Thai and English, either from a list dialog opened
 * by tapping txtSettingId1 or from two flag icons. Each choice sets the locale on the resources,
 * commits the language code and display name to the "Lang" preferences, and updates session.lang
 * and session.GThaiVersion. It then calls onCreate(null), so the layout is inflated again with
 * strings from the new locale. The end of onCreate reads those preferences back and reapplies the
 * stored locale, falling back to Thai when nothing is saved, so the screen and the session fields
 * match the saved choice every time it is built.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Ips_Setting extends Activity {
    private TextView txtSettingId1;
    private TextView txtSettingName1;
    ProgressDialog PD;
    CountDownTimer mCount1;
    SharedPreferences sharedpreferences;
    static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ---------------- Protect Launch Icon  START
        super.onCreate(savedInstanceState);
        // Check whether we're recreating a previously destroyed instance
        if (!isTaskRoot()) {
            // Finishes this copy when the launcher icon started it but it is not the root of its
            // task. Tapping the icon while the app is already open then returns to the existing
            // task instead of stacking a second settings screen.
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // ---------------- Protect Launch Icon  END
        setContentView(R.layout.activity_ips__setting);
        txtSettingId1 = (TextView) findViewById(R.id.txtSettingId1);
        txtSettingName1 = (TextView) findViewById(R.id.txtSettingName1);

        txtSettingId1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String title = getResources().getString(R.string.SettingLanguage_Str);
                AlertDialog.Builder builder = new AlertDialog.Builder(Ips_Setting.this);

                builder.setIcon(R.drawable.spair_part);
                builder.setTitle(title);

                // Items are added Thai first, then English, so which==0 is Thai and which==1 is
                // English in the click handler below.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Ips_Setting.this, android.R.layout.select_dialog_item);

                try {
                    arrayAdapter.add(getResources().getString(R.string.Language_Thai_Str));
                    arrayAdapter.add(getResources().getString(R.string.Language_Eng_Str));
                } catch (Exception e) {
                }
                builder.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String strName = arrayAdapter.getItem(which);


                                txtSettingName1.setText(strName);
                                // The branch is chosen by the label text, not by position. A label
                                // of "ไทย" or "Thai" selects Thai, and any other label, including
                                // the English entry, selects English.
                                if (strName.equals("ไทย") || strName.equals("Thai")) {

                                    try {
                                        Configuration config = new Configuration();
                                        config.locale = new Locale("th");


                                        // Changes the locale on this activity's resources, so
                                        // later getString calls, including those made when
                                        // onCreate rebuilds the layout, return strings for the new
                                        // language.
                                        Ips_Setting.this.getResources().updateConfiguration(config, null);

                                        SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                                        editor.putString("Lang", "th");
                                        editor.putString("LangName", strName);
                                        // commit writes synchronously, so the values are stored
                                        // before onCreate runs again and reads "Lang" and
                                        // "LangName" back at its end.
                                        editor.commit();
                                        session.lang = "th";
                                        session.GThaiVersion = "True";
                                        // Running onCreate again with a null state calls
                                        // setContentView once more. This replaces the views and
                                        // their listeners with fresh ones built from the updated
                                        // resources and the just-saved preferences.
                                        Ips_Setting.this.onCreate(null);


                                    } catch (Exception e) {
                                        Toast.makeText(Ips_Setting.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    try {
                                        Configuration config = new Configuration();
                                        config.locale = Locale.ENGLISH;
                                        Ips_Setting.this.getResources().updateConfiguration(config, null);
                                        SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                                        editor.putString("Lang", "en");
                                        editor.putString("LangName", strName);
                                        editor.commit();
                                        session.lang = "en";
                                        session.GThaiVersion = "False";
                                        Ips_Setting.this.onCreate(null);

                                    } catch (Exception e) {
                                        Toast.makeText(Ips_Setting.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }


                            }
                        });

                builder.show();

            }
        });


        // The flag icons apply the same steps as the dialog without asking. The stored display
        // name comes from the string resources rather than from a dialog label.
        ImageView icThai = (ImageView) findViewById(R.id.lang_th);
        icThai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    Configuration config = new Configuration();
                    config.locale = new Locale("th");
                    Ips_Setting.this.getResources().updateConfiguration(config, null);
                    SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                    editor.putString("Lang", "th");
                    // This is resolved after the updateConfiguration call above, so the name is
                    // read under the new Thai locale.
                    editor.putString("LangName", getResources().getString(R.string.Language_Thai_Str));
                    editor.commit();
                    session.lang = "th";
                    session.GThaiVersion = "True";
                    Ips_Setting.this.onCreate(null);


                } catch (Exception e) {
                    Toast.makeText(Ips_Setting.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageView icEng = (ImageView) findViewById(R.id.lang_en);
        icEng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    Configuration config = new Configuration();
                    config.locale = Locale.ENGLISH;
                    Ips_Setting.this.getResources().updateConfiguration(config, null);
                    SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                    editor.putString("Lang", "en");
                    // Like the Thai icon, the name is read after the switch, so it comes from the
                    // English resources.
                    editor.putString("LangName", getResources().getString(R.string.Language_Eng_Str));
                    editor.commit();
                    session.lang = "en";
                    session.GThaiVersion = "False";
                    Ips_Setting.this.onCreate(null);

                } catch (Exception e) {
                    Toast.makeText(Ips_Setting.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Both keys are absent until a language has been chosen, so both strings default to empty
        // and strLang then falls through to the default branch.
        SharedPreferences settings = getSharedPreferences("Lang", MODE_PRIVATE);
        String strLang = settings.getString("Lang", "");
        String strLangName = settings.getString("LangName", "");

        Log.d("Lang_Str", strLang);
        // Each branch sets both the locale and the session fields, keeping them paired: "th" goes
        // with "True", and "en" goes with "False".
        if (strLang.equals("th")) {
            Configuration config = new Configuration();
            config.locale = new Locale("th");
            Ips_Setting.this.getResources().updateConfiguration(config, null);
            session.lang = "th";
            session.GThaiVersion = "True";
        } else if (strLang.equals("en")) {
            Configuration config = new Configuration();
            config.locale = Locale.ENGLISH;
            Ips_Setting.this.getResources().updateConfiguration(config, null);
            session.lang = "en";
            session.GThaiVersion = "False";
        } else {// set default lang
            // A missing saved language is treated as Thai, but nothing is written to the
            // preferences here.
            Configuration config = new Configuration();
            config.locale = new Locale("th");
            Ips_Setting.this.getResources().updateConfiguration(config, null);
            session.lang = "th";
            session.GThaiVersion = "True";
        }
        // Shows nothing until a language has been chosen.
        txtSettingName1.setText(strLangName);
    }
}
