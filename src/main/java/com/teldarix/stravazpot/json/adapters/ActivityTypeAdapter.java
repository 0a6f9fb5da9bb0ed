/*
 * Gson adapter that maps ActivityType to and from JSON strings by its toString text. Reading
 * ignores case. A string that matches no constant yields null, just as a JSON null does.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.activity.model.ActivityType;

import java.io.IOException;

public class ActivityTypeAdapter extends TypeAdapter<ActivityType> {

    @Override
    public void write(JsonWriter out, ActivityType value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public ActivityType read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            String imageType = in.nextString();
            // Linear scan over values() on every read, and the first case-insensitive match wins.
            for(ActivityType type: ActivityType.values()) {
                if(type.toString().equalsIgnoreCase(imageType)) {
                    return type;
                }
            }
        } else {
            // Consuming the null token keeps the reader positioned for the next value.
            in.nextNull();
        }
        return null;
    }

}
