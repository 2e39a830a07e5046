/*
 * Shows the stored messages in a list and opens the tapped one in MessagePreviewActivity. onCreate
 * loads the messages from PhotoDao once and binds them to a MessageAdapter that shares the same
 * list object. It can also show a feedback dialog built from saved preferences. A tap marks the
 * message read in both the database and memory, refreshes the list, then passes the message id to
 * the preview screen as the "msg" extra. The dialog reports back through onChoice.
 */
package com.daldero.photos.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldero.photos.R;
import com.daldero.photos.adapters.MessageAdapter;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.fragment.MessageDialogFragment;
import com.daldero.photos.model.MessageItem;
import com.daldero.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends AppCompatActivity implements MessageDialogFragment.FeedbackListener {
    /**
     * Loaded once in onCreate and shared with the adapter, so the position i from a click maps
     * straight to messages.get(i).
     */
    List<MessageItem> messages;
    Context context;
    ListView listView;

    @Override
    public final void onChoice(int choice, String text) {
        // Feedback dialog callback: the text argument is ignored and only the choice number is
        // logged.
        AppUtils.logInt("Message", choice);
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the default back handling are printed and ignored, and finish still
        // runs, so the screen closes even if the super call throws.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        // Overwrites the shared static AppUtils.appContext; MessagePreviewActivity and
        // NetworkManager assign the same field.
        AppUtils.appContext = this;
        AppUtils.trackScreen("MESSAGES_LIST", getApplication());
        setContentView(R.layout.activity_message_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        this.listView = findViewById(R.id.msgs_list);
        toolbar.setTitle(getString(R.string.notifications));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MessageListActivity.this.finish();
            }
        });
        AppUtils.applyToolbarTheme(this, toolbar);
        this.messages = PhotoDao.loadMessages(this.context);
        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar has installed the toolbar as
        // the action bar.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final MessageAdapter messageAdapter = new MessageAdapter(this.context, this.messages);
        this.listView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        // The dialog is added only on a fresh start, where bundle is null, so recreating the
        // activity does not add a second copy. It also needs a non-empty feedback_msg preference.
        if (bundle == null && !AppUtils.getStringPref(this, "feedback_msg", "").isEmpty()) {
            MessageDialogFragment feedback = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", AppUtils.getStringPref(this, "feedback_title", ""));
            args.putString("message", AppUtils.getStringPref(this, "feedback_msg", ""));
            args.putString("tag", "1");
            feedback.setArguments(args);
            feedback.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            feedback.show(getSupportFragmentManager(), "feedback_frg");
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Marks the message read ("1") in the database first, then mirrors that in the
                // in-memory list so the adapter can redraw without reloading.
                PhotoDao.updateStatus(MessageListActivity.this.context, MessageListActivity.this.messages.get(i).id, "1");
                MessageListActivity.this.messages.get(i).status = "1";
                // Assigns the same list object back to the adapter; the cast needs
                // PhotoDao.loadMessages to have returned an ArrayList, or it throws
                // ClassCastException.
                messageAdapter.items = (ArrayList) MessageListActivity.this.messages;
                AppUtils.logDebug(MessageListActivity.this.messages.get(i).title);
                messageAdapter.notifyDataSetChanged();
                try {
                    Intent intent = new Intent(MessageListActivity.this, MessagePreviewActivity.class);
                    new Bundle();
                    // Only the id is passed, because the preview screen looks the message up again
                    // in PhotoDao.
                    intent.putExtra("msg", MessageListActivity.this.messages.get(i).id);
                    MessageListActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }
}
