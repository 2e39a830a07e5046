/*
 * Shows a dialog with an optional title, a message and two buttons, set up from the arguments
 * title, message, tag, btn1 and btn2. It reports the pressed button to the hosting activity.
 * onAttach must run first: it stores the activity as the context used for colours, fonts and
 * themes, and casts it to FeedbackListener, so a host that does not implement it throws
 * ClassCastException. Each click passes 1 or 2 with the tag to onChoice, logs a RATING event for
 * tags 1 to 3, and then dismisses the dialog.
 */
package com.daldero.photos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

public final class MessageDialogFragment extends DialogFragment {

    private String tag;
	private String positiveLabel;
	private String negativeLabel;
	private String message;
	private String title;
	Context context = null;
    /**
     * The host activity implements this. button is 1 for btn_yes and 2 for btn_no, and tag is the
     * tag argument.
     */
    public interface FeedbackListener {
        public void onChoice(int button, String tag);
    }
    FeedbackListener listener;

    
    /**
     * The framework uses this public no-argument constructor to recreate the fragment, so all
     * settings must arrive through arguments.
     */
    public MessageDialogFragment() {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        	
        View rootView = inflater.inflate(R.layout.fragment_message_dialog, container);
        
        final Bundle args = this.getArguments();
        
        final TextView title = (TextView) rootView.findViewById(R.id.dialog_title);
        final TextView message = (TextView) rootView.findViewById(R.id.dialog_message);
        
        try {
			AppUtils.applyViewTheme(context, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // createFromAsset throws if the font asset cannot be opened, and this call is outside any
        // try.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/stc.otf");

        if (args != null) {
	        try {
	        	this.title = args.getString("title");
	            this.message = args.getString("message");
	            this.tag = args.getString("tag");
	            // A missing or empty title hides the title view rather than showing a blank line.
	            if (this.title != null && !this.title.isEmpty()) {
	            	title.setText(this.title);
	            } else {
	            	title.setVisibility(View.GONE);
	            }
	            
	            
	            message.setText(this.message);
	            this.positiveLabel = args.getString("btn1");
	            this.negativeLabel = args.getString("btn2");
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
        
        try {
			title.setTypeface(tf);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        try {
            // The stored accentColor falls back to the resource accent. When it equals that accent
            // it is passed through AppUtils.shade. The pressed colour is always the plain resource
            // accent.
            int accentColor = AppUtils.getIntPref(context, AppConstants.PrefKeys.accentColor, android.support.v4.content.ContextCompat.getColor(context, R.color.accent));

			if (accentColor == android.support.v4.content.ContextCompat.getColor(context, R.color.accent))
				accentColor = AppUtils.shade(accentColor);
			
			int pressedColor = android.support.v4.content.ContextCompat.getColor(context, R.color.accent);
			
			// The pressed entry must come before the empty state set: a ColorStateList uses the
			// first entry whose states match, and the empty set matches every state.
			ColorStateList states = new ColorStateList(
			        new int[][]{
			            new int[]{ android.R.attr.state_pressed},
			            new int[]{}
			        },
			        new int[]{
			        		pressedColor,
			        		accentColor
			                
			        }
			);
			
			((Button) rootView.findViewById(R.id.btn_no)).setTextColor(states); 
			((Button) rootView.findViewById(R.id.btn_yes)).setTextColor(states); 
			
			
			try {
				((Button) rootView.findViewById(R.id.btn_no)).setTypeface(tf);
				((Button) rootView.findViewById(R.id.btn_yes)).setTypeface(tf);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The tag argument is required: this comparison is outside any try, so a null tag throws.
        // Tag "3" sets the OK label first, and a non-empty btn1 then overrides it.
        if (tag.equals("3")) {
        	((Button) rootView.findViewById(R.id.btn_yes)).setText(R.string.dialog_ok);
        }
        if (positiveLabel != null && !positiveLabel.isEmpty()) {
        	((Button) rootView.findViewById(R.id.btn_yes)).setText(positiveLabel);
        }
        
        if (negativeLabel != null && !negativeLabel.isEmpty()) {
        	((Button) rootView.findViewById(R.id.btn_no)).setText(negativeLabel);
        }
    	
        rootView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// onChoice runs first; if it throws, the event and dismiss are skipped and the
					// dialog stays open. The event's last value comes from the "dbv" int
					// preference.
					listener.onChoice(1, tag);
					
					if (tag.equals("1") || tag.equals("2") || tag.equals("3")) {
						AppUtils.sendEventDetailed("RATING", "Feedback fields", tag, "1", AppUtils.getIntPref(context, "dbv", 0x1a0));
					}
					
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        
        rootView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Same flow as btn_yes, reporting choice 2 with the same tag check.
					listener.onChoice(2, tag);
					
					if (tag.equals("1") || tag.equals("2") || tag.equals("3")) {
						AppUtils.sendEventDetailed("RATING", "Feedback fields", tag, "2", AppUtils.getIntPref(context, "dbv", 0x1a0));
					}
					
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        
        return rootView;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.context = activity;
    	// Both fields refer to the same activity object.
    	this.listener = (FeedbackListener) activity;
    }
    
}
