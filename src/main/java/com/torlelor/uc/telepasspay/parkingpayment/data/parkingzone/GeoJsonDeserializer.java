/*
 * Turns a GeoJSON geometry object into a Geometry for Gson. deserialize reads the type key into a
 * GeometryType first. It then hands the same JSON object to the polygon or multipolygon reader,
 * which converts the coordinates array into nested lists of Double and stores them in the
 * Geometry.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GeoJsonDeserializer implements JsonDeserializer<Geometry> {

    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        Geometry geometry = new Geometry();

        if (jsonObject.has("type")) {
            JsonElement typeElement = jsonObject.get("type");
            // The type string is parsed as its own small JSON value against GeometryType, so the
            // enum's @SerializedName names and alternates decide the match. Polygon gives POLYGON,
            // MultiPolygon gives MULTIPOLYGON, and any name not listed there gives null.
            geometry.setType(new Gson().fromJson(typeElement.getAsString(), new TypeToken<GeometryType>() {
            }.getType()));
        }

        // Without a known type the coordinates can't be read, and a Geometry without a type
        // can't be parcelled, so the zone keeps no geometry.
        if (geometry.getType() == null) {
            return null;
        }

        switch (geometry.getType()) {
            case POLYGON:
                parsePolygonCoordinates(jsonObject, geometry);
                break;

            case MULTIPOLYGON:
                parseMultiPolygonCoordinates(jsonObject, geometry);
                break;

            default:
                break;
        }

        return geometry;
    }

    /**
     * Reads a GeoJSON Polygon, whose coordinates are rings of positions, hence three levels of
     * list. For [[[12.4,41.9],[12.5,41.9],[12.4,41.9]]], the outer list holds one ring of three
     * positions, each of two Doubles. A missing or JSON-null coordinates key leaves the Geometry's
     * coordinates null, and a value that is not an array throws.
     */
    private void parsePolygonCoordinates(JsonObject jsonObject, Geometry geometry) {
        if (jsonObject.has("coordinates")) {
            JsonElement coordinatesElement = jsonObject.get("coordinates");

            if (coordinatesElement != null && !coordinatesElement.isJsonNull()) {
                JsonArray coordinatesArray = coordinatesElement.getAsJsonArray();
                List<List<List<Double>>> coordinateList = new Gson().fromJson(coordinatesArray,
                        new TypeToken<List<List<List<Double>>>>() {
                        }.getType());
                geometry.setCoordinates(new PolygonCoordinates(coordinateList));
            }

        }
    }

    /**
     * Works like the polygon reader with one more level of list, one entry per polygon, as a
     * GeoJSON MultiPolygon nests polygons of rings.
     */
    private void parseMultiPolygonCoordinates(JsonObject jsonObject, Geometry geometry) {
        if (jsonObject.has("coordinates")) {
            JsonElement coordinatesElement = jsonObject.get("coordinates");
            if (coordinatesElement != null && !coordinatesElement.isJsonNull()) {
                JsonArray coordinatesArray = coordinatesElement.getAsJsonArray();
                List<List<List<List<Double>>>> coordinateList = new Gson().fromJson(coordinatesArray,
                        new TypeToken<List<List<List<List<Double>>>>>() {
                        }.getType());
                geometry.setCoordinates(new MultiPolygonCoordinates(coordinateList));
            }
        }
    }
}
