/*
 * Wires a mocked ProxyServer, a real BungeeCord PluginManager and the Bukkit stubs together so
 * that sending from either side calls the other side's listener synchronously on the same thread.
 * The static block must run in this order: the proxy instance is set before the Bungee plugin is
 * enabled, because the listener's constructor fetches it, and the player list is filled before
 * Spigot starts.
 */
package me.bratator.connecto;

import static org.mockito.Mockito.*;

import java.util.logging.Logger;

import me.bratator.connecto.api.incoming.IncomingChannel;
import me.bratator.connecto.api.incoming.Source;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// Plays the hosts' part in one JVM: a BungeeCord proxy and one Spigot server named lobby.
public class LocalNetwork {

    static final Player player;
    static final Bungee bungee;
    static final Spigot spigot;

    static {
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
        PluginManager pluginManager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(pluginManager);
        ProxyServer.setInstance(proxy);
        ServerInfo lobby = mock(ServerInfo.class);
        when(lobby.getName()).thenReturn("lobby");
        // Lobby is the only server the proxy knows; any other name returns null.
        when(proxy.getServerInfo("lobby")).thenReturn(lobby);
        Server lobbyConnection = mock(Server.class);
        when(lobbyConnection.getInfo()).thenReturn(lobby);
        // A message the player sends arrives at the proxy as a PluginMessageEvent from the lobby
        // connection, the path a real backend message takes.
        player = (plugin, channel, message) -> pluginManager.callEvent(new PluginMessageEvent(lobbyConnection, null, channel, message));
        // Data the proxy sends to lobby is dispatched to Spigot's messenger as if it came in
        // through the player.
        doAnswer(call -> {
            Bukkit.getMessenger().dispatchIncomingMessage(player, call.getArgument(0), call.getArgument(1));
            return null;
        }).when(lobby).sendData(anyString(), any(byte[].class));
        // CALLS_REAL_METHODS runs Bungee's real methods on an instance Mockito creates without
        // calling its constructor.
        bungee = mock(Bungee.class, CALLS_REAL_METHODS);
        bungee.onEnable();
        Bukkit.setServerName("lobby");
        Bukkit.setOnlinePlayers(player);
        spigot = new Spigot();
        spigot.onEnable();
    }

    /**
     * Takes a channel, a target and then messages; each message is sent once from lobby and once
     * from the proxy, printing whether each send succeeded.
     */
    public static void main(String[] args) {
        String channel = args[0];
        String target = args[1];
        spigot.getFactory().createChannel(channel).registerHandler(new IncomingChannel() {
            @Override
            public void handle(Object message, String serverSource, Source source) {
                System.out.println("  " + target + " got " + message + " from " + serverSource + " " + source);
            }
        });
        for(int i = 2; i < args.length; i++) {
            System.out.println("lobby sent: " + spigot.getFactory().getChannel(channel).getOutgoingChannel().send(args[i], target));
            System.out.println("proxy sent: " + bungee.getFactory().createChannel(channel).getOutgoingChannel().send(args[i], target));
        }
    }

}
