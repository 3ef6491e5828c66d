/*
 * One named channel, tied to the plugin that created it. It keeps an ordered list of incoming
 * handlers for that channel. It also hands out a platform-specific sender for outgoing messages.
 */
package me.bratator.connecto.api;

import java.util.ArrayList;
import java.util.List;

import me.bratator.connecto.api.incoming.IncomingChannel;
import me.bratator.connecto.api.outgoing.OutgoingChannel;
import me.bratator.connecto.api.outgoing.OutgoingProxyChannel;
import me.bratator.connecto.api.outgoing.OutgoingSpigotChannel;

public class Connecto {

    private String channel;
    private MiniPlugin miniPlugin;
    private List<IncomingChannel> handlers = new ArrayList<>();

    Connecto(String channel, MiniPlugin miniPlugin) {
        this.channel = channel;
        this.miniPlugin = miniPlugin;
    }

    public OutgoingChannel getOutgoingChannel() {
        // Builds a new sender object on every call, choosing the proxy or the Spigot variant from
        // the plugin's platform flag.
        if(getMiniPlugin().isBungeecord()) {
            return new OutgoingProxyChannel(this);
        } else {
            return new OutgoingSpigotChannel(this);
        }
    }

    public void registerHandler(IncomingChannel incomingChannel) {
        handlers.add(incomingChannel);
    }

    public IncomingChannel[] getHandlerList() {
        // Returns a copy as an array, so handlers registered while a dispatch loop is running are
        // not visited by that loop.
        return handlers.toArray(new IncomingChannel[handlers.size()]);
    }

    public String getChannel() {
        return channel;
    }

    public MiniPlugin getMiniPlugin() {
        return miniPlugin;
    }

}
