/*
 * Gson adapter that writes a Duration as the number from getValue and reads it back through
 * Duration.of. nextInt also accepts an integer inside a string, but it throws
 * NumberFormatException for a fractional value such as 12.5. A JSON null reads as null.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.json.model.Duration;

import java.io.IOException;

public class DurationAdapter extends TypeAdapter<Duration> {

    @Override
    public void write(JsonWriter out, Duration value) throws IOException {
        out.value(value.getValue());
    }

    @Override
    public Duration read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            int seconds = in.nextInt();
            return Duration.of(seconds);
        } else {
            in.nextNull();
        }
        return null;
    }

}
