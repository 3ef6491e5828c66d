// Stand-in for the Bukkit server API's Bukkit, with setters for the host's part.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.Messenger;

public final class Bukkit {

    private static Messenger messenger = new Messenger();
    private static String serverName;
    /**
     * Empty until setOnlinePlayers fills it, whereas real Bukkit lists players as they join.
     */
    private static Collection<Player> onlinePlayers = Arrays.asList();

    public static Messenger getMessenger() {
        return messenger;
    }

    /**
     * Null until setServerName is called; real Bukkit reads the name from the server.
     */
    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String name) {
        serverName = name;
    }

    public static Collection<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public static void setOnlinePlayers(Player... players) {
        onlinePlayers = Arrays.asList(players);
    }

}
