/*
 * Platform sender that Connecto returns for messaging a target server.
 */
package me.bratator.connecto.api.outgoing;

public interface OutgoingChannel {

    public boolean send(Object message, String targetServer);

}
