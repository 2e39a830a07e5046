/*
 * Handles the view and share actions sent from a notification. It builds a FileProvider URI for
 * the "file_path" extra, wraps an ACTION_VIEW or ACTION_SEND intent in a chooser and starts it,
 * then cancels the notification whose id arrives in "not_id". Any exception, including a missing
 * path or action, is caught and printed.
 */
package com.daldero.photos.svc;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldero.photos.util.AppUtils;

import java.io.File;

public class WpActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      try {

          // The id defaults to 0 when the extra is absent, and 0 means no notification is
          // cancelled.
          int id =intent.getIntExtra("not_id", 0);

          AppUtils.appContext = context;

          AppUtils.logDebug("onReceive");

          String local = intent.getStringExtra("file_path");

          AppUtils.logInt("ID", id);

          Intent intnt = null;

          String action = intent.getAction();

          AppUtils.logDebug(action);

          if (action.equals("com.daldero.photos.view")) {

              Intent i = new Intent(android.content.Intent.ACTION_VIEW);
              i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

              String type="image/png";


              // The authority must match the app's declared FileProvider. getUriForFile throws for
              // files outside its configured paths.
              i.setDataAndType(android.support.v4.content.FileProvider.getUriForFile(context, "com.daldero.photos.provider", new File(local)), type);
              intnt = Intent.createChooser(i, "");

              // The chooser is the intent actually started from this receiver's context, so it
              // also needs FLAG_ACTIVITY_NEW_TASK.
              intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
              context.startActivity(intnt);

          }else if(action.equals("com.daldero.photos.share")){

              Intent i  = new Intent(android.content.Intent.ACTION_SEND);
              i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);


              i.putExtra(Intent.EXTRA_STREAM, android.support.v4.content.FileProvider.getUriForFile(context, "com.daldero.photos.provider", new File(local)));
              i.setType("image/png");

              intnt = Intent.createChooser(i, "مشاركة بواسطة");
              intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
              context.startActivity(intnt);
          }


          // Runs after either action, or when the action matches neither, dismissing the
          // notification that sent the intent.
          NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

          if(id!=0)
              mNotifyMgr.cancel(id);



      }catch (Exception e){
          e.printStackTrace();
      }

    }
}
