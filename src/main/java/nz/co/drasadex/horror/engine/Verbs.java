/*
 * Keeps the static list of verbs the game accepts, built for the chosen mode, and one method that
 * returns each verb word. The list is null until initVerbs runs, so isVerb throws before any Game
 * is built.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class Verbs {
    private static ArrayList<String> verbs;

    public static ArrayList<String> getVerbs () {
        return verbs;
    }
    /**
     * Both modes get seven shared verbs plus two more, nine in all. Premium adds CLOSE and PULL;
     * standard adds TALK and GIVE instead.
     */
    public static void initVerbs (boolean premium) {
        // A new list is made on every call, so verbs from a previous mode do not linger.
        Verbs.verbs = new ArrayList<> ();
        Verbs.verbs.add (Verbs.walkVerb ());
        Verbs.verbs.add (Verbs.lookVerb ());
        Verbs.verbs.add (Verbs.takeVerb ());
        Verbs.verbs.add (Verbs.openVerb ());
        if (premium) {
            Verbs.verbs.add (Verbs.closeVerb ());
        }
        Verbs.verbs.add(Verbs.pushVerb ());

        if (premium) {
            Verbs.verbs.add(Verbs.pullVerb ());
        }
        Verbs.verbs.add(Verbs.readVerb ());

        if (!premium) {
            Verbs.verbs.add (Verbs.talkVerb ());
            Verbs.verbs.add (Verbs.giveVerb ());
        }
        Verbs.verbs.add (Verbs.useVerb ());
    }
    /**
     * contains compares exactly, so the word must be in upper case to match, unlike Action, which
     * ignores case.
     */
    public static boolean isVerb (String word) {
        return Verbs.verbs.contains (word);
    }
    public static String walkVerb () {
        return ("WALK");
    }
    public static String lookVerb () {
        return ("LOOK");
    }
    public static String takeVerb () {
        return ("TAKE");
    }
    public static String openVerb () {
        return ("OPEN");
    }
    public static String closeVerb () {
        return ("CLOSE");
    }
    public static String talkVerb () {
        return ("TALK");
    }
    public static String giveVerb () {
        return ("GIVE");
    }
    public static String pushVerb () {
        return ("PUSH");
    }
    public static String pullVerb () {
        return ("PULL");
    }
    public static String readVerb () {
        return ("READ");
    }
    public static String useVerb () {
        return ("USE");
    }
}
