/*
 * Callback fired when a particular page is opened.
 */
package com.daldero.photos.adapters;

public interface PageEventListener
{
    public void onPageOpened(String title, String desc);
}
