/*
 * A conversational character with a name, a greeting, keyword topics and a queue of effects that
 * runs after any topic is chosen.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class Character {
    private String name;
    private String greeting;
    private ArrayList<Topic> topics = new ArrayList<> ();
    private EventQueue talkEffects = new EventQueue ();

    public Character () {
    }
    public ArrayList<Topic> getTopics () {
        return this.topics;
    }
    /**
     * The first topic whose keyword matches, ignoring case, wins. Returns null when none matches.
     */
    public Topic findTopic (String keyword) {
        for (Topic topic : this.topics) {
            if (topic.getKeyword ().compareToIgnoreCase (keyword) == 0) {
                return topic;
            }
        }

        return null;
    }
    /**
     * In the choices view, Game ticks this queue after the chosen topic's own effects on each
     * input.
     */
    public EventQueue getTalkEffects () {
        return this.talkEffects;
    }
    public void setGreeting  (String greeting) {
        this.greeting = greeting;
    }
    public String getGreeting () {
        return this.greeting;
    }
    public void setName  (String name) {
        this.name = name;
    }
    public String getName () {
        return this.name;
    }
}
