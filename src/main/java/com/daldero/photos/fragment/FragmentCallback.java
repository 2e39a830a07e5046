/*
 * A callback contract with one method, onAction, that takes no arguments and returns nothing.
 */
package com.daldero.photos.fragment;

public interface FragmentCallback {
    public void onAction();
}
