/*
 * Describes one favorite. PhotoDao fills only favoriteId, and a Parcel carries just four of its
 * fields.
 */
package com.daldero.photos.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class FavoriteItem implements Parcelable {

  public String title = "";
  public String favoriteId;

  public String imageType = "1";
  public boolean favorite = false;
  public String tags = "";
  public String indexPath = "";
  public String type;
  public String url;
  public int rank = 2;

  public int newCount = 0;
  public int linkCount = 0;
  public boolean isNew = false;

  public static final Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
    @Override
    public FavoriteItem createFromParcel(Parcel parcel) {
      return new FavoriteItem(parcel);
    }

    @Override
    public FavoriteItem[] newArray(int size) {
      return new FavoriteItem[size];
    }
  };

  public FavoriteItem() { }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reads in the order writeToParcel writes: favoriteId, title, url, type. Every other field comes
   * back at its default, for example rank 2 and favorite false.
   */
  public FavoriteItem(Parcel parcel) {
    favoriteId = parcel.readString();
    title = parcel.readString();
    url = parcel.readString();
    type = parcel.readString();
  }

  @Override
  public void writeToParcel(Parcel dst, int flags) {
    // Reordering these writes without changing the reader would shift every value by one.
    dst.writeString(favoriteId);
    dst.writeString(title);
    dst.writeString(url);
    dst.writeString(type);
  }

}
