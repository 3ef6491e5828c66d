/*
 * Sends a message from the proxy to one named backend server. The text is wrapped as JSON stamped
 * with this channel, the target, the proxy's own server name and BUNGEECORD as source, then pushed
 * as bytes over the connecto plugin channel.
 */
package me.bratator.connecto.api.outgoing;

import java.io.IOException;

import me.bratator.connecto.Formatter;
import me.bratator.connecto.api.Connecto;
import me.bratator.connecto.api.incoming.Source;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;

public class OutgoingProxyChannel implements OutgoingChannel {

    private Connecto connecto;

    public OutgoingProxyChannel(Connecto connecto) {
        this.connecto = connecto;
    }

    @Override
    public boolean send(Object message, String targetServer) {
        ServerInfo serverInfo = ProxyServer.getInstance().getServerInfo(targetServer);
        // A server name the proxy does not know gives false and nothing is sent.
        if(serverInfo == null) return false;
        String json = Formatter.formatMessage(this.connecto.getChannel(), String.valueOf(message), targetServer,
                this.connecto.getMiniPlugin().getBungeeServer(), Source.BUNGEECORD).toJSONString();
        try {
            serverInfo.sendData("connecto", Formatter.toBytes(json));
            // True only means encoding succeeded and sendData returned; no handler has confirmed
            // receipt.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
