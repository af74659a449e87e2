package com.calteto.syrifen_kernel.model.apiResponseUsers;

import com.calteto.syrifen_kernel.model.Attributes;

import io.realm.annotations.PrimaryKey;

/**
 * One station (a "user" of the platform) with its attributes.
 */
public class UsersMetadata {

    @PrimaryKey
    private String id;
    private Attributes attributes;

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
