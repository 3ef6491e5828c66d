/*
 * Entry point on a Spigot server that implements MiniPlugin. It sets the static instance and
 * creates its ConnectoFactory and SpigotListener on enable, and clears that factory's channels on
 * disable. It reports the platform as not BungeeCord.
 */
package me.bratator.connecto;

import me.bratator.connecto.api.ConnectoFactory;
import me.bratator.connecto.api.MiniPlugin;
import me.bratator.connecto.listener.SpigotListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Spigot extends JavaPlugin implements MiniPlugin {

    private static Spigot instance;
    private ConnectoFactory connectoFactory;

    public static Spigot getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        this.connectoFactory = new ConnectoFactory(this);
        new SpigotListener(this);
    }

    @Override
    public void onDisable() {
        this.connectoFactory.deleteAll();
    }

    @Override
    public boolean isBungeecord() {
        return false;
    }

    @Override
    public ConnectoFactory getFactory() {
        return this.connectoFactory;
    }

    @Override
    public Object getPlugin() {
        return this;
    }

    @Override
    public String getBungeeServer() {
        // Returns the name Bukkit reports for this server, where the proxy side returns a fixed
        // label instead.
        return Bukkit.getServerName();
    }

}
