/*
 * Holds a gnome together with a long count; it has no behaviour.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

@SuppressWarnings("ALL")
public class shubhendu {
    public gnome duke;
    public long circles;
}
