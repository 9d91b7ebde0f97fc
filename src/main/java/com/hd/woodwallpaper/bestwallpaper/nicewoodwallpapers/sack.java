package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

/**
 * Parses a comma-separated preference. Fewer than 8 parts, or failed checks, leave every number 0
 * and both strings empty.
 */
@SuppressWarnings("ALL")
public class sack {
    public sack(String pref) {
        // All spaces are removed, not just trimmed, so "1 2" reads as 12. Parts past index 7 are
        // ignored.
        String[] parts = pref.split(",");
        if (parts.length > 7) {

            if (!isNumeric(parts[0].replace(" ", ""))
                    || !isNumeric(parts[1].replace(" ", ""))
                    || !isNumeric(parts[2].replace(" ", ""))
                    || !isNumeric(parts[3].replace(" ", ""))
                    || !isNumeric(parts[4].replace(" ", ""))
                    || !isNumeric(parts[5].replace(" ", ""))) {

                this.priced = 0;
                this.predicate = 0;
                this.macos = 0;
                this.person = 0;
                this.crossed = 0;
                this.dialog = 0;
                this.gratis = "";
                this.painful = "";
            } else {
                this.priced = Long.parseLong(parts[0].replace(" ", ""));
                this.predicate = Long.parseLong(parts[1].replace(" ", ""));
                this.macos = Long.parseLong(parts[2].replace(" ", ""));
                this.person = Long.parseLong(parts[3].replace(" ", ""));
                this.crossed = Long.parseLong(parts[4].replace(" ", ""));
                // crossed is at least 1 on the parsed path, e.g. "0" becomes 1; the fallback
                // leaves it 0.
                if (this.crossed < 1) {
                    this.crossed = 1;
                }
                this.dialog = Long.parseLong(parts[5].replace(" ", ""));
                this.gratis = parts[6].replace(" ", "").toLowerCase();
                this.painful = parts[7].replace(" ", "");
            }
        } else {
            this.priced = 0;
            this.predicate = 0;
            this.macos = 0;
            this.person = 0;
            this.crossed = 0;
            this.dialog = 0;
            this.gratis = "";
            this.painful = "";
        }
    }

    long person;
    long macos;
    long predicate;
    long priced;
    String gratis;
    String painful;
    long crossed;
    long dialog;

    /**
     * True only for values parseLong accepts, so anything beyond the long range returns false.
     */
    public boolean isNumeric(String strNum) {
        try {
            long d = Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
