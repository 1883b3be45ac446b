// Stand-in for Places compat AutocompleteFilter (not served here): the country goes into the autocomplete query.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    final String country;
    /**
     * Kept but never sent by GeoDataClient in these stubs, so unlike the real filter it narrows no
     * result types.
     */
    final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private String country;
        private int typeFilter;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}
