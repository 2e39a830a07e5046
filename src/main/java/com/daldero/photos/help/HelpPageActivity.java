/*
 * Shows one help page as HTML. onCreate reads the cached file named by the key extra, sets the
 * title extra on the toolbar and window, and records the screen with AppUtils.trackScreen. It
 * colors the app bar from the bg_color preference and loads the HTML into the WebView. The
 * floating button opens a feedback dialog whose send and cancel buttons use FeedbackSendListener
 * and CancelListener.
 */
package com.daldero.photos.help;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class HelpPageActivity extends AppCompatActivity {

    /**
     * Same containment rule as in HelpListFragment: the canonical file must lie strictly inside
     * the canonical help directory, or IOException is thrown.
     */
    private static File resolveHelpFile(String dir, String fileName) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid help file name: " + fileName);
        }
        return file;
    }

    /**
     * Returns the text with a newline after each line, or null after logging the error message.
     */
    private static String readHelpFile(final String fileName){
        try{
            String sdcard1 = Environment.getExternalStorageDirectory()+"/Android/data/com.daldero.photos/help/";
            File file = resolveHelpFile(sdcard1, fileName);
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder text = new StringBuilder();
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            br.close();
            return text.toString();
        }
        catch (Exception e) {
            AppUtils.logError(e.getMessage());
            return null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without a key extra, key is null. new File with a null child then throws
        // NullPointerException inside readHelpFile, which returns null.
        String key = getIntent().getStringExtra("key");
        String title = getIntent().getStringExtra("title");
        // The page is missing until its DownloadTask from the index screen has finished, so
        // opening an entry early yields null here.
        String helpHtml = readHelpFile(key);
        AppUtils.logDebug(helpHtml);

        toolbar.setTitle(title);
        setTitle(title);
        try {
            // appContext is set before trackScreen. The screen name appends the key, e.g.
            // helpScreen value plus _ plus the page key.
            AppUtils.appContext = this;
            AppUtils.trackScreen(AppConstants.AnalyticsEvents.helpScreen + "_" + key, getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout =
                (AppBarLayout) findViewById(R.id.app_bar);
        // Falls back to the primary color when bg_color has not been stored.
        int backgroundInt = AppUtils.getIntPref(this, "bg_color", getResources().getColor(R.color.primary));
        int iconColor = AppUtils.getIntPref(this, AppConstants.PrefKeys.accentColor, getResources().getColor(R.color.accent));
        AppUtils.applyToolbarTheme(this, null);
        appBarLayout.setBackgroundColor(backgroundInt);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Loads the text as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, helpHtml, "text/html", "UTF-8", null);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Each tap builds a new dialog with a fresh multi-line text field. Send passes that field
        // to FeedbackSendListener, and cancel dismisses through CancelListener.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpPageActivity.this);
                builder.setTitle("راسلنا");
                builder.setIcon(R.drawable.ic_action_mail);
                final EditText text = new EditText(HelpPageActivity.this);
                text.setHint("أكتب هنا");
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                builder.setView(text);

                builder.setPositiveButton("إرسال", new FeedbackSendListener(HelpPageActivity.this, text));
                builder.setNegativeButton("إلغاء", new CancelListener(HelpPageActivity.this));
                builder.show();
            }
        });
    }

}
