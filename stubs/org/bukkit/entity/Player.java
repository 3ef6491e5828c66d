// Stand-in for the Bukkit server API's Player.
package org.bukkit.entity;

import org.bukkit.plugin.Plugin;

public interface Player {

    public void sendPluginMessage(Plugin source, String channel, byte[] message);

}
