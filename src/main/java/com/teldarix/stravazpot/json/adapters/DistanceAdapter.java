/*
 * Gson adapter that writes a Distance as a bare JSON number from getValue and rebuilds it with
 * Distance.of. Reading takes a double and narrows it to float, so digits beyond float precision
 * are lost. A JSON null reads as null.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.json.model.Distance;

import java.io.IOException;

public class DistanceAdapter extends TypeAdapter<Distance> {

    @Override
    public void write(JsonWriter out, Distance value) throws IOException {
        out.value(value.getValue());
    }

    @Override
    public Distance read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            double rawValue = in.nextDouble();
            return Distance.of((float) rawValue);
        } else {
            in.nextNull();
        }
        return null;
    }

}
