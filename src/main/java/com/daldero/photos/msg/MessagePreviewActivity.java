/*
 * Shows one stored message and, for link messages, opens the link when the button is pressed. The
 * message id comes from the "msg" extra set by MessageListActivity. That id is searched in the
 * list from PhotoDao.loadMessages and marked read. Without the extra, the first stored message is
 * shown instead. The button handler reads selectedMessage, which onCreate fills before the user
 * can press it.
 */
package com.daldero.photos.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.model.MessageItem;
import com.daldero.photos.util.AppUtils;

import java.util.List;

public class MessagePreviewActivity extends AppCompatActivity {
    Context context = null;
    /**
     * Stays null when no entry matches the id or the store is empty; each later use checks for
     * null first.
     */
    MessageItem selectedMessage = null;
    private List<MessageItem> messages;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        AppUtils.appContext = this.context;
        AppUtils.trackScreen("MESSAGE_PREVIEW", getApplication());
        setContentView(R.layout.activity_message_preview);
        // Sets the AppStartType preference to 1 every time this screen is created.
        AppUtils.setIntPref("AppStartType", 1);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.app_name));
        AppUtils.applyToolbarTheme(this, toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button button = findViewById(R.id.msg_button_ok);
        String stringExtra = getIntent().getStringExtra("msg");
        if (stringExtra != null) {
            this.messages = PhotoDao.loadMessages(this.context);
            // Linear search by id; the loop stops at the first match, so a duplicate id resolves
            // to the earliest entry.
            for (MessageItem next : this.messages) {
                if (next.id.equals(stringExtra)) {
                    this.selectedMessage = next;
                    break;
                }
            }
            try {
                // The id is marked read even if no stored entry matched it; a failure here is
                // printed and does not stop the screen from loading.
                PhotoDao.updateStatus(this.context, stringExtra, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an id, the first loaded message is shown and its read status is left
            // unchanged.
            this.messages = PhotoDao.loadMessages(this.context);
            if (this.messages.size() > 0) {
                this.selectedMessage = this.messages.get(0);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only type "1" messages carry a link; every other case just closes the screen.
                if (MessagePreviewActivity.this.selectedMessage != null && MessagePreviewActivity.this.selectedMessage.type.equals("1")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(MessagePreviewActivity.this.selectedMessage.link));
                        // resolveActivity returns null when no installed app handles a VIEW intent
                        // for this URI, so a notice is shown instead of letting startActivity
                        // throw ActivityNotFoundException.
                        if (intent.resolveActivity(MessagePreviewActivity.this.getPackageManager()) != null) {
                            MessagePreviewActivity.this.startActivity(intent);
                        } else {
                            try {
                                AppUtils.showNoticeWithStyle(MessagePreviewActivity.this.getString(R.string.cannot_open_url), 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Runs in every case, including after the link was launched, so the button always
                // closes the preview.
                MessagePreviewActivity.this.finish();
            }
        });
        // Without a message, the title, text and date views keep whatever the layout defines.
        if (this.selectedMessage != null) {
            TextView textView = findViewById(R.id.msg_title);
            TextView textView2 = findViewById(R.id.msg_text);
            TextView textView3 = findViewById(R.id.msg_date);
            textView.setText(this.selectedMessage.title);
            textView2.setText(this.selectedMessage.msg);
            textView3.setText(this.selectedMessage.date);
            AppUtils.getIntPref(this.context, "bg_color", Color.parseColor("#2196f3"));
            // The date colour is a darker shade of the saved bg_color preference, falling back to
            // #2196f3 when none is saved; the title is black and the body uses the msg_text colour
            // resource.
            int darken = AppUtils.darken(AppUtils.getIntPref(this.context, "bg_color", Color.parseColor("#2196f3")));
            textView2.setTextColor(this.context.getResources().getColor(R.color.msg_text));
            textView.setTextColor(Color.BLACK);
            textView3.setTextColor(darken);
        }
    }
}
