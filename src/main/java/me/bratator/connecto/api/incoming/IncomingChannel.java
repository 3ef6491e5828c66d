/*
 * Callback base class that receives each dispatched channel message.
 */
package me.bratator.connecto.api.incoming;

public abstract class IncomingChannel {

    public abstract void handle(Object message, String serverSource, Source source);

}
