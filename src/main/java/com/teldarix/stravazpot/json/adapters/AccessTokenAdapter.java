/*
 * Gson adapter that reads a JSON string into an AccessToken through its String constructor and
 * writes the token's toString back out as a string. A JSON null is consumed with nextNull and read
 * as a null token.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.authenticaton.model.AccessToken;

import java.io.IOException;

public class AccessTokenAdapter extends TypeAdapter<AccessToken> {

    @Override
    public void write(JsonWriter out, AccessToken value) throws IOException {
        // Calls toString directly, so value must not be null here.
        out.value(value.toString());
    }

    @Override
    public AccessToken read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            String stampString = in.nextString();
            return new AccessToken(stampString);
        } else {
            in.nextNull();
        }
        return null;
    }

}
