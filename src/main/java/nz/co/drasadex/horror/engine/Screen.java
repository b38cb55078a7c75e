/*
 * The screens Game can show; the current one decides how processInput reads each input line.
 */
package nz.co.drasadex.horror.engine;

public enum Screen {
    UNASSIGNED,
    LOCATION_VIEW,
    STORY_VIEW,
    CHOICES_VIEW,
    CREDITS_VIEW,
    MAP_VIEW,
    HINTS_VIEW;
}
