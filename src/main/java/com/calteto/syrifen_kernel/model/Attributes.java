/*
 * Holds one station's fields as deserialized from the API; the object is embedded in UsersMetadata
 * and stored with it in Realm. Only favorite has a setter. RealmManager sets it and, when stations
 * are saved again, copies it from the stored row so that a refresh keeps it. Social accounts and
 * banners are nested objects.
 */
package com.calteto.syrifen_kernel.model;

import java.util.List;

/**
 * A station's attributes, as the users API returns them for each station of the group.
 */
public class Attributes {

    private String stationName;
    private String stationSchool;
    private String stationGroup;
    private String stationPhone;
    private String stationLogo;
    private String stationChatId;
    private String stationTheme;
    private String stream;
    private String description;
    private boolean international;
    /**
     * RealmManager.getFavorites queries this through the path attributes.favorite, so renaming it
     * breaks that query.
     */
    private boolean favorite;
    private Social twitter;
    private Social facebook;
    private Social instagram;
    private Ads ads;

    public String getStationName() {
        return stationName;
    }

    public String getStationSchool() {
        return stationSchool;
    }

    public String getStationGroup() {
        return stationGroup;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public String getStationChatId() {
        return stationChatId;
    }

    public String getStationTheme() {
        return stationTheme;
    }

    public String getStream() {
        return stream;
    }

    public String getDescription() {
        return description;
    }

    public boolean isInternational() {
        return international;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Social getTwitter() {
        return twitter;
    }

    public Social getFacebook() {
        return facebook;
    }

    public Social getInstagram() {
        return instagram;
    }

    public Ads getAds() {
        return ads;
    }

    /**
     * A social network account of the station.
     */
    public static class Social {
        private String username;

        public String getUsername() {
            return username;
        }
    }

    /**
     * The station's rotating banner images.
     */
    public static class Ads {
        private List<String> banners;

        public List<String> getBanners() {
            return banners;
        }
    }
}
