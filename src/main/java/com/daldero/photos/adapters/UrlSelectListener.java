/*
 * Callback that receives a URL the user selected.
 */
package com.daldero.photos.adapters;

public interface UrlSelectListener
{
    public void onUrlSelected(String url);
}
