/*
 * Converts java.io.File to and from a JSON string for Gson, writing the path text and rebuilding a
 * File from that text.
 */
package app.resources;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

public final class FileTypeAdapter implements JsonSerializer<File>, JsonDeserializer<File> {

    @Override
    public File deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A null element yields a File whose path is the text null, because String.valueOf turns a
        // null reference into that word.
        return new File(String.valueOf(json != null ? json.getAsString() : null));
    }

    @Override
    public JsonElement serialize(File src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src != null ? src.getPath() : null);
    }
}
