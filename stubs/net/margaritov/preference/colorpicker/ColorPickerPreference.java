// Stands in for net.margaritov.preference.colorpicker.ColorPickerPreference: a framework Preference whose dialog takes a colour as #AARRGGBB.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;

public class ColorPickerPreference extends Preference {
    private int color = Color.BLACK;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        String value = a.getString(index);
        return value == null ? null : value.startsWith("#") ? Color.parseColor(value) : Integer.decode(value);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        color = restorePersistedValue ? getPersistedInt(color) : (Integer) defaultValue;
        persistInt(color);
    }

    @Override
    protected void onClick() {
        // The library opens a colour picker; here the colour is typed, and text that
        // Color.parseColor rejects leaves it unchanged.
        final EditText input = new EditText(getContext());
        input.setText(String.format("#%08X", color));
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int picked = Color.parseColor(input.getText().toString().trim());
                            if (callChangeListener(picked)) {
                                color = picked;
                                persistInt(picked);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
