/*
 * Gson adapter that writes a SportCategory as its toString text and reads it back by comparing
 * that text, ignoring case, against every constant. Unmatched text and JSON null both produce
 * null, and the null token is consumed so the reader stays in step.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.enums.SportCategory;

import java.io.IOException;

public class SportCategoryAdapter extends TypeAdapter<SportCategory> {

    @Override
    public void write(JsonWriter out, SportCategory value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public SportCategory read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            // imageType holds the category text, and the loop returns the first constant whose
            // toString matches it.
            String imageType = in.nextString();
            for(SportCategory type: SportCategory.values()) {
                if(type.toString().equalsIgnoreCase(imageType)) {
                    return type;
                }
            }
        } else {
            in.nextNull();
        }
        return null;
    }

}
