/*
 * Entry point on the BungeeCord proxy that implements MiniPlugin for that side. On enable it
 * stores itself as the static instance, creates its ConnectoFactory and registers a ProxyListener.
 * On disable it clears every channel held by that factory.
 */
package me.bratator.connecto;

import me.bratator.connecto.api.ConnectoFactory;
import me.bratator.connecto.api.MiniPlugin;
import me.bratator.connecto.listener.ProxyListener;

import net.md_5.bungee.api.plugin.Plugin;

public class Bungee extends Plugin implements MiniPlugin {

    private static Bungee instance;
    private ConnectoFactory connectoFactory;

    public static Bungee getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        this.connectoFactory = new ConnectoFactory(this);
        new ProxyListener(this);
    }

    @Override
    public void onDisable() {
        // Relies on onEnable having run first, because the factory field is only assigned there.
        this.connectoFactory.deleteAll();
    }

    @Override
    public boolean isBungeecord() {
        return true;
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
        return "BungeeCord";
    }

}
