/*
 * Keeps one plugin's channels by name and delivers incoming messages to handlers. Each factory
 * adds itself to a static list when it is built. Dispatch walks that list, so a message reaches
 * matching handlers in every factory in the JVM, not only the one that received it.
 */
package me.bratator.connecto.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.bratator.connecto.api.incoming.IncomingChannel;
import me.bratator.connecto.api.incoming.Source;

public class ConnectoFactory {

    /**
     * Shared by all factories. The constructor adds to it and nothing shown removes from it, so
     * factories stay in it even after deleteAll.
     */
    private static List<ConnectoFactory> globalInstances = new ArrayList<>();

    private MiniPlugin miniPlugin;
    /**
     * Keyed by the exact channel name, so lookups here are case-sensitive, while GlobalHandler
     * matches names ignoring case.
     */
    private Map<String, Connecto> instances = new HashMap<>();
    private UUID factoryUUID;

    public ConnectoFactory(MiniPlugin miniPlugin) {
        this.miniPlugin = miniPlugin;
        this.factoryUUID = UUID.randomUUID();
        globalInstances.add(this);
    }

    public class GlobalHandler {

        // Passes the message to every handler of a matching channel in all factories
        public GlobalHandler(String channel, Object incomingObject, String serverSource, Source source) {
            for(ConnectoFactory connectoFactory : globalInstances) {
                for(Map.Entry<String, Connecto> entry : connectoFactory.instances.entrySet()) {
                    if(entry.getKey().equalsIgnoreCase(channel)) {
                        for(IncomingChannel incomingChannel : entry.getValue().getHandlerList()) {
                            incomingChannel.handle(incomingObject, serverSource, source);
                        }
                    }
                }
            }
        }

    }

    public Connecto createChannel(String channel) {
        // A duplicate name returns the existing Connecto, so the handlers already registered on it
        // are kept.
        if(channelExists(channel)) return getChannel(channel);
        instances.put(channel, new Connecto(channel, miniPlugin));
        return getChannel(channel);
    }

    public boolean deleteChannel(String channel) {
        if(!channelExists(channel)) return false;
        instances.remove(channel);
        return true;
    }

    public Connecto getChannel(String channel) {
        if(!channelExists(channel)) return null;
        return instances.get(channel);
    }

    public boolean channelExists(String channel) {
        return instances.containsKey(channel);
    }

    public void deleteAll() {
        instances.clear();
    }

    /**
     * Dispatches the incoming message at once by constructing GlobalHandler. Nothing is stored for
     * later.
     */
    public void registerHandler(String channel, Object incomingObject, String serverSource, Source source) {
        new GlobalHandler(channel, incomingObject, serverSource, source);
    }

    public UUID getFactoryUUID() {
        return this.factoryUUID;
    }

}
