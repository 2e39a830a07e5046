// Stands in for android.support.v4.app.DialogFragment, on the framework DialogFragment: the framework callbacks call the shrunk ones.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends android.app.DialogFragment {
    /** the arguments */
    public Bundle q;
    /** the dialog */
    public Dialog f;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        q = args;
    }

    /** setArguments */
    public void e(Bundle args) {
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return f = super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    /** onAttach */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        v();
    }

    /** onResume */
    public void v() {
        super.onResume();
    }

    /** dismissAllowingStateLoss or dismiss */
    public void a(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** setStyle(STYLE_NO_TITLE, 0): the layouts draw their own title */
    public void b() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** show */
    public void a(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    /** getContext */
    public Context i() {
        return getContext();
    }

    /** getActivity */
    public Activity j() {
        return getActivity();
    }

    /** getResources */
    public Resources k() {
        return getResources();
    }

    /** getString */
    public String a(int resId) {
        return getString(resId);
    }
}
