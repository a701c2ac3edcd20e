/** Stand-in for the Places API's AutocompleteFilter: the stand-in search takes no filter options. */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
