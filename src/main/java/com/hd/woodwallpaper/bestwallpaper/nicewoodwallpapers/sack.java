/*
 * Parses a comma-separated string into six longs and two strings, removing spaces from every field
 * used. At least eight fields are needed, and the first six must parse as longs. Otherwise every
 * number is 0 and both strings are empty. Example: "3, 1, 5, 2, 0, 10, Net, u1" gives showLimit 3,
 * predicate 1, clickLimit 5, afterInitial 2, afterEvery 1, maxAllowed 10, network "net" and unitId
 * "u1".
 */
package com.hd.woodwallpaper.bestwallpaper.nicewoodwallpapers;

@SuppressWarnings("ALL")
public class sack {
    public sack(String pref) {
        String[] parts = pref.split(",");
        // Fields past the eighth are ignored.
        if (parts.length > 7) {

            if (!isNumeric(parts[0].replace(" ", ""))
                    || !isNumeric(parts[1].replace(" ", ""))
                    || !isNumeric(parts[2].replace(" ", ""))
                    || !isNumeric(parts[3].replace(" ", ""))
                    || !isNumeric(parts[4].replace(" ", ""))
                    || !isNumeric(parts[5].replace(" ", ""))) {

                this.showLimit = 0;
                this.predicate = 0;
                this.clickLimit = 0;
                this.afterInitial = 0;
                this.afterEvery = 0;
                this.maxAllowed = 0;
                this.network = "";
                this.unitId = "";
            } else {
                this.showLimit = Long.parseLong(parts[0].replace(" ", ""));
                this.predicate = Long.parseLong(parts[1].replace(" ", ""));
                this.clickLimit = Long.parseLong(parts[2].replace(" ", ""));
                this.afterInitial = Long.parseLong(parts[3].replace(" ", ""));
                this.afterEvery = Long.parseLong(parts[4].replace(" ", ""));
                // afterEvery is at least 1 on the parsed path, e.g. "0" becomes 1; the fallback
                // leaves it 0.
                if (this.afterEvery < 1) {
                    this.afterEvery = 1;
                }
                this.maxAllowed = Long.parseLong(parts[5].replace(" ", ""));
                this.network = parts[6].replace(" ", "").toLowerCase();
                this.unitId = parts[7].replace(" ", "");
            }
        } else {
            this.showLimit = 0;
            this.predicate = 0;
            this.clickLimit = 0;
            this.afterInitial = 0;
            this.afterEvery = 0;
            this.maxAllowed = 0;
            this.network = "";
            this.unitId = "";
        }
    }

    long afterInitial;
    long clickLimit;
    long predicate;
    long showLimit;
    String network;
    String unitId;
    long afterEvery;
    long maxAllowed;

    /**
     * True only when parseLong accepts the text, so "-4" passes while "1.5", "" and values beyond
     * the long range fail.
     */
    public boolean isNumeric(String strNum) {
        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
