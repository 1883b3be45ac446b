// Stand-in for Google's maps web API (geocode, legacy place search, place autocomplete and details), answered from a
// small list of named places in one city that the stand-in backend holds. Test scope only.
package com.telvolio.standin;

import com.telvolio.standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.telvolio.standin.StandInServer.num;
import static com.telvolio.standin.StandInServer.obj;
import static com.telvolio.standin.StandInServer.with;

/**
 * Answers the geocode, legacy place search, autocomplete and place details paths from thirteen
 * fixed places. Forward geocoding and autocomplete keep places whose name and address contain
 * every query word, and reverse geocoding picks the nearest place. Search filters places by type
 * and radius, sorts them by distance, and pages by offset.
 */
final class MapsApi {
    /**
     * Google's nearby search pages hold up to 20 results; this stub pages by 5.
     */
    private static final int PAGE = 5;
    private final List<Place> places = new ArrayList<>();

    static final class Place {
        final String id, name, number, route, suburb, postcode;
        final String[] types;
        final double lat, lng;

        Place(String name, String types, double lat, double lng, String number, String route, String suburb, String postcode) {
            this.id = "place_" + name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
            this.name = name;
            this.types = (types + ",point_of_interest,establishment").split(",");
            this.lat = lat;
            this.lng = lng;
            this.number = number;
            this.route = route;
            this.suburb = suburb;
            this.postcode = postcode;
        }

        String vicinity() {
            return (number.isEmpty() ? "" : number + " ") + route + ", " + suburb;
        }

        String address() {
            return vicinity() + " VIC " + postcode + ", Australia";
        }

        JSONObject location() {
            return obj("location", obj("lat", lat, "lng", lng));
        }
    }

    MapsApi() {
        add("Melbourne Airport", "airport", -37.6690, 144.8410, "", "Departure Dr", "Melbourne Airport", "3045");
        add("Essendon Fields Airport", "airport", -37.7281, 144.9017, "", "English St", "Essendon Fields", "3041");
        add("Southern Cross Station", "train_station,transit_station", -37.8184, 144.9525, "99", "Spencer St", "Docklands", "3008");
        add("Flinders Street Station", "train_station,transit_station", -37.8183, 144.9671, "", "Flinders St", "Melbourne", "3000");
        add("Melbourne Central Station", "train_station,transit_station", -37.8100, 144.9629, "211", "La Trobe St", "Melbourne", "3000");
        add("Yarra Riverside Hotel", "lodging", -37.8200, 144.9590, "8", "Whiteman St", "Southbank", "3006");
        add("Collins Street Hotel", "lodging", -37.8155, 144.9690, "270", "Collins St", "Melbourne", "3000");
        add("Docklands Harbour Inn", "lodging", -37.8145, 144.9400, "30", "Newquay Promenade", "Docklands", "3008");
        add("Southbank Grill", "restaurant,food", -37.8215, 144.9640, "3", "Southgate Ave", "Southbank", "3006");
        add("Lygon Street Trattoria", "restaurant,food", -37.7990, 144.9670, "150", "Lygon St", "Carlton", "3053");
        add("Queen Victoria Market", "store", -37.8076, 144.9568, "513", "Elizabeth St", "Melbourne", "3000");
        add("Royal Melbourne Hospital", "hospital", -37.7990, 144.9560, "300", "Grattan St", "Parkville", "3050");
        add("Melbourne Cricket Ground", "stadium", -37.8200, 144.9834, "", "Brunton Ave", "East Melbourne", "3002");
    }

    private void add(String name, String types, double lat, double lng, String no, String route, String suburb, String pc) {
        places.add(new Place(name, types, lat, lng, no, route, suburb, pc));
    }

    /**
     * Google rejects requests without an API key with REQUEST_DENIED; this stub never reads a key.
     */
    JSONObject handle(String path, Req r) {
        switch (path) {
            case "/maps/api/geocode/json":
                return r.p("address").isEmpty() ? reverse(r.p("latlng")) : forward(r.p("address"));
            case "/maps/api/place/search/json":
                return search(r.p("location"), r.p("radius"), r.p("type"), r.p("pagetoken"));
            case "/maps/api/place/autocomplete/json":
                return autocomplete(r.p("input"));
            case "/maps/api/place/details/json":
                Place p = byId(r.p("placeid").isEmpty() ? r.p("place_id") : r.p("placeid"));
                return p == null ? status("NOT_FOUND") : with(status("OK"), "result", obj("place_id", p.id, "name", p.name,
                        "formatted_address", p.address(), "geometry", p.location(), "types", types(p)));
            default:
                return null;
        }
    }

    private static JSONObject status(String status) {
        return obj("status", status);
    }

    Place byId(String id) {
        for (Place p : places) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static JSONArray types(Place p) {
        JSONArray a = new JSONArray();
        for (String t : p.types) {
            a.put(t);
        }
        return a;
    }

    private static JSONObject component(String name, String... types) {
        JSONArray t = new JSONArray();
        for (String x : types) {
            t.put(x);
        }
        return obj("long_name", name, "short_name", name, "types", t);
    }

    private static JSONObject geocodeResult(Place p) {
        JSONArray c = new JSONArray();
        if (!p.number.isEmpty()) {
            c.put(component(p.number, "street_number"));
        }
        c.put(component(p.route, "route"));
        c.put(component(p.suburb, "sublocality", "sublocality_level_1", "political"));
        c.put(component(StandInServer.CITY_NAME, "locality", "political"));
        c.put(component("Victoria", "administrative_area_level_1", "political"));
        c.put(component("Australia", "country", "political"));
        c.put(component(p.postcode, "postal_code"));
        return obj("place_id", p.id, "formatted_address", p.address(), "address_components", c,
                "geometry", p.location(), "types", new JSONArray().put("street_address"));
    }

    /** The address of the nearest held place, if the point lies in the city's area. */
    private JSONObject reverse(String latlng) {
        String[] ll = latlng.split(",");
        double lat = ll.length == 2 ? num(ll[0]) : Double.NaN, lng = ll.length == 2 ? num(ll[1]) : Double.NaN;
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return with(status("INVALID_REQUEST"), "results", new JSONArray());
        }
        if (!StandInServer.inServiceArea(lat, lng)) {
            return with(status("ZERO_RESULTS"), "results", new JSONArray());
        }
        List<Place> sorted = near(lat, lng, Double.MAX_VALUE, "");
        // Google's reverse geocoding usually returns several results of different types; this stub
        // returns only the nearest held place.
        return with(status("OK"), "results", new JSONArray().put(geocodeResult(sorted.get(0))));
    }

    private JSONObject forward(String address) {
        JSONArray results = new JSONArray();
        for (Place p : matching(address)) {
            results.put(geocodeResult(p));
        }
        return with(status(results.length() > 0 ? "OK" : "ZERO_RESULTS"), "results", results);
    }

    /** Places whose name or address holds every word of the query. */
    private List<Place> matching(String query) {
        List<Place> l = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.US).split("[\\s,]+");
        for (Place p : places) {
            String text = (p.name + " " + p.address()).toLowerCase(Locale.US);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all && !query.trim().isEmpty()) {
                l.add(p);
            }
        }
        return l;
    }

    private List<Place> near(double lat, double lng, double km, String type) {
        List<Place> l = new ArrayList<>();
        for (Place p : places) {
            boolean typed = type.isEmpty();
            for (String t : p.types) {
                typed |= t.equals(type);
            }
            if (typed && StandInServer.km(lat, lng, p.lat, p.lng) <= km) {
                l.add(p);
            }
        }
        l.sort(Comparator.comparingDouble(p -> StandInServer.km(lat, lng, p.lat, p.lng)));
        return l;
    }

    private JSONObject search(String location, String radius, String type, String pageToken) {
        String[] ll = location.split(",");
        double lat = ll.length == 2 ? num(ll[0]) : Double.NaN, lng = ll.length == 2 ? num(ll[1]) : Double.NaN;
        double meters = num(radius);
        double page = pageToken.isEmpty() ? 0 : num(pageToken.startsWith("pt") ? pageToken.substring(2) : "x");
        int from = Double.isNaN(page) ? -1 : (int) page;
        if (Double.isNaN(lat) || Double.isNaN(lng) || Double.isNaN(meters) || from < 0) {
            return with(status("INVALID_REQUEST"), "results", new JSONArray());
        }
        List<Place> found = near(lat, lng, meters / 1000.0, type);
        JSONArray results = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + PAGE); i++) {
            Place p = found.get(i);
            results.put(obj("id", p.id, "place_id", p.id, "name", p.name, "vicinity", p.vicinity(),
                    "geometry", p.location(), "types", types(p)));
        }
        JSONObject answer = with(status(results.length() > 0 ? "OK" : "ZERO_RESULTS"), "results", results);
        if (from + PAGE < found.size()) {
            // Google's next_page_token is opaque and becomes valid only after a short delay; here
            // it is "pt" plus the next offset and works at once.
            StandInServer.put(answer, "next_page_token", "pt" + (from + PAGE));
        }
        return answer;
    }

    private JSONObject autocomplete(String input) {
        JSONArray predictions = new JSONArray();
        for (Place p : matching(input)) {
            predictions.put(obj("place_id", p.id, "description", p.name + ", " + p.address()));
        }
        return with(status(input.trim().isEmpty() ? "INVALID_REQUEST" : predictions.length() > 0 ? "OK" : "ZERO_RESULTS"),
                "predictions", predictions);
    }
}
