// Stand-in for the map search SDK's SearchSuggestion (see stubs/README.md).
package com.mapbox.search.result

class SearchSuggestion(val id: String, val name: String)
