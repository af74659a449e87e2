/*
 * Holds the signed-in account as RealmManager stores it: the id is the Realm primary key, and the
 * attributes carry profile strings. RealmManager clears this table before saving a new account, so
 * at most one row exists.
 */
package com.calteto.syrifen_kernel.model.apiResponseActivate;

import io.realm.annotations.PrimaryKey;

/**
 * The signed-in listener's account.
 */
public class ApiResponseActivateData {

    /**
     * insertOrUpdate overwrites the row with the same id.
     */
    @PrimaryKey
    private String id;
    private Attributes attributes;

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        private String username;
        private String email;
        private String firstName;
        private String lastName;
        private String avatar;
        private String gender;
        private String birthday;

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
