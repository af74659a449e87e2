/*
 * data holds the stations, in the type that RealmManager.saveUsers stores.
 */
package com.calteto.syrifen_kernel.model.apiResponseUsers;

import java.util.List;

/**
 * A page of stations.
 */
public class ApiResponseUsers {

    private List<UsersMetadata> data;

    public List<UsersMetadata> getData() {
        return data;
    }
}
