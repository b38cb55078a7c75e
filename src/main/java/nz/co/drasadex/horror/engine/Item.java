/*
 * A named story item with a description, an examine hint, a visible flag and effects. When the
 * player's position names an item, Game shows the story view.
 */
package nz.co.drasadex.horror.engine;

public class Item {
    private String name;
    private String description;
    private String examineHint;
    private boolean visible;
    /**
     * Game ticks these effects on every input while this item's story is shown.
     */
    private EventQueue effects = new EventQueue ();

    public Item () {
    }
    public String getDescription () {
        return this.description;
    }
    public void setDescription (String value) {
        this.description = value;
    }
    public void setVisible (boolean visible) {
        this.visible = visible;
     }
    public String getName () {
        return this.name;
    }
    public void setName (String value) {
        this.name = value;
    }
    public String getExamineHint () {
        return this.examineHint;
    }
    public void setExamineHint (String value) {
        this.examineHint = value;
    }
    public boolean isVisible () {
        return this.visible;
    }
    public EventQueue getEffects () {
        return this.effects;
    }
}
