/*
 * Listens for plugin messages on the connecto channel on a Spigot server and hands each one to the
 * factory for dispatch. The constructor registers both the outgoing and the incoming channel with
 * Bukkit. Each payload is read as a single writeUTF string and parsed as JSON. Its channel,
 * message, serverSource and source fields are then passed to registerHandler.
 */
package me.bratator.connecto.listener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import me.bratator.connecto.Formatter;
import me.bratator.connecto.api.MiniPlugin;
import me.bratator.connecto.api.incoming.Source;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.json.simple.JSONObject;

public class SpigotListener implements PluginMessageListener {

    private MiniPlugin instance;

    public SpigotListener(MiniPlugin spigotPlugin) {
        this.instance = spigotPlugin;
        Bukkit.getMessenger().registerOutgoingPluginChannel((Plugin)instance.getPlugin(), "connecto");
        Bukkit.getMessenger().registerIncomingPluginChannel((Plugin)instance.getPlugin(), "connecto", this);
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        ((JavaPlugin)instance).getLogger().info("Proxy ==> Spigot: " + channel + ", " + Arrays.toString(message));
        // This check comes after the log line, so messages on other channels are still logged
        // before they are ignored.
        if(!channel.equalsIgnoreCase("connecto")) return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        // Any failure in decoding, parsing, casting, or inside a handler ends in the catch below
        // as a warning, so exceptions thrown by handlers stop here too.
        try {
            String decode = in.readUTF();
            // An empty string is dropped before parsing.
            if(decode == null || decode.isEmpty()) return;
            JSONObject jsonObject = Formatter.parseMessage(decode);
            ((JavaPlugin)instance).getLogger().info("Proxy ==> Spigot: " + jsonObject.toJSONString());
            // JSON numbers are parsed as Long, so the source id is narrowed with intValue. A
            // missing source key or a value of another type throws and is caught below.
            instance.getFactory().registerHandler(
                    (String)jsonObject.get("channel"),
                    jsonObject.get("message"),
                    (String)jsonObject.get("serverSource"),
                    Source.fromID(((Long)jsonObject.get("source")).intValue())
            );
        } catch (Exception e) { ((JavaPlugin)instance).getLogger().warning("Proxy ==> Spigot: " + e); }
    }

}
