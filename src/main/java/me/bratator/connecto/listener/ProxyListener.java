/*
 * Receives connecto plugin messages that backend servers send to the proxy and routes them. A
 * message whose target is the proxy's own server name goes to the local factory's handlers. Any
 * other target is re-encoded and relayed to that server, keeping the original sender name and
 * source so the receiver sees who really sent it. The constructor registers both the channel and
 * this listener, so creating the object is enough to start listening.
 */
package me.bratator.connecto.listener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import me.bratator.connecto.Formatter;
import me.bratator.connecto.api.MiniPlugin;
import me.bratator.connecto.api.incoming.Source;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;
import org.json.simple.JSONObject;

public class ProxyListener implements Listener {

    private MiniPlugin instance;

    public ProxyListener(MiniPlugin proxyPlugin) {
        this.instance = proxyPlugin;
        ProxyServer.getInstance().registerChannel("connecto");
        ProxyServer.getInstance().getPluginManager().registerListener((Plugin)instance.getPlugin(), this);
    }

    @EventHandler
    public void onPluginMessage(PluginMessageEvent event) {
        // Only messages from backend servers are handled; the same tag arriving from a player's
        // client passes through untouched.
        if(!event.getTag().equalsIgnoreCase("connecto") || !(event.getSender() instanceof Server)) return;
        // Cancelling keeps the raw message from being forwarded on past the proxy.
        event.setCancelled(true);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(event.getData()));
        try {
            // Expects a length-prefixed string as written by writeUTF; an empty array throws
            // EOFException, which the catch below logs.
            String decode = in.readUTF();
            if(decode == null || decode.isEmpty()) return;
            JSONObject jsonObject = Formatter.parseMessage(decode);
            ProxyServer.getInstance().getLogger().info("Spigot ==> Proxy: " + jsonObject.toJSONString());
            String channel = (String)jsonObject.get("channel");
            String targetServer = (String)jsonObject.get("server");
            // The sender's name comes from the connection it arrived on, not from the JSON.
            String serverSource = ((Server)event.getSender()).getInfo().getName();
            // The JSON parser yields whole numbers as Long, hence the cast before narrowing to an
            // int ID.
            Source source = Source.fromID(((Long)jsonObject.get("source")).intValue());
            if(targetServer.equalsIgnoreCase(instance.getBungeeServer())) {
                instance.getFactory().registerHandler(channel, jsonObject.get("message"), serverSource, source);
                return;
            }
            ServerInfo serverInfo = ProxyServer.getInstance().getServerInfo(targetServer);
            // A relay to an unknown server is dropped without a log line.
            if(serverInfo == null) return;
            // A missing field, a wrong type or unparsable JSON all end here as a logged warning
            // rather than a thrown exception.
            serverInfo.sendData("connecto", Formatter.toBytes(Formatter.formatMessage(channel,
                    (String)jsonObject.get("message"), targetServer, serverSource, source).toJSONString()));
        } catch (Exception e) { ProxyServer.getInstance().getLogger().warning("Spigot ==> Proxy: " + e); }
    }

}
