/*
 * Lets shared code query the platform, factory and plugin.
 */
package me.bratator.connecto.api;

public interface MiniPlugin {

    public boolean isBungeecord();
    
    public ConnectoFactory getFactory();
    
    public Object getPlugin();

    public String getBungeeServer();

}
