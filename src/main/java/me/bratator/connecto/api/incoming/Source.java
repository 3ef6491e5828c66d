/*
 * Names the host a message came from, numbered by ordinal; fromID throws on IDs beyond 0–1.
 */
package me.bratator.connecto.api.incoming;

public enum Source {

    SPIGOT, BUNGEECORD;

    public int getID() {
        return ordinal();
    }

    public static Source fromID(int id) {
        return values()[id];
    }

}
