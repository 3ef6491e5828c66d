// Stand-in for the Bukkit server API's JavaPlugin.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    public void onEnable() { }

    public void onDisable() { }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

}
