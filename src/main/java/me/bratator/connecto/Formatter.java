/*
 * Static helpers that build and read the JSON envelopes passed over the plugin-message channel,
 * and turn a string into the bytes that are sent. The bytes are written with
 * DataOutputStream.writeUTF, so a receiver reads them back with readUTF.
 */
package me.bratator.connecto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import me.bratator.connecto.api.incoming.Source;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Formatter {

    public static JSONObject formatMessage(String channel, String message, String targetServer, Source source) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("message", message);
        jsonObject.put("server", targetServer);
        jsonObject.put("source", source.getID());
        return jsonObject;
    }

    /**
     * Writes the keys targetServer and serverSource, which SpigotListener reads. The four-argument
     * form writes server instead and has no serverSource key.
     */
    public static JSONObject formatMessage(String channel, String message, String targetServer, String serverSource, Source source) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("message", message);
        jsonObject.put("targetServer", targetServer);
        jsonObject.put("serverSource", serverSource);
        jsonObject.put("source", source.getID());
        return jsonObject;
    }

    public static JSONObject parseMessage(String message) throws ParseException {
        // The cast throws ClassCastException if the text is a JSON array or scalar rather than an
        // object.
        return (JSONObject) new JSONParser().parse(message);
    }

    public static byte[] toBytes(String message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeUTF writes a two-byte length prefix, so a string longer than 65535 encoded bytes
        // throws UTFDataFormatException.
        new DataOutputStream(out).writeUTF(message);
        return out.toByteArray();
    }

}
