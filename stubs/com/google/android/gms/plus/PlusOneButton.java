// Stand-in for Google+'s PlusOneButton: a "+1" view that opens its URL (a) when clicked.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlusOneButton extends FrameLayout {
    public String a;
    public int b;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context) {
        removeAllViews();
        TextView label = new TextView(context);
        label.setText("+1");
        addView(label);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(a));
                if (listener != null) {
                    listener.onPlusOneClick(intent);
                } else {
                    getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
