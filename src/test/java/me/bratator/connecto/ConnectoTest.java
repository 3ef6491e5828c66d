/*
 * Checks channel bookkeeping on a factory and every message route by sending through LocalNetwork,
 * where delivery is synchronous, so a handler's list is filled by the time send returns. The
 * network is static and shared by all tests, so each test listens on its own channel name to keep
 * handlers from other tests out of its results.
 */
package me.bratator.connecto;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bratator.connecto.api.ConnectoFactory;
import me.bratator.connecto.api.MiniPlugin;
import me.bratator.connecto.api.incoming.IncomingChannel;
import me.bratator.connecto.api.incoming.Source;

import org.bukkit.Bukkit;
import org.junit.Test;

public class ConnectoTest {

    /**
     * Each arrival is recorded as "message sender source", for example "hi lobby SPIGOT".
     */
    private static List<String> listen(ConnectoFactory factory, String channel) {
        List<String> arrived = new ArrayList<>();
        factory.createChannel(channel).registerHandler(new IncomingChannel() {
            @Override
            public void handle(Object message, String serverSource, Source source) {
                arrived.add(message + " " + serverSource + " " + source);
            }
        });
        return arrived;
    }

    private static boolean send(MiniPlugin from, String channel, String target) {
        return from.getFactory().createChannel(channel).getOutgoingChannel().send("hi", target);
    }

    @Test
    public void channelsOnAFactory() {
        ConnectoFactory factory = LocalNetwork.spigot.getFactory();
        // Creating an existing name returns the same channel object rather than a new one.
        assertSame(factory.createChannel("factory"), factory.createChannel("factory"));
        assertTrue(factory.deleteChannel("factory"));
        assertFalse(factory.channelExists("factory"));
        assertNull(factory.getChannel("factory"));
        assertFalse(factory.deleteChannel("factory"));
        factory.createChannel("factory");
        // Disabling the plugin drops every channel the factory holds.
        LocalNetwork.spigot.onDisable();
        assertFalse(factory.channelExists("factory"));
    }

    @Test
    public void lobbySendsToTheProxy() {
        List<String> arrived = listen(LocalNetwork.bungee.getFactory(), "toProxy");
        assertTrue(send(LocalNetwork.spigot, "toProxy", "BungeeCord"));
        // The sender shows as lobby, the name the proxy took from the connection.
        assertEquals(Arrays.asList("hi lobby SPIGOT"), arrived);
    }

    @Test
    public void theProxySendsToLobbyAndEveryHandlerGetsIt() {
        List<String> arrived = listen(LocalNetwork.spigot.getFactory(), "toLobby");
        List<String> alsoArrived = listen(LocalNetwork.spigot.getFactory(), "toLobby");
        // Both handlers on the one channel must see the single message.
        assertTrue(send(LocalNetwork.bungee, "toLobby", "lobby"));
        assertEquals(Arrays.asList("hi BungeeCord BUNGEECORD"), arrived);
        assertEquals(arrived, alsoArrived);
    }

    @Test
    public void lobbySendsToLobbyThroughTheProxy() {
        List<String> arrived = listen(LocalNetwork.spigot.getFactory(), "throughProxy");
        // Lobby targets itself, so the message goes up to the proxy and is relayed back down.
        assertTrue(send(LocalNetwork.spigot, "throughProxy", "lobby"));
        assertEquals(Arrays.asList("hi lobby SPIGOT"), arrived);
    }

    @Test
    public void failedSendsAndBadMessagesReachNoHandler() throws IOException {
        List<String> arrived = listen(LocalNetwork.spigot.getFactory(), "errors");
        // With no players online the Spigot side has no connection to send on.
        Bukkit.setOnlinePlayers();
        try {
            assertFalse(send(LocalNetwork.spigot, "errors", "lobby"));
        } finally {
            // Restored in finally because later tests share the same static player list.
            Bukkit.setOnlinePlayers(LocalNetwork.player);
        }
        // The mocked proxy knows only lobby, so survival resolves to null and the send fails.
        assertFalse(send(LocalNetwork.bungee, "errors", "survival"));
        // An empty array fails readUTF and "not json" fails parsing; each is fed both to the proxy
        // through the player and straight to the Spigot listener.
        for(byte[] bad : new byte[][] { new byte[0], Formatter.toBytes("not json") }) {
            LocalNetwork.player.sendPluginMessage(LocalNetwork.spigot, "connecto", bad);
            Bukkit.getMessenger().dispatchIncomingMessage(LocalNetwork.player, "connecto", bad);
        }
        assertTrue(arrived.isEmpty());
    }

}
