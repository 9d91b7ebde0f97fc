// Stand-in for Audience Network's Ad (no registry serves that SDK).
package com.facebook.ads;

public interface Ad {
}
