/*
 * A named exit from a location. It has a destination name, distance, cost, a locked flag and the
 * message shown when it is locked.
 */
package nz.co.drasadex.horror.engine;

public class Exit {
    private String name;
    /**
     * A location, item or character name; Player.useExit passes it to moveTo when the exit is
     * unlocked.
     */
    private String destination;
    private int distance;
    private int cost;
    /**
     * While true, Player.useExit logs blockedMessage instead of moving the player.
     */
    private boolean locked;
    private String blockedMessage;

    public Exit () {
    }
    public int getCost () {
        return this.cost;
    }
    public void setCost (int value) {
        this.cost = value;
    }
    public void setBlockedMessage (String value) {
        this.blockedMessage = value;
    }
    public void setLocked (boolean locked) {
        this.locked = locked;
    }
    public String getBlockedMessage () {
        return this.blockedMessage;
    }
    public void setDistance (int distance) {
        this.distance = distance;
    }
    public void setDestination (String value) {
        this.destination = value;
    }
    public String getDestination () {
        return this.destination;
    }
    public void setName  (String name) {
        this.name = name;
    }
    public String getName () {
        return this.name;
    }
    public boolean isLocked () {
        return this.locked;
    }
    public int getDistance () {
        return this.distance;
    }
}
