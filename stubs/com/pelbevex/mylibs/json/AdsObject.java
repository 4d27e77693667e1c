package com.pelbevex.mylibs.json;

/** Small stand-in for com.pelbevex.mylibs, written for this build: one app of the fetched app list. */
public class AdsObject {
    private final String name, icon, link;

    public AdsObject(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }

    public String getName() { return name; }

    /** URL of the app's icon. */
    public String getIcon() { return icon; }

    /** URL to open for the app. */
    public String getLink() { return link; }
}
