// Stand-in for the Bukkit server API's Messenger.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

    private Map<String, List<PluginMessageListener>> listeners = new HashMap<>();

    /**
     * Records nothing, unlike Bukkit's messenger, which keeps outgoing registrations and refuses
     * sends on unregistered channels.
     */
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) { }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        this.listeners.computeIfAbsent(channel, key -> new ArrayList<>()).add(listener);
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for(PluginMessageListener listener : this.listeners.getOrDefault(channel, new ArrayList<>())) {
            // A listener's exception reaches the caller here; Bukkit's own messenger catches and
            // logs it instead.
            listener.onPluginMessageReceived(channel, source, message);
        }
    }

}
