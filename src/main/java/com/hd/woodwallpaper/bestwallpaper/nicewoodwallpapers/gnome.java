/*
 * Plain data holder that Gson fills from the JSON stored under the "courier" preference, matching
 * keys to these field names; fadl reads cohen21, cohen22 and cohen23 from it.
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

public class gnome {
    public long barker;
    public long borland;

    public String cohen11 ; public String cohen12 ; public String cohen13 ; public String cohen14;
    public String cohen15 ; public String cohen16 ; public String cohen21 ; public String cohen22;
    public String cohen23; public String cohen24 ; public String cohen25 ; public String cohen26 ;
    public String cohen31 ; public String cohen32 ; public String cohen33 ; public String cohen34;
    public String cohen35 ; public String cohen36;

    public long denoted;
    public String diesel;
    public long doing;
    public long kitty;
    public String lilies;
    public String mine;
    public String spark;
}
