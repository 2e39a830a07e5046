// Stands in for android.support.v4.app.Fragment (shrunk name h), on the framework Fragment: the framework callbacks call the shrunk ones.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class h extends android.app.Fragment {
    /** the arguments */
    public Bundle q;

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
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    /** onActivityCreated */
    public void c(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        d(outState);
    }

    /** onSaveInstanceState */
    public void d(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        v();
    }

    /** onResume */
    public void v() {
        super.onResume();
    }

    @Override
    public void onPause() {
        w();
    }

    /** onPause */
    public void w() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        x();
    }

    /** onDestroy */
    public void x() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        g();
    }

    /** onDestroyView */
    public void g() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        c();
    }

    /** onDetach */
    public void c() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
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

    /** isAdded */
    public boolean l() {
        return isAdded();
    }

    /** isVisible */
    public boolean m() {
        return isVisible();
    }

    /** setHasOptionsMenu(true) */
    public void o() {
        setHasOptionsMenu(true);
    }

    /** getString */
    public String a(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
