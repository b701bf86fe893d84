package adsutil;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class JsonUtils {
	private JsonUtils() {
	}

	/**
	 * Writes each entry as a name and its value into the object the writer is in.
	 */
	public static void writeMap(JsonWriter writer, Map<String, String> map) throws IOException {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			writer.name(entry.getKey()).value(entry.getValue());
		}
	}
}
