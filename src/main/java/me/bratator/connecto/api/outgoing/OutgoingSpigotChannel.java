/*
 * Sends a message from a Spigot server by riding on a player's connection, since plugin messages
 * can only leave a backend through a connected player. The JSON carries channel, target and SPIGOT
 * but no sender name; the proxy fills that in from the connection it arrives on.
 */
package me.bratator.connecto.api.outgoing;

import java.io.IOException;
import java.util.Iterator;

import me.bratator.connecto.Formatter;
import me.bratator.connecto.api.Connecto;
import me.bratator.connecto.api.incoming.Source;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class OutgoingSpigotChannel implements OutgoingChannel {

    private Connecto connecto;

    public OutgoingSpigotChannel(Connecto connecto) {
        this.connecto = connecto;
    }

    @Override
    public boolean send(Object message, String targetServer) {
        Iterator<? extends Player> players = Bukkit.getOnlinePlayers().iterator();
        // With nobody online there is no connection to carry the message, so it fails at once.
        if(!players.hasNext()) return false;
        String json = Formatter.formatMessage(this.connecto.getChannel(), String.valueOf(message), targetServer, Source.SPIGOT).toJSONString();
        try {
            // Any online player works; the first one the iterator yields is used.
            players.next().sendPluginMessage((Plugin)this.connecto.getMiniPlugin().getPlugin(), "connecto", Formatter.toBytes(json));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
