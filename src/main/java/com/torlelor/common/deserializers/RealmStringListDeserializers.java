/*
 * Gson deserializer that turns a JSON array of strings into a RealmList of RealmString wrappers,
 * so a plain string list can be held in a Realm object.
 */
package com.torlelor.common.deserializers;

import com.torlelor.common.ucSecureStore.RealmString;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;

public class RealmStringListDeserializers implements JsonDeserializer<RealmList<RealmString>> {

    @Override
    public RealmList<RealmString> deserialize(JsonElement element, Type elementType, JsonDeserializationContext deserialization) throws JsonParseException {

        RealmList<RealmString> list = new RealmList<>();
        // getAsJsonArray throws IllegalStateException when the element is not a JSON array; an
        // empty array gives an empty list.
        final JsonArray jsonArray = element.getAsJsonArray();

        for (final JsonElement elem : jsonArray) {

            // getAsString throws for an object or nested array element, and numbers come back in
            // string form.
            list.add(new RealmString(elem.getAsString()));
        }

        return list;
    }
}
