package com.daldero.photos.util;

/**
 * Holds the last Tag Manager container holder loaded by NetworkManager.
 */
public final class ContainerStore {
    /**
     * Static and unsynchronized: the last assignment wins, and it stays null until one is stored.
     */
    public static com.google.android.gms.f.b container;
}
