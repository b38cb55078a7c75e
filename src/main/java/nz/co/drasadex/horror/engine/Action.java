/*
 * Holds a parsed command made of a verb, an object and an optional target. It renders the command
 * as a lower-case phrase, and its equality ignores case. buildPhrase does the rendering, and
 * describe passes this action's own fields to it. equals and hashCode both ignore case, so actions
 * that differ only in case are equal and share a hash.
 */
package nz.co.drasadex.horror.engine;

public class Action {
    private String verb;
    private String object;
    private String target;

    public Action (String verb, String object) {
        this.verb = verb;
        this.object = object;
    }
    public Action (String verb, String object, String target) {
        this.verb = verb;
        this.object = object;
        this.target = target;
    }
    // Cuts the text at the first '~'; a missing text becomes "...".
    private static String stripAnnotation (String text) {
        if (text == null) {
            text = "...";
        }
        else {
            int position = text.indexOf ('~');

            if (position != -1) {
                text = text.substring (0, position);
            }
        }

        return text;
    }
    /**
     * The verb is compared to the LOOK, USE and GIVE words ignoring case. Example: verb "USE",
     * object "key", target "door~2" gives "use the key with the door". The verb must not be null,
     * because compareToIgnoreCase is called on it. A null object or target only becomes "...".
     */
    public static String buildPhrase (String verb, String object, String target) {
        StringBuilder phrase = new StringBuilder ();

        phrase.append (Action.stripAnnotation (verb));
        phrase.append (" ");
        // Only LOOK adds "at", so "look at the lamp" but "take the lamp".
        if (verb.compareToIgnoreCase (Verbs.lookVerb ()) == 0) {
            phrase.append ("at ");
        }
        phrase.append ("the ");
        phrase.append (Action.stripAnnotation (object));
        // Only USE and GIVE print the target; for any other verb a target is ignored.
        if (verb.compareToIgnoreCase (Verbs.useVerb ()) == 0) {
            phrase.append (" with the ");
            phrase.append (Action.stripAnnotation (target));
        }
        if (verb.compareToIgnoreCase (Verbs.giveVerb ()) == 0) {
            phrase.append (" to the ");
            phrase.append (Action.stripAnnotation (target));
        }
        // Lowering at the end makes the result the same however the inputs are cased.
        return phrase.toString ().toLowerCase ();
    }
    public String getVerb () {
        return this.verb;
    }
    public String getObject () {
        return this.object;
    }
    public String getTarget () {
        return this.target;
    }
    public String describe () {
        return Action.buildPhrase (this.verb, this.object, this.target);
    }
    @Override public boolean equals (Object obj) {
        Action action;
        boolean valid = false;

        if (obj != null) {
            if (obj instanceof Action) {
                action = (Action)obj;

                // Two actions match only when both have a target or both lack one, and each field
                // is compared ignoring case.
                if (this.target == null) {
                    if (action.getTarget () == null) {
                        if ((this.verb.compareToIgnoreCase (action.getVerb ()) == 0) && (this.object.compareToIgnoreCase (action.getObject ()) == 0)) {
                            valid = true;
                        }
                    }
                }
                else {
                    if (action.getTarget () != null) {
                        if ((this.verb.compareToIgnoreCase (action.getVerb ()) == 0) && (this.object.compareToIgnoreCase (action.getObject ()) == 0) && (this.target.compareToIgnoreCase (action.getTarget ()) == 0)) {
                            valid = true;
                        }
                    }
                }
            }
        }

        return valid;
    }
    @Override public int hashCode () {
        int hash;

        // Upper-cases each part before hashing, so actions equal under equals get the same hash.
        // The sum may wrap on overflow, which still gives a valid hash.
        if (this.target == null) {
            hash =  this.verb.toUpperCase ().hashCode () + this.object.toUpperCase ().hashCode ();
        }
        else {
            hash =  this.verb.toUpperCase ().hashCode () + this.object.toUpperCase ().hashCode () + this.target.toUpperCase ().hashCode ();
        }

        return hash;
    }
}
