/*
 * Gson adapter that encodes MeasureKind as its int getRawValue. Reading scans values() for an
 * equal raw value and returns the first match. An unknown number yields null as a JSON null does,
 * and only the null case calls nextNull, because nextInt has already consumed the number.
 */
package com.teldarix.stravazpot.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.teldarix.stravazpot.activity.model.MeasureKind;

import java.io.IOException;

public class MeasureKindAdapter extends TypeAdapter<MeasureKind> {

    @Override
    public void write(JsonWriter out, MeasureKind value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public MeasureKind read(JsonReader in) throws IOException {
        if(!in.peek().equals(JsonToken.NULL)) {
            int kind = in.nextInt();
            for(MeasureKind item: MeasureKind.values()) {
                if(item.getRawValue() == kind) {
                    return item;
                }
            }
        } else {
            in.nextNull();
        }
        return null;
    }

}
