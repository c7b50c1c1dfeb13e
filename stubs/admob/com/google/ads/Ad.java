// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: see the README.
package com.google.ads;

/** Something that shows ads, such as an AdView. */
public interface Ad {
}
